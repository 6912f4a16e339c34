/*
 * Stores one ECG result as a greenDAO row and carries it between screens as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order: a
 * presence byte and then the id, deviceId, the date as epoch millis with -1 for null, heartRate
 * and key. A change to one side needs the same change to the other, or every later field is read
 * from the wrong bytes.
 */
package xfkj.elvalia.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.Date;

/**
 * One finished ECG measurement: the watch that took it, when, the heart rate it reported and the
 * id of the sample trace shown while measuring. Parcelable so it travels to the detail screen.
 */
@Entity
public class ECGRecordModel implements Parcelable {
    /**
     * Null until the row is inserted, when greenDAO assigns the next id.
     */
    @Id(autoincrement = true)
    private Long id;
    /** Bluetooth address of the watch. */
    private String deviceId;
    private Date date;
    /** Beats per minute. */
    private int heartRate;
    /** Asset id (1001..1007) of the trace. */
    private int key;

    public ECGRecordModel(Long id, String deviceId, Date date, int heartRate, int key) {
        this.id = id;
        this.deviceId = deviceId;
        this.date = date;
        this.heartRate = heartRate;
        this.key = key;
    }

    public ECGRecordModel() {
    }

    protected ECGRecordModel(Parcel in) {
        // The presence byte keeps a null id apart from a stored number, because readLong cannot
        // return null.
        id = in.readByte() == 0 ? null : in.readLong();
        deviceId = in.readString();
        long time = in.readLong();
        // -1 marks a null date; any other value is epoch millis.
        date = time == -1 ? null : new Date(time);
        heartRate = in.readInt();
        key = in.readInt();
    }

    /**
     * Rebuilds records from parcels through the Parcel constructor.
     */
    public static final Creator<ECGRecordModel> CREATOR = new Creator<ECGRecordModel>() {
        @Override
        public ECGRecordModel createFromParcel(Parcel in) {
            return new ECGRecordModel(in);
        }

        @Override
        public ECGRecordModel[] newArray(int size) {
            return new ECGRecordModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(deviceId);
        dest.writeLong(date == null ? -1 : date.getTime());
        dest.writeInt(heartRate);
        dest.writeInt(key);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no contents flag is set.
        return 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
