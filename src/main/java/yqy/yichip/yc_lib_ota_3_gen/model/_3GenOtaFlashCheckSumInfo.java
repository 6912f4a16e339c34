/*
 * Holds the checksum record for one segment of a 3rd-gen OTA file's differential data, as read
 * from the file header. Each record has the segment's start and end lines, its data length and its
 * checksum.
 */
package yqy.yichip.yc_lib_ota_3_gen.model;

/**
 * 描述 ：存储3代ota文件头里分段校验独立数据结构的类，封装ota文件差分数据的校验值
 */
public class _3GenOtaFlashCheckSumInfo {
    private long startLine;
    private long endLine;
    private long dataLength;
    private long checkSum;

    /**
     * All four values are given at construction. Each setter can later change one of them alone.
     */
    public _3GenOtaFlashCheckSumInfo(long startLine, long endLine, long dataLength, long checkSum)
    {
        this.startLine=startLine;
        this.endLine=endLine;
        this.dataLength=dataLength;
        this.checkSum=checkSum;
    }

    @Override
    public String toString() {
        // Prints under the label FlashCheckSumInfo, not the class name, so searches of the log
        // output must use that label.
        return "FlashCheckSumInfo{" +
                "startLine=" + startLine +
                ", endLine=" + endLine +
                ", dataLength=" + dataLength +
                ", checkSum=" + checkSum +
                '}';
    }

    public long getCheckSum() {
        return checkSum;
    }

    public long getDataLength() {
        return dataLength;
    }

    public long getEndLine() {
        return endLine;
    }

    public long getStartLine() {
        return startLine;
    }

    public void setCheckSum(long checkSum) {
        this.checkSum = checkSum;
    }

    public void setDataLength(long dataLength) {
        this.dataLength = dataLength;
    }

    public void setEndLine(long endLine) {
        this.endLine = endLine;
    }

    public void setStartLine(long startLine) {
        this.startLine = startLine;
    }
}
