/*
 * Exercises the shared EventBus. Handlers are registered per owner object and event class, and a
 * subclass event reaches a handler of its superclass. A value of an unsubscribed type reaches no
 * handler, and removing the owner stops later delivery. The second test checks that a throwing
 * handler does not stop the next one, and that a post from a background thread is delivered
 * through the main looper.
 */
package com.melvinex.core.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventBusTest {

    static class AreaEvent {
        final String area;

        AreaEvent(String area) {
            this.area = area;
        }
    }

    static class LocateEvent extends AreaEvent {
        LocateEvent(String area) {
            super(area);
        }
    }

    @Test
    public void postReachesMatchingHandlersUntilUnregistered() {
        EventBus bus = EventBus.getInstance();
        Object page = new Object();
        List<String> received = new ArrayList<>();
        bus.subscribe(page, AreaEvent.class, event -> received.add(event.area));
        bus.register(page, String.class, text -> received.add("text " + text));

        bus.post(new AreaEvent("北京"));
        // LocateEvent extends AreaEvent, so the AreaEvent handler receives "上海". The boxed Integer
        // 42 is not a String, so the String handler records nothing.
        bus.post(new LocateEvent("上海"));
        bus.post(42);
        EventBus.unregister(page);
        bus.post(new AreaEvent("广州"));

        assertEquals(List.of("北京", "上海"), received);
    }

    @Test
    public void handlerThatThrowsDoesNotStopOthersAndBackgroundPostsArriveOnMain() throws Exception {
        EventBus bus = EventBus.getInstance();
        Object owner = new Object();
        List<String> received = new ArrayList<>();
        bus.subscribe(owner, AreaEvent.class, event -> {
            throw new Exception("broken handler");
        });
        bus.subscribe(owner, AreaEvent.class, event -> received.add(Thread.currentThread().getName()));

        Thread poster = new Thread(() -> bus.post(new AreaEvent("杭州")), "poster");
        poster.start();
        poster.join();
        // Running the queued main-looper work delivers the event on the test thread, whose name
        // the list must then hold.
        ShadowLooper.idleMainLooper();
        // The bus is a shared instance, so this owner's handlers are removed before the test ends.
        EventBus.unsubscribe(owner);

        assertEquals(List.of(Thread.currentThread().getName()), received);
    }
}
