// Stand-in for the watch's Nordic Secure DFU bootloader (a device, so not rebuilt): the target side
// of the Secure DFU protocol that Nordic's DFU library speaks over GATT. It takes the command object
// (the init packet; this stand-in reads it as the image's size and CRC32, 4 bytes little-endian
// each) and the data objects, answers select, create, receipt-notification, checksum and execute
// requests (60 op status ...) with the offset and CRC32 of what it holds, refuses to execute an
// object that is not whole, and when the last object is executed checks the image's size and CRC32
// against the init packet and hands the image on.
package standin.watch;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.zip.CRC32;

class SecureDfuTarget {

    static final UUID SERVICE = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
    static final UUID CONTROL_POINT = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50");
    static final UUID PACKET = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50");

    private static final int MAX_OBJECT_SIZE = 4096;
    private static final byte SUCCESS = 1;
    private static final byte INVALID_OBJECT = 5;
    private static final byte NOT_PERMITTED = 8;

    private final ByteArrayOutputStream mInit = new ByteArrayOutputStream();
    private final ByteArrayOutputStream mImage = new ByteArrayOutputStream();
    private final ByteArrayOutputStream mObject = new ByteArrayOutputStream();
    private final Consumer<byte[]> mOnImage;
    /** Object in work: 1 command, 2 data. */
    private int mType;
    private int mObjectSize;
    private int mReceiptEvery;
    private int mPackets;
    private int mExpectedSize = -1;
    private int mExpectedCrc;

    /** onImage gets each image that passed its checks. */
    SecureDfuTarget(Consumer<byte[]> onImage) {
        mOnImage = onImage;
    }

    /** A request written to the control point; returns the response to notify. */
    byte[] control(byte[] request) {
        ByteBuffer in = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
        byte op = in.get();
        switch (op) {
            case 0x06: // select: max size, offset, CRC
                mType = in.get();
                return response(op, SUCCESS, MAX_OBJECT_SIZE, offset(), crc());
            case 0x01: // create
                mType = in.get();
                mObjectSize = in.getInt();
                if (mType == 1) {
                    mInit.reset();
                }
                mObject.reset();
                return response(op, mObjectSize <= MAX_OBJECT_SIZE ? SUCCESS : INVALID_OBJECT);
            case 0x02: // packet receipt notifications
                mReceiptEvery = in.getShort() & 0xFFFF;
                mPackets = 0;
                return response(op, SUCCESS);
            case 0x03: // checksum
                return response(op, SUCCESS, offset(), crc());
            case 0x04:
                return response(op, execute());
            default:
                return response(op, (byte) 2);
        }
    }

    /** Bytes written to the packet characteristic; returns a receipt notification when one is due, else null. */
    byte[] packet(byte[] bytes) {
        (mType == 1 ? mInit : mObject).write(bytes, 0, bytes.length);
        mPackets++;
        return mReceiptEvery > 0 && mPackets % mReceiptEvery == 0 ? response((byte) 3, SUCCESS, offset(), crc()) : null;
    }

    /** True once an image has been executed whole: the bootloader then resets. */
    boolean done() {
        return mExpectedSize >= 0 && mImage.size() == mExpectedSize;
    }

    private byte execute() {
        if (mType == 1) {
            if (mInit.size() != mObjectSize || mObjectSize < 8) {
                return mInit.size() != mObjectSize ? NOT_PERMITTED : INVALID_OBJECT;
            }
            ByteBuffer init = ByteBuffer.wrap(mInit.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            mExpectedSize = init.getInt();
            mExpectedCrc = init.getInt();
            mImage.reset();
            return SUCCESS;
        }
        if (mObject.size() != mObjectSize || mExpectedSize < 0) {
            return NOT_PERMITTED;
        }
        mImage.write(mObject.toByteArray(), 0, mObject.size());
        mObject.reset();
        if (mImage.size() < mExpectedSize) {
            return SUCCESS;
        }
        CRC32 crc = new CRC32();
        crc.update(mImage.toByteArray());
        if (mImage.size() != mExpectedSize || (int) crc.getValue() != mExpectedCrc) {
            mExpectedSize = -1;
            return INVALID_OBJECT;
        }
        mOnImage.accept(mImage.toByteArray());
        return SUCCESS;
    }

    /** What the object type in work holds so far: the init packet, or the image with the object in work. */
    private int offset() {
        return mType == 1 ? mInit.size() : mImage.size() + mObject.size();
    }

    private int crc() {
        CRC32 crc = new CRC32();
        if (mType == 1) {
            crc.update(mInit.toByteArray());
        } else {
            crc.update(mImage.toByteArray());
            crc.update(mObject.toByteArray());
        }
        return (int) crc.getValue();
    }

    private static byte[] response(byte op, byte status, int... values) {
        ByteBuffer out = ByteBuffer.allocate(3 + 4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        out.put((byte) 0x60).put(op).put(status);
        for (int v : values) {
            out.putInt(v);
        }
        return out.array();
    }
}
