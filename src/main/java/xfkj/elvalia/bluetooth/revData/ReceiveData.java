package xfkj.elvalia.bluetooth.revData;

import android.util.Log;

import com.blankj.utilcode.util.ConvertUtils;

import org.greenrobot.eventbus.EventBus;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ElvaLiaApplication;
import app.ble.manager.BondManager;
import app.ble.manager.HexByteUtils;
import app.ble.manager.ProtocolPacker;
import app.sms.LeReceiver;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.event.HardInfoEvent;
import xfkj.elvalia.event.SoftVersionEvent;
import xfkj.elvalia.model.SleepDetailsModel;
import xfkj.elvalia.model.SportDetailsModel;
import xfkj.elvalia.model.sever.body.ClockDialInfoBody;
import xfkj.elvalia.utils.BleFileSendTools;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.PrivoViaTools;
import xfkj.elvalia.utils.SaveKeyValues;
import xfkj.elvalia.utils.chat.ChatModel;
import xfkj.elvalia.utils.chat.ChatRecvHelper;
import xfkj.elvalia.utils.chat.ChatSyncHelper;
import xfkj.elvalia.utils.chat.SynChatHistoryHelper;
import xfkj.elvalia.utils.chat.SynUserListHelper;

/**
 * Parses what the watch sends, over GATT notifications or SPP.
 * <p>
 * Frames use the layout ProtocolPacker writes: {@code CD LL LL CMD 01 KEY VL VL VALUE}, LL the
 * length after these 3 bytes. Chunks are joined until a frame is whole; several frames in one
 * chunk are split. Each data frame is answered with the ack {@code DC 00 05 CMD 01 01 KEY 01}
 * ({@link ProtocolPacker#getReturnAck}), then handed to the parser of its command. The watch acks
 * the app's frames the same way; the last byte is 01 when done, 00 when refused.
 * <p>
 * What the watch reports is stored (SaveKeyValues, MySPUtils) and told to the screens with
 * {@link ElvaLiaApplication#doSendBroadcast} (action {@link LeReceiver#ACTION_DATA}, a "what" the
 * screen waits for) or EventBus. A new command or key gets a case in the switch of its command.
 * <p>
 * Integers in values are big-endian. A date is packed as in {@link ProtocolPacker#getSetTimesValue}:
 * 4 bytes, (year - 2000) &lt;&lt; 26 | month &lt;&lt; 22 | day &lt;&lt; 17 | hour &lt;&lt; 12 | minute &lt;&lt; 6 | second.
 * <ul>
 * <li>0x15 key 06, real-time steps (sent while {@link ProtocolPacker#getTurnOnRealTimeStep} is on):
 * date, steps, calories (kcal), distance (metres), 4 bytes each.</li>
 * <li>0x1C key 0F, the sleep result of the last measurement ({@link ProtocolPacker#getSleepOfBegin}
 * 1 starts it, 0 ends it): records of 7 bytes, date (when the stretch began), state (1 byte),
 * duration in minutes (2 bytes). The app answers with the records it took
 * ({@link ProtocolPacker#getSleepResultOfRecently}).</li>
 * </ul>
 */
public class ReceiveData extends BaseReceiveData {

    private static final String TAG = "ReceiveData";
    private static final byte HEAD_DATA = (byte) 0xCD;
    private static final byte HEAD_ACK = (byte) 0xDC;
    /** Header up to and including the value length: CD LL LL CMD 01 KEY VL VL. */
    private static final int HEADER = 8;

    /** Settings and control (0x12): the watch's acks of settings, and its ECG events. */
    public static final int CMD_SET = 0x12;
    /** Read by key (0x1A): the watch answers with the setting's value under the same key. */
    public static final int CMD_READ = 0x1A;
    /** Sport (0x15): key 06 the real-time steps. */
    public static final int CMD_SPORT = 0x15;
    /** Data sync (0x1C): key 0F the last sleep result. */
    public static final int CMD_SYNC = 0x1C;
    /** A sleep record: date 4, state 1, duration 2. */
    private static final int SLEEP_RECORD = 7;

    /** what: the sleep switch and window were read and stored (sleep_*). */
    public static final int WHAT_SLEEP_READ = 14;
    /** what: the watch saved a setting (0x12 ack with status 01); "key" holds its key. */
    public static final int WHAT_SET_OK = 301;
    /** what: ECG started on the watch, Byte "heartRateSX". */
    public static final int WHAT_ECG_START = 26;
    /** what: ECG result, Byte "heartRate" (read 0..255). */
    public static final int WHAT_ECG_RESULT = 27;
    /** what: ECG ended on the watch without a result. */
    public static final int WHAT_ECG_EXIT = 0x3D;

