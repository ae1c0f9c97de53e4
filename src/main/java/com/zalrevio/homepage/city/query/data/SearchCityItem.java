package com.zalrevio.homepage.city.query.data;

import com.melvinex.repository.db.model.BaseSearchModel;

/**
 * One row of the city search results: the result, the text shown for it and the keyword that
 * found it.
 */
public class SearchCityItem {
    public String keyword;
    public String displayName;
    public BaseSearchModel model;
}
