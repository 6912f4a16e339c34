// Stand-in for Akexorcist's BluetoothSPP (com.akexorcist:bluetoothspp, not served by Maven
// Central), in the package of the app's modified copy: a classic Bluetooth serial (RFCOMM) link.
// It connects out to a device, reads what arrives on a thread and hands each chunk to the
// listeners on the main thread; state 9999 tells that a write has finished.
package app.akexorcist.bluetotohspp.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

public class BluetoothSPP {

    private static final String TAG = "BluetoothSPP";
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    /** Reported after each finished write. */
    public static final int STATE_WRITE_DONE = 9999;
    /** Serial Port Profile, for devices other than Android phones. */
    private static final UUID UUID_OTHER_DEVICE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final UUID UUID_ANDROID_DEVICE = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");

    public interface OnDataReceivedListener {
        void onDataReceived(byte[] data, String message);
    }

    public interface BluetoothConnectionListener {
        void onDeviceConnected(String name, String address);

        void onDeviceDisconnected();

        void onDeviceConnectionFailed();
    }

    public interface BluetoothStateListener {
        void onServiceStateChanged(int state);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    private volatile OnDataReceivedListener mDataListener;
    private volatile BluetoothConnectionListener mConnectionListener;
    private volatile BluetoothStateListener mStateListener;
    private volatile int mState = STATE_NONE;
    private boolean mServiceReady;
    private boolean mAndroidTarget;
    private BluetoothSocket mSocket;
    private OutputStream mOut;

    /**
     * The context is ignored in this stub, while the library's constructor keeps it.
     */
    public BluetoothSPP(Context context) {
    }

    public boolean isServiceAvailable() {
        return mServiceReady;
    }

    public void setupService() {
        mServiceReady = true;
        setState(STATE_NONE);
    }

    /** Ready for links; isAndroid picks the service UUID of the other side. */
    public void startService(boolean isAndroid) {
        mAndroidTarget = isAndroid;
        // In this stub, starting the service only moves the state to listening and opens no server
        // socket, so a remote device cannot connect in; the library's startService starts its
        // service listening for incoming links as well as allowing outgoing ones.
        if (mState == STATE_NONE) {
            setState(STATE_LISTEN);
        }
    }

    public void stopService() {
        disconnect();
        mServiceReady = false;
        setState(STATE_NONE);
    }

    public void setDeviceTarget(boolean isAndroid) {
        mAndroidTarget = isAndroid;
    }

    public int getServiceState() {
        return mState;
    }

    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        mDataListener = listener;
    }

    public void setBluetoothConnectionListener(BluetoothConnectionListener listener) {
        mConnectionListener = listener;
    }

    public void setBluetoothStateListener(BluetoothStateListener listener) {
        mStateListener = listener;
    }

    /** Connects to the device with this MAC; the outcome reaches the connection listener. */
    public synchronized void connect(String address) {
        if (!mServiceReady || mAdapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return;
        }
        closeSocket();
        BluetoothDevice device = mAdapter.getRemoteDevice(address);
        setState(STATE_CONNECTING);
        new Thread(() -> link(device), "spp-link").start();
    }

    /** Drops the link; the service stays ready for the next connect. */
    public synchronized void disconnect() {
        if (closeSocket() && mServiceReady) {
            setState(STATE_LISTEN);
        }
    }

    public void send(byte[] data, boolean crlf) {
        OutputStream out;
        synchronized (this) {
            out = mOut;
        }
        if (out == null || data == null) {
            return;
        }
        try {
            out.write(data);
            if (crlf) {
                out.write(new byte[]{0x0D, 0x0A});
            }
            out.flush();
            notifyState(STATE_WRITE_DONE);
        } catch (IOException e) {
            Log.w(TAG, "send: " + e.getMessage());
        }
    }

    private void link(BluetoothDevice device) {
        BluetoothSocket socket;
        try {
            socket = device.createRfcommSocketToServiceRecord(mAndroidTarget ? UUID_ANDROID_DEVICE : UUID_OTHER_DEVICE);
            mAdapter.cancelDiscovery();
            socket.connect();
            synchronized (this) {
                mSocket = socket;
                mOut = socket.getOutputStream();
            }
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "connect: " + e.getMessage());
            setState(STATE_LISTEN);
            mHandler.post(() -> {
                BluetoothConnectionListener listener = mConnectionListener;
                if (listener != null) {
                    listener.onDeviceConnectionFailed();
                }
            });
            return;
        }
        String name;
        try {
            name = device.getName();
        } catch (SecurityException e) {
            name = null;
        }
        String deviceName = name;
        setState(STATE_CONNECTED);
        mHandler.post(() -> {
            BluetoothConnectionListener listener = mConnectionListener;
            if (listener != null) {
                listener.onDeviceConnected(deviceName, device.getAddress());
            }
        });
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            int n;
            while ((n = in.read(buffer)) > 0) {
                byte[] data = Arrays.copyOf(buffer, n);
                mHandler.post(() -> {
                    OnDataReceivedListener listener = mDataListener;
                    if (listener != null) {
                        listener.onDataReceived(data, new String(data));
                    }
                });
            }
        } catch (IOException e) {
            Log.i(TAG, "link ended: " + e.getMessage());
        }
        boolean lost;
        synchronized (this) {
            lost = mSocket == socket;
        }
        if (lost) {
            disconnect();
            mHandler.post(() -> {
                BluetoothConnectionListener listener = mConnectionListener;
                if (listener != null) {
                    listener.onDeviceDisconnected();
                }
            });
        }
    }

    /** True when there was a socket to close. */
    private synchronized boolean closeSocket() {
        BluetoothSocket socket = mSocket;
        mSocket = null;
        mOut = null;
        if (socket == null) {
            return false;
        }
        try {
            socket.close();
        } catch (IOException e) {
            Log.w(TAG, "close: " + e.getMessage());
        }
        return true;
    }

    private void setState(int state) {
        mState = state;
        notifyState(state);
    }

    private void notifyState(int state) {
        mHandler.post(() -> {
            BluetoothStateListener listener = mStateListener;
            if (listener != null) {
                listener.onServiceStateChanged(state);
            }
        });
    }
}
