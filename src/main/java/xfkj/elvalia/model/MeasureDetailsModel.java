package xfkj.elvalia.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

import java.util.Date;

/**
 * One measurement the watch reports: heart rate, blood pressure and blood oxygen taken at one
 * time (a value the watch did not measure is 0). Kept until uploaded; also the server's answer
 * when the measurements are loaded back.
 */
@Entity
public class MeasureDetailsModel {
    @Id(autoincrement = true)
    private Long id;
    /** When it was measured; a second report of the same time replaces the first. */
    @Unique
    private Date date;
    /** Beats per minute. */
    private int heartRate;
    /** Blood pressure, mmHg. */
    private int systolic;
    private int diastolic;
    /** SpO2, percent. */
    private int bloodOxygen;
    /** True once the server has it. */
    private boolean upload;

    public MeasureDetailsModel(Long id, Date date, int heartRate, int systolic, int diastolic, int bloodOxygen,
            boolean upload) {
        this.id = id;
        this.date = date;
        this.heartRate = heartRate;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.bloodOxygen = bloodOxygen;
        this.upload = upload;
    }

    public MeasureDetailsModel() {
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

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    @Override
    public String toString() {
        return "MeasureDetailsModel{date=" + date + ", heartRate=" + heartRate + ", blood=" + systolic + "/"
                + diastolic + ", bloodOxygen=" + bloodOxygen + ", upload=" + upload + '}';
    }
}
