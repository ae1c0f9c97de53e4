package com.melvinex.core.framework;

import java.io.Serializable;

/**
 * Base of the data objects the server returns. A model says through isAvailable() whether it
 * holds enough to be shown; isValidate checks that for a possibly null model.
 */
public class DTOBaseModel implements Serializable {

    public boolean isAvailable() {
        return true;
    }

    public static boolean isValidate(DTOBaseModel model) {
        return model != null && model.isAvailable();
    }
}
