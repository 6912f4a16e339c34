/*
 * Holds one user's id, nickname and type, and packs them into bytes for the device protocol.
 */
package xfkj.elvalia.utils.chat;

import app.ble.manager.HexByteUtils;

import xfkj.elvalia.utils.NumberUtils;

public class WatchUser{
    //用户id
    private long userId;
    //昵称
    private String nickName;
    //用户类型
    private byte userType;

    public WatchUser(long userId, String nickName, byte userType) {
        this.userId = userId;
        this.nickName = nickName;
        this.userType = userType;
    }

    /**
     * Layout: the id bytes, one length byte for the nickname, the nickname in the platform default
     * charset, then the type byte; for a nickname over 255 bytes the length byte keeps only the
     * low 8 bits.
     */
    public byte[] encode(){
        byte[] userIdBytes = HexByteUtils.longToByte(getUserId());
        byte[] nickNameValue = getNickName().getBytes();
        return NumberUtils.combineBytes(userIdBytes, new byte[]{(byte) nickNameValue.length},
                nickNameValue, new byte[]{getUserType()});
    }

    @Override
    public String toString() {
        return "WatchUser{" +
                "userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", userType=" + userType +
                '}';
    }

    public String getNickName() {
        return nickName;
    }

    public long getUserId() {
        return userId;
    }

    public byte getUserType() {
        return userType;
    }
}
