/*
 * Keeps a static map from an event class to its list of listeners. add and remove change the map
 * under the class lock. notifyEventUiThread copies the class's list under the same lock, then
 * posts one Runnable to the main looper that calls each listener in registration order. Because
 * the copy is taken when notify is called, a listener added or removed after that call does not
 * change that delivery.
 */
package com.welvavan.sdk.framework.base.notification;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the SDK's events to the listeners registered for an event class. The SDK's host adds and
 * removes its listeners here.
 */
public final class EventNotifyCenter {

    public interface EventListener {
        void onEvent(int event);
    }

    private static final Map<Class<?>, List<EventListener>> LISTENERS = new HashMap<Class<?>, List<EventListener>>();

    private EventNotifyCenter() {
    }

    /**
     * A class's list is created on its first add; a listener added twice is kept twice and hears
     * each event twice.
     */
    public static synchronized void add(Class<?> eventClass, EventListener listener) {
        List<EventListener> listeners = LISTENERS.get(eventClass);
        if (listeners == null) {
            listeners = new ArrayList<EventListener>();
            LISTENERS.put(eventClass, listeners);
        }
        listeners.add(listener);
    }

    public static synchronized void remove(Class<?> eventClass, EventListener listener) {
        List<EventListener> listeners = LISTENERS.get(eventClass);
        if (listeners != null) {
            // Removes only the first equal entry; an unregistered listener or an unknown class is
            // ignored.
            listeners.remove(listener);
        }
    }

    /** Delivers the event to the listeners of eventClass on the main thread. */
    public static void notifyEventUiThread(Class<?> eventClass, final int event) {
        final List<EventListener> listeners;
        synchronized (EventNotifyCenter.class) {
            List<EventListener> registered = LISTENERS.get(eventClass);
            listeners = registered == null ? new ArrayList<EventListener>() : new ArrayList<EventListener>(registered);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onEvent(event);
                }
            }
        });
    }
}
