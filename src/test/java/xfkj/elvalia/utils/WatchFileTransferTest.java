package xfkj.elvalia.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.FileIOUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.ble.manager.WatchCommands;
import standin.watch.StandInWatch;
import testsupport.AppTest;

public class WatchFileTransferTest extends AppTest {

    private final List<String> events = new ArrayList<>();
    private final byte[] bytes = new byte[500];
    private BleFileSendTools tools;
    private StandInWatch watch;
    private File file;

    @Before
    public void setUp() throws Exception {
        // Seed 7 gives the same 500 bytes, and so the same CRC, on every run.
        new Random(7).nextBytes(bytes);
        file = new File(PathUtils.getOtherDir(), "face.bin");
        FileIOUtils.writeFileFromBytesByStream(file, bytes);
        watch = linkWatch();
        tools = BleFileSendTools.getInstance();
        tools.addStatusChangeListener(new WatchFileTransfer.UpdateStatusChangeListener() {
            public void onStartUpgrade() {
                events.add("start");
            }

            public void onStatusChange(int progress) {
                events.add(String.valueOf(progress));
            }

            public void onUpgradeSuccess() {
                events.add("success");
            }

            public void onUpgradeFailed(int code) {
                events.add("failed " + code);
            }
        });
    }

    /** The file frames (0x22) the watch received. */
    private List<byte[]> fileFrames() {
        // Keeps only frames that start with 0xCD and have command 0x22 in byte 3.
        return watch.frames().stream().filter(f -> f[0] == (byte) 0xCD && f[3] == 0x22).collect(Collectors.toList());
    }

    /** Sends the file at path and waits for the transfer to end; its last event. */
    private String send(String path) throws InterruptedException {
        tools.startFile(path);
        untilRunning(() -> !tools.isUpgrade());
        return events.get(events.size() - 1);
    }

    @Test
    public void fileGoesInStartDataAndFinishFramesWithItsCrc() throws Exception {
        // 0x29B1 is the CRC-16/CCITT-FALSE check value for "123456789".
        assertEquals(0x29B1, WatchFileTransfer.crc16("123456789".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("success", send(file.getPath()));
        assertArrayEquals(bytes, watch.receivedFile());
        List<byte[]> frames = fileFrames();
        int crc = WatchFileTransfer.crc16(bytes);
        // Start value: length 500 as big-endian 0, 0, 1, 0xF4, the CRC's high then low byte, then
        // the name, so 4 + 2 + 8 = 14 bytes and a length field of 5 + 14 = 19.
        byte[] value = NumberUtils.combineBytes(new byte[]{0, 0, 1, (byte) 0xF4, (byte) (crc >> 8), (byte) crc},
                "face.bin".getBytes(StandardCharsets.UTF_8));
        // CD, length after the first 3 bytes, command 0x22, 01, key 02, value length, value
        assertArrayEquals(NumberUtils.combineBytes(new byte[]{(byte) 0xCD, 0, 19, 0x22, 1, 2, 0, 14}, value), frames.get(0));
        // Subtracting the 8 header bytes leaves each payload: 236 + 236 + 28 = 500.
        List<Integer> parts = new ArrayList<>();
        for (byte[] frame : frames.subList(1, 4)) {
            parts.add(frame.length - 8);
        }
        assertEquals(Arrays.asList(236, 236, 28), parts);
        assertArrayEquals(new byte[]{(byte) 0xCD, 0, 5, 0x22, 1, 3, 0, 0}, frames.get(4));
        // Progress is per mille: 236/500 gives 472, 472/500 gives 944, and the last part gives
        // 1000.
        assertEquals(Arrays.asList("start", "472", "944", "1000", "success"), events);
    }

    @Test
    public void refusalsSilenceUnreadableFilesAndALostLinkEndTheTransferWithTheirCodes() throws Exception {
        // The first argument matches the start (2) and finish (3) frame keys; each refusal ends
        // the transfer with its own code.
        watch.refuseTransfer(2, 1);
        assertEquals("failed 1008", send(file.getPath()));
        watch.refuseTransfer(3, 4);
        assertEquals("failed 1011", send(file.getPath()));

        // With -1 the watch never answers, so only advancing the looper by REPLY_TIMEOUT ends the
        // transfer, with 1007.
        watch.refuseTransfer(2, -1);
        tools.startFile(file.getPath());
        assertTrue(tools.isUpgrade());
        ShadowLooper.idleMainLooper(WatchFileTransfer.REPLY_TIMEOUT, TimeUnit.MILLISECONDS);
        assertEquals("failed 1007", events.get(events.size() - 1));

        assertEquals("failed 1001", send(file.getParent() + "/missing.bin"));
        watch.goAway();
        until(() -> !WatchCommands.isConnected());
        // The count is taken once the link is down, so an unchanged count shows that the 1006
        // failure wrote no frame.
        int frames = watch.frames().size();
        assertEquals("failed 1006", send(file.getPath()));
        assertEquals(frames, watch.frames().size());
    }
}
