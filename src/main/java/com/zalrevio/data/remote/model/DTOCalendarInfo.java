package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Lunar calendar information for a day. No field of it is read in the app yet.
 */
public class DTOCalendarInfo extends DTOBaseModel {
}
