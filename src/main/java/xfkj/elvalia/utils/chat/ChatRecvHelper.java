/*
 * Collects one voice message streamed from the watch over SPP and stores it. startChat resets the
 * buffer and index, creates a ChatModel with a timestamped .amr path and acknowledges with status
 * 1. Each dataChange appends a packet's payload and acknowledges it with status 0 and that
 * packet's index. recvFinish writes the bytes to the file, sends them base64-encoded to the
 * server, saves the record with its duration and clears the state. Packets that arrive before
 * startChat or after recvFinish are dropped.
 */
package xfkj.elvalia.utils.chat;

import android.util.Log;

import app.ble.manager.HexByteUtils;
import app.ble.manager.BluetoothSppManager;
import app.ble.manager.ProtocolPacker;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.util.Arrays;

import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.utils.NumberUtils;
import xfkj.elvalia.websocket.model.ChatSendMsgBody;

public class ChatRecvHelper {
    private final String TAG = "ChatRecvHelper";
    private ChatModel mChat;
    private byte[] mVoiceData;
    private short index;

    private static ChatRecvHelper instance;

    static {
        instance = new ChatRecvHelper();
    }

    public void dataChange(byte[] data) {
        if (mChat == null) {
            Log.e(TAG, "chat is empty");
            return;
        }
        // Seven bytes is the minimum frame: one leading byte, a 2-byte index and 4 trailing bytes,
        // so the payload may be empty.
        if (data == null || data.length < 7) {
            Log.e(TAG, "voice packet too short");
            return;
        }
        byte[] indexByte = {data[1], data[2]};
        index = HexByteUtils.byteToShort(indexByte);

        // For a 12-byte packet the payload is bytes 3 to 7, five bytes, and the last four bytes
        // are dropped.
        byte[] validData = Arrays.copyOfRange(data, 3, data.length - 4);
        mVoiceData = NumberUtils.combineBytes(mVoiceData, validData);

        BluetoothSppManager.getInstance().write(getReplyProtocol((byte) 0));
        Log.i(TAG, "Voice data:" + ConvertUtils.bytes2HexString(validData));
    }

    public void startChat(long targetUserId, byte type) {
        mVoiceData = new byte[0];

        mChat = new ChatModel(DBHelper.getUserId(), targetUserId, type, (byte) 0, PathUtils.getExternalAppMusicPath() + File.separator + TimeUtils.getNowMills() + ".amr");
        index = 0;
        Log.i(TAG, "startChat" + mChat + ";");
        ProtocolPacker.getProtocol((byte) 36, (byte) 4, new byte[]{1});
        BluetoothSppManager.getInstance().write(getReplyProtocol((byte) 1));
    }

    private byte[] getReplyProtocol(byte status) {
        return ProtocolPacker.getVoiceChatReply(index, status);
    }

    public void recvFinish(byte duration) {
        // Requires an active chat and at least one payload byte, so a finish with nothing buffered
        // leaves the chat open.
        if (isSentComplete()) {
            Log.e(TAG, "recv single chat file complete");
            FileIOUtils.writeFileFromBytesByStream(mChat.getPath(), mVoiceData);

            //通知send
            HttpHelper.getInstance().sendWatchMsg(new ChatSendMsgBody(EncodeUtils.base64Encode2String(mVoiceData), mChat.getTargetUserId(), 0, duration));

            mChat.setDuration(duration);
            DBHelper.saveVoiceChat(mChat);
            index = 0;
            mChat = null;
        } else {
            Log.e(TAG, "recv single chat file not complete");
        }
    }

    private boolean isSentComplete() {
        return mChat != null && mVoiceData != null && mVoiceData.length > 0;
    }

    public static ChatRecvHelper getInstance() {
        return instance;
    }
}
