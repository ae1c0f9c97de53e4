package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The area the server resolves from the request's IP address. No field of it is read in the app
 * yet.
 */
public class DTOAreaInfoByIp extends DTOBaseModel {
}
