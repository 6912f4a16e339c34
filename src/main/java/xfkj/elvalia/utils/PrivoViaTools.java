package xfkj.elvalia.utils;

import app.ble.manager.HexByteUtils;
import app.ble.manager.ProtocolPacker;

import xfkj.elvalia.model.sever.reponse.PrivoViaDetailsResponse;

/**
 * Installs a watch face (its .bin) on the watch with ProtocolPacker's dial frames, command 0x1F:
 * start (theme type, background index, size in 4 bytes, CRC16 in 2), data parts, and finish
 * with the CRC16. The watch answers with command 0x1F; see {@link WatchFileTransfer}.
 */
public class PrivoViaTools extends WatchFileTransfer {
    private static PrivoViaTools sInstance;
    private PrivoViaDetailsResponse mDetails;

    public static synchronized PrivoViaTools getInstance() {
        if (sInstance == null) {
            sInstance = new PrivoViaTools();
        }
        return sInstance;
    }

    /** Sends the theme's .bin at its picBinpath. */
    public void startFile(PrivoViaDetailsResponse details) {
        if (!isUpgrade()) {
            mDetails = details;
        }
        start(details.getPicBinpath());
    }

    @Override
    protected byte[] startFrame(byte[] file, int crc) {
        return ProtocolPacker.getDialUpdateStartValue((byte) mDetails.getType(), (byte) mDetails.getBgIndex(),
                HexByteUtils.intToBytes(file.length), HexByteUtils.shortToByte((short) crc));
    }

    @Override
    protected byte[] dataFrame(byte[] part) {
        return ProtocolPacker.getDialUpdateFileValue(part);
    }

    @Override
    protected byte[] finishFrame(int crc) {
        return ProtocolPacker.getDialUpdateFinishValue(HexByteUtils.shortToByte((short) crc));
    }
}
