package xfkj.elvalia.model.sever.reponse;

import java.io.Serializable;
import java.util.List;

/**
 * A watch theme's details: where its .bin is downloaded from, its pictures and whether it is a
 * custom theme (type 1, the user picks its background). picBinpath and bgIndex are set by the
 * phone: the local .bin to send and the background picked. Serializable, to go as an extra.
 */
public class PrivoViaDetailsResponse implements Serializable {
    private long id;
    private String name;
    private int type;
    private String binUrl;
    private List<PrivoViaResponse.MaterialListBean> materialList;
    private String picBinpath;
    private int bgIndex;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getBinUrl() {
        return binUrl;
    }

    public List<PrivoViaResponse.MaterialListBean> getMaterialList() {
        return materialList;
    }

    public String getPicBinpath() {
        return picBinpath;
    }

    public void setPicBinpath(String picBinpath) {
        this.picBinpath = picBinpath;
    }

    public int getBgIndex() {
        return bgIndex;
    }

    public void setBgIndex(int bgIndex) {
        this.bgIndex = bgIndex;
    }

    @Override
    public String toString() {
        return "PrivoViaDetailsResponse{id=" + id + ", name=" + name + ", type=" + type + ", binUrl=" + binUrl
                + ", materialList=" + materialList + ", picBinpath=" + picBinpath + ", bgIndex=" + bgIndex + '}';
    }
}
