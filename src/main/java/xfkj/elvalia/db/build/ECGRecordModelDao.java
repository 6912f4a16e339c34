/*
 * Maps ECGRecordModel objects to rows of the ECGRECORD_MODEL table on behalf of greenDAO's
 * AbstractDao, which calls the overrides here for every write and read. The Properties ordinals,
 * the column order in createTable, the 1-based bind indices and the cursor offsets all describe
 * the same five columns in the same order. Moving or adding a column therefore means changing all
 * four together. After an insert, updateKeyAfterInsert copies the generated row id back into the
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

import java.util.Date;

import xfkj.elvalia.model.ECGRecordModel;

/**
 * DAO for table "ECGRECORD_MODEL", in the form greenDAO's generator writes (no generator runs in this build).
 */
public class ECGRecordModelDao extends AbstractDao<ECGRecordModel, Long> {

    public static final String TABLENAME = "ECGRECORD_MODEL";

    /**
     * Properties of entity ECGRecordModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Date = new Property(2, Date.class, "date", false, "DATE");
        public final static Property HeartRate = new Property(3, int.class, "heartRate", false, "HEART_RATE");
        public final static Property Key = new Property(4, int.class, "key", false, "KEY");
    }

    public ECGRecordModelDao(DaoConfig config) {
        super(config);
    }

    public ECGRecordModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id gets a generated value whenever its slot is left unbound. deviceId and date may be
        // NULL, while heartRate and key come from int fields and are NOT NULL. Quoting every
        // identifier also keeps the column named KEY from being parsed as a keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"ECGRECORD_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"DATE\" INTEGER," + // 2: date
                "\"HEART_RATE\" INTEGER NOT NULL ," + // 3: heartRate
                "\"KEY\" INTEGER NOT NULL );"); // 4: key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECGRECORD_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ECGRecordModel entity) {
        // Statements are reused across entities, so bindings are cleared first. Otherwise a null
        // deviceId or date would keep the previous entity's value in that slot instead of becoming
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }

        // Dates are kept as epoch milliseconds through getTime and rebuilt with new Date(long) on
        // read.
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
        stmt.bindLong(4, entity.getHeartRate());
        stmt.bindLong(5, entity.getKey());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ECGRecordModel entity) {
        // Must bind exactly as the DatabaseStatement overload above does, since either path can
        // write rows of this table.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }

        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
        stmt.bindLong(4, entity.getHeartRate());
        stmt.bindLong(5, entity.getKey());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query on this
        // table, higher when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ECGRecordModel readEntity(Cursor cursor, int offset) {
        // Only the nullable columns are tested with isNull, so a NULL id or date becomes null
        // instead of a number; heartRate and key are read directly.
        ECGRecordModel entity = new ECGRecordModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // date
            cursor.getInt(offset + 3), // heartRate
            cursor.getInt(offset + 4) // key
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ECGRecordModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setHeartRate(cursor.getInt(offset + 3));
        entity.setKey(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ECGRecordModel entity, long rowId) {
        // Example: an entity with a null id inserted into an empty table leaves slot 1 unbound,
        // and SQLite assigns row id 1. This sets the entity's id to 1, so later updates and
        // deletes address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ECGRecordModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ECGRecordModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity is changed in place through setters, both by the three-argument
        // readEntity and by updateKeyAfterInsert.
        return true;
    }
}
