/*
 * Checks the screen that explains why the app reads SMS, the call log and other data. In normal
 * mode it lists three title/content rows and opens the policy page from tv_agree. On confirm it
 * stores first_launch_confirmed in SPUtils and starts MainActivity without finishing itself. In
 * about mode, chosen by the isAbout extra, the confirm button and the privacy row are hidden but
 * the three rows stay.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.bluetooth.PolicyWebActivity;
import app.navigation.MainActivity;
import testsupport.AppTest;
import xfkj.elvalia.R;

public class DataAccessRationaleActivityTest extends AppTest {

    private static DataAccessRationaleActivity open(boolean about) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataAccessRationaleActivity.class)
                .putExtra("isAbout", about);
        return Robolectric.buildActivity(DataAccessRationaleActivity.class, intent).setup().get();
    }

    @Test
    public void listsThreeRowsAndConfirmSavesFirstLaunchAndOpensHome() {
        DataAccessRationaleActivity screen = open(false);
        RecyclerView list = screen.findViewById(R.id.list);
        // The list is measured and laid out by hand at 720 x 1280 so the RecyclerView binds its
        // row views and getChildAt can read them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(3, list.getChildCount());
        // Flat pairs of title and content strings: row i is checked against rows[2 * i] and rows[2
        // * i + 1], so row 1 must show call_log above call_permssion_content.
        int[] rows = {R.string.sms, R.string.sms_permssion_content, R.string.call_log,
                R.string.call_permssion_content, R.string.others, R.string.other_permssion_content};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(screen.getString(rows[2 * i]), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(screen.getString(rows[2 * i + 1]), ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        }

        screen.findViewById(R.id.tv_agree).performClick();
        assertEquals(PolicyWebActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // The flag reads false before the click, so the true read after it proves the confirm
        // button is what wrote it.
        assertFalse(SPUtils.getInstance().getBoolean("first_launch_confirmed"));
        screen.findViewById(R.id.btn_confirm).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("first_launch_confirmed"));
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aboutModeHidesTheButtonAndThePrivacyRow() {
        DataAccessRationaleActivity screen = open(true);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_confirm).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_privaticy).getVisibility());
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
