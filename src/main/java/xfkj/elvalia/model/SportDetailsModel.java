package xfkj.elvalia.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

import java.util.Date;

/**
 * The steps the watch counted in one time slot; also the server's answer when steps are loaded
 * back.
 */
@Entity
public class SportDetailsModel {
    @Id(autoincrement = true)
    private Long id;
    /** Start of the slot; a second report of the same slot replaces the first. */
    @Unique
    private Date date;
    private int step;

    public SportDetailsModel(Long id, Date date, int step) {
        this.id = id;
        this.date = date;
        this.step = step;
    }

    public SportDetailsModel() {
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

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public String toString() {
        return "SportDetailsModel{date=" + date + ", step=" + step + '}';
    }
}
