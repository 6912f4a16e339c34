package xfkj.elvalia.model.sever.reponse;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * One watch theme of the server's catalogue, as listed: its id, name and materials (the preview
 * pictures). Parcelable so a category can carry its themes as an intent extra.
 */
public class PrivoViaResponse implements Parcelable {
    private long id;
    private String name;
    private List<MaterialListBean> materialList;

    protected PrivoViaResponse(Parcel in) {
        id = in.readLong();
        name = in.readString();
        materialList = in.createTypedArrayList(MaterialListBean.CREATOR);
    }

    public static final Creator<PrivoViaResponse> CREATOR = new Creator<PrivoViaResponse>() {
        @Override
        public PrivoViaResponse createFromParcel(Parcel in) {
            return new PrivoViaResponse(in);
        }

        @Override
        public PrivoViaResponse[] newArray(int size) {
            return new PrivoViaResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeTypedList(materialList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<MaterialListBean> getMaterialList() {
        return materialList;
    }

    @Override
    public String toString() {
        return "PrivoViaResponse{id=" + id + ", name=" + name + ", materialList=" + materialList + '}';
    }

    /**
     * A picture of a theme: its file name (such as PREVIEW.png, or bg_1.png for a background of a
     * custom theme) and where to load it.
     */
    public static class MaterialListBean implements Parcelable, Serializable {
        private String name;
        private String url;

        protected MaterialListBean(Parcel in) {
            name = in.readString();
            url = in.readString();
        }

        public static final Creator<MaterialListBean> CREATOR = new Creator<MaterialListBean>() {
            @Override
            public MaterialListBean createFromParcel(Parcel in) {
                return new MaterialListBean(in);
            }

            @Override
            public MaterialListBean[] newArray(int size) {
                return new MaterialListBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return name + "=" + url;
        }
    }
}
