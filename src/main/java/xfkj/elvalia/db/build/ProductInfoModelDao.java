/*
 * Maps ProductInfoModel entries to the PRODUCT_INFO_MODEL table through greenDAO's AbstractDao;
 * each entry is three optional text fields (model, name, imageUrl) keyed by a generated id. Every
 * data column is TEXT and nullable, so each field is written only when non-null and read back with
 * an isNull check, and null survives a round trip. Column order, bind indices and cursor offsets
 * follow the Properties ordinals.
 */
package xfkj.elvalia.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import xfkj.elvalia.model.ProductInfoModel;

/**
 * DAO for table "PRODUCT_INFO_MODEL", in the form greenDAO's generator writes (no generator runs in this build).
 */
public class ProductInfoModelDao extends AbstractDao<ProductInfoModel, Long> {

    public static final String TABLENAME = "PRODUCT_INFO_MODEL";

    /**
     * Properties of entity ProductInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Model = new Property(1, String.class, "model", false, "MODEL");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
    }

    public ProductInfoModelDao(DaoConfig config) {
        super(config);
    }

    public ProductInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column besides _id has NOT NULL or UNIQUE, so the same model and name may appear in
        // several rows, each with its own id.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_INFO_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MODEL\" TEXT," + // 1: model
                "\"NAME\" TEXT," + // 2: name
                "\"IMAGE_URL\" TEXT);"); // 3: imageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_INFO_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductInfoModel entity) {
        // Clearing matters most here because all four slots are optional. Otherwise an entity with
        // fewer non-null fields would carry over the strings of the entity bound before it.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Skipping the bind for null leaves slot 2 NULL, since Android's bindString does not
        // accept a null value.
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(2, model);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductInfoModel entity) {
        // Same binding order for SQLiteStatement; a change to one overload must be copied to the
        // other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(2, model);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than a number when the key column at offset is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProductInfoModel readEntity(Cursor cursor, int offset) {
        // Each string column is checked with isNull, so a stored NULL stays null in the entity.
        ProductInfoModel entity = new ProductInfoModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // model
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // imageUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductInfoModel entity, int offset) {
        // Overwrites all four fields of an existing object, setting them back to null where the
        // row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProductInfoModel entity, long rowId) {
        // Needed because insert leaves the id slot unbound when it is null; the row id SQLite
        // assigns becomes the entity's id here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProductInfoModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductInfoModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks the entity as writable through its setters, which the two methods above use.
        return true;
    }
}
