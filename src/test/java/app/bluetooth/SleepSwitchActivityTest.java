/*
 * Checks that SleepSwitchActivity shows the sleep window read from the watch rather than the
 * stored one, that flipping the switch while linked saves the change on the watch, and that
 * without a link the switch springs back. storeWindow sets the stored flag and hours. The tests
 * use it both to build what the watch holds and to overwrite local values, so only the watch's
 * answer can explain what is seen.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.ble.manager.ProtocolPacker;
import standin.watch.StandInWatch;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.SaveKeyValues;

public class SleepSwitchActivityTest extends AppTest {

    private static void storeWindow(int on, int start, int end) {
        SaveKeyValues.putIntValues("sleep_status", on);
        SaveKeyValues.putIntValues("sleep_star_time", start);
        SaveKeyValues.putIntValues("sleep_end_time", end);
    }

    @Test
    public void showsTheWatchWindowAndASwitchIsSavedOnTheWatch() throws Exception {
        StandInWatch watch = linkWatch();
        storeWindow(1, 21, 6);
        // The watch is given "on, 21 to 6". The local copy is then changed to "off, 6 to 22", so
        // the screen's values below can only come from reading the watch.
        Constant.mService.commandPoolWrite(ProtocolPacker.getSleepSwitchValue(), "window on the watch");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        storeWindow(0, 6, 22);

        SleepSwitchActivity screen = Robolectric.buildActivity(SleepSwitchActivity.class).setup().get();
        CompoundButton status = screen.findViewById(R.id.sleep_status);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(status.isChecked());
        assertEquals("21:00", ((TextView) screen.findViewById(R.id.sleep_star_time)).getText().toString());
        // An end hour of 6, earlier than the start hour of 21, is shown with the is_next prefix.
        assertEquals(screen.getString(R.string.is_next) + " 06:00",
                ((TextView) screen.findViewById(R.id.sleep_end_time)).getText().toString());

        status.setPressed(true);
        status.performClick();
        // The click turns the switch off and stores 0. The local values are then set back to on,
        // and the read-back through getSetInfoByKey((byte) 5) brings 0 back, showing that the
        // watch kept the change.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, SaveKeyValues.getIntValues("sleep_status", 1));
        storeWindow(1, 6, 22);
        Constant.mService.commandPoolWrite(ProtocolPacker.getSetInfoByKey((byte) 5), "read back");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, SaveKeyValues.getIntValues("sleep_status", 1));
        assertEquals(screen.getString(R.string.set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlinkedTheSwitchFlipsBackWithTheTip() {
        SleepSwitchActivity screen = Robolectric.buildActivity(SleepSwitchActivity.class).setup().get();
        CompoundButton status = screen.findViewById(R.id.sleep_status);
        status.setPressed(true);
        status.performClick();
        // Without a link the switch returns to unchecked, the unconnected toast shows, and the
        // stored flag stays 0.
        assertFalse(status.isChecked());
        assertEquals(screen.getString(R.string.unconnected), ShadowToast.getTextOfLatestToast());
        assertTrue(SaveKeyValues.getIntValues("sleep_status", 0) == 0);
    }
}
