/*
 * A greenDAO entity for one route point, tied to its workout only through the plain long keyId; no
 * relation object links the two classes.
 */
package xfkj.elvalia.model.motion;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One position of a workout's route; keyId is the id of its {@link PathRecord}.
 */
@Entity
public class TrackModel {
    /**
     * Null on a new object; because of autoincrement, greenDAO assigns the id when the row is
     * first inserted.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A primitive long, so an unset link reads 0 rather than null; it must be set to the stored
     * PathRecord's id before inserting, or the point belongs to no workout.
     */
    private long keyId;
    private double latitude;
    private double longitude;
    /** When the position was taken, epoch millis. */
    private long time;

    /**
     * Takes every column in field order, which is the form greenDAO's generated code uses to build
     * a row read from the database.
     */
    public TrackModel(Long id, long keyId, double latitude, double longitude, long time) {
        this.id = id;
        this.keyId = keyId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    /**
     * The no-argument form greenDAO also requires.
     */
    public TrackModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getKeyId() {
        return keyId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
