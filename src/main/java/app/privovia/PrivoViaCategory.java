/*
 * Holds one named group of themes (a name, a second name field and the list of theme responses)
 * and carries it between screens as a Parcelable. The Parcel constructor and writeToParcel must
 * keep the same field order: name, nameZh, then the typed list.
 */
package app.privovia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import xfkj.elvalia.model.sever.reponse.PrivoViaResponse;

public class PrivoViaCategory implements Parcelable {
    private String name;
    private String nameZh;
    private List<PrivoViaResponse> list;

    protected PrivoViaCategory(Parcel in) {
        name = in.readString();
        nameZh = in.readString();
        // createTypedArrayList reads back what writeTypedList wrote, using
        // PrivoViaResponse.CREATOR to rebuild each element.
        list = in.createTypedArrayList(PrivoViaResponse.CREATOR);
    }

    /**
     * getParcelableExtra in PrivoViaCategoryActivity rebuilds the category through this creator.
     */
    public static final Creator<PrivoViaCategory> CREATOR = new Creator<PrivoViaCategory>() {
        @Override
        public PrivoViaCategory createFromParcel(Parcel in) {
            return new PrivoViaCategory(in);
        }

        @Override
        public PrivoViaCategory[] newArray(int size) {
            return new PrivoViaCategory[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(nameZh);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<PrivoViaResponse> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setList(List<PrivoViaResponse> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

}