    private static volatile ReceiveData instance;

    /** Sees every chunk received, before it is parsed (debug log page). */
    public interface OnDataChangeListener {
        void onDataChange(byte[] data);
    }

    private OnDataChangeListener mDataChangeListener;
    /** Bytes of a frame not yet whole. */
    private byte[] mPending = new byte[0];

    public static ReceiveData getInstance() {
        if (instance == null) {
            synchronized (ReceiveData.class) {
                if (instance == null) {
                    instance = new ReceiveData();
                }
            }
        }
        return instance;
    }

    private ReceiveData() {
    }

    public void setDataChangeListener(OnDataChangeListener listener) {
        mDataChangeListener = listener;
    }

    /**
     * Takes the received bytes from {@code onGetData}, parses each whole frame and hands the ack
     * of each data frame to {@link OnGetData#onAckDataCallBack(byte[])}.
     */
    public synchronized void setOnData(OnGetData onGetData) {
        if (onGetData == null) {
            return;
        }
        byte[] data = onGetData.onResultValue();
        if (data == null || data.length == 0) {
            return;
        }
        Log.i(TAG, "receive: " + ConvertUtils.bytes2HexString(data));
        OnDataChangeListener listener = mDataChangeListener;
        if (listener != null) {
            listener.onDataChange(data);
        }
        byte[] joined = Arrays.copyOf(mPending, mPending.length + data.length);
        System.arraycopy(data, 0, joined, mPending.length, data.length);
        mPending = joined;
        byte[] frame;
        while ((frame = nextFrame()) != null) {
            if (frame[0] == HEAD_DATA) {
                onGetData.onAckDataCallBack(ProtocolPacker.getReturnAck(frame[3], new byte[]{frame[4], frame[5]}));
                parseData(frame[3] & 0xFF, frame[5] & 0xFF, Arrays.copyOfRange(frame, HEADER, frame.length));
            } else {
                parseAck(frame[3] & 0xFF, frame[6] & 0xFF, frame[7]);
            }
        }
    }

    /** Parses bytes as if the watch sent them; the acks are only logged (debug page). */
    public void testParse(byte[] data) {
        setOnData(new OnGetData() {
            @Override
            public void onAckDataCallBack(byte[] ackData) {
                Log.i(TAG, "test ack: " + ConvertUtils.bytes2HexString(ackData));
            }

            @Override
            public byte[] onResultValue() {
                return data;
            }
        });
    }

    /** The next whole frame taken off mPending, or null; bytes that start no frame are dropped. */
    private byte[] nextFrame() {
        while (true) {
            int start = 0;
            while (start < mPending.length && mPending[start] != HEAD_DATA && mPending[start] != HEAD_ACK) {
                start++;
            }
            if (start > 0) {
                Log.w(TAG, "drop " + start + " bytes");
                mPending = Arrays.copyOfRange(mPending, start, mPending.length);
            }
            if (mPending.length < 3) {
                return null;
            }
            int total = 3 + (((mPending[1] & 0xFF) << 8) | (mPending[2] & 0xFF));
            if (total < HEADER) {
                mPending = Arrays.copyOfRange(mPending, 1, mPending.length);
                continue;
            }
            if (mPending.length < total) {
                return null;
            }
            byte[] frame = Arrays.copyOfRange(mPending, 0, total);
            mPending = Arrays.copyOfRange(mPending, total, mPending.length);
            return frame;
        }
    }

    private void parseData(int cmd, int key, byte[] value) {
        switch (cmd) {
            case CMD_SET:
                parseSetting(key, value);
                break;
            case CMD_READ:
                parseRead(key, value);
                break;
            case CMD_SPORT:
                if (key == 6) {
                    parseRealTimeSteps(value);
                }
                break;
            case CMD_SYNC:
                if (key == 0x0F) {
                    parseSleepResult(value);
                }
                break;
            case 0x1F: // watch-face transfer: the watch's status for each frame
                PrivoViaTools.getInstance().onReceive(key, value);
                break;
            case 0x20: // dial info, key 02
                if (key == 2) {
                    DBHelper.saveClockDialInfo(ClockDialInfoBody.parse(value));
                }
                break;
            case 0x22: // file transfer: the watch's status for each frame
                BleFileSendTools.getInstance().onReceive(key, value);
                break;
            case 0x24: // voice chat, over SPP
                parseVoiceChat(key, value);
                break;
            default:
                Log.i(TAG, "no parser for command " + cmd + " key " + key);
                break;
        }
    }

