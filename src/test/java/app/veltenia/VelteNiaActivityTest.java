/*
 * Stores three sleep records through DBHelper, opens VelteNiaActivity and checks that its recycler
 * shows one row per record, newest date first, with each row's text equal to that record's
 * toString().
 */
package app.veltenia;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;

import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.SleepDetailsModel;

public class VelteNiaActivityTest extends AppTest {

    @Test
    public void sleepLogListsStoredRecordsNewestFirst() {
        SleepDetailsModel[] sleeps = {
                new SleepDetailsModel(null, new Date(1700000000000L), 1, 40),
                new SleepDetailsModel(null, new Date(1700090000000L), 2, 25),
                new SleepDetailsModel(null, new Date(1700050000000L), 3, 10)};
        for (SleepDetailsModel sleep : sleeps) {
            // The records are saved before the activity is built, so the activity's first load
            // already sees all three.
            DBHelper.saveSleepDetails(sleep);
        }
        VelteNiaActivity activity = Robolectric.buildActivity(VelteNiaActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        assertEquals(3, list.getChildCount());
        // The dates rank 1700090000000 (index 1) above 1700050000000 (index 2) above 1700000000000
        // (index 0), so the rows must follow indices 1, 2, 0.
        int[] order = {1, 2, 0};
        for (int i = 0; i < 3; i++) {
            assertEquals(sleeps[order[i]].toString(),
                    ((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
    }
}
