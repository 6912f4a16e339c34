/*
 * Stores SportDetailsModel objects, each an id, a date and an int step count, in
 * SPORT_DETAILS_MODEL through greenDAO's AbstractDao. The Date is written as date.getTime()
 * milliseconds and read back with new Date(millis). DATE is UNIQUE and STEP is NOT NULL. Property
 * ordinals fix column order, bind index (ordinal plus one) and cursor position (offset plus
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

import xfkj.elvalia.model.SportDetailsModel;

/**
 * DAO for table "SPORT_DETAILS_MODEL", in the form greenDAO's generator writes (no generator runs in this build).
 */
public class SportDetailsModelDao extends AbstractDao<SportDetailsModel, Long> {

    public static final String TABLENAME = "SPORT_DETAILS_MODEL";

    /**
     * Properties of entity SportDetailsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Date is persisted as an epoch-millisecond INTEGER.
         */
        public final static Property Date = new Property(1, Date.class, "date", false, "DATE");
        public final static Property Step = new Property(2, int.class, "step", false, "STEP");
    }

    public SportDetailsModelDao(DaoConfig config) {
        super(config);
    }

    public SportDetailsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A second plain insert with the same DATE millisecond value fails on the UNIQUE
        // constraint; rows with a NULL date do not conflict with each other.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT_DETAILS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER UNIQUE ," + // 1: date
                "\"STEP\" INTEGER NOT NULL );"); // 2: step
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT_DETAILS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportDetailsModel entity) {
        // Clearing ensures that a null id or date leaves its parameter NULL rather than a value
        // left over from an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // For example, a Date 2000 ms after the epoch binds as 2000 and reads back as new
        // Date(2000).
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date.getTime());
        }
        // step is a primitive int, so it is always bound; an unset step stores 0.
        stmt.bindLong(3, entity.getStep());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportDetailsModel entity) {
        // Binds identically to the DatabaseStatement overload, for the raw Android statement type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date.getTime());
        }
        stmt.bindLong(3, entity.getStep());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 4 the key comes from cursor column 4, and step from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SportDetailsModel readEntity(Cursor cursor, int offset) {
        // Only id and date are tested for NULL; step is read directly because its column is NOT
        // NULL.
        SportDetailsModel entity = new SportDetailsModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // date
            cursor.getInt(offset + 2) // step
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SportDetailsModel entity, int offset) {
        // Reloads an existing entity in place from the same column positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setStep(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(SportDetailsModel entity, long rowId) {
        // Writes the SQLite-assigned id back so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportDetailsModel entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportDetailsModel entity) {
        // A null id means the entity is not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true permits updates of these rows by key.
        return true;
    }
}
