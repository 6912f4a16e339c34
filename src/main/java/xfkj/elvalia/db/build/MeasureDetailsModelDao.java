/*
 * Stores MeasureDetailsModel readings as rows of MEASURE_DETAILS_MODEL through greenDAO's
 * AbstractDao: a date, heart rate, systolic and diastolic values, blood oxygen and an upload flag.
 * Each write clears and rebinds slots 1 to 7 in Properties order, and each read rebuilds the
 * entity from cursor offsets 0 to 6. The schema, the binds and the reads must therefore change
 * together. The UNIQUE date column allows at most one row per distinct non-null date.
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

import xfkj.elvalia.model.MeasureDetailsModel;

/**
 * DAO for table "MEASURE_DETAILS_MODEL", in the form greenDAO's generator writes (no generator runs in this build).
 */
public class MeasureDetailsModelDao extends AbstractDao<MeasureDetailsModel, Long> {

    public static final String TABLENAME = "MEASURE_DETAILS_MODEL";

    /**
     * Properties of entity MeasureDetailsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, Date.class, "date", false, "DATE");
        public final static Property HeartRate = new Property(2, int.class, "heartRate", false, "HEART_RATE");
        public final static Property Systolic = new Property(3, int.class, "systolic", false, "SYSTOLIC");
        public final static Property Diastolic = new Property(4, int.class, "diastolic", false, "DIASTOLIC");
        public final static Property BloodOxygen = new Property(5, int.class, "bloodOxygen", false, "BLOOD_OXYGEN");
        public final static Property Upload = new Property(6, boolean.class, "upload", false, "UPLOAD");
    }

    public MeasureDetailsModelDao(DaoConfig config) {
        super(config);
    }

    public MeasureDetailsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DATE is UNIQUE: inserting a second row with the same millisecond value fails with a
        // constraint error. Rows whose date is NULL do not collide, because SQLite treats each
        // NULL as distinct. UPLOAD stores the boolean as an INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURE_DETAILS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER UNIQUE ," + // 1: date
                "\"HEART_RATE\" INTEGER NOT NULL ," + // 2: heartRate
                "\"SYSTOLIC\" INTEGER NOT NULL ," + // 3: systolic
                "\"DIASTOLIC\" INTEGER NOT NULL ," + // 4: diastolic
                "\"BLOOD_OXYGEN\" INTEGER NOT NULL ," + // 5: bloodOxygen
                "\"UPLOAD\" INTEGER NOT NULL );"); // 6: upload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURE_DETAILS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasureDetailsModel entity) {
        // Without clearing, a null date would keep the previous entity's timestamp in slot 2 and
        // could trip the UNIQUE constraint on that value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date.getTime());
        }
        stmt.bindLong(3, entity.getHeartRate());
        stmt.bindLong(4, entity.getSystolic());
        stmt.bindLong(5, entity.getDiastolic());
        stmt.bindLong(6, entity.getBloodOxygen());
        // The flag is written as 1 or 0; readEntity maps any nonzero value back to true, so 1
        // round-trips to true and 0 to false.
        stmt.bindLong(7, entity.isUpload() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasureDetailsModel entity) {
        // Copy of the DatabaseStatement binding for Android's SQLiteStatement; both bodies must
        // bind the same columns at the same indices.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date.getTime());
        }
        stmt.bindLong(3, entity.getHeartRate());
        stmt.bindLong(4, entity.getSystolic());
        stmt.bindLong(5, entity.getDiastolic());
        stmt.bindLong(6, entity.getBloodOxygen());
        stmt.bindLong(7, entity.isUpload() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, letting AbstractDao check its identity scope for a
        // cached entity before building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MeasureDetailsModel readEntity(Cursor cursor, int offset) {
        // Columns are read in schema order. The date is rebuilt from epoch milliseconds only when
        // it is not NULL, and the upload flag becomes true for any nonzero stored value.
        MeasureDetailsModel entity = new MeasureDetailsModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // date
            cursor.getInt(offset + 2), // heartRate
            cursor.getInt(offset + 3), // systolic
            cursor.getInt(offset + 4), // diastolic
            cursor.getInt(offset + 5), // bloodOxygen
            cursor.getShort(offset + 6) != 0 // upload
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MeasureDetailsModel entity, int offset) {
        // Refresh path: overwrites every field of the given entity, using the same columns and
        // conversions as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setHeartRate(cursor.getInt(offset + 2));
        entity.setSystolic(cursor.getInt(offset + 3));
        entity.setDiastolic(cursor.getInt(offset + 4));
        entity.setBloodOxygen(cursor.getInt(offset + 5));
        entity.setUpload(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(MeasureDetailsModel entity, long rowId) {
        // Gives the entity the id SQLite chose. Without this, the object would keep a null id and
        // hasKey would report it as never inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MeasureDetailsModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeasureDetailsModel entity) {
        // save() relies on this to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
