/*
 * Stores SleepDetailsModel objects, each an id, a date and two int values, in SLEEP_DETAILS_MODEL
 * through greenDAO's AbstractDao. The Date is kept as an INTEGER of milliseconds since the epoch:
 * bindValues writes date.getTime() and readEntity rebuilds it with new Date(millis). DATE is
 * UNIQUE, while the two int columns are NOT NULL and are bound on every write. Property ordinals
 * tie together column order, bind index (ordinal plus one) and cursor position (offset plus
 * ordinal).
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

import xfkj.elvalia.model.SleepDetailsModel;

/**
 * DAO for table "SLEEP_DETAILS_MODEL", in the form greenDAO's generator writes (no generator runs in this build).
 */
public class SleepDetailsModelDao extends AbstractDao<SleepDetailsModel, Long> {

    public static final String TABLENAME = "SLEEP_DETAILS_MODEL";

    /**
     * Properties of entity SleepDetailsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Java type is Date, but the DATE column holds the epoch-millisecond long.
         */
        public final static Property Date = new Property(1, Date.class, "date", false, "DATE");
        public final static Property State = new Property(2, int.class, "state", false, "STATE");
        public final static Property Duration = new Property(3, int.class, "duration", false, "DURATION");
    }

    public SleepDetailsModelDao(DaoConfig config) {
        super(config);
    }

    public SleepDetailsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UNIQUE on DATE means a plain insert whose millisecond value is already stored fails with
        // a constraint error, while several rows with a NULL date are still allowed because SQLite
        // treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_DETAILS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER UNIQUE ," + // 1: date
                "\"STATE\" INTEGER NOT NULL ," + // 2: state
                "\"DURATION\" INTEGER NOT NULL );"); // 3: duration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_DETAILS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepDetailsModel entity) {
        // Clearing first means a null date leaves parameter 2 NULL instead of keeping a reused
        // statement's previous value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A Date one minute after the epoch binds as 60000; two Dates that differ only within the
        // same millisecond bind to the same value and collide on the UNIQUE column.
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date.getTime());
        }
        // state and duration are primitives, so they are always bound and the NOT NULL columns
        // never receive NULL from this method.
        stmt.bindLong(3, entity.getState());
        stmt.bindLong(4, entity.getDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepDetailsModel entity) {
        // Same bindings as the DatabaseStatement overload, for the raw Android statement; keep
        // both in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date.getTime());
        }
        stmt.bindLong(3, entity.getState());
        stmt.bindLong(4, entity.getDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset, where this entity's columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SleepDetailsModel readEntity(Cursor cursor, int offset) {
        // A NULL date column becomes a null Date, otherwise new Date(millis); state and duration
        // are read with getInt and no null test, since their columns are NOT NULL.
        SleepDetailsModel entity = new SleepDetailsModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // date
            cursor.getInt(offset + 2), // state
            cursor.getInt(offset + 3) // duration
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepDetailsModel entity, int offset) {
        // Refills an existing entity from the same positions, converting the date the same way.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setState(cursor.getInt(offset + 2));
        entity.setDuration(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SleepDetailsModel entity, long rowId) {
        // Copies the id SQLite assigned back into the entity after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SleepDetailsModel entity) {
        // Returns null rather than throwing when the entity is null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepDetailsModel entity) {
        // A null id marks an entity that has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update these rows by key.
        return true;
    }
}
