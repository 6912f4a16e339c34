/*
 * Holds one parameter read from a 3rd-gen OTA file: its name, type, description, offset, maximum
 * allowed value and raw bytes. setValue keeps size equal to the byte count. setSize can still set
 * size on its own.
 */
package yqy.yichip.yc_lib_ota_3_gen.model;

/**
 *  3代ota文件读取到的参数类
 */
public class _3GenOtaFileParamSettingModel {
    protected String detail;//定义说明
    protected int maxAllowSize;//该数据允许的最大值
    protected String name;//参数名
    protected int size;//该参数数据大小
    protected int startOffset;//最低地址偏移
    protected int type;//类型
    protected byte[] value;//该参数内容

    public _3GenOtaFileParamSettingModel(){

    }

    /**
     * Size comes from the array length, so a 4-byte array gives size 4. A null array is stored
     * first, and then reading its length throws NullPointerException.
     */
    public void setValue(byte[] value){
        this.value = value;
        this.size = value.length;
    }

    @Override
    public String toString() {
        // The value prints through the array's default toString, which is a type-and-hash string
        // and not the bytes.
        return "name: " + name + ", type: " + type + ", value: " + getValue() + ", detail: " + detail;
    }

    public String getDetail() {
        return detail;
    }

    public int getMaxAllowSize() {
        return maxAllowSize;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getType() {
        return type;
    }

    public byte[] getValue() {
        return value;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMaxAllowSize(int maxAllowSize) {
        this.maxAllowSize = maxAllowSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setType(int type) {
        this.type = type;
    }
}
