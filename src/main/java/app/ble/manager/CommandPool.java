package app.ble.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.ConvertUtils;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Write queue of the BLE service. Frames are written one packet at a time on the main looper, with
 * {@link #setSendSpaceDuraion(int)} ms between two packets. A frame longer than the packet size
 * (MTU - 3) is split into several packets. Ordinary commands go before queued watch-face/file
 * frames, so a command is not stuck behind a long transfer. A packet the GATT refuses (busy) is
 * tried again after the spacing, up to {@link #MAX_RETRY} times, then its frame is dropped.
 */
public class CommandPool {

    private static final String TAG = "CommandPool";
    private static final int MAX_RETRY = 3;
    /** Smallest packet: the payload of the default 23-byte ATT MTU. */
    private static final int MIN_PACKET_SIZE = 20;

    private static volatile int sSendSpace = 100;
    private static volatile OnWriteDataListener sWriteDataListener;

    /** Sees each frame once it is fully written, as "HEX desc", on the main thread. */
    public interface OnWriteDataListener {
        void onWriteData(String data);
    }

    /** Writes one packet to the watch; false when the GATT did not take it. */
    public interface Writer {
        boolean write(byte[] packet);
    }

    private static class Frame {
        final byte[] data;
        final String desc;

        Frame(byte[] data, String desc) {
            this.data = data;
            this.desc = desc;
        }
    }

    private final Writer mWriter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<Frame> mCommands = new LinkedList<>();
    private final LinkedList<Frame> mClockDials = new LinkedList<>();
    private final Runnable mSendTask = this::sendNext;
    private Frame mCurrent;
    private int mOffset;
    private int mRetry;
    private int mPacketSize = MIN_PACKET_SIZE;
    private boolean mScheduled;

    public CommandPool(Writer writer) {
        mWriter = writer;
    }

    /**
     * Spacing in ms between two written packets: 100 normally, 10 during file sends.
     */
    public static void setSendSpaceDuraion(int spaceMs) {
        sSendSpace = Math.max(0, spaceMs);
    }

    public static void setWriteDataListener(OnWriteDataListener listener) {
        sWriteDataListener = listener;
    }

    /** Queues a command frame. Empty or null frames are skipped. */
    public void add(byte[] data, String desc) {
        enqueue(mCommands, data, desc);
    }

    /** Queues a watch-face/file frame; these go after any waiting command frames. */
    public void addClockDial(byte[] data, String desc) {
        enqueue(mClockDials, data, desc);
    }

    /** Payload size of one packet, the negotiated MTU minus 3. */
    public synchronized void setPacketSize(int size) {
        mPacketSize = Math.max(MIN_PACKET_SIZE, size);
    }

    /** Drops every waiting frame, including the one being written. */
    public synchronized void clear() {
        mCommands.clear();
        mClockDials.clear();
        mCurrent = null;
        mHandler.removeCallbacks(mSendTask);
        mScheduled = false;
    }

    private void enqueue(LinkedList<Frame> queue, byte[] data, String desc) {
        if (data == null || data.length == 0) {
            Log.w(TAG, "skip empty frame: " + desc);
            return;
        }
        synchronized (this) {
            queue.add(new Frame(data.clone(), desc));
            if (!mScheduled) {
                mScheduled = true;
                mHandler.post(mSendTask);
            }
        }
    }

    private void sendNext() {
        Frame frame;
        byte[] packet;
        synchronized (this) {
            if (mCurrent == null) {
                mCurrent = mCommands.isEmpty() ? mClockDials.poll() : mCommands.poll();
                mOffset = 0;
                mRetry = 0;
                if (mCurrent == null) {
                    mScheduled = false;
                    return;
                }
            }
            frame = mCurrent;
            packet = Arrays.copyOfRange(frame.data, mOffset, Math.min(frame.data.length, mOffset + mPacketSize));
        }
        boolean written = mWriter.write(packet);
        boolean frameDone = false;
        synchronized (this) {
            if (frame == mCurrent) {
                if (written) {
                    mOffset += packet.length;
                    mRetry = 0;
                    if (mOffset >= frame.data.length) {
                        mCurrent = null;
                        frameDone = true;
                    }
                } else if (++mRetry > MAX_RETRY) {
                    Log.e(TAG, "write failed, drop: " + frame.desc);
                    mCurrent = null;
                }
            }
            if (mCurrent == null && mCommands.isEmpty() && mClockDials.isEmpty()) {
                mScheduled = false;
            } else {
                mHandler.postDelayed(mSendTask, sSendSpace);
            }
        }
        if (frameDone) {
            String line = ConvertUtils.bytes2HexString(frame.data) + " " + frame.desc;
            Log.i(TAG, "write: " + line);
            OnWriteDataListener listener = sWriteDataListener;
            if (listener != null) {
                listener.onWriteData(line);
            }
        }
    }
}
