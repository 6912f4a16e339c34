/*
 * Sends recorded voice files to a Bluetooth SPP device one at a time, in steps driven by the
 * device's acks. syncVoice either starts a file right away or adds it to mChatList. start writes a
 * begin packet, and each response whose index matches mCurIndex advances it so continueChatData
 * writes the next chunk. After the last chunk a finish packet is written and singleChatfinsh
 * starts the next queued file. A 10 s timer, restarted on every write, and the 30 s check in
 * isTimeOut move past a device that stops answering, and a lost link found on a call or on timer
 * expiry clears all state.
 */
package xfkj.elvalia.utils.chat;

import android.util.Log;

import app.ble.manager.BluetoothSppManager;
import app.ble.manager.ProtocolPacker;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import xfkj.elvalia.utils.CountDownTimerUtils;

public class ChatSyncHelper {

    private final String TAG = "ChatSyncHelper";

    private static ChatSyncHelper instance = new ChatSyncHelper();

    /**
     * Waiting recordings in arrival order; the head is started when the current one ends.
     */
    private List<ChatModel> mChatList = new ArrayList<>();

    private ChatModel mCurChatModel;

    /**
     * Chunks of the current file; chunk i is written when the device acknowledges sequence i.
     */
    private byte[][] curChatBytes;

    private final int NUM_SEND = 150;

    /**
     * Sequence expected in the next response; 0 is the ack of the begin packet, and chunk i goes
     * out tagged i + 1.
     */
    private short mCurIndex = 0;

    private final int SUM_TIME_OUT = 10000;

    private CountDownTimerUtils mTimeOutTimer;

    public ChatSyncHelper() {
        mTimeOutTimer = CountDownTimerUtils.getCountDownTimer();
        mTimeOutTimer.setMillisInFuture(SUM_TIME_OUT);
        // With no ack for 10 s, the current file is abandoned and the next queued one, if any, is
        // started.
        mTimeOutTimer.setFinishDelegate(() -> {
            Log.e(TAG, "single finish timeout");
            if(checkConnectStatusAndClearCache())
                //设备已经断开
                return;
            if (!CollectionUtils.isEmpty(mChatList) || mCurChatModel != null) {
                singleChatfinsh();
            }
        });
    }

    public void syncVoice(ChatModel chatModel){
        if(checkConnectStatusAndClearCache())
            //设备已经断开
            return;
        if (mCurChatModel == null) {
            start(chatModel);
        } else {
            // While busy, a new file forces the current one to end only when nothing was written
            // for over 30 s; otherwise it just waits in the queue.
            if (isTimeOut()){
                Log.e(TAG, "syncVoice timeout");
                mChatList.add(chatModel);
                singleChatfinsh();
            } else {
                Log.e(TAG, "syncVoice not timeout");
                mChatList.add(chatModel);
            }
        }
    }

    private void start(ChatModel chatModel) {
        // If the file is missing, nothing is sent; it leaves the queue and the next one starts.
        if (FileUtils.isFileExists(chatModel.getPath())) {
            reset();
            mCurChatModel = chatModel;
            byte[] bytes = FileIOUtils.readFile2BytesByStream(chatModel.getPath());
            Log.i(TAG, "bytes:" + ConvertUtils.bytes2HexString(bytes));
            // Example: if the split yields 3 chunks, acks 0, 1 and 2 send them tagged 1 to 3, and
            // ack 3 writes the finish packet.
            curChatBytes = ListSplitUtil.splitBytes(bytes, NUM_SEND);
            BluetoothSppManager.getInstance().write(ProtocolPacker.getVoiceChatBegin(
                    chatModel.getTargetUserId(), (byte) 0x00));
            startTimer();
            lastSendTime = TimeUtils.getNowMills();
        } else {
            mChatList.remove(chatModel);
            singleChatfinsh();
        }
    }

    public void response(short index, byte status) {
        Log.i(TAG, "reponse:" + index + ";status:" + status);
        // Acks with any other index, repeats included, are ignored, and status is only logged.
        if (index == mCurIndex) {
            mCurIndex++;
            continueChatData();
        }
    }

    private static long lastSendTime = 0;
    private static final int TIMEOUT_TIME = 30 * 1000;

    /**
     * lastSendTime is static and set at each write of a recording. This returns true only when
     * the last write happened more than 30 s ago. It also sets lastSendTime to now, so a second
     * call within 30 s returns false.
     */
    public static boolean isTimeOut() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastSendTime > TIMEOUT_TIME) {
            boolean timeOut = lastSendTime > 0;
            lastSendTime = nowTime;
            return timeOut;
        }
        return false;
    }

    private void continueChatData() {
        // The chunk sent is one behind mCurIndex because the begin packet took sequence 0.
        int index = mCurIndex - 1;
        if (index < 0) {
            Log.e(TAG, "index not less zero");
            //结束当前聊天
            singleChatfinsh();
            return;
        }
        if (curChatBytes == null || curChatBytes.length == 0) {
            //结束当前聊天
            Log.e(TAG, "orgin data is empty");
            singleChatfinsh();
            return;
        }
        if (index < curChatBytes.length) {
            byte[] data = getChatBytes(curChatBytes[index]);
            BluetoothSppManager.getInstance().write(data);
            startTimer();
            lastSendTime = TimeUtils.getNowMills();
            Log.e(TAG, "write data index:" + index + ";data:" + ConvertUtils.bytes2HexString(data));
        } else {
            //聊天结束
            Log.e(TAG, "sync voice finish.");
            BluetoothSppManager.getInstance().write(ProtocolPacker.getVoiceChatFinish());
            singleChatfinsh();
        }
    }

    /**
     * The first recording is started directly and never queued, so this remove finds nothing for
     * it. Queued ones stay at the head of mChatList until removed here, or by start when their
     * file is gone.
     */
    private void singleChatfinsh(){
        Log.e(TAG, "chat data finish");
        mChatList.remove(mCurChatModel);
        mCurChatModel = null;
        mTimeOutTimer.cancel();
        //继续发送下一条消息
            if (!CollectionUtils.isEmpty(mChatList)) {
                start(mChatList.get(0));
            } else {
                Log.e(TAG, "all chat sent finish");
                mCurIndex = 0;
            }
    }


    private byte[] getChatBytes(byte[] data) {
        // Runs after response has incremented mCurIndex, so the packet carries the acked index
        // plus one, with a check code over this chunk alone.
        return ProtocolPacker.getVoiceChatData(mCurIndex, data, ChatHelper.calCheckCode(data));
    }


    private void startTimer(){
        Log.i(TAG, "start timer");
        // Cancelling first gives each write a full 10 s instead of what was left from the previous
        // write.
        mTimeOutTimer.cancel();
        mTimeOutTimer.start();
    }
    /**
     * Returns true after dropping the queue, the current file and the sequence when the link is
     * down, so callers stop.
     */
    private boolean checkConnectStatusAndClearCache(){
        if (!BluetoothSppManager.getInstance().isConnected()) {
            Log.e(TAG, "device disconnected");
            mChatList.clear();
            mCurChatModel = null;
            reset();
            //设备已经断开
            return true;
        }
        return false;
    }


    public static ChatSyncHelper getInstance(){
        return instance;
    }

    private void reset(){
        mCurIndex = 0;
    }


}
