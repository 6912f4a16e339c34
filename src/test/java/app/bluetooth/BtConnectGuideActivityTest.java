/*
 * Pages through BtConnectGuideActivity with a linked watch whose name appears in the page text.
 * btn_understand moves forward and tv_later_say goes back. The back label reads later_say on the
 * first page and last after it. Three pages are shown, and the next tap after the third finishes
 * the activity.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.watch.StandInWatch;
import testsupport.AppTest;
import xfkj.elvalia.R;

public class BtConnectGuideActivityTest extends AppTest {

    @Test
    public void theGuidePagesThroughNamingTheWatchsCallSide() throws Exception {
        linkWatch();
        BtConnectGuideActivity guide = Robolectric.buildActivity(BtConnectGuideActivity.class).setup().get();
        TextView third = guide.findViewById(R.id.tv_txt_content3);
        View next = guide.findViewById(R.id.btn_understand);
        TextView back = guide.findViewById(R.id.tv_later_say);
        assertEquals("Then select \"" + StandInWatch.NAME + "\" in the list.", third.getText().toString());

        // The second page hides img_show and switches the back label.
        next.performClick();
        assertEquals("Pair with \"" + StandInWatch.NAME + "\" to make calls.", third.getText().toString());
        assertEquals(View.GONE, guide.findViewById(R.id.img_show).getVisibility());
        assertEquals(guide.getString(R.string.last), back.getText().toString());
        back.performClick();
        assertEquals(guide.getString(R.string.later_say), back.getText().toString());
        next.performClick();
        next.performClick();
        assertTrue(third.getText().toString().startsWith("If \"" + StandInWatch.NAME));
        next.performClick();
        assertTrue(guide.isFinishing());
    }
}
