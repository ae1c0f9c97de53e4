package com.zalrevio.data.remote.model.disaster;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * The disaster topics of a type; for type "1" the active typhoons.
 */
public class DTODisasterTopicList extends DTOBaseModel {
    private List<DTOTyphoon> typhoonList;

    public List<DTOTyphoon> getTyphoonList() {
        return typhoonList;
    }
}