    /** The watch's own events under 0x12. */
    private void parseSetting(int key, byte[] value) {
        Map<String, Object> map;
        switch (key) {
            case 0x1A: // ECG started on the watch
                map = message(WHAT_ECG_START);
                map.put("heartRateSX", value.length > 0 ? value[0] : (byte) 0);
                ElvaLiaApplication.doSendBroadcast(map);
                break;
            case 0x1B: // ECG result
                if (value.length > 0) {
                    map = message(WHAT_ECG_RESULT);
                    map.put("heartRate", value[0]);
                    ElvaLiaApplication.doSendBroadcast(map);
                }
                break;
            case 0x3D: // ECG ended without a result
                ElvaLiaApplication.doSendBroadcast(message(WHAT_ECG_EXIT));
                break;
            default:
                Log.i(TAG, "no parser for 0x12 key " + key);
                break;
        }
    }

    /**
     * Answers to the reads by key (0x1A); each value has the layout of the matching 0x12 setting.
     */
    private void parseRead(int key, byte[] value) {
        switch (key) {
            case 1: // user info: gender 1 bit, age 7, height 9, weight 10, distance unit 5
                if (value.length >= 4) {
                    int info = ((value[0] & 0xFF) << 24) | ((value[1] & 0xFF) << 16) | ((value[2] & 0xFF) << 8) | (value[3] & 0xFF);
                    SaveKeyValues.putIntValues("gender", info >>> 31);
                    SaveKeyValues.putIntValues("age", (info >> 24) & 0x7F);
                    SaveKeyValues.putIntValues("height", (info >> 15) & 0x1FF);
                    SaveKeyValues.putIntValues("weight", (info >> 5) & 0x3FF);
                    MySPUtils.setDistanceUnit(info & 0x1F);
                }
                break;
            case 2: // step goal, 4 bytes
                if (value.length >= 4) {
                    SaveKeyValues.putIntValues("step", ((value[0] & 0xFF) << 24) | ((value[1] & 0xFF) << 16)
                            | ((value[2] & 0xFF) << 8) | (value[3] & 0xFF));
                }
                break;
            case 5: // sleep switch: state, start and end in minutes (2 bytes each)
                if (value.length >= 5) {
                    SaveKeyValues.putIntValues("sleep_status", value[0]);
                    SaveKeyValues.putIntValues("sleep_star_time", HexByteUtils.byteToShort(Arrays.copyOfRange(value, 1, 3)) / 60);
                    SaveKeyValues.putIntValues("sleep_end_time", HexByteUtils.byteToShort(Arrays.copyOfRange(value, 3, 5)) / 60);
                }
                ElvaLiaApplication.doSendBroadcast(message(WHAT_SLEEP_READ));
                break;
            case 6:
                parseDeviceInfo(value);
                break;
            default:
                Log.i(TAG, "no parser for read key " + key);
                break;
        }
    }

    /**
     * Device info: platform, feature bits (1 weather, 2 caller name read out), classic address (6
     * bytes, all 0 when none), n and n bytes of supported reminders (one per app), m and m bytes
     * of hardware name, then the firmware version (ASCII).
     */
    private void parseDeviceInfo(byte[] value) {
        if (value.length < 9 || value.length < 10 + (value[8] & 0xFF)) {
            Log.w(TAG, "short device info");
            return;
        }
        MySPUtils.setPlarmType(value[0] & 0xFF);
        MySPUtils.setSupportWeather((value[1] & 1) != 0);
        MySPUtils.setSurpportVoicePlay((value[1] & 2) != 0);
        int push = value[8] & 0xFF;
        MySPUtils.setPushResource(HexByteUtils.bytesToHexString(Arrays.copyOfRange(value, 9, 9 + push)));
        int at = 9 + push;
        int hwLength = value[at] & 0xFF;
        at++;
        if (hwLength > 0 && at + hwLength <= value.length) {
            EventBus.getDefault().post(new HardInfoEvent(new String(value, at, hwLength, StandardCharsets.US_ASCII)));
        }
        at = Math.min(value.length, at + hwLength);
        String version = new String(value, at, value.length - at, StandardCharsets.US_ASCII).trim();
        if (!version.isEmpty()) {
            boolean first = !version.equals(MySPUtils.getSoftVersion());
            MySPUtils.saveSoftVersion(version);
            EventBus.getDefault().post(new SoftVersionEvent(version, first));
        }
        byte[] mac = Arrays.copyOfRange(value, 2, 8);
        if (!Arrays.equals(mac, new byte[6])) {
            StringBuilder classic = new StringBuilder();
            for (byte b : mac) {
                classic.append(classic.length() == 0 ? "" : ":").append(String.format(Locale.ROOT, "%02X", b & 0xFF));
            }
            MySPUtils.setClassicMac(classic.toString());
            // Bonds the classic side for calls (and the SPP voice link).
            BondManager.startBondBR();
        }
    }

