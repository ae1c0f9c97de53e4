package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The configuration that may be read before the privacy agreement is accepted. No field of it is
 * read in the app yet.
 */
public class DTOPreConfig extends DTOBaseModel {
}
