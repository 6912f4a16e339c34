/*
 * Maps friend-request rows of table ADD_USER_RESPONSE to AddUserResponse objects and back for
 * greenDAO. Properties fixes each field's ordinal and column, and that ordinal is the cursor
 * offset read in readEntity and, plus one, the statement index bound in bindValues, so all three
 * must follow the column order of createTable. On insert a null id is left unbound so SQLite
 * assigns the row id, which updateKeyAfterInsert writes back into the entity. DBHelper queries
 * this table by Status and orders it by Id.
 */
package xfkj.elvalia.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import xfkj.elvalia.websocket.model.AddUserResponse;

/**
 * DAO for table "ADD_USER_RESPONSE", in the form greenDAO's generator writes (no generator runs in this build).
 */
public class AddUserResponseDao extends AbstractDao<AddUserResponse, Long> {

    public static final String TABLENAME = "ADD_USER_RESPONSE";

    public static class Properties {
        /**
         * Column _id is INTEGER PRIMARY KEY, so it is the SQLite row id; with an id set, the
         * insertOrReplace used in DBHelper replaces the row of that id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId is a primitive long and its column is NOT NULL, so it is always bound and read
         * without a null check.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Status = new Property(3, Integer.class, "status", false, "STATUS");
    }

    public AddUserResponseDao(DaoConfig config) {
        super(config);
    }

    public AddUserResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table fails; DaoMaster's onCreate
        // passes false since it runs on a new database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADD_USER_RESPONSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"STATUS\" INTEGER);"); // 3: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD_USER_RESPONSE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddUserResponse entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // Statement indexes start at 1, one past the Properties ordinal; an unbound id stays NULL
        // after clearBindings, which makes SQLite pick the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddUserResponse entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddUserResponse readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinals 0 to 3; offset lets the same code read this
        // entity from a cursor whose columns do not start at 0.
        return new AddUserResponse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // status
        );
    }

    @Override
    public void readEntity(Cursor cursor, AddUserResponse entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddUserResponse entity, long rowId) {
        // rowId is the id SQLite gave the new row; setting it on the entity lets callers read
        // getId() right after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddUserResponse entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AddUserResponse entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
