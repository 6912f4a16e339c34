/*
 * Wraps the default EventBus so that register and unregister can be called repeatedly, or with
 * null, without throwing. A subscriber is only registered when a reflective scan finds an
 * @Subscribe method in its own class chain.
 */
package xfkj.elvalia.utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Registration and posting on the default EventBus.
 */
public class EventBusUtils {

    /**
     * Registers the subscriber unless it is already registered or has no @Subscribe method
     * (EventBus would throw for that).
     */
    public static void register(Object subscriber) {
        if (subscriber == null) return;
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber) && hasSubscribeMethod(subscriber.getClass())) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber == null) return;
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    private static boolean hasSubscribeMethod(Class<?> clazz) {
        // Scans each class from the subscriber's class upward and stops at the first class in a
        // java, javax, android or androidx package. For example, for an activity that extends an
        // androidx activity, only the app's own class is scanned.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                    || name.startsWith("androidx.")) {
                break;
            }
            // getDeclaredMethods throws NoClassDefFoundError when a method's signature names a
            // class that is absent at run time; the subscriber is then skipped rather than
            // crashing.
            try {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Subscribe.class)) {
                        return true;
                    }
                }
            } catch (NoClassDefFoundError | SecurityException e) {
                return false;
            }
        }
        return false;
    }
}
