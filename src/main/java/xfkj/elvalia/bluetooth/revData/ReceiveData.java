package xfkj.elvalia.bluetooth.revData;

import android.util.Log;

import com.blankj.utilcode.util.ConvertUtils;

import app.ble.manager.ProtocolPacker;

/**
 * Receives the frames the watch sends.
 * <p>
 * For now it only acknowledges them: each frame {@code CD LL LL CMD 01 KEY ...} is answered with
 * the ack {@code DC 00 05 CMD 01 01 KEY 01} built by {@link ProtocolPacker#getReturnAck}. Frames
 * starting with 0xDC are the watch's own acks of our writes and are only logged. The full parser
 * (decoding values and passing them on to the screens) comes later.
 */
public class ReceiveData extends BaseReceiveData {

    private static final String TAG = "ReceiveData";
    private static final byte HEAD_DATA = (byte) 0xCD;
    private static final byte HEAD_ACK = (byte) 0xDC;
    /** Header length up to and including the key byte. */
    private static final int MIN_FRAME = 6;

    private static volatile ReceiveData instance;

    public static ReceiveData getInstance() {
        if (instance == null) {
            synchronized (ReceiveData.class) {
                if (instance == null) {
                    instance = new ReceiveData();
                }
            }
        }
        return instance;
    }

    private ReceiveData() {
    }

    /**
     * Takes the received bytes from {@code onGetData} and, for a data frame, hands the ack to
     * {@link OnGetData#onAckDataCallBack(byte[])}.
     */
    public void setOnData(OnGetData onGetData) {
        if (onGetData == null) {
            return;
        }
        byte[] data = onGetData.onResultValue();
        if (data == null || data.length == 0) {
            return;
        }
        Log.i(TAG, "receive: " + ConvertUtils.bytes2HexString(data));
        if (data[0] == HEAD_DATA && data.length >= MIN_FRAME) {
            onGetData.onAckDataCallBack(ProtocolPacker.getReturnAck(data[3], new byte[]{data[4], data[5]}));
        } else if (data[0] == HEAD_ACK) {
            Log.i(TAG, "ack from watch");
        }
    }
}
