package xfkj.elvalia.bluetooth.revData;

/**
 * Base of the parser for frames that come from the watch (over GATT notifications or SPP).
 */
public abstract class BaseReceiveData {

    /**
     * One chunk of received bytes, and the way back to the watch for its acknowledgement.
     */
    public interface OnGetData {
        /** Sends an acknowledgement frame (0xDC ...) back to the watch. */
        void onAckDataCallBack(byte[] ackData);

        /** The bytes received. */
        byte[] onResultValue();
    }
}
