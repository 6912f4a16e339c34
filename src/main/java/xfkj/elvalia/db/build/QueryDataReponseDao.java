/*
 * Maps QueryDataReponse objects, holding an id and four strings, to rows of QUERY_DATA_REPONSE
 * through greenDAO's AbstractDao. Each field's Property ordinal fixes its place in CREATE TABLE,
 * its bind index in bindValues (ordinal plus one) and its cursor column in readEntity (offset plus
 * ordinal), so the three must stay in step. Every non-key field is nullable TEXT: a null field is
 * left unbound and reads back as null. The key is either set by the caller or assigned by SQLite
 * on insert and then written back to the entity.
 */
package xfkj.elvalia.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import xfkj.elvalia.model.sever.reponse.QueryDataReponse;

/**
 * DAO for table "QUERY_DATA_REPONSE", in the form greenDAO's generator writes (no generator runs in this build).
 */
public class QueryDataReponseDao extends AbstractDao<QueryDataReponse, Long> {

    public static final String TABLENAME = "QUERY_DATA_REPONSE";

    /**
     * Properties of entity QueryDataReponse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is the only primary-key property, and it is a boxed Long so that it can stay null
         * until the row is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Email = new Property(1, String.class, "email", false, "EMAIL");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Token = new Property(4, String.class, "token", false, "TOKEN");
    }

    public QueryDataReponseDao(DaoConfig config) {
        super(config);
    }

    public QueryDataReponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so creating a
        // table that already exists is not an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Unlike the other tables in this package, _id here is INTEGER PRIMARY KEY without
        // AUTOINCREMENT, so SQLite may hand out an id again once the row holding the largest id
        // has been deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"QUERY_DATA_REPONSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EMAIL\" TEXT," + // 1: email
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"TOKEN\" TEXT);"); // 4: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUERY_DATA_REPONSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QueryDataReponse entity) {
        // Resets all parameters to NULL, so a null field is not stored with the value a reused
        // statement held from the previous entity.
        stmt.clearBindings();

        // If id is null, parameter 1 stays NULL and SQLite chooses the _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        // token has ordinal 4, so it binds to parameter 5, the last of the five.
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QueryDataReponse entity) {
        // Binds the same values at the same indices as the DatabaseStatement overload; the two
        // must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; with offset 2 that is cursor
        // column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public QueryDataReponse readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL in the row becomes a null field
        // rather than a getter's default.
        QueryDataReponse entity = new QueryDataReponse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // email
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // token
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QueryDataReponse entity, int offset) {
        // Reloads an existing entity in place from the same column positions the constructor path
        // uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(QueryDataReponse entity, long rowId) {
        // If the caller bound an id, rowId equals that id and this changes nothing; otherwise it
        // stores the id SQLite chose.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QueryDataReponse entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QueryDataReponse entity) {
        // A null id means the entity has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO to update rows of this entity by key.
        return true;
    }
}
