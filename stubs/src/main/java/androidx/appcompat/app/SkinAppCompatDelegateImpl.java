// Stand-in for skin-support-appcompat (ximsfei), which no registry serves: hands each activity one
// AppCompat delegate. The skin reaches activities through SkinCompatManager.
package androidx.appcompat.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class SkinAppCompatDelegateImpl {

    // Weak values too: the delegate holds its activity, so a strong value would keep the key alive.
    // From the activity's onCreate on, its window callback holds the delegate.
    private static final Map<Activity, WeakReference<AppCompatDelegate>> sDelegates = new WeakHashMap<>();

    private SkinAppCompatDelegateImpl() {
    }

    /**
     * @return the delegate of {@code activity}, the same one on every call
     */
    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        synchronized (sDelegates) {
            WeakReference<AppCompatDelegate> ref = sDelegates.get(activity);
            AppCompatDelegate delegate = ref != null ? ref.get() : null;
            if (delegate == null) {
                delegate = AppCompatDelegate.create(activity, callback);
                sDelegates.put(activity, new WeakReference<>(delegate));
            }
            return delegate;
        }
    }
}
