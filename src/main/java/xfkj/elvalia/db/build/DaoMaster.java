/*
 * Builds the database schema and sessions for the app's twelve tables. createAllTables and
 * dropAllTables run each DAO's static table statement, and the constructor registers each DAO
 * class so a session can make an instance of it; a DAO registered but missing from the create list
 * would reach a table that does not exist. OpenHelper creates the tables when the database file is
 * new, and DevOpenHelper handles any version rise by dropping and recreating every table, losing
 * all rows. DBModule opens the database through DevOpenHelper and keeps one session from
 * newSession().
 */
package xfkj.elvalia.db.build;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs. In the form greenDAO's generator writes (no
 * generator runs in this build); an entity added to the schema gets its line in each list here.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Stored in the database file; opening a file of a lower version runs DevOpenHelper.onUpgrade,
     * so raising this number wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        QueryDataReponseDao.createTable(db, ifNotExists);
        GpsDao.createTable(db, ifNotExists);
        WeatherResponseDao.createTable(db, ifNotExists);
        AddUserResponseDao.createTable(db, ifNotExists);
        ProductResponseDao.createTable(db, ifNotExists);
        ProductInfoModelDao.createTable(db, ifNotExists);
        PathRecordDao.createTable(db, ifNotExists);
        TrackModelDao.createTable(db, ifNotExists);
        MeasureDetailsModelDao.createTable(db, ifNotExists);
        SportDetailsModelDao.createTable(db, ifNotExists);
        SleepDetailsModelDao.createTable(db, ifNotExists);
        ECGRecordModelDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        QueryDataReponseDao.dropTable(db, ifExists);
        GpsDao.dropTable(db, ifExists);
        WeatherResponseDao.dropTable(db, ifExists);
        AddUserResponseDao.dropTable(db, ifExists);
        ProductResponseDao.dropTable(db, ifExists);
        ProductInfoModelDao.dropTable(db, ifExists);
        PathRecordDao.dropTable(db, ifExists);
        TrackModelDao.dropTable(db, ifExists);
        MeasureDetailsModelDao.dropTable(db, ifExists);
        SportDetailsModelDao.dropTable(db, ifExists);
        SleepDetailsModelDao.dropTable(db, ifExists);
        ECGRecordModelDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a plain Android SQLiteDatabase in greenDAO's StandardDatabase so both constructors
        // share the registration below.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(QueryDataReponseDao.class);
        registerDaoClass(GpsDao.class);
        registerDaoClass(WeatherResponseDao.class);
        registerDaoClass(AddUserResponseDao.class);
        registerDaoClass(ProductResponseDao.class);
        registerDaoClass(ProductInfoModelDao.class);
        registerDaoClass(PathRecordDao.class);
        registerDaoClass(TrackModelDao.class);
        registerDaoClass(MeasureDetailsModelDao.class);
        registerDaoClass(SportDetailsModelDao.class);
        registerDaoClass(SleepDetailsModelDao.class);
        registerDaoClass(ECGRecordModelDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one object per key while the session lives, so two loads of the same
        // row give the same instance and changes to it are seen by later loads.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false makes a table that already exists an error; onCreate only runs for a database
            // without any stored version, where none exist.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps the drop from failing on a table the old schema lacked; then
            // onCreate builds the current tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
