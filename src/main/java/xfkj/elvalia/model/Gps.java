package xfkj.elvalia.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The phone's last known position (one row at most), also posted on EventBus when a new fix
 * arrives; the weather is asked for that position.
 */
@Entity
public class Gps {
    @Id(autoincrement = true)
    private Long id;
    private double latitude;
    private double longitude;
    private String city;
    /** When the fix was taken, epoch millis. */
    private long time;

    public Gps(Long id, double latitude, double longitude, String city, long time) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.time = time;
    }

    public Gps() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public long getTime() {
        return time;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "Gps{" + latitude + "," + longitude + ", city='" + city + "', time=" + time + '}';
    }
}
