package dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static testsupport.LinkedWatch.assertToast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;
import testsupport.LinkedWatch;
import xfkj.elvalia.R;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.body.ClockDialInfoBody;
import xfkj.elvalia.utils.PrivoViaTools;

public class ClockDialActivityTest extends AppTest {

    @Test
    public void dialsAreListedAndATappedDialIsInstalledWithProgressInTheTitle() throws Exception {
        DBHelper.saveClockDialInfo(new ClockDialInfoBody(1, 240, 240));
        ClockDialActivity activity = Robolectric.buildActivity(ClockDialActivity.class).setup().get();
        until(() -> activity.findViewById(R.id.RecyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.RecyclerView)).getChildCount() > 1);
        RecyclerView dials = activity.findViewById(R.id.RecyclerView);
        assertEquals(7, dials.getAdapter().getItemCount());
        assertEquals("Default dials", ((TabLayout) activity.findViewById(R.id.TabLayout)).getTabAt(0).getText().toString());

        LinkedWatch watch = LinkedWatch.link();
        dials.getChildAt(1).performClick();
        until(() -> !watch.frames.isEmpty());
        assertEquals("Upgrading(0%)", activity.getTitle().toString());
        assertArrayEquals(server.themeBin(2), watch.acceptTransfer(PrivoViaTools.getInstance(), 0, 0));
        assertEquals("Watch faces", activity.getTitle().toString());
        assertToast("Upgrade successful");
    }
}
