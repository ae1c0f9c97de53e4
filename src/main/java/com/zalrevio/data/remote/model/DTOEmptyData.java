package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The answer of endpoints that only report success, such as the device and event reports. The
 * server sends an empty object as data.
 */
public class DTOEmptyData extends DTOBaseModel {
}
