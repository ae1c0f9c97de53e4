package com.zalrevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrevio.stubserver.WeatherStubServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app in its host, Robolectric. The manifest's application starts, then the
 * launcher activity, or the target given as the first argument: an activity class name, or an intent
 * URI / deep link that the app handles. Activities that a screen starts are followed the way Android
 * would show them. Prints the texts the last screen shows and saves a PNG screenshot. The weather
 * server stand-in runs beside it on this machine.
 */
public class AppLauncher {

    public static void main(String[] args) throws Exception {
        System.setProperty("launch.target", args.length > 0 ? args[0] : "");
        // the weather server stand-in; it sets weather.server.url, which the app's base URLs follow
        WeatherStubServer server = WeatherStubServer.startForApp();
        Result result = new JUnitCore().run(Run.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void start() throws Exception {
            // Frames run as the clock advances, so an endless animation (a page's loading spin)
            // does not keep the main looper busy.
            ShadowChoreographer.setPaused(true);
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            String target = System.getProperty("launch.target", "");
            // city:NAME starts the app, agrees and picks NAME on the city page the way a user does
            String city = target.startsWith("city:") ? target.substring(5) : null;
            Intent intent = resolve(app, city != null ? "" : target);
            Activity activity = null;
            Map<String, ActivityController<? extends Activity>> running = new HashMap<>();
            for (int hop = 0; intent != null && hop < 5; hop++) {
                System.out.println("activity: " + intent.getComponent().getClassName());
                ActivityController<? extends Activity> earlier = running.get(intent.getComponent().getClassName());
                if (earlier != null && earlier.get().getPackageManager().getActivityInfo(
                        intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    // a single-task activity comes back to the top with the new intent
                    for (ActivityController<? extends Activity> other : running.values()) {
                        if (other != earlier) {
                            other.get().finish();
                            other.pause().stop().destroy();
                        }
                    }
                    activity = earlier.newIntent(intent).restart().resume().get();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                    intent = firstStarted(app);
                    continue;
                }
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> below = activity == null ? null : running.get(activity.getClass().getName());
                if (below != null) {
                    below.pause();
                }
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                if (below != null) {
                    below.stop();
                }
                running.put(type.getName(), controller);
                activity = controller.get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (!target.isEmpty() && hop == 0 && dialog != null && dialog.isShowing()
                        && dialog.findViewById(android.R.id.button1) != null) {
                    // A screen asked for by route opens the way it does once the user agrees to
                    // the consent of the first start.
                    System.out.println("dialog texts:");
                    printTexts(dialog.getWindow().getDecorView());
                    System.out.println("agreed");
                    dialog.findViewById(android.R.id.button1).performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                }
                View item = null;
                for (int i = 0; city != null && hop > 0 && item == null && i < 100; i++) {
                    // the city list loads on its own thread
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    item = tappableWithText(activity.getWindow().getDecorView(), city);
                }
                if (item != null) {
                    System.out.println("picked " + city);
                    city = null;
                    item.performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                }
                intent = firstStarted(app);
            }
            if (activity == null) {
                System.out.println("no activity to show");
                return;
            }
            // Late answers of the server stand-in (on their own threads) and the screen's first
            // animations settle.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("screen texts:");
            printTexts(root);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // e.g. the privacy consent of a first start
                System.out.println("dialog texts:");
                printTexts(dialog.getWindow().getDecorView());
            }
            // draws at the current frame time, as a frame of the device would (animations that
            // have run show their end state)
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
                    SystemClock.uptimeMillis());
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = System.getProperty("launch.screenshot", "target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }

        /**
         * The first of the activities started since the last look: a route the screen handles
         * comes before what it opens for itself afterwards (the city selection of a first start).
         */
        private static Intent firstStarted(Application app) {
            Intent first = null;
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null;
                    next = shadowOf(app).getNextStartedActivity()) {
                // most recent first
                first = next;
            }
            if (first != null && first.getComponent() == null) {
                first = withComponent(app, first);
            }
            return first;
        }

        private static Intent resolve(Application app, String target) throws Exception {
            if (target.isEmpty()) {
                return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            }
            if (target.contains(":")) {
                return withComponent(app, Intent.parseUri(target, Intent.URI_INTENT_SCHEME));
            }
            return new Intent().setClassName(app, target);
        }

        private static Intent withComponent(Application app, Intent intent) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("nothing handles " + intent);
                return null;
            }
            return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }

        /** The tappable view that shows the text, or holds the text view that shows it. */
        private static View tappableWithText(View view, String text) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
                for (View up = view; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
                    if (up.hasOnClickListeners()) {
                        return up;
                    }
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = tappableWithText(((ViewGroup) view).getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static void printTexts(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
