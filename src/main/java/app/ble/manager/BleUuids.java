package app.ble.manager;

import java.util.UUID;

/**
 * UUIDs of the watch's GATT services.
 * <p>
 * The three Device Information ones (read by HardwareInfoReader) are the standard Device
 * Information service 0x180A with its Hardware Revision (0x2A27) and Software Revision (0x2A28)
 * strings. The command service uses the Nordic UART layout: one characteristic the app writes
 * frames to, one the watch notifies frames on.
 */
public class BleUuids {

    /** Command/data service of the watch (Nordic UART service layout). */
    public static final UUID serviceUUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    /** App to watch: frames are written here. */
    public static final UUID writeCharacteristicUUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    /** Watch to app: frames arrive as notifications here. */
    public static final UUID notifyCharacteristicUUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /** Client Characteristic Configuration descriptor, written to turn notifications on. */
    public static final UUID clientConfigUUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Device Information service. */
    public static final UUID deviceServiceUUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /** Hardware Revision String. */
    public static final UUID deviceHardwareCharacteristicUUID = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    /** Software Revision String. */
    public static final UUID deviceVersionUUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
}