    /** Real-time steps: today's totals, and the day's row of steps (one a day, replaced as it grows). */
    private void parseRealTimeSteps(byte[] value) {
        if (value.length < 16) {
            Log.w(TAG, "short real-time steps");
            return;
        }
        ByteBuffer in = ByteBuffer.wrap(value);
        Date day = unpackDate(in.getInt() & ~0x1FFFF);
        int steps = in.getInt();
        MySPUtils.saveRealSteps(steps, in.getInt(), in.getInt());
        DBHelper.saveSportDetails(new SportDetailsModel(null, day, steps));
    }

    /** The sleep result: each whole record is stored, and the records taken are sent back. */
    private void parseSleepResult(byte[] value) {
        int count = value.length / SLEEP_RECORD;
        if (count == 0) {
            Log.w(TAG, "short sleep result");
            return;
        }
        ByteBuffer in = ByteBuffer.wrap(value);
        for (int i = 0; i < count; i++) {
            DBHelper.saveSleepDetails(new SleepDetailsModel(null, unpackDate(in.getInt()), in.get() & 0xFF, in.getShort() & 0xFFFF));
        }
        Constant.mService.commandPoolWrite(ProtocolPacker.getSleepResultOfRecently(Arrays.copyOf(value, count * SLEEP_RECORD)), "同步最近一次睡眠数据");
    }

    /** A date packed as in {@link ProtocolPacker#getSetTimesValue}. */
    private static Date unpackDate(int packed) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2000 + (packed >>> 26), ((packed >> 22) & 0xF) - 1, (packed >> 17) & 0x1F,
                (packed >> 12) & 0x1F, (packed >> 6) & 0x3F, packed & 0x3F);
        return calendar.getTime();
    }

    /**
     * Voice chat (0x24): 01 [page] a user-list page taken; 04 a clip from the watch ([01, user 8B,
     * type] begin, [02, index 2B, data, check 4B] a part, [03, duration] end) or [04, index 2B,
     * status] a part of the app's clip taken; 06 [packet 2B] a history packet taken, or [user 8B,
     * index] play that message of the history with the user.
     */
    private void parseVoiceChat(int key, byte[] value) {
        if (key == 1 && value.length > 0) {
            SynUserListHelper.getInstance().response(value[0] & 0xFF);
        } else if (key == 4 && value.length > 1) {
            if (value[0] == 1 && value.length >= 10) {
                ChatRecvHelper.getInstance().startChat(ByteBuffer.wrap(value, 1, 8).getLong(), value[9]);
            } else if (value[0] == 2) {
                ChatRecvHelper.getInstance().dataChange(value);
            } else if (value[0] == 3) {
                ChatRecvHelper.getInstance().recvFinish(value[1]);
            } else if (value[0] == 4 && value.length >= 4) {
                ChatSyncHelper.getInstance().response(ByteBuffer.wrap(value, 1, 2).getShort(), value[3]);
            }
        } else if (key == 6 && value.length == 2) {
            SynChatHistoryHelper.getInstance().response(HexByteUtils.byteToShort(value));
        } else if (key == 6 && value.length == 9) {
            List<ChatModel> chats = DBHelper.queryVoiceChats(ByteBuffer.wrap(value, 0, 8).getLong());
            if ((value[8] & 0xFF) < chats.size()) {
                ChatSyncHelper.getInstance().syncVoice(chats.get(value[8] & 0xFF));
            }
        }
    }

    /** The watch's ack of one of the app's frames. */
    private void parseAck(int cmd, int key, byte status) {
        if (cmd != CMD_SET) {
            return;
        }
        if (status == 1) {
            Map<String, Object> map = message(WHAT_SET_OK);
            map.put("key", key);
            ElvaLiaApplication.doSendBroadcast(map);
        } else {
            Log.w(TAG, "setting refused, key " + key);
            ProtocolPacker.returnBeforeValue();
        }
    }

    private static Map<String, Object> message(int what) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", LeReceiver.ACTION_DATA);
        map.put("what", what);
        return map;
    }
}
