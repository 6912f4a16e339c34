/*
 * Pins the exact bytes ProtocolPacker builds for each command, compared as upper-case hex, and
 * checks that the builders take their values from SaveKeyValues at the moment they are called. It
 * also covers recording a previous value and writing it back.
 */
package app.ble.manager;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.ConvertUtils;

import org.junit.Test;

import testsupport.AppTest;
import xfkj.elvalia.utils.SaveKeyValues;

public class ProtocolPackerTest extends AppTest {

    private static String hex(byte[] frame) {
        return ConvertUtils.bytes2HexString(frame);
    }

    @Test
    public void framesCarryTheirLengthsAndEveryCommandHasBytes() {
        assertEquals("CD00051201190000", hex(ProtocolPacker.getEnterOtaMode()));
        assertEquals("CD000612010B000101", hex(ProtocolPacker.getSetFindMeValue(true)));
        SaveKeyValues.putIntValues("step", 5000);
        // The goal closes the frame as two bytes: 5000 is 0x1388.
        assertEquals("CD000912010300040000" + "1388", hex(ProtocolPacker.getSetStepValue()));
        assertEquals("CD00051A01040000", hex(ProtocolPacker.getDeviceSetInfo(1)));
        // Only one byte differs between the two calls: 04 for argument 1, 06 for 2.
        assertEquals("CD00051A01060000", hex(ProtocolPacker.getDeviceSetInfo(2)));
        assertEquals("CD000612010A000101", hex(ProtocolPacker.getIsBingding(true)));
        assertEquals("CD000612010A000100", hex(ProtocolPacker.getIsBingding(false)));
        assertEquals("CD000612010A000103", hex(ProtocolPacker.getResetDevice()));
    }

    @Test
    public void settingsAreReadUnderTheirOwnKeys() throws Exception {
        // Alarms are kept as a JSON array string, and the frame below is built from this single
        // entry.
        SaveKeyValues.putStringValues("alarms", "[{\"year\":2024,\"month\":5,\"day\":6,\"hours\":7,\"minute\":30,"
                + "\"num\":1,\"weeks\":\"1111100\"}]");
        assertEquals("CD000A1201020005614C77887C", hex(ProtocolPacker.getSetAlarmValue()));
        SaveKeyValues.putStringValues("HandSideState", "1");
        assertEquals("CD0006120106000101", hex(ProtocolPacker.getSetHandSideValue()));
        SaveKeyValues.putStringValues("CallState", "1");
        SaveKeyValues.putStringValues("WechatState", "1");
        assertEquals("CD0010120107000B0100010000000000000000", hex(ProtocolPacker.getSetCallRemindValue()));

        SaveKeyValues.putIntValues("step", 8000);
        // setSendBeforeValue records "6000" for "step" without touching the current 8000;
        // returnBeforeValue writes it back, where it reads as the int 6000.
        ProtocolPacker.setSendBeforeValue("step", 0, "6000");
        assertEquals(8000, SaveKeyValues.getIntValues("step", 0));
        ProtocolPacker.returnBeforeValue();
        assertEquals(6000, SaveKeyValues.getIntValues("step", 0));
    }
}
