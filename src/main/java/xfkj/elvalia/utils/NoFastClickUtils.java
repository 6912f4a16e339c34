package xfkj.elvalia.utils;

/**
 * Drops repeats: a call within a second of the last accepted one counts as too fast.
 */
public class NoFastClickUtils {

    private static final long MIN_INTERVAL = 1000;
    private static long lastTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastTime < MIN_INTERVAL) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
