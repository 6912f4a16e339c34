package xfkj.elvalia.model.motion;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.Date;
import java.util.List;

/**
 * One recorded workout. Stored locally (its points are {@link TrackModel} rows whose keyId is
 * this id) and also the server's answer for a record, which carries the points in posList.
 */
@Entity
public class PathRecord {
    @Id(autoincrement = true)
    private Long id;
    /** 1 walk, 2 run, 3 bike. */
    private int mode;
    /** Metres. */
    private double distance;
    /** Active seconds, pauses left out. */
    private long duration;
    /** Seconds per kilometre, 0 when no distance. */
    private double pace;
    /** kcal. */
    private int calory;
    /** When the workout started. */
    private Date date;
    /** Points of the route as the server sends them; not a column. */
    @Transient
    private List<TrackModel> posList;

    public PathRecord(Long id, int mode, double distance, long duration, double pace, int calory, Date date) {
        this.id = id;
        this.mode = mode;
        this.distance = distance;
        this.duration = duration;
        this.pace = pace;
        this.calory = calory;
        this.date = date;
    }

    public PathRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getPace() {
        return pace;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<TrackModel> getPosList() {
        return posList;
    }

    public void setPosList(List<TrackModel> posList) {
        this.posList = posList;
    }

    @Override
    public String toString() {
        return "PathRecord{id=" + id + ", mode=" + mode + ", distance=" + distance + ", duration=" + duration
                + ", pace=" + pace + ", calory=" + calory + ", date=" + date
                + ", points=" + (posList == null ? 0 : posList.size()) + '}';
    }
}
