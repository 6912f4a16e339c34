/*
 * Exercises the watch-face store: the category list, a category page, installing a theme onto a
 * linked watch, and the unlinked and custom-theme paths. openStore stores a 240 x 280 dial size
 * before building the list and then waits for the categories to bind. The previews are expected to
 * take their proportions from that size. The install test reads back the file and frames the watch
 * received, and transferFrames picks frames out by fixed header bytes and a key.
 */
package app.privovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import standin.watch.StandInWatch;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.body.ClockDialInfoBody;
import xfkj.elvalia.model.sever.reponse.PrivoViaDetailsResponse;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.PrivoViaTools;
import xfkj.elvalia.utils.WatchFileTransfer;

public class PrivoViaStoreTest extends AppTest {

    private RecyclerView openStore() throws Exception {
        DBHelper.saveClockDialInfo(new ClockDialInfoBody(0, 240, 280));
        PrivoViaListActivity store = Robolectric.buildActivity(PrivoViaListActivity.class).setup().get();
        RecyclerView rows = store.findViewById(R.id.list);
        // Categories are filled in after setup, so the wait covers both an adapter count of 3 and
        // at least one bound row view.
        until(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() > 0);
        return rows;
    }

    private static RecyclerView cells(RecyclerView rows, int row) {
        return rows.getChildAt(row).findViewById(R.id.item_list);
    }

    @Test
    public void storeListsCategoriesWithThreeThemesAndATitleOpensAllOfThem() throws Exception {
        RecyclerView rows = openStore();
        assertEquals("Classic", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        RecyclerView classic = cells(rows, 0);
        assertEquals(3, classic.getAdapter().getItemCount());
        ImageView preview = classic.getChildAt(0).findViewById(R.id.img_preview);
        until(() -> preview.getDrawable() != null);
        // The preview frame keeps the watch screen's proportions (240 x 280).
        View frame = classic.getChildAt(0).findViewById(R.id.frm_preview);
        // For example, a frame 180 wide must be 180 * 280 / 240 = 210 high.
        assertEquals(frame.getLayoutParams().width * 280 / 240, frame.getLayoutParams().height);

        rows.getChildAt(0).findViewById(R.id.tv_title).performClick();
        Intent intent = nextStartedActivity();
        PrivoViaCategoryActivity category = Robolectric.buildActivity(PrivoViaCategoryActivity.class, intent).setup().get();
        assertEquals("Classic", category.getTitle().toString());
        // The store row shows three Classic themes, while the category page opened from its title
        // lists four.
        assertEquals(4, ((RecyclerView) category.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void installDownloadsTheThemeAndSendsItToTheWatch() throws Exception {
        RecyclerView rows = openStore();
        StandInWatch watch = linkWatch();
        cells(rows, 0).getChildAt(0).findViewById(R.id.btn_install).performClick();
        // The wait also requires isUpgrade() to be false again, so the whole transfer has ended
        // before its frames are read.
        until(() -> watch.receivedFile() != null && !PrivoViaTools.getInstance().isUpgrade());

        byte[] bin = server.themeBin(1);
        assertArrayEquals(bin, watch.receivedFile());
        // Bytes 8 to 15 of the first key-2 frame hold four zero bytes, then the file length and
        // then its CRC-16, each as two bytes with the high byte first; a 300-byte file would give
        // 0x01, 0x2C for the length.
        byte[] start = transferFrames(watch, 2).get(0);
        int crc = WatchFileTransfer.crc16(bin);
        assertArrayEquals(new byte[]{0, 0, 0, 0, (byte) (bin.length >> 8), (byte) bin.length, (byte) (crc >> 8), (byte) crc},
                java.util.Arrays.copyOfRange(start, 8, 16));
        assertEquals(1, transferFrames(watch, 3).size());
        assertEquals("Upgrade successful", toast());
    }

    /** The watch-face frames (0x1F) the watch received under key. */
    private static List<byte[]> transferFrames(StandInWatch watch, int key) {
        // A frame counts when byte 0 is 0xCD, byte 3 is 0x1F and byte 5 equals key; every other
        // frame from the watch is ignored.
        return watch.frames().stream().filter(f -> f[0] == (byte) 0xCD && f[3] == 0x1F && f[5] == key)
                .collect(Collectors.toList());
    }

    @Test
    public void installWhileUnlinkedTellsSoAndACustomThemeOpensItsEditor() throws Exception {
        // With BleState 0 the store treats the watch as unlinked, so the install tap ends at the
        // toast and nothing is sent.
        Constant.BleState = 0;
        RecyclerView rows = openStore();
        cells(rows, 0).getChildAt(0).findViewById(R.id.btn_install).performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Device not connected", toast());

        while (nextStartedActivity() != null) {
            // only what the tap starts counts
        }
        // The first theme of the third category is a custom one: instead of installing, the tap
        // opens CustomPrivoViaActivity with the theme passed as the serializable data extra, of
        // type 1.
        cells(rows, 2).getChildAt(0).findViewById(R.id.btn_install).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextStartedActivity();
        assertEquals(CustomPrivoViaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, ((PrivoViaDetailsResponse) intent.getSerializableExtra("data")).getType());
        CustomPrivoViaActivity custom = Robolectric.buildActivity(CustomPrivoViaActivity.class, intent).setup().get();
        assertEquals("My photo", custom.getTitle().toString());
    }
}
