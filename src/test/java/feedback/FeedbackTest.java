package feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.previewlibrary.GPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import javax.imageio.ImageIO;

import io.reactivex.observers.TestObserver;

import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.model.sever.body.FeedbackBody;
import xfkj.elvalia.utils.DialogHelper;

public class FeedbackTest extends AppTest {
    /**
     * Id of the user logged in before each case, used to read that user's entries from the
     * server's feedback desk.
     */
    private long user;

    @Before
    public void login() {
        user = logIn("u@mail.example").getId();
    }

    @After
    public void reset() {
        // DialogHelper keeps its dialog statically, so it is hidden after each case and isShown()
        // checks start clean.
        DialogHelper.hideDialog();
    }

    /** A noisy JPEG picture of that size. */
    private static File picture(String name, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seeding with the name's hash makes each named picture produce the same pixels on every
        // run.
        Random random = new Random(name.hashCode());
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        // Files go into the app's cache directory, and the same name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Taps the grid's add cell and answers the gallery with the files. */
    private static void pick(FeedbackActivity screen, File... files) {
        RecyclerView grid = screen.findViewById(R.id.recycler);
        // Idling first lets the grid lay out, so the last position has a view holder to tap.
        ShadowLooper.idleMainLooper();
        // The last adapter position is the add cell, and tapping it starts the gallery request.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must ask for content with request code 199, and the result below is delivered
        // against that request.
        assertEquals(199, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // ClipData starts from the first file and the rest are appended as items, so at least one
        // file must be passed.
        ClipData clip = ClipData.newRawUri("pictures", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // After the OK result is delivered, the main looper is idled so the screen adds the
        // pictures to its grid.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    /** Sends a feedback as the app does and waits until the server has it. */
    private void send(String content, String... images) throws InterruptedException {
        FeedbackBody body = new FeedbackBody();
        body.setContent(content);
        // When images are given, both images[0] and images[1] are read, so callers pass none or at
        // least two.
        if (images.length > 0) {
            body.setImage1(images[0]);
            body.setImage2(images[1]);
        }
        // The count is taken before posting so the wait succeeds however many entries the user
        // already has.
        int before = server.feedbackDesk().list(user).size();
        // The TestObserver only absorbs the response, and completion is detected by polling the
        // server instead.
        HttpHelper.getInstance().uploadFeedback(body, new TestObserver<>());
        until(() -> server.feedbackDesk().list(user).size() == before + 1);
    }

    /** Opens the list, waits for its rows and taps the first; answers the screen started. */
    private Intent openFirstOfList(int rows) throws InterruptedException {
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        RecyclerView view = list.findViewById(R.id.advice_list);
        // Rows load asynchronously, so the wait is on the adapter count reaching the expected
        // number.
        until(() -> view.getAdapter().getItemCount() == rows);
        // Once rows exist, the empty-list tip must be hidden.
        assertEquals(View.GONE, list.findViewById(R.id.no_alarm_tip_box).getVisibility());
        ShadowLooper.idleMainLooper();
        view.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a row starts an activity rather than opening one here, so the caller gets the
        // intent to build it from.
        return nextStartedActivity();
    }

    /** Opens the preview a detail's "View images" started; answers its first page's picture. */
    private static ImageView preview(Intent open) {
        Activity preview = Robolectric.buildActivity(GPreviewActivity.class, open).setup().get();
        // The first picture is reached by view position: the content root's first child is the
        // page and its first child is the ImageView.
        ViewGroup page = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        return (ImageView) page.getChildAt(0);
    }

    @Test
    public void writesFeedbackWithPicturesThatReachTheServerTheListAndThePreview() throws Exception {
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        View empty = list.findViewById(R.id.no_alarm_tip_box);
        // With no feedback stored yet, the list shows its empty tip once loading finishes.
        until(() -> empty.getVisibility() == View.VISIBLE);
        list.findViewById(R.id.enterAdvice).performClick();
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        // The list opens the writing screen for a result with request code 16 and later gets
        // result 17 back on that request.
        assertEquals(16, open.requestCode);

        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, open.intent).setup().get();
        File first = picture("first", 120, 80);
        pick(screen, first, picture("second", 80, 120));
        RecyclerView grid = screen.findViewById(R.id.recycler);
        // Two picked pictures plus the add cell give three grid entries.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Tapping a picture, not the add cell, opens the picture library's external preview.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PictureExternalPreviewActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        ((EditText) screen.findViewById(R.id.edt_feedback)).setText("The strap came off");
        screen.findViewById(R.id.tv_finish).performClick();
        until(() -> server.feedbackDesk().list(user).size() == 1);

        JsonObject sent = server.feedbackDesk().list(user).get(0).getAsJsonObject();
        assertEquals("The strap came off", sent.get("content").getAsString());
        // The posted body carries a version string that must contain "App".
        assertTrue(sent.get("version").getAsString().contains("App"));
        String url1 = sent.get("image1").getAsString();
        // Picture URLs start with the server's base URL, and stripping it gives the cloud-store
        // key used to fetch the stored bytes.
        assertTrue(url1.startsWith(server.url()));
        // The stored bytes must match the original 120 by 80 file exactly.
        assertArrayEquals(Files.readAllBytes(first.toPath()), server.cloudStore().file(url1.substring(server.url().length())));
        assertNotNull(server.cloudStore().file(sent.get("image2").getAsString().substring(server.url().length())));
        // Only two pictures were picked, so no third image field is sent.
        assertFalse(sent.has("image3"));
        until(screen::isFinishing);
        // On success the screen finishes with result code 17 and shows the thanks toast.
        assertEquals(17, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.thanks_you_feedback), toast());

        // Delivering 17 back to the list makes it reload, after which the new entry replaces the
        // empty tip.
        shadowOf(list).receiveResult(open.intent, 17, null);
        RecyclerView rows = list.findViewById(R.id.advice_list);
        until(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());

        // The detail's preview shows the picture from the cloud store.
        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, openFirstOfList(1))
                .setup().get();
        detail.findViewById(R.id.tv_my_scan_pic).performClick();
        ImageView image = preview(nextStartedActivity());
        until(() -> image.getDrawable() != null);
        // The preview loads image1 from the cloud store, and its width of 120 identifies it as the
        // first picture.
        assertEquals(120, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void emptyTextIsRefusedAndPicturesAreCappedAtThreeAndShrunkToTheLimit() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with no text must be refused with the feedback_empty toast before anything is
        // sent.
        screen.findViewById(R.id.tv_finish).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.feedback_empty), toast());
        File big = picture("big", 4000, 3000);
        pick(screen, big);
        // The second pick offers four more pictures, yet the grid must still report three entries.
        pick(screen, big, picture("b", 50, 50), picture("c", 60, 40), picture("d", 40, 60));
        RecyclerView grid = screen.findViewById(R.id.recycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.edt_feedback)).setText("Pictures");
        screen.findViewById(R.id.tv_finish).performClick();
        until(() -> server.feedbackDesk().list(user).size() == 1);
        JsonObject sent = server.feedbackDesk().list(user).get(0).getAsJsonObject();
        byte[] stored = server.cloudStore().file(sent.get("image1").getAsString().substring(server.url().length()));
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(stored));
        // Scaling 4000 by 3000 by a factor of 0.32 gives 1280 by 960, so the stored picture keeps
        // its 4:3 shape within the limit.
        assertEquals(1280, img.getWidth());
        assertEquals(960, img.getHeight());
    }

    @Test
    public void listShowsTheFeedbackNewestFirstAndATapOpensItsDetail() throws Exception {
        // Sending in order gives "Newer" the later creation, so a newest-first list puts it in the
        // first row.
        send("Older");
        send("Newer");
        Intent detail = openFirstOfList(2);
        assertEquals(FeedbackDetailActivity.class.getName(), detail.getComponent().getClassName());
        FeedbackDetailActivity screen = Robolectric.buildActivity(FeedbackDetailActivity.class, detail).setup().get();
        assertEquals("Newer", ((TextView) screen.findViewById(R.id.tv_my_content)).getText().toString());
        // Feedback sent without images hides the view-pictures control.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_my_scan_pic).getVisibility());
    }

    @Test
    public void detailShowsTextRepliesAndPicturesThatOpenThePreview() throws Exception {
        // The picture URLs point at the server's product image endpoint, so the preview can load
        // them without any upload.
        String picture = server.url() + "product/image?model=";
        send("Screen flickers", picture + "a", picture + "b");
        // A reply is added on the server by the feedback id before the detail opens, so it shows
        // the handled status and one reply row.
        server.feedbackDesk().reply(server.feedbackDesk().list(user).get(0).getAsJsonObject().get("id").getAsLong(),
                "Fixed in the next update");
        FeedbackDetailActivity screen = Robolectric.buildActivity(FeedbackDetailActivity.class, openFirstOfList(1))
                .setup().get();
        assertEquals("Screen flickers", ((TextView) screen.findViewById(R.id.tv_my_content)).getText().toString());
        assertEquals(screen.getString(R.string.already_deal_with), ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());
        // The detail shows the creation date as yyyy-MM-dd, which is today because the feedback
        // was just sent.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()),
                ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        RecyclerView replies = screen.findViewById(R.id.replys);
        ShadowLooper.idleMainLooper();
        assertEquals(1, replies.getAdapter().getItemCount());
        TextView reply = replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content);
        assertEquals("Fixed in the next update", reply.getText().toString());

        screen.findViewById(R.id.tv_my_scan_pic).performClick();
        Intent open = nextStartedActivity();
        // The preview intent carries both picture URLs, in order, under the "imagePaths" extra.
        assertEquals(Arrays.asList(picture + "a", picture + "b"), open.getStringArrayListExtra("imagePaths"));
        ImageView image = preview(open);
        until(() -> image.getDrawable() != null);
        // The width of 64 identifies the image served for the first URL.
        assertEquals(64, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aRetryAfterAFailedUploadSendsAllPictures() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        File[] files = {picture("one", 40, 30), picture("two", 30, 40), picture("three", 50, 50)};
        pick(screen, files);
        ((EditText) screen.findViewById(R.id.edt_feedback)).setText("Three pictures");
        // A quota of 1 on the cloud store makes the three-picture upload fail, so submitting must
        // show upload_pic_failed, hide the dialog and post nothing.
        server.cloudStore().setQuota(1);
        screen.findViewById(R.id.tv_finish).performClick();
        until(() -> screen.getString(R.string.upload_pic_failed).equals(toast()));
        assertFalse(DialogHelper.isShown());
        assertEquals(0, server.feedbackDesk().list(user).size());

        // After the quota is raised, a second submit must upload every picture again, with image1
        // to image3 matching the files in pick order.
        server.cloudStore().setQuota(10);
        screen.findViewById(R.id.tv_finish).performClick();
        until(() -> server.feedbackDesk().list(user).size() == 1);
        JsonObject sent = server.feedbackDesk().list(user).get(0).getAsJsonObject();
        for (int i = 0; i < 3; i++) {
            String key = sent.get("image" + (i + 1)).getAsString().substring(server.url().length());
            assertArrayEquals(Files.readAllBytes(files[i].toPath()), server.cloudStore().file(key));
        }
    }

    @Test
    public void leavingWhileAPictureUploadsSendsNothing() throws Exception {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity screen = controller.get();
        pick(screen, picture("left", 40, 30));
        ((EditText) screen.findViewById(R.id.edt_feedback)).setText("Leaving");
        screen.findViewById(R.id.tv_finish).performClick();
        // The screen is destroyed right after submitting, while the picture upload is still
        // running.
        controller.pause().stop().destroy();
        until(() -> server.cloudStore().count() == 1);
        // The store's answer reaches the screen's upload callback on the main looper.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // No feedback may be posted once the screen is gone.
        assertEquals(0, server.feedbackDesk().list(user).size());
    }

    @Test
    public void aPictureGoneBeforeItsUploadStopsTheSubmitAndHidesTheDialog() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        File gone = picture("gone", 30, 40);
        pick(screen, picture("kept", 40, 30), gone);
        // The second picture is deleted after picking but before submitting, so its upload cannot
        // read the file.
        assertTrue(gone.delete());
        ((EditText) screen.findViewById(R.id.edt_feedback)).setText("Two pictures");
        screen.findViewById(R.id.tv_finish).performClick();
        // The submit must stop with this exact toast, with the dialog hidden and nothing posted.
        until(() -> "图片文件不存在，请重新选择".equals(toast()));
        assertFalse(DialogHelper.isShown());
        assertEquals(0, server.feedbackDesk().list(user).size());
    }
}
