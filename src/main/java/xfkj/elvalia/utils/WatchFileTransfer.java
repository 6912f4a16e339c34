package xfkj.elvalia.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ble.manager.WatchCommands;

/**
 * Sends a file to the watch in frames through the service's watch-face queue (CommandPool paces
 * them): a start frame (key 02) with the file's size and CRC, the file in parts of up to
 * {@link #PART_SIZE} bytes (key 01), then a finish frame (key 03). The subclass builds the
 * frames of its command. The watch answers each frame with the same command and key, the first
 * value byte a status: 0 goes on (after the finish: the CRC matched and the file is taken);
 * 1 battery low, 2 charging, 3 no room, 4 CRC mismatch end the transfer with code
 * {@link #ERR_TIMEOUT} + status. No answer within {@link #REPLY_TIMEOUT} ms ends it with
 * {@link #ERR_TIMEOUT}, a lost link with {@link #ERR_UNCONNECTED}, an unreadable or empty file
 * with {@link #ERR_FILE}. The parser hands each answer to {@link #onReceive(int, byte[])}.
 */
public abstract class WatchFileTransfer {
    public static final int ERR_FILE = 1001;
    public static final int ERR_UNCONNECTED = 1006;
    public static final int ERR_TIMEOUT = 1007;
    /** A data frame then fits one packet of a 247-byte MTU (8 bytes of frame header). */
    public static final int PART_SIZE = 236;
    public static final long REPLY_TIMEOUT = 10000;
    static final int KEY_DATA = 1;
    static final int KEY_START = 2;
    static final int KEY_FINISH = 3;

    public interface UpdateStatusChangeListener {
        void onStartUpgrade();

        /** Progress in tenths of a percent (0 to 1000). */
        void onStatusChange(int progress);

        void onUpgradeSuccess();

        void onUpgradeFailed(int code);
    }

    private final String TAG = getClass().getSimpleName();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<UpdateStatusChangeListener> mListeners = new CopyOnWriteArrayList<>();
    private final Runnable mTimeout = () -> fail(WatchCommands.isConnected() ? ERR_TIMEOUT : ERR_UNCONNECTED);
    private byte[] mFile;
    private int mCrc;
    /** Bytes the watch has confirmed, and the end of the part awaiting its answer. */
    private int mSent;
    private int mPartEnd;
    private int mAwaitedKey;
    private boolean mUpgrading;

    protected abstract byte[] startFrame(byte[] file, int crc);

    protected abstract byte[] dataFrame(byte[] part);

    protected abstract byte[] finishFrame(int crc);

    /** A listener is kept once, however often it is added. */
    public void addStatusChangeListener(UpdateStatusChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeStatusChangeListener(UpdateStatusChangeListener listener) {
        mListeners.remove(listener);
    }

    /** True while a transfer runs; another start is ignored then. */
    public boolean isUpgrade() {
        return mUpgrading;
    }

    /** Starts sending the file at path. */
    protected void start(String path) {
        if (mUpgrading) {
            Log.w(TAG, "a transfer is running, ignored: " + path);
            return;
        }
        if (!WatchCommands.isConnected()) {
            notifyFailed(ERR_UNCONNECTED);
            return;
        }
        byte[] file = path == null ? null : FileIOUtils.readFile2BytesByStream(path);
        if (file == null || file.length == 0) {
            notifyFailed(ERR_FILE);
            return;
        }
        mFile = file;
        mCrc = crc16(file);
        mSent = 0;
        mPartEnd = 0;
        mUpgrading = true;
        for (UpdateStatusChangeListener listener : mListeners) {
            listener.onStartUpgrade();
        }
        send(KEY_START, startFrame(file, mCrc));
    }

    /** The watch's answer to a frame of this transfer (the frame's key and value). */
    public void onReceive(int key, byte[] value) {
        mHandler.post(() -> handleReply(key, value));
    }

    private void handleReply(int key, byte[] value) {
        if (!mUpgrading || key != mAwaitedKey || value == null || value.length == 0) {
            return;
        }
        int status = value[0] & 0xFF;
        if (status != 0) {
            fail(ERR_TIMEOUT + status);
        } else if (!WatchCommands.isConnected()) {
            fail(ERR_UNCONNECTED);
        } else if (key == KEY_FINISH) {
            end();
            for (UpdateStatusChangeListener listener : mListeners) {
                listener.onUpgradeSuccess();
            }
        } else {
            if (key == KEY_DATA) {
                mSent = mPartEnd;
                for (UpdateStatusChangeListener listener : mListeners) {
                    listener.onStatusChange((int) (mSent * 1000L / mFile.length));
                }
            }
            if (mSent < mFile.length) {
                mPartEnd = Math.min(mFile.length, mSent + PART_SIZE);
                send(KEY_DATA, dataFrame(Arrays.copyOfRange(mFile, mSent, mPartEnd)));
            } else {
                send(KEY_FINISH, finishFrame(mCrc));
            }
        }
    }

    private void send(int key, byte[] frame) {
        mAwaitedKey = key;
        mHandler.removeCallbacks(mTimeout);
        mHandler.postDelayed(mTimeout, REPLY_TIMEOUT);
        Constant.mService.commandPoolWriteClockDial(frame, TAG + " " + key);
    }

    private void fail(int code) {
        end();
        notifyFailed(code);
    }

    private void end() {
        mHandler.removeCallbacks(mTimeout);
        mUpgrading = false;
        mFile = null;
    }

    private void notifyFailed(int code) {
        Log.w(TAG, "failed: " + code);
        for (UpdateStatusChangeListener listener : mListeners) {
            listener.onUpgradeFailed(code);
        }
    }

    /** CRC-16/CCITT-FALSE (polynomial 0x1021, start 0xFFFF) of the whole file. */
    public static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
