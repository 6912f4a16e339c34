/*
 * Converts Gps objects, a coordinate pair with an optional city and a long time value, to and from
 * rows of the GPS table for greenDAO's AbstractDao. bindValues writes the five fields into
 * statement slots 1 to 5, and readEntity reads them back from cursor offsets 0 to 4, in the order
 * Properties lists them. createTable and dropTable manage the table itself, apart from any single
 * entity.
 */
package xfkj.elvalia.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import xfkj.elvalia.model.Gps;

/**
 * DAO for table "GPS", in the form greenDAO's generator writes (no generator runs in this build).
 */
public class GpsDao extends AbstractDao<Gps, Long> {

    public static final String TABLENAME = "GPS";

    /**
     * Properties of entity Gps.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property ordinals double as cursor offsets. Each column name must match the one in
         * createTable, or QueryBuilder conditions built from these fields refer to columns that do
         * not exist.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Latitude = new Property(1, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, double.class, "longitude", false, "LONGITUDE");
        public final static Property City = new Property(3, String.class, "city", false, "CITY");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }

    public GpsDao(DaoConfig config) {
        super(config);
    }

    public GpsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Apart from the generated _id, only CITY accepts NULL. Latitude and longitude are REAL
        // and time is INTEGER, all NOT NULL because their entity fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"GPS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LATITUDE\" REAL NOT NULL ," + // 1: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 2: longitude
                "\"CITY\" TEXT," + // 3: city
                "\"TIME\" INTEGER NOT NULL );"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GPS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Gps entity) {
        // Cleared because the statement is reused; a null city must leave slot 4 NULL rather than
        // the city bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Coordinates go through bindDouble so they keep their fractional part; binding them as
        // long would truncate them.
        stmt.bindDouble(2, entity.getLatitude());
        stmt.bindDouble(3, entity.getLongitude());

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Gps entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getLatitude());
        stmt.bindDouble(3, entity.getLongitude());

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Gps readEntity(Cursor cursor, int offset) {
        // Apart from id, city is the only field tested for NULL; the primitive columns are read
        // directly, matching their NOT NULL declarations.
        Gps entity = new Gps( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getDouble(offset + 1), // latitude
            cursor.getDouble(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // city
            cursor.getLong(offset + 4) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Gps entity, int offset) {
        // Overwrites every field of an existing Gps from the row, so an object already held
        // elsewhere picks up the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.getDouble(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Gps entity, long rowId) {
        // rowId is the SQLite row id of the new row, which for this INTEGER PRIMARY KEY column
        // equals the _id value, so the entity and its row now share one key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Gps entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Gps entity) {
        // save() in AbstractDao uses this to decide between update and insert; a Gps with a null
        // id is inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
