package xfkj.elvalia.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import testsupport.LinkedWatch;

@RunWith(RobolectricTestRunner.class)
public class WatchFileTransferTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    private final BleFileSendTools tools = BleFileSendTools.getInstance();
    private LinkedWatch watch;
    private File file;
    private byte[] bytes = new byte[500];

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(bytes);
        file = dir.newFile("face.bin");
        Files.write(file.toPath(), bytes);
        watch = LinkedWatch.link();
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

    @Test
    public void fileGoesInStartDataAndFinishFramesWithItsCrc() {
        assertEquals(0x29B1, WatchFileTransfer.crc16("123456789".getBytes(StandardCharsets.US_ASCII)));
        tools.startFile(file.getPath());
        byte[] start = watch.frames.get(0);
        int crc = WatchFileTransfer.crc16(bytes);
        byte[] value = NumberUtils.combineBytes(new byte[]{0, 0, 1, (byte) 0xF4, (byte) (crc >> 8), (byte) crc},
                "face.bin".getBytes(StandardCharsets.UTF_8));
        // CD, length after the first 3 bytes, command 0x22, 01, key 02, value length, value
        assertArrayEquals(NumberUtils.combineBytes(new byte[]{(byte) 0xCD, 0, 19, 0x22, 1, 2, 0, 14}, value), start);

        assertArrayEquals(bytes, watch.acceptTransfer(tools, 0, 0));
        List<Integer> parts = new ArrayList<>();
        for (byte[] frame : watch.frames.subList(1, 4)) {
            parts.add(frame.length - 8);
        }
        assertEquals(Arrays.asList(236, 236, 28), parts);
        assertArrayEquals(new byte[]{(byte) 0xCD, 0, 5, 0x22, 1, 3, 0, 0}, watch.frames.get(4));
        assertEquals(Arrays.asList("start", "472", "944", "1000", "success"), events);
        assertFalse(tools.isUpgrade());
    }

    @Test
    public void refusalsSilenceUnreadableFilesAndALostLinkEndTheTransferWithTheirCodes() {
        tools.startFile(file.getPath());
        tools.onReceive(2, new byte[]{1});
        ShadowLooper.idleMainLooper();
        assertEquals("failed 1008", events.get(events.size() - 1));

        tools.startFile(file.getPath());
        assertTrue(tools.isUpgrade());
        ShadowLooper.idleMainLooper(WatchFileTransfer.REPLY_TIMEOUT, TimeUnit.MILLISECONDS);
        assertEquals("failed 1007", events.get(events.size() - 1));

        tools.startFile(file.getPath());
        watch.acceptTransfer(tools, watch.frames.size() - 1, 4);
        assertEquals("failed 1011", events.get(events.size() - 1));

        tools.startFile(dir.getRoot().getPath() + "/missing.bin");
        assertEquals("failed 1001", events.get(events.size() - 1));
        Constant.BleState = 0;
        int frames = watch.frames.size();
        tools.startFile(file.getPath());
        assertEquals("failed 1006", events.get(events.size() - 1));
        assertEquals(frames, watch.frames.size());
    }
}
