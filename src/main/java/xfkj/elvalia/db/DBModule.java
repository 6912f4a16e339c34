package xfkj.elvalia.db;

import android.app.Application;
import android.util.Log;

import xfkj.elvalia.db.build.DaoMaster;
import xfkj.elvalia.db.build.DaoSession;

/** Opens the app's greenDAO database once and hands out its session. */
public class DBModule {
    private static final String DB_NAME = "elvalia.db";
    private static volatile DBModule instance;
    private Application app;
    private DaoSession daoSession;

    private DBModule() {
    }

    public static DBModule getInstance() {
        if (instance == null) {
            synchronized (DBModule.class) {
                if (instance == null) {
                    instance = new DBModule();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the database of this application; a second call for the same application does
     * nothing. On failure the session stays null, which callers check.
     */
    public synchronized void init(Application application) {
        if (daoSession != null && app == application) {
            return;
        }
        app = application;
        daoSession = null;
        try {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        } catch (RuntimeException e) {
            Log.e("DBModule", "open database failed", e);
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
