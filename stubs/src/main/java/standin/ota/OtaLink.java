// Stand-in for the radio link the private vendor OTA SDKs (Phy, Beken, OnMicro) drive, which no
// registry serves: it hands a firmware file to the watch at a MAC address through the receiver the
// device side (the stand-in watch) plugs in, and reports the outcome on the main thread. With no
// receiver (no watch in reach) every transfer fails.
package standin.ota;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public final class OtaLink {

    /** The device side: takes the file for the watch at mac, true when it was accepted. */
    public interface Receiver {
        boolean receive(String mac, File file);
    }

    public interface Callback {
        void onResult(boolean success);
    }

    private static volatile Receiver receiver;

    private OtaLink() {
    }

    public static void setReceiver(Receiver r) {
        receiver = r;
    }

    /** Sends the file on a background thread; a missing file or address fails. */
    public static void send(final String mac, final File file, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Receiver r = receiver;
            boolean ok = r != null && mac != null && !mac.isEmpty() && file != null && file.isFile()
                    && r.receive(mac, file);
            main.post(() -> callback.onResult(ok));
        }, "ota-link").start();
    }
}
