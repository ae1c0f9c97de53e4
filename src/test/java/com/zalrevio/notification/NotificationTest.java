/*
 * Checks the resident notification, the channels and the push handling against Robolectric's
 * NotificationManager, whose shadow is read to find posted notifications by id. Every test starts
 * and ends with three singletons cleared by reflection: the bar manager, the bar view model and
 * the channel manager. PushManager's initialized flag is reset the same way. Bar updates are
 * asynchronous and are awaited with waitUntil, while disabling the bar and the push listener's
 * effects are checked at once. The class-wide WeatherStubServer supplies the weather the bar
 * shows.
 */
package com.zalrevio.notification;

import static com.zalrevio.widget.WidgetTestSupport.BEIJING;
import static com.zalrevio.widget.WidgetTestSupport.addCity;
import static com.zalrevio.widget.WidgetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.melvinex.core.cache.ObjectCache;
import com.mobile2345.push.common.entity.MNotificationMessage;
import com.mobile2345.push.common.interfaces.IPushMessageListener;
import com.mobile2345.push.common.sdk.MPushSdk;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.notification.bean.DTONotifyData;
import com.zalrevio.notification.channel.ChannelManager;
import com.zalrevio.notification.constant.CustomNotificationChannel;
import com.zalrevio.notification.creator.CustomNotificationFactory;
import com.zalrevio.notification.notifybar.NotifyBarManager;
import com.zalrevio.notification.notifybar.NotifyBarViewModel;
import com.zalrevio.notification.resident.ResidentNotificationConfig;
import com.zalrevio.notification.resident.ResidentNotificationService;
import com.zalrevio.sdkmanager.PushManager;
import com.zalrevio.stubserver.WeatherStubServer;
import com.zalrevio.widget.WidgetTestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;

