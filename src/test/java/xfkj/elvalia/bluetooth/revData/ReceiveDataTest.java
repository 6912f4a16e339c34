package xfkj.elvalia.bluetooth.revData;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.blankj.utilcode.util.ConvertUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ble.manager.ProtocolPacker;
import app.sms.LeReceiver;
import testsupport.AppTest;
import xfkj.elvalia.utils.SaveKeyValues;

public class ReceiveDataTest extends AppTest {

    private final List<String> acks = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();

    @Before
    public void listen() {
        Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(Message.obtain(msg)));
        new LeReceiver(RuntimeEnvironment.getApplication(), handler).registerLeReceiver();
    }

    private void receive(String hex) {
        byte[] data = ConvertUtils.hexString2Bytes(hex);
        ReceiveData.getInstance().setOnData(new BaseReceiveData.OnGetData() {
            @Override
            public void onAckDataCallBack(byte[] ackData) {
                acks.add(ConvertUtils.bytes2HexString(ackData));
            }

            @Override
            public byte[] onResultValue() {
                return data;
            }
        });
        ShadowLooper.idleMainLooper();
    }

    private Object value(int index, String key) {
        return ((Map<?, ?>) messages.get(index).getData().getSerializable("Datas")).get(key);
    }

    @Test
    public void splitAndJoinedFramesAreEachAckedAndTheSleepReadIsStoredAndBroadcast() {
        receive("00CD000A1A0105000501");
        assertEquals(0, acks.size());
        receive("052801A4" + "CD00061201");
        receive("1A000155");
        assertEquals("[DC00051A01010501, DC00051201011A01]", acks.toString());
        assertEquals(14, messages.get(0).what);
        assertEquals(1, SaveKeyValues.getIntValues("sleep_status", 0));
        assertEquals(22, SaveKeyValues.getIntValues("sleep_star_time", 0));
        assertEquals(7, SaveKeyValues.getIntValues("sleep_end_time", 0));
        assertEquals(26, messages.get(1).what);
        assertEquals((byte) 0x55, value(1, "heartRateSX"));

        receive("CD00061201" + "1B0001B4" + "CD00051201" + "3D0000");
        assertEquals(27, messages.get(2).what);
        assertEquals((byte) 0xB4, value(2, "heartRate"));
        assertEquals(0x3D, messages.get(3).what);
    }

    @Test
    public void aSavedSettingIsReportedAndARefusedOneRestored() {
        receive("DC00051201010F01");
        assertEquals(301, messages.get(0).what);
        assertEquals(0x0F, value(0, "key"));

        SaveKeyValues.putIntValues("sleep_status", 0);
        ProtocolPacker.setSendBeforeValue("sleep_status", 0, "1");
        receive("DC00051201010F00");
        assertEquals(1, messages.size());
        assertEquals(1, SaveKeyValues.getIntValues("sleep_status", 0));
        assertEquals(0, acks.size());
    }
}
