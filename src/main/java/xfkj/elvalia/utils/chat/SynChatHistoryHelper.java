/*
 * Sends a summary of chat recordings to a Bluetooth SPP device as a start packet followed by data
 * packets of up to three entries, each sent after the previous one is acknowledged.
 * syncHistoryChat packs the models into groups in mChatHistoryList and writes the start packet.
 * Each response equal to mCurIndex advances it, and continueChatData writes group mCurIndex - 1,
 * so the ack after the last group ends the run in finish. isBegin makes calls during a run return
 * without effect, and a 10 s timer ends a run that stops getting acks.
 */
package xfkj.elvalia.utils.chat;

import android.util.Log;

import app.ble.manager.BluetoothSppManager;
import app.ble.manager.ProtocolPacker;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import xfkj.elvalia.utils.CountDownTimerUtils;
import xfkj.elvalia.utils.NumberUtils;

public class SynChatHistoryHelper {
    private final String TAG = "SynChatHistoryHelper";
    private static SynChatHistoryHelper instance;
    public synchronized static SynChatHistoryHelper getInstance(){
        if(instance == null)
            instance = new SynChatHistoryHelper();
        return instance;
    }
    private CountDownTimerUtils mTimeOutTimer;
    public SynChatHistoryHelper() {
        mTimeOutTimer = CountDownTimerUtils.getCountDownTimer();
        mTimeOutTimer.setMillisInFuture(SUM_TIME_OUT);
        // Expiry clears the groups, sequence and isBegin so a later syncHistoryChat can begin
        // again.
        mTimeOutTimer.setFinishDelegate(() -> {
            Log.e(TAG, "single finish timeout");
            if(checkConnectStatusAndClearCache())
                //设备已经断开
                return;
            finish();
        });
    }

    private short mCurIndex = 0;

    private final int SUM_TIME_OUT = 10000;

    private List<ChatHistory> mChatHistoryList = new ArrayList<>();

    private boolean isBegin = false;

    //每个数据包最多包含3条记录
    private final int SPLITE_NUM = 3;

    /**
     * chatModelList must hold at least one model, since the first model's target user addresses
     * the start packet.
     */
    public void syncHistoryChat(List<ChatModel> chatModelList){
        if(checkConnectStatusAndClearCache())
            //设备已经断开
            return;
        if(!isBegin){
            //将聊天item转成协议中需要的内容
            chatsConvertHistoryItems(chatModelList);
            // The count goes out as one byte, so counts above 255 keep only their low 8 bits.
            start(chatModelList.get(0).getTargetUserId(), chatModelList.size());
        }
    }

    private void start(long userId, int size){
        reset();
        isBegin = true;
        BluetoothSppManager.getInstance().write(ProtocolPacker.getVoiceChatHistoryStart(userId, (byte) size));
        startTimer();
    }

    private void chatsConvertHistoryItems(List<ChatModel> chatModelList){
        List<ChatHistoryItem> items = new ArrayList();
        // Example with 7 models: groups are flushed at i = 3, 6 and 7, giving sizes 3, 3 and 1;
        // with 6 models the loop ends after the flush at i = 6.
        for(int i = 0; i < chatModelList.size();){
            ChatModel chatModel = chatModelList.get(i);
            // An item's index is its position in the whole list, not within its group.
            items.add(new ChatHistoryItem((byte)i,  chatModel.getMethod(),(byte) chatModel.getDuration()));
            i++;
            if(i % SPLITE_NUM == 0){
                addMsgQueue(items);
            }else{
                if(i == chatModelList.size()){
                    addMsgQueue(items);
                    break;
                }
            }
        }
    }

    private void addMsgQueue(List<ChatHistoryItem> items){
        if (!CollectionUtils.isEmpty(items)) {
            byte[] history= new byte[0];
            Iterator<ChatHistoryItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                history = NumberUtils.combineBytes(history, iterator.next().getBytes());
            }
            mChatHistoryList.add(new ChatHistory(history, (byte) items.size()));
            // items is reused for the next group, so clearing it keeps earlier entries out of
            // later groups.
            items.clear();
        }
    }

    public void response(short index){
        if(index == mCurIndex){
            mCurIndex ++;
            continueChatData();
        }
    }


    private void continueChatData(){
        int index = mCurIndex - 1;
        if(index < 0) {
            Log.e(TAG, "index not less zero");
            //收尾工作
            finish();
            return;
        }
        if(index < CollectionUtils.size(mChatHistoryList)){
            ChatHistory groupHistory = mChatHistoryList.get(index);
            // Payload is the sequence byte, the entry count, then 3 bytes per entry.
            byte[] chatByte = NumberUtils.combineBytes(
                    new byte[]{(byte) mCurIndex, groupHistory.getSize()}, groupHistory.getChatHistoryBytes());
            BluetoothSppManager.getInstance().write(ProtocolPacker.getVoiceChatHistoryData(chatByte));
            startTimer();
            Log.e(TAG, "write data mCurIndex:" + mCurIndex);
        } else {
            //同步结束
            Log.e(TAG, "sync voice finish.");
            // No closing packet is written here; only local state is reset.
            finish();
        }
    }

    private void finish() {
        Log.e(TAG, "chat data finish");
        mChatHistoryList.clear();
        mTimeOutTimer.cancel();
        mCurIndex = 0;
        isBegin = false;
    }

    private void startTimer(){
        Log.i(TAG, "start timer");
        mTimeOutTimer.start();
    }
    /**
     * Returns true after dropping the groups and run state when the link is down, so callers stop.
     */
    private boolean checkConnectStatusAndClearCache(){
        if (!BluetoothSppManager.getInstance().isConnected()) {
            Log.e(TAG, "device disconnected");
            mChatHistoryList.clear();
            isBegin = false;
            reset();
            //设备已经断开
            return true;
        }
        return false;
    }

    /**
     * Data for one packet: the joined item bytes and how many items they hold.
     */
    private class ChatHistory {
        private byte[] chatHistoryBytes;
        private byte size;

        public ChatHistory(byte[] chatHistoryBytes, byte size) {
            this.chatHistoryBytes = chatHistoryBytes;
            this.size = size;
        }

        public byte[] getChatHistoryBytes() {
            return chatHistoryBytes;
        }

        public byte getSize() {
            return size;
        }

    }
    //聊天内容
    private class ChatHistoryItem{
        private byte index;
        private byte method;
        private byte duration;

        public ChatHistoryItem(byte index, byte method, byte duration) {
            this.index = index;
            this.method = method;
            this.duration = duration;
        }

        /**
         * Three bytes per entry, in the order index, method, duration.
         */
        public byte[] getBytes(){
            return new byte[]{index, method, duration};
        }

        public byte getDuration() {
            return duration;
        }

        public byte getIndex() {
            return index;
        }

        public byte getMethod() {
            return method;
        }
    }

    private void reset(){
        mCurIndex = 0;
        isBegin = false;
    }

}
