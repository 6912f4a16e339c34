/*
 * Sends a user list to a Bluetooth SPP device in packets of up to ten users, each sent after the
 * previous one is acknowledged, then a finish packet with the total count. syncUserList splits the
 * list, restarts mCurIndex at 1 and writes the first packet at once. Each response equal to
 * mCurIndex advances it, and nextOperation writes the next group or, past the last, the finish
 * packet, then clears state. A new syncUserList call replaces any run in progress.
 */
package xfkj.elvalia.utils.chat;

import android.util.Log;

import app.ble.manager.BluetoothSppManager;
import app.ble.manager.HexByteUtils;
import app.ble.manager.ProtocolPacker;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import xfkj.elvalia.utils.NumberUtils;

public class SynUserListHelper {

    private final String TAG = "SynUserListHelper";
    private static SynUserListHelper mInstance;
    public static SynUserListHelper getInstance(){
        if(mInstance == null)
            mInstance = new SynUserListHelper();
        return mInstance;
    }
    //一次发送的个数
    private final int ITEM_NUM_SEND = 10;

    private List<List<WatchUser>> mWatchUserLists;

    private int mCurIndex = 1;

    private int totalSize;

    public SynUserListHelper() {
    }

    public void syncUserList(WatchUser... users){
        syncUserList(Arrays.asList(users));
    }

    public synchronized void syncUserList(List<WatchUser> users){
        // Example: 25 users give groups of 10, 10 and 5, sent tagged 1, 2 and 3; the ack of 3
        // writes the finish packet carrying 25.
        mWatchUserLists = ListSplitUtil.split(users, ITEM_NUM_SEND);
        totalSize = CollectionUtils.size(users);
        mCurIndex = 1;
        nextOperation();
    }


    private void nextOperation(){
        int index = mCurIndex -1;
        if(index < 0 ){
            Log.e(TAG, "index error:"+index);
            return;
        }
        if(index < CollectionUtils.size(mWatchUserLists)){
            List<WatchUser> sndWatchUsers = mWatchUserLists.get(index);
            BluetoothSppManager.getInstance().write(ProtocolPacker.getVoiceUserList(watchUsers2Bytes(sndWatchUsers)));
        } else {
            Log.e(TAG, "sync userList finish");
            BluetoothSppManager.getInstance().write(ProtocolPacker.getVoiceUserListFinish((short)totalSize));
            finish();
        }
    }


    private byte[] watchUsers2Bytes(List<WatchUser> users){
        // The header is the packet's sequence number and user count, each cast to one byte.
        byte[] result = new byte[]{(byte) mCurIndex, (byte) users.size()};
        Iterator<WatchUser> iterator = users.iterator();
        while (iterator.hasNext()) {
            result = NumberUtils.combineBytes(result, watchUser2Bytes(iterator.next()));
        }
        return result;
    }

    private byte[] watchUser2Bytes(WatchUser user){
        Log.i(TAG, "watchUser:" + user.toString());
        byte[] userIdBytes = HexByteUtils.longToByte(user.getUserId());
        byte[] nickNameValue = user.getNickName().getBytes();
        // Each user is the id bytes, a one-byte nickname length, the nickname in the platform
        // default charset, and the type byte.
        return NumberUtils.combineBytes(userIdBytes, new byte[]{(byte) nickNameValue.length},
                nickNameValue, new byte[]{user.getUserType()});
    }

    private int calWatchUsersSize(List<WatchUser> users){
        int result = 0;
        for (WatchUser user : users){
            result += calWatchUserSize(user);
        }
        return result;
    }

    private int calWatchUserSize(WatchUser user){
        // A fixed 10 bytes plus the encoded nickname length.
        return 10 + user.getNickName().getBytes().length;
    }

    public void response(int index){
        if(index == mCurIndex){
            mCurIndex ++;
            nextOperation();
        }
    }


    private void finish(){
        mWatchUserLists = null;
        mCurIndex = 0;
        totalSize = 0;
    }


}
