/*
 * Persists WeatherResponse objects in WEATHER_RESPONSE through greenDAO's AbstractDao. A row holds
 * an id assigned on insert, two nullable TEXT fields (city and weather), four int fields and a
 * long updateTime. The nullable strings are bound only when set and are tested with isNull on
 * read, while the five primitive fields are always bound and read directly, matching their NOT
 * NULL columns. Each Property ordinal fixes the column's place in CREATE TABLE, its bind index
 * (ordinal plus one) and its cursor position (offset plus ordinal), so all three must change
 * together.
 */
package xfkj.elvalia.db.build;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import xfkj.elvalia.model.sever.reponse.WeatherResponse;

/**
 * DAO for table "WEATHER_RESPONSE", in the form greenDAO's generator writes (no generator runs in this build).
 */
public class WeatherResponseDao extends AbstractDao<WeatherResponse, Long> {

    public static final String TABLENAME = "WEATHER_RESPONSE";

    /**
     * Properties of entity WeatherResponse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property City = new Property(1, String.class, "city", false, "CITY");
        public final static Property Weather = new Property(2, String.class, "weather", false, "WEATHER");
        /**
         * weatherCode, temperature, tempMin and tempMax are primitive ints, so none of them can be
         * null in the entity or in the table.
         */
        public final static Property WeatherCode = new Property(3, int.class, "weatherCode", false, "WEATHER_CODE");
        public final static Property Temperature = new Property(4, int.class, "temperature", false, "TEMPERATURE");
        public final static Property TempMin = new Property(5, int.class, "tempMin", false, "TEMP_MIN");
        public final static Property TempMax = new Property(6, int.class, "tempMax", false, "TEMP_MAX");
        /**
         * updateTime is a primitive long and is the last property, at ordinal 7.
         */
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public WeatherResponseDao(DaoConfig config) {
        super(config);
    }

    public WeatherResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps deleted ids from being reused; the five numeric columns are NOT
        // NULL, while CITY and WEATHER accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_RESPONSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CITY\" TEXT," + // 1: city
                "\"WEATHER\" TEXT," + // 2: weather
                "\"WEATHER_CODE\" INTEGER NOT NULL ," + // 3: weatherCode
                "\"TEMPERATURE\" INTEGER NOT NULL ," + // 4: temperature
                "\"TEMP_MIN\" INTEGER NOT NULL ," + // 5: tempMin
                "\"TEMP_MAX\" INTEGER NOT NULL ," + // 6: tempMax
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 7: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_RESPONSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherResponse entity) {
        // Clearing ensures a null id, city or weather leaves its parameter NULL rather than the
        // previous entity's value on a reused statement.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns the _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // city and weather are bound only when non-null, so a missing value is stored as NULL, not
        // as an empty string.
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(2, city);
        }

        String weather = entity.getWeather();
        if (weather != null) {
            stmt.bindString(3, weather);
        }
        // The int fields are always bound, so a field never set on the entity is stored as 0
        // rather than NULL.
        stmt.bindLong(4, entity.getWeatherCode());
        stmt.bindLong(5, entity.getTemperature());
        stmt.bindLong(6, entity.getTempMin());
        stmt.bindLong(7, entity.getTempMax());
        // updateTime has ordinal 7 and binds to parameter 8, the last placeholder.
        stmt.bindLong(8, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherResponse entity) {
        // Same bindings as the DatabaseStatement overload, for the raw Android statement; a column
        // change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(2, city);
        }

        String weather = entity.getWeather();
        if (weather != null) {
            stmt.bindString(3, weather);
        }
        stmt.bindLong(4, entity.getWeatherCode());
        stmt.bindLong(5, entity.getTemperature());
        stmt.bindLong(6, entity.getTempMin());
        stmt.bindLong(7, entity.getTempMax());
        stmt.bindLong(8, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 2 the key is read from cursor column 2 and updateTime from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeatherResponse readEntity(Cursor cursor, int offset) {
        // Only id, city and weather are tested for NULL; the int and long columns are read
        // directly because the table forbids NULL in them.
        WeatherResponse entity = new WeatherResponse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // city
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // weather
            cursor.getInt(offset + 3), // weatherCode
            cursor.getInt(offset + 4), // temperature
            cursor.getInt(offset + 5), // tempMin
            cursor.getInt(offset + 6), // tempMax
            cursor.getLong(offset + 7) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeatherResponse entity, int offset) {
        // Refills an existing entity from the same column positions the constructor path uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWeather(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWeatherCode(cursor.getInt(offset + 3));
        entity.setTemperature(cursor.getInt(offset + 4));
        entity.setTempMin(cursor.getInt(offset + 5));
        entity.setTempMax(cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(WeatherResponse entity, long rowId) {
        // Copies the id SQLite assigned back into the entity, so after insert it carries the key
        // later updates use.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeatherResponse entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeatherResponse entity) {
        // A null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO run UPDATE statements for this entity by key.
        return true;
    }
}
