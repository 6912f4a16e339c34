package testsupport;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ble.PushSupport;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.WatchFileTransfer;

/**
 * Link-up double of the BLE service until the stand-in watch is merged: the link counts as up
 * and every frame the app queues for the watch is recorded instead of written.
 */
public class LinkedWatch extends PushSupport {
    /** Watch-face and file frames; other commands go to commands. */
    public final List<byte[]> frames = new ArrayList<>();
    public final List<byte[]> commands = new ArrayList<>();

    public static LinkedWatch link() {
        LinkedWatch watch = new LinkedWatch();
        Constant.mService = watch;
        Constant.BleState = 1;
        return watch;
    }

    @Override
    public void commandPoolWrite(byte[] data, String desc) {
        commands.add(data);
    }

    @Override
    public void commandPoolWriteClockDial(byte[] data, String desc) {
        frames.add(data);
    }

    /**
     * Answers each transfer frame from index from on as the watch does, status 0, the finish
     * with finishStatus (0: CRC matched); returns the bytes of the data frames.
     */
    public byte[] acceptTransfer(WatchFileTransfer transfer, int from, int finishStatus) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = from; i < frames.size(); i++) {
            byte[] frame = frames.get(i);
            if (frame[5] == 1) {
                data.write(frame, 8, frame.length - 8);
            }
            transfer.onReceive(frame[5], new byte[]{(byte) (frame[5] == 3 ? finishStatus : 0)});
            ShadowLooper.idleMainLooper();
        }
        return data.toByteArray();
    }

    public static void assertToast(String text) {
        assertEquals(text, ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }
}
