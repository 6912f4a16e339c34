/*
 * Persists TrackModel objects in TRACK_MODEL through greenDAO's AbstractDao; each row has an id
 * assigned on insert, a long keyId, two doubles stored as REAL and a long time. Every non-key
 * field is a primitive, so bindValues binds all of them unconditionally and readEntity reads them
 * without null checks, matching the NOT NULL columns. No column besides _id is unique, so any
 * number of rows may share a keyId or a time. Property ordinals fix column order, bind index
 * (ordinal plus one) and cursor position (offset plus ordinal).
 */
package xfkj.elvalia.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import xfkj.elvalia.model.motion.TrackModel;

/**
 * DAO for table "TRACK_MODEL", in the form greenDAO's generator writes (no generator runs in this build).
 */
public class TrackModelDao extends AbstractDao<TrackModel, Long> {

    public static final String TABLENAME = "TRACK_MODEL";

    /**
     * Properties of entity TrackModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * keyId is a plain column, not the primary key; the false argument marks it so.
         */
        public final static Property KeyId = new Property(1, long.class, "keyId", false, "KEY_ID");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }

    public TrackModelDao(DaoConfig config) {
        super(config);
    }

    public TrackModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the _id of deleted rows; the other four columns
        // must always hold a value.
        db.execSQL("CREATE TABLE " + constraint + "\"TRACK_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY_ID\" INTEGER NOT NULL ," + // 1: keyId
                "\"LATITUDE\" REAL NOT NULL ," + // 2: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 3: longitude
                "\"TIME\" INTEGER NOT NULL );"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACK_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrackModel entity) {
        // After clearing, only the id can be left NULL, since every other parameter is bound
        // below.
        stmt.clearBindings();

        // A null id lets SQLite choose the _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getKeyId());
        // latitude has ordinal 2 and binds to parameter 3 with bindDouble, which keeps the full
        // double value in the REAL column.
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrackModel entity) {
        // Same bindings as the DatabaseStatement overload, for the raw Android statement; keep
        // both identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getKeyId());
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset, the first of this entity's columns in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TrackModel readEntity(Cursor cursor, int offset) {
        // With offset 0, keyId comes from column 1, latitude from 2, longitude from 3 and time
        // from 4; only id is tested for NULL.
        TrackModel entity = new TrackModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // keyId
            cursor.getDouble(offset + 2), // latitude
            cursor.getDouble(offset + 3), // longitude
            cursor.getLong(offset + 4) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TrackModel entity, int offset) {
        // Refills an existing entity from the same positions as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyId(cursor.getLong(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(TrackModel entity, long rowId) {
        // Stores the id SQLite assigned into the entity after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TrackModel entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TrackModel entity) {
        // A null id marks an entity that has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update rows by key.
        return true;
    }
}
