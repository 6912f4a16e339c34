/*
 * Persists PathRecord entries in the PATH_RECORD table for greenDAO's AbstractDao: a mode,
 * distance, duration, pace, calorie count and an optional date. The write path clears a reused
 * statement and binds each field at the index one above its Properties ordinal. The read path
 * reads fields back at offset plus ordinal, either into a new object or into an existing one. The
 * date is the only nullable data column and also the last, so it is bound and read after all the
 * primitive fields.
 */
package xfkj.elvalia.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.Date;

import xfkj.elvalia.model.motion.PathRecord;

/**
 * DAO for table "PATH_RECORD", in the form greenDAO's generator writes (no generator runs in this build).
 */
public class PathRecordDao extends AbstractDao<PathRecord, Long> {

    public static final String TABLENAME = "PATH_RECORD";

    /**
     * Properties of entity PathRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Example of the index rule the whole class keeps: Date has ordinal 6, is bound at
         * statement index 7 and is read from cursor offset plus 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mode = new Property(1, int.class, "mode", false, "MODE");
        public final static Property Distance = new Property(2, double.class, "distance", false, "DISTANCE");
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        public final static Property Pace = new Property(4, double.class, "pace", false, "PACE");
        public final static Property Calory = new Property(5, int.class, "calory", false, "CALORY");
        public final static Property Date = new Property(6, Date.class, "date", false, "DATE");
    }

    public PathRecordDao(DaoConfig config) {
        super(config);
    }

    public PathRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DISTANCE and PACE are REAL to hold the double fields, and DURATION is INTEGER for the
        // long field. DATE lacks NOT NULL, so records without a date can still be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"PATH_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MODE\" INTEGER NOT NULL ," + // 1: mode
                "\"DISTANCE\" REAL NOT NULL ," + // 2: distance
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"PACE\" REAL NOT NULL ," + // 4: pace
                "\"CALORY\" INTEGER NOT NULL ," + // 5: calory
                "\"DATE\" INTEGER);"); // 6: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PATH_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PathRecord entity) {
        // Cleared first so that a record with a null date gets NULL in slot 7 instead of the date
        // of the record bound before it.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMode());
        stmt.bindDouble(3, entity.getDistance());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindDouble(5, entity.getPace());
        stmt.bindLong(6, entity.getCalory());

        // The date is written as its epoch milliseconds; a null date is simply left unbound.
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(7, date.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PathRecord entity) {
        // Mirror of the method above for SQLiteStatement; the two must keep the same indices and
        // conversions.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMode());
        stmt.bindDouble(3, entity.getDistance());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindDouble(5, entity.getPace());
        stmt.bindLong(6, entity.getCalory());

        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(7, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PathRecord readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 6 map to the constructor arguments in order; only id and
        // date can come back null.
        PathRecord entity = new PathRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mode
            cursor.getDouble(offset + 2), // distance
            cursor.getLong(offset + 3), // duration
            cursor.getDouble(offset + 4), // pace
            cursor.getInt(offset + 5), // calory
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PathRecord entity, int offset) {
        // Writes all seven fields of an existing record, bringing it in step with the stored row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMode(cursor.getInt(offset + 1));
        entity.setDistance(cursor.getDouble(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setPace(cursor.getDouble(offset + 4));
        entity.setCalory(cursor.getInt(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
    }

    @Override
    protected final Long updateKeyAfterInsert(PathRecord entity, long rowId) {
        // Copies the new row id into the record, so its id matches the _id of the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PathRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PathRecord entity) {
        // Throws NullPointerException for a null record, unlike getKey above, which returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
