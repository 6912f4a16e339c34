/*
 * Holds a headset's details: the earbud and box names, its address, the left/right assignment mode
 * and side, and a version number with its date. Fields start at "-" or -1, so values that were
 * never set stay visible. toString turns the known mode and side codes into labels for logging.
 */
package yqy.yichip.yc_lib_ota_3_gen.model;

public class HeadsetInfo {

    /**
     * Codes for isFixedHsp: 0 means the sides are fixed and 1 means they are assigned
     * automatically.
     */
    public static final long FIXED_HSP=0;
    public static final long AUTO_HSP=1;

    /**
     * Codes for hsp: 0 is the left ear and 1 is the right. Both pairs reuse 0 and 1, so the field
     * being compared decides the meaning.
     */
    public static final long HSP_LEFT=0;
    public static final long HSP_RIGHT=1;

    private String name="-";
    private String nameBox="-";
    private String address="-";
    /**
     * -1 marks a value not yet set. toString prints it, and any other unknown code, as the raw
     * number.
     */
    private long isFixedHsp=-1;
    private long hsp=-1;
    private long svnVersion=-1;
    private String svnVersionDate="-";

    @Override
    public String toString() {
        // Mode and side print as Chinese labels for 0 and 1. For example, isFixedHsp 1 with hsp 0
        // prints the labels for automatic assignment and the left ear, while other values print as
        // numbers.
        return "HeadsetInfo{" +
                "耳机名称 name ='" + name + '\'' +
                ",盒子名称 nameBox ='" + nameBox + '\'' +
                ", address ='" + address + '\'' +
                ", isFixedHsp =" + (isFixedHsp== FIXED_HSP?"固定左右耳":(isFixedHsp== AUTO_HSP?"自动分配左右耳":isFixedHsp)) +
                ", hsp =" + (hsp==HSP_LEFT?"左耳":(hsp==HSP_RIGHT?"右耳":hsp)) +
                ", svnVersion =" + svnVersion +
                ", svnVersionDate ='" + svnVersionDate + '\'' +
                '}';
    }

    public String getAddress() {
        return address;
    }

    public long getHsp() {
        return hsp;
    }

    public long getIsFixedHsp(){ return isFixedHsp; }

    public String getName() {
        return name;
    }

    public String getNameBox() {
        return nameBox;
    }

    public long getSvnVersion() {
        return svnVersion;
    }

    public String getSvnVersionDate() {
        return svnVersionDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHsp(long hsp) {
        this.hsp = hsp;
    }

    public void setIsFixedHsp(long isFixedHsp){ this.isFixedHsp = isFixedHsp; }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameBox(String nameBox) {
        this.nameBox = nameBox;
    }

    public void setSvnVersion(long svnVersion) {
        this.svnVersion = svnVersion;
    }

    public void setSvnVersionDate(String svnVersionDate) {
        this.svnVersionDate = svnVersionDate;
    }
}
