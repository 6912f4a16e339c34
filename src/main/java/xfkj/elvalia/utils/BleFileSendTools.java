package xfkj.elvalia.utils;

import app.ble.manager.HexByteUtils;
import app.ble.manager.ProtocolPacker;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Sends any file to the watch with ProtocolPacker's file frames, command 0x22: start (size in 4
 * bytes, CRC16 in 2, then the file name in UTF-8), data parts, and a finish without value. The
 * watch answers with command 0x22; see {@link WatchFileTransfer}.
 */
public class BleFileSendTools extends WatchFileTransfer {
    private static BleFileSendTools sInstance;
    private String mName;

    public static synchronized BleFileSendTools getInstance() {
        if (sInstance == null) {
            sInstance = new BleFileSendTools();
        }
        return sInstance;
    }

    public void startFile(String path) {
        if (!isUpgrade()) {
            mName = path == null ? "" : new File(path).getName();
        }
        start(path);
    }

    @Override
    protected byte[] startFrame(byte[] file, int crc) {
        return ProtocolPacker.getFileStartValue(NumberUtils.combineBytes(HexByteUtils.intToBytes(file.length),
                HexByteUtils.shortToByte((short) crc), mName.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    protected byte[] dataFrame(byte[] part) {
        return ProtocolPacker.getFileDataValue(part);
    }

    @Override
    protected byte[] finishFrame(int crc) {
        return ProtocolPacker.getFileFinishValue();
    }
}
