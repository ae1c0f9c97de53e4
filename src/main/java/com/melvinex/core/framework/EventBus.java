package com.melvinex.core.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * In-process event bus. Owners subscribe a handler per event class; post delivers an event to
 * every handler whose class matches it (its own class or a superclass / interface). Handlers run
 * on the main thread: at once when posted there, otherwise through the main looper; a handler that
 * throws does not stop the others. unregister drops all handlers of an owner.
 */
public class EventBus {

    private static volatile EventBus instance;

    private final Map<Object, List<Subscription<?>>> subscriptions = new IdentityHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public static EventBus getDefault() {
        return getInstance();
    }

    /**
     * Registers an owner without handlers; a later unregister forgets it.
     */
    public static void register(Object owner) {
        if (owner == null) {
            return;
        }
        EventBus bus = getInstance();
        synchronized (bus.subscriptions) {
            if (!bus.subscriptions.containsKey(owner)) {
                bus.subscriptions.put(owner, new ArrayList<>());
            }
        }
    }

    public static void unregister(Object owner) {
        if (owner == null) {
            return;
        }
        EventBus bus = getInstance();
        synchronized (bus.subscriptions) {
            bus.subscriptions.remove(owner);
        }
    }

    public static void unsubscribe(Object owner) {
        unregister(owner);
    }

    public <T> void subscribe(Object owner, Class<T> eventType, Consumer<T> handler) {
        if (owner == null || eventType == null || handler == null) {
            return;
        }
        synchronized (subscriptions) {
            List<Subscription<?>> list = subscriptions.get(owner);
            if (list == null) {
                list = new ArrayList<>();
                subscriptions.put(owner, list);
            }
            list.add(new Subscription<>(eventType, handler));
        }
    }

    public <T> void register(Object owner, Class<T> eventType, Consumer<T> handler) {
        subscribe(owner, eventType, handler);
    }

    public boolean isRegistered(Object owner) {
        synchronized (subscriptions) {
            return subscriptions.containsKey(owner);
        }
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    private void deliver(Object event) {
        List<Subscription<?>> matching = new ArrayList<>();
        synchronized (subscriptions) {
            for (List<Subscription<?>> list : subscriptions.values()) {
                for (Subscription<?> subscription : list) {
                    if (subscription.eventType.isInstance(event)) {
                        matching.add(subscription);
                    }
                }
            }
        }
        for (Subscription<?> subscription : matching) {
            subscription.deliver(event);
        }
    }

    private static final class Subscription<T> {
        final Class<T> eventType;
        final Consumer<T> handler;

        Subscription(Class<T> eventType, Consumer<T> handler) {
            this.eventType = eventType;
            this.handler = handler;
        }

        void deliver(Object event) {
            try {
                handler.accept(eventType.cast(event));
            } catch (Exception e) {
                // One failing handler does not keep the event from the others.
                e.printStackTrace();
            }
        }
    }
}
