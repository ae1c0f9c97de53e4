package com.zalrevio.homepage.city.recommend;

import com.zalrevio.homepage.city.SelectCityActivity;

/**
 * The city selection opened to recommend a city (the splash ad leaves it alone, like the city
 * selection itself). It is the city selection page.
 */
public class SelectRecommendCityActivity extends SelectCityActivity {
}
