/*
 * Holds one voice-chat record: sender and target user ids, chat type, method, audio file path,
 * classic MAC, duration and a timestamp. The short and no-arg constructors stamp the current time
 * and read the classic MAC from MySPUtils, while the full constructor takes both from its
 * arguments. ChatRecvHelper builds one when a recording starts and sets the duration just before
 * saving it through DBHelper.
 */
package xfkj.elvalia.utils.chat;

import com.blankj.utilcode.util.TimeUtils;

import java.util.Date;

import xfkj.elvalia.utils.MySPUtils;

public class ChatModel {
    private Date date;

    private long fromUserId;

    private long targetUserId;

    private byte chatType;

    private byte method;

    private String path;

    private String classicMac;

    /**
     * Stored as a byte, so the value is limited to -128..127; the shorter constructors leave it at
     * 0 until setDuration is called.
     */
    private byte duration;

    public ChatModel(Date date, long fromUserId, long targetUserId, byte chatType, byte method, String path, String classicMac, byte duration) {
        this.classicMac = MySPUtils.getClassicMac();
        this.date = date;
        this.fromUserId = fromUserId;
        this.targetUserId = targetUserId;
        this.chatType = chatType;
        this.method = method;
        this.path = path;
        this.classicMac = classicMac;
        this.duration = duration;
    }

    public ChatModel() {
        this.date = TimeUtils.getNowDate();
        this.classicMac = MySPUtils.getClassicMac();
    }

    /**
     * Leaves duration at 0; callers fill it with setDuration once the recording length is known.
     */
    public ChatModel(long fromUserId, long targetUserId, byte chatType, byte method, String path) {
        this.date = TimeUtils.getNowDate();
        this.classicMac = MySPUtils.getClassicMac();
        this.fromUserId = fromUserId;
        this.targetUserId = targetUserId;
        this.chatType = chatType;
        this.method = method;
        this.path = path;
    }

    /**
     * Omits classicMac and duration, so the log lines from ChatRecvHelper do not show them.
     */
    @Override
    public String toString() {
        return "ChatModel{" +
                "date=" + date +
                ", fromUserId=" + fromUserId +
                ", targetUserId=" + targetUserId +
                ", chatType=" + chatType +
                ", method=" + method +
                ", path='" + path + '\'' +
                '}';
    }

    public byte getChatType() {
        return chatType;
    }

    public String getClassicMac() {
        return classicMac;
    }

    public Date getDate() {
        return date;
    }

    public byte getDuration() {
        return duration;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public byte getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public void setChatType(byte chatType) {
        this.chatType = chatType;
    }

    public void setClassicMac(String classicMac) {
        this.classicMac = classicMac;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDuration(byte duration) {
        this.duration = duration;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setMethod(byte method) {
        this.method = method;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }
}
