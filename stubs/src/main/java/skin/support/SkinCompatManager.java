// Stand-in for skin-support (ximsfei, skin.support:skin-support), which only JCenter served and no
// registry serves now: a small replacement. It loads a skin through the registered strategies,
// remembers it for the next start, and on every change re-applies the skin to the open activities
// (window background, status bar, and SkinCompatSupportable.applySkin()). Views are not swapped
// for skinnable widgets: lookups through SkinCompatResources see the skin.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {

    /** Strategy type of the default (app's own) resources. */
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;

    private static final String TAG = "SkinCompatManager";
    private static final String PREFS = "meta-data";
    private static final String KEY_SKIN_NAME = "skin-name";
    private static final String KEY_SKIN_STRATEGY = "skin-strategy";

    private static volatile SkinCompatManager sInstance;

    private final Context mAppContext;
    private final SharedPreferences mPrefs;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<SkinLoaderStrategy> mStrategies = new SparseArray<>();
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private final List<Activity> mActivities = new ArrayList<>();
    private boolean mSkinStatusBarColorEnable;
    private boolean mSkinWindowBackgroundEnable;
    private boolean mSkinAllActivityEnable = true;

    /**
     * Loads a skin's resources; registered with {@link #addStrategy} under {@link #getType()}.
     */
    public interface SkinLoaderStrategy {
        /**
         * Runs off the main thread. Sets the skin up through
         * {@link SkinCompatResources#setupSkin} and returns {@code skinName}, or returns null when
         * the skin cannot be loaded.
         */
        String loadSkinInBackground(Context context, String skinName);

        int getType();
    }

    /**
     * Told on the main thread how a {@link #loadSkin(String, SkinLoaderListener, int)} went.
     */
    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private SkinCompatManager(Context context) {
        mAppContext = context.getApplicationContext();
        mPrefs = mAppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SkinCompatManager init(Context context) {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Initializes and follows every activity of {@code application}, so that activities need no
     * base class to be skinned.
     */
    public static SkinCompatManager withoutActivity(Application application) {
        SkinCompatManager manager = init(application);
        application.registerActivityLifecycleCallbacks(manager.new ActivityTracker());
        return manager;
    }

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mAppContext;
    }

    public SkinCompatManager addStrategy(SkinLoaderStrategy strategy) {
        mStrategies.put(strategy.getType(), strategy);
        return this;
    }

    /**
     * Registers a widget inflater. This replacement keeps AppCompat's own widgets, so the list is
     * only kept.
     */
    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        mInflaters.add(inflater);
        return this;
    }

    public List<SkinLayoutInflater> getInflaters() {
        return mInflaters;
    }

    /** Whether the status bar takes the skin's colour of the theme's android:statusBarColor. */
    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        mSkinStatusBarColorEnable = enable;
        return this;
    }

    /** Whether the window background takes the skin's drawable of the theme's windowBackground. */
    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        mSkinWindowBackgroundEnable = enable;
        return this;
    }

    /** Whether every activity is skinned, not only those implementing SkinCompatSupportable. */
    public SkinCompatManager setSkinAllActivityEnable(boolean enable) {
        mSkinAllActivityEnable = enable;
        return this;
    }

    /**
     * @return the name of the skin in use, "" for the default resources
     */
    public String getCurSkinName() {
        return mPrefs.getString(KEY_SKIN_NAME, "");
    }

    /**
     * Loads the skin that was in use when the app last ran, if any.
     */
    public void loadSkin() {
        String skinName = getCurSkinName();
        int strategy = mPrefs.getInt(KEY_SKIN_STRATEGY, SKIN_LOADER_STRATEGY_NONE);
        if (!skinName.isEmpty() && strategy != SKIN_LOADER_STRATEGY_NONE) {
            loadSkin(skinName, null, strategy);
        }
    }

    /**
     * Loads {@code skinName} with the strategy registered for {@code strategy} on a worker thread.
     * On success the skin is remembered and applied to the open activities; on failure the
     * default resources are used again.
     */
    public void loadSkin(final String skinName, final SkinLoaderListener listener, final int strategy) {
        final SkinLoaderStrategy loader = mStrategies.get(strategy);
        if (listener != null) {
            listener.onStart();
        }
        if (loader == null) {
            onLoaded(null, strategy, listener);
            return;
        }
        new Thread(() -> {
            String loaded = null;
            try {
                loaded = loader.loadSkinInBackground(mAppContext, skinName);
            } catch (Exception e) {
                Log.e(TAG, "loadSkin " + skinName, e);
            }
            final String result = loaded;
            mMainHandler.post(() -> onLoaded(result, strategy, listener));
        }, "skin-loader").start();
    }

    private void onLoaded(String skinName, int strategy, SkinLoaderListener listener) {
        if (skinName != null) {
            saveSkin(skinName, strategy);
            notifyUpdateSkin();
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            restoreDefaultTheme();
            if (listener != null) {
                listener.onFailed("皮肤资源获取失败");
            }
        }
    }

    /**
     * Goes back to the app's own resources and forgets the skin.
     */
    public void restoreDefaultTheme() {
        SkinCompatResources.getInstance().reset();
        saveSkin("", SKIN_LOADER_STRATEGY_NONE);
        notifyUpdateSkin();
    }

    private void saveSkin(String skinName, int strategy) {
        mPrefs.edit().putString(KEY_SKIN_NAME, skinName).putInt(KEY_SKIN_STRATEGY, strategy).apply();
    }

    /**
     * Re-applies the current skin to every open activity.
     */
    public void notifyUpdateSkin() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                applySkin(activity);
            }
        }
    }

    private void applySkin(Activity activity) {
        if (!mSkinAllActivityEnable && !(activity instanceof SkinCompatSupportable)) {
            return;
        }
        TypedArray a = activity.obtainStyledAttributes(
                new int[]{android.R.attr.windowBackground, android.R.attr.statusBarColor});
        int windowBackgroundId = a.getResourceId(0, 0);
        int statusBarColorId = a.getResourceId(1, 0);
        a.recycle();
        if (mSkinWindowBackgroundEnable && windowBackgroundId != 0) {
            Drawable drawable = SkinCompatResources.getDrawable(activity, windowBackgroundId);
            if (drawable != null) {
                activity.getWindow().setBackgroundDrawable(drawable);
            }
        }
        if (mSkinStatusBarColorEnable && statusBarColorId != 0) {
            activity.getWindow().setStatusBarColor(SkinCompatResources.getColor(activity, statusBarColorId));
        }
        if (activity instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) activity).applySkin();
        }
    }

    /** Keeps the list of open activities and skins each one as it is created. */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivities.add(activity);
            applySkin(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