/**
 * The resident weather notification, the notification channels and the push
 * messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationTest {

    /**
     * The bar's fixed notification id, which is the key the shadow holds it under.
     */
    private static final int BAR_ID = ResidentNotificationConfig.NOTIFICATION_ID;
    private static WeatherStubServer server;
    private Application app;
    /**
     * Shadow of the app's NotificationManager, taken again in each setUp after the app is rebuilt.
     */
    private ShadowNotificationManager notifications;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WeatherStubServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = WidgetTestSupport.setUpApp();
        forgetProcessState();
        notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() throws Exception {
        forgetProcessState();
    }

    /**
     * The bar's manager and view model, the channels and the push start live as long as the
     * process: each test starts from none and leaves none behind.
     */
    private static void forgetProcessState() throws Exception {
        // The singleton fields are named in class and field-name pairs; the names differ between
        // classes (INSTANCE, sInstance), so each must match its class's field exactly.
        WidgetTestSupport.freshProcess(NotifyBarManager.class, "INSTANCE", NotifyBarViewModel.class, "INSTANCE",
                ChannelManager.class, "sInstance");
        // The flag is static, which is why null is passed as the target when it is set back to
        // false.
        Field pushStarted = PushManager.class.getDeclaredField("initialized");
        pushStarted.setAccessible(true);
        pushStarted.setBoolean(null, false);
    }

    /**
     * Reads EXTRA_TITLE; String.valueOf turns a missing title into the text "null" rather than
     * throwing, so a wait on it simply keeps waiting.
     */
    private static String title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /**
     * With a default city the bar shows its current weather from the server, its service
     * keeps it, a tap opens the main activity, and a local refresh shows it again.
     */
    @Test
    public void residentBarShowsTheDefaultCitysWeatherAndRefreshes() throws Exception {
        addCity(BEIJING, "北京", true);
        // refresh only starts the work; the wait holds until the bar exists and its title begins
        // with the city name.
        ResidentNotificationConfig.refresh();
        waitUntil(() -> notifications.getNotification(BAR_ID) != null
                && title(notifications.getNotification(BAR_ID)).startsWith("北京"));

        // The expected title is rebuilt from the data the view model cached: name, space,
        // temperature, degree sign, space, weather, so a temperature of 12 gives 北京 12° followed
        // by the weather text.
        DTONotifyData data = ObjectCache.get(NotifyBarViewModel.TOTAL_DATA_CACHE_KEY, DTONotifyData.class);
        Notification bar = notifications.getNotification(BAR_ID);
        assertEquals("北京 " + data.getRealTime().getTemp() + "° " + data.getRealTime().getWeather(), title(bar));
        // FLAG_ONGOING_EVENT marks the bar as one the user cannot swipe away.
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Showing the bar also starts ResidentNotificationService, which is read as the next
        // started service.
        assertEquals(ResidentNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The saved intent of the content PendingIntent shows which activity a tap would open.
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(bar.contentIntent).getSavedIntent().getComponent().getClassName());

        ((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).cancel(BAR_ID);
        // With the bar cancelled directly, the local refresh broadcast alone must post it again;
        // the wait covers the asynchronous redraw.
        app.sendBroadcast(new Intent("action_resident_notification_refresh_local"));
        waitUntil(() -> notifications.getNotification(BAR_ID) != null);
        assertNotNull(notifications.getNotification(BAR_ID));
    }

    /**
     * Without a city the general bar asks for one; switched off, no bar is shown.
     */
    @Test
    public void withoutACityTheGeneralBarShowsAndSwitchingOffRemovesIt() throws Exception {
        // No city was added in this test, so refresh posts the general bar with the fixed title
        // checked below.
        ResidentNotificationConfig.refresh();
        waitUntil(() -> notifications.getNotification(BAR_ID) != null);
        assertEquals("天气", title(notifications.getNotification(BAR_ID)));

        // Disabling the bar removes it at once, with no wait.
        ResidentNotificationConfig.setEnabled(false);
        assertNull(notifications.getNotification(BAR_ID));
        ResidentNotificationConfig.refresh();
        // Idling the main looper runs any work the second refresh posted, so the null check shows
        // that the disabled state holds, not just that the work had not run yet.
        ShadowLooper.idleMainLooper();
        assertNull(notifications.getNotification(BAR_ID));
    }

    /**
     * The channel group and channels are created once; a channel never created falls back
     * to the "other" channel.
     */
    @Test
    public void channelsAreCreatedAndUnknownChannelsFallBack() {
        // createChannels is the only setup step; the counts below expect one channel for each
        // CustomNotificationChannel value and a single group.
        ChannelManager.getInstance().createChannels();

        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(CustomNotificationChannel.RESIDENT.getId()));
        assertEquals(CustomNotificationChannel.values().length, manager.getNotificationChannels().size());
        assertEquals(1, manager.getNotificationChannelGroups().size());
        // An id that matches no channel resolves to OTHER, while a known id resolves to itself.
        assertEquals(CustomNotificationChannel.OTHER.getId(), ChannelManager.getInstance().resolveChannelId("unknown"));
        assertEquals(CustomNotificationChannel.WEATHER_ALERT.getId(),
                ChannelManager.getInstance().resolveChannelId(CustomNotificationChannel.WEATHER_ALERT.getId()));
    }

    /**
     * A message of the push SDK becomes the app's own notification in its channel; two of
     * a kind are bundled; a tap opens the main activity, which hands the message back and removes
     * the notification.
     */
    @Test
    public void pushMessagesBecomeCustomNotificationsThatOpenTheApp() throws Exception {
        // init registers the app's listener on MPushSdk; the listener is read from the SDK's
        // private field so that messages can be delivered without a real push.
        PushManager.init(app);
        Field field = MPushSdk.class.getDeclaredField("pushMessageListener");
        field.setAccessible(true);
        IPushMessageListener listener = (IPushMessageListener) field.get(MPushSdk.getInstance());

        // Two messages in the same channel, with ids 7 and 8; the last argument is passed as null.
        listener.onNotifyMessageArrived(app, message(7, "暴雨预警"), null);
        listener.onNotifyMessageArrived(app, message(8, "大风预警"), null);

        // The custom notification keeps the message's id, title and channel.
        Notification shown = notifications.getNotification(7);
        assertEquals("暴雨预警", title(shown));
        assertEquals(CustomNotificationChannel.WEATHER_ALERT.getId(), shown.getChannelId());
        // A notification with id 200000 is present once the two messages of a kind have been
        // posted.
        assertNotNull(notifications.getNotification(200000));

        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NewMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(CustomNotificationFactory.ACTION_CUSTOM_NOTIFICATION, open.getAction());
        // Handling the tap intent cancels its own notification (7) and the one with id 200000,
        // while 8 stays.
        CustomNotificationFactory.handleIntent(app, open);
        assertNull(notifications.getNotification(7));
        assertNotNull(notifications.getNotification(8));
        assertNull(notifications.getNotification(200000));
    }

    /**
     * Builds a weather alert message with the given id and title; its content is the title
     * followed by a fixed suffix.
     */
    private static MNotificationMessage message(int id, String title) {
        MNotificationMessage message = new MNotificationMessage();
        message.notificationId = id;
        message.notificationChannelId = CustomNotificationChannel.WEATHER_ALERT.getId();
        message.notificationTitle = title;
        message.notificationContent = title + "，请注意防范";
        return message;
    }
}
