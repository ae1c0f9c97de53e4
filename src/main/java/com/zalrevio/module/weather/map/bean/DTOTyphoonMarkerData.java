package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;

/**
 * What a typhoon marker or bubble on the map carries: the typhoon's code and name, so a tap opens
 * that typhoon's page.
 */
public class DTOTyphoonMarkerData extends DTOBaseModel {
    private final int typhoonCode;
    private final String typhoonName;

    private DTOTyphoonMarkerData(int typhoonCode, String typhoonName) {
        this.typhoonCode = typhoonCode;
        this.typhoonName = typhoonName;
    }

    /**
     * Null for a typhoon that fails validation.
     */
    public static DTOTyphoonMarkerData create(DTOTyphoon typhoon) {
        if (!DTOBaseModel.isValidate(typhoon)) {
            return null;
        }
        return new DTOTyphoonMarkerData(typhoon.getCode(), typhoon.getName());
    }

    public int getTyphoonCode() {
        return typhoonCode;
    }

    public String getTyphoonName() {
        return typhoonName;
    }
}
