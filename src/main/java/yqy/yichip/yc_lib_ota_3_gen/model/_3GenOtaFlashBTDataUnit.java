/*
 * Holds one block of flash data sent to the headset: the bytes, their length, the start and end
 * line numbers, and the memory address where they begin. Each field is set on its own, so nothing
 * ties dataLength to data.length. The class offers two string forms for logging, one in hex and
 * one as text.
 */
package yqy.yichip.yc_lib_ota_3_gen.model;

import com.example.bluetoothlibrary.utils.TypeConversion;

/**
 * 描述 ：3代发送给耳机的flash数据结构
 */

public class _3GenOtaFlashBTDataUnit {
    /**
     * Package-private fields, so other classes in the model package can read and write them
     * directly without the accessors.
     */
    byte data[];
    long dataLength;
    long endLine;
    long memoryStartAddr;
    long startLine;

    /**
     * Shows the data bytes as hex through TypeConversion.bytes2HexString.
     */
    @Override
    public String toString() {
        return "_3GenOtaFlashBTDataUnit{" +
                "startLine=" + startLine +
                ", endLine=" + endLine +
                ", dataLength=" + dataLength +
                ", memoryStartAddr=" + memoryStartAddr +
                ", data=" + TypeConversion.bytes2HexString(data) +
                '}';
    }
    /**
     * Decodes the data as text in the platform default charset, for blocks that hold readable
     * characters. A null data array throws NullPointerException here.
     */
    public String toString2() {
        return "_3GenOtaFlashBTDataUnit{" +
                "startLine=" + startLine +
                ", endLine=" + endLine +
                ", dataLength=" + dataLength +
                ", memoryStartAddr=" + memoryStartAddr +
                ", data=" + new String(data)+
                '}';
    }

    public byte[] getData() {
        return data;
    }

    public long getDataLength() {
        return dataLength;
    }

    public long getEndLine() {
        return endLine;
    }

    public long getMemoryStartAddr() {
        return memoryStartAddr;
    }

    public long getStartLine() {
        return startLine;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDataLength(long dataLength) {
        this.dataLength = dataLength;
    }

    public void setEndLine(long endLine) {
        this.endLine = endLine;
    }

    public void setMemoryStartAddr(long memoryStartAddr) {
        this.memoryStartAddr = memoryStartAddr;
    }

    public void setStartLine(long startLine) {
        this.startLine = startLine;
    }

}
