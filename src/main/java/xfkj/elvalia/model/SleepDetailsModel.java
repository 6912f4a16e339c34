package xfkj.elvalia.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One stretch of sleep the watch reports: when it began, the watch's sleep state code for it and
 * how long it lasted. Also the server's answer when sleep is loaded back; the sleep log shows
 * {@link #toString()}.
 */
@Entity
public class SleepDetailsModel {
    @Id(autoincrement = true)
    private Long id;
    /** When the stretch began; a second report of the same time replaces the first. */
    @Unique
    private Date date;
    /** The watch's sleep state code (such as deep, light, awake). */
    private int state;
    /** Minutes. */
    private int duration;

    public SleepDetailsModel(Long id, Date date, int state, int duration) {
        this.id = id;
        this.date = date;
        this.state = state;
        this.duration = duration;
    }

    public SleepDetailsModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        String time = date == null ? "-"
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
        return time + "  state=" + state + "  duration=" + duration + "min";
    }
}
