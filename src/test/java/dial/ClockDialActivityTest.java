package dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.watch.StandInWatch;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.body.ClockDialInfoBody;
import xfkj.elvalia.utils.PrivoViaTools;
import xfkj.elvalia.utils.WatchFileTransfer;

public class ClockDialActivityTest extends AppTest {

    @Test
    public void dialsAreListedAndATappedDialIsInstalledWithProgressInTheTitle() throws Exception {
        DBHelper.saveClockDialInfo(new ClockDialInfoBody(1, 240, 240));
        ClockDialActivity activity = Robolectric.buildActivity(ClockDialActivity.class).setup().get();
        // The dial list loads asynchronously, so the wait covers both the view not existing yet
        // and its rows not yet being laid out.
        until(() -> activity.findViewById(R.id.RecyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.RecyclerView)).getChildCount() > 1);
        RecyclerView dials = activity.findViewById(R.id.RecyclerView);
        assertEquals(7, dials.getAdapter().getItemCount());
        assertEquals("Default dials", ((TabLayout) activity.findViewById(R.id.TabLayout)).getTabAt(0).getText().toString());

        StandInWatch watch = linkWatch();
        List<String> titles = new ArrayList<>();
        // after the screen's own listener: the title each step leaves
        PrivoViaTools.getInstance().addStatusChangeListener(new WatchFileTransfer.UpdateStatusChangeListener() {
            public void onStartUpgrade() {
                titles.add(activity.getTitle().toString());
            }

            public void onStatusChange(int progress) {
                // Each progress change records the title the same way as the start does, so the
                // list holds every step in order.
                onStartUpgrade();
            }

            public void onUpgradeSuccess() {
            }

            public void onUpgradeFailed(int code) {
            }
        });
        dials.getChildAt(1).performClick();
        // The wait ends only when the watch holds a file and PrivoViaTools no longer reports an
        // upgrade, so the final title and toast are settled.
        untilRunning(() -> watch.receivedFile() != null && !PrivoViaTools.getInstance().isUpgrade());
        assertEquals("Upgrading(0%)", titles.get(0));
        assertEquals("Upgrading(100%)", titles.get(titles.size() - 1));
        // The bytes the watch received must equal the server's theme binary numbered 2.
        assertArrayEquals(server.themeBin(2), watch.receivedFile());
        assertEquals("Watch faces", activity.getTitle().toString());
        assertEquals("Upgrade successful", toast());
    }
}
