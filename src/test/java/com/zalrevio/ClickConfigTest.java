/*
 * Turns server JSON into DTOClickConfig objects with Gson and runs each one's handleClick. It then
 * reads which activity, if any, was started from the Robolectric application's record of started
 * intents. The single test sets the privacy state to OFFICIAL first. It then checks a deep-link
 * action, a web action and a type that differs only in letter case.
 */
package com.zalrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.weather.history.HistoryWeatherActivity;
import com.zalrevio.privacy.PrivacyStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A server-driven click action (DTOClickConfig, as the server sends it) opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ClickConfigTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent click(String json) {
        new Gson().fromJson(json, DTOClickConfig.class).handleClick();
        // Each call takes one started intent off the shadow's queue, so the next click is judged
        // on its own. When handleClick starts nothing, the result is null.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A deep link with the package placeholder opens the app's routed page, a web action the web
     * page; a type in another case opens nothing.
     */
    @Test
    public void serverActionsOpenTheirPages() {
        AppTestSupport.freshStart();
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);

        Intent history = click("{\"actionType\":\"deeplink\","
                + "\"actionTarget\":\"app://{weather_2345}/ar/activity/history?areaId=54511&areaType=1\"}");
        assertEquals(HistoryWeatherActivity.class.getName(), history.getComponent().getClassName());

        Intent web = click("{\"actionType\":\"webview\",\"actionTarget\":\"https://example.com/calendar.html\",\"webTitle\":\"万年历\"}");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

        // Only the case of actionType differs from the web action above, and no intent is queued,
        // so the match on the type is case-sensitive.
        assertNull(click("{\"actionType\":\"WebView\",\"actionTarget\":\"https://example.com/calendar.html\"}"));
    }
}
