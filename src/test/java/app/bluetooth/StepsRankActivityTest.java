/*
 * Checks StepsRankActivity and ShareStepsActivity against an HTTP test server that holds each
 * account's steps for today. Before each test the user logs in with a nickname and an avatar, both
 * written to the local database. Today's steps, calories and distance are also stored locally.
 * Other accounts' totals are posted straight to the server through steps, which can also read a
 * record back. The rank screen shows the top three on their own and later ranks in a RecyclerView.
 * The share screen shows the share of accounts beaten and the week's steps taken from local sport
 * records.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import skin.support.content.res.SkinCompatResources;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.SportDetailsModel;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;
import xfkj.elvalia.utils.MyTimeUtils;
import xfkj.elvalia.utils.SaveKeyValues;

/** Steps rank and the share card, against accounts whose steps the stand-in server holds. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StepsRankActivityTest extends AppTest {
    /**
     * The date is formatted with a fixed locale, independent of the default that one test changes.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    private final OkHttpClient http = new OkHttpClient();

    private QueryDataReponse me;

    @Before
    public void logInWithSteps() throws Exception {
        // An 8x8 PNG on disk gives the share screen an avatar file to load.
        File avatar = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", avatar);
        me = logIn("me@example.com");
        me.setNickname("Me");
        me.setAvatar(avatar.getPath());
        // The changed nickname and avatar path are written back to the local database.
        DBHelper.getDaoSession().getQueryDataReponseDao().update(me);
        // These are the user's local totals for today; the rank test later waits for the server to
        // hold a distance of 3500 for the user.
        SaveKeyValues.putIntValues("real_steps", 5000);
        SaveKeyValues.putIntValues("real_cal", 200);
        SaveKeyValues.putStringValues("real_distance", "3.5");
    }

    /** Today's totals of another account, as its app uploads them; answers the server's JSON. */
    private String steps(QueryDataReponse user, String method, int steps) {
        // Acts as the given account through the X-User-Id and Authorization headers, built from
        // its id and token.
        Request.Builder request = new Request.Builder().header("X-User-Id", String.valueOf(user.getId()))
                .header("Authorization", user.getToken());
        // GET reads today's record; any other method posts the given steps, with zero calories and
        // distance, for today.
        if (method.equals("GET")) {
            request.url(server.url() + "steps/real?date=" + TODAY);
        } else {
            request.url(server.url() + "steps/real").post(RequestBody.create(MediaType.get("application/json"),
                    "{\"steps\":" + steps + ",\"cal\":0,\"distance\":0,\"date\":\"" + TODAY + "\"}"));
        }
        // try-with-resources closes the response once its body has been read.
        try (Response response = http.newCall(request.build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            // Rethrown unchecked so callers, including the wait condition in
            // ranksTodaysStepsAndFindsTheUser, need no checked-exception handling.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void ranksTodaysStepsAndFindsTheUser() throws Exception {
        String[] names = {"Ann", "Bob", "Cid", "Dan"};
        int[] counts = {9000, 8000, 7000, 3000};
        // Four other accounts with totals of 9000, 8000, 7000 and 3000; with the user's 5000 the
        // order is Ann, Bob, Cid, Me, Dan.
        for (int i = 0; i < 4; i++) {
            QueryDataReponse other = account(names[i] + "@example.com");
            server.setProfile(other.getId(), names[i], "");
            steps(other, "POST", counts[i]);
        }
        server.setProfile(me.getId(), "Me", "");
        steps(me, "POST", 5000);
        Locale before = Locale.getDefault();
        // The default locale is CHINA while the screen runs, and the finally block puts the old
        // one back so later tests keep it.
        Locale.setDefault(Locale.CHINA);
        try {
            StepsRankActivity rank = Robolectric.buildActivity(StepsRankActivity.class).setup().get();
            View root = rank.getWindow().getDecorView();
            // The first place shows up once the server's ranking arrives; the second wait holds
            // until the user's own upload has reached the server.
            until(() -> text(root, R.id.tv_nickname_one).equals("Ann"));
            until(() -> steps(me, "GET", 0).contains("\"distance\":3500"));
            assertEquals("9000", text(root, R.id.tv_rank_num_one));
            assertEquals("Bob 8000 Cid 7000", text(root, R.id.tv_nickname_two) + " " + text(root, R.id.tv_rank_num_two)
                    + " " + text(root, R.id.tv_nickname_three) + " " + text(root, R.id.tv_rank_num_three));
            RecyclerView list = rank.findViewById(R.id.recyclerView);
            // Laying the list out at 480 by 800 makes it bind its rows. The ranks below the top
            // three are 4 (the user) and 5 (Dan), which gives two rows.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            assertEquals(2, list.getChildCount());
            assertEquals("4", text(list.getChildAt(0), R.id.tv_rank_index));
            assertEquals("Me", text(list.getChildAt(0), R.id.tv_nickname));
            assertEquals("Dan", text(list.getChildAt(1), R.id.tv_nickname));
            // The user's own rank and steps are also shown outside the list.
            assertEquals(rank.getString(R.string.current_rank) + ":4", text(root, R.id.tv_cur_ranknum_text));
            assertEquals("5000", text(root, R.id.tv_cur_rank_num));

            // The right toolbar button opens the share screen.
            rank.findViewById(R.id.img_btn_right).performClick();
            assertEquals(ShareStepsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        } finally {
            Locale.setDefault(before);
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void shareCardShowsTheBeatenShareAndTheWeeksSteps() throws Exception {
        // Against three others at 9000, 3000 and 1000, the user's 5000 beats two of the three,
        // shown as 66.666%.
        steps(account("u101@example.com"), "POST", 9000);
        steps(account("u102@example.com"), "POST", 3000);
        steps(account("u103@example.com"), "POST", 1000);
        steps(me, "POST", 5000);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 8);
        // Today's records of 3000 and 5000 add up to the weekly 8000. The 10000 record is dated an
        // hour before this week's first day, so it falls outside the week.
        DBHelper.saveSportDetails(new SportDetailsModel(null, today.getTime(), 3000));
        today.set(Calendar.HOUR_OF_DAY, 9);
        DBHelper.saveSportDetails(new SportDetailsModel(null, today.getTime(), 5000));
        Date lastWeek = new Date(MyTimeUtils.getCurWeekFirtDay().getTime() - 3600_000);
        DBHelper.saveSportDetails(new SportDetailsModel(null, lastWeek, 10000));

        // A skin with its own color for the share title: the app's resources, every color red.
        Resources own = RuntimeEnvironment.getApplication().getResources();
        SkinCompatResources.getInstance().setupSkin(new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getColor(int id, Theme theme) {
                return Color.RED;
            }
        }, "xfkj.elvalia", "red", null);
        ShareStepsActivity share = Robolectric.buildActivity(ShareStepsActivity.class).setup().get();
        // The skin is reset right after the screen is built, so the red toolbar shows the color
        // was read while the screen was being created.
        SkinCompatResources.getInstance().reset();
        assertEquals(Color.RED, ((ColorDrawable) share.findViewById(R.id.toolbar).getBackground()).getColor());
        View root = share.getWindow().getDecorView();
        // The nickname is awaited before the other texts are checked.
        until(() -> text(root, R.id.tv_nickname).equals("Me"));
        assertEquals(share.getString(R.string.defeat_persons_percent, "66.666%"), text(root, R.id.tv_beat_person));
        assertEquals("5000", text(root, R.id.tv_steps));
        assertEquals(share.getString(R.string.week_total_steps, 8000), text(root, R.id.tv_week_steps));
        ImageView avatar = share.findViewById(R.id.circle_avator);
        // The avatar becomes a BitmapDrawable once the PNG is decoded; the NATIVE graphics mode on
        // the class makes that decoding real.
        until(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }
}
