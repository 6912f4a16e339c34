/*
 * Drives the debug hub and the API debug screen through their buttons, whose labels are their
 * handler names. It checks the effects through started activities, stored keys, toasts, log lines
 * and the calls the test server records. The click helper finds a button by its exact text, and
 * the logged helper searches every captured log message. Several steps wait with until because the
 * screens answer asynchronously. On the API screen, later clicks are held back until the answers
 * to earlier ones have been logged.
 */
package app.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;

import addfriend.ui.FriendListActivity;
import app.akexorcist.bluetotohspp.demo.Main;
import app.privovia.PrivoViaListActivity;
import app.veltenia.VelteNiaActivity;
import debugtools.FileSendActivity;
import ota.OtaUpgradeActivity;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.Gps;
import xfkj.elvalia.model.MeasureDetailsModel;
import xfkj.elvalia.model.SleepDetailsModel;
import xfkj.elvalia.model.SportDetailsModel;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.PathUtils;
import xfkj.elvalia.utils.SaveKeyValues;

public class DebugHubTest extends AppTest {

    /** Clicks the button whose text is the name (the hub and the API screen label each by its handler). */
    private static void click(Activity screen, String name) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the name, ignoring case, so
        // load_sleep would also catch upload_sleep; the next line keeps exact matches only.
        screen.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !name.equals(((TextView) v).getText().toString()));
        // The assertion message is the button name, so a missing or doubled label fails naming it.
        assertEquals(name, 1, found.size());
        found.get(0).performClick();
    }

    /**
     * True once any captured message contains the fragment; tests that want only new lines clear
     * ShadowLog first.
     */
    private static boolean logged(String part) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(part));
    }

    @Test
    public void hubButtonsReachTheirScreensAndActions() throws Exception {
        Activity hub = Robolectric.buildActivity(DebugFunctionActivity.class).setup().get();
        // The rest of the test assumes the debug flag is set.
        assertTrue(Constant.isDeubg);
        while (nextStartedActivity() != null) {
            // only what the clicks start counts
        }
        // Each row pairs a button label with the activity its click must start; one started intent
        // is taken per click, so an extra start from one click would be seen by the next row.
        Object[][] screens = {{"onClickVelteNia", VelteNiaActivity.class}, {"onClickSPP", Main.class},
                {"onClickVoiceChat", FriendListActivity.class}, {"onClickDebugLog", DebugLogActivity.class},
                {"onClickDebugApi", ApiDebugActivity.class}, {"onClickDebugCommand", DebugCommandActivity.class},
                {"onImageCrop", PictureCropTestActivity.class}, {"localPrivoVia", WatchUpgradeActivity.class},
                {"onJumpLocalFunction", LocalFunctionTestActivity.class}, {"onClickOfSleepBegin", SleepBeginActivity.class},
                {"onClickMessageNotifications", MessageNotificationTestActivity.class},
                {"onClickServiceNotification", ServiceNotificationTestActivity.class},
                {"onClickCommonFile", FileSendActivity.class}};
        for (Object[] screen : screens) {
            click(hub, (String) screen[0]);
            assertEquals((String) screen[0], ((Class<?>) screen[1]).getName(), nextStartedActivity().getComponent().getClassName());
        }

        click(hub, "onClickForceOpenAd");
        // The default of 1 makes the check fail unless the click stored 0.
        assertEquals("0", SaveKeyValues.getStringValues("show_adv", "1"));
        assertEquals("已开启广告", toast());
        click(hub, "onClickMoni");
        // onClickMoni is checked only through the frame it logs.
        assertTrue(logged("test ack: DC000524010101"));
        click(hub, "watchInfo");
        // With no dial info stored, the watchInfo button answers with a toast.
        assertEquals("表盘信息不存在", toast());
    }

    @Test
    public void otaFromTheHubTakesTheFirstFileAndItsResultWipesSettingsButTheWatch() throws Exception {
        // The OTA directory is emptied so the first click finds no image and toasts the
        // missing-file message.
        for (File old : new File(PathUtils.getOTADir()).listFiles()) {
            old.delete();
        }
        Activity hub = Robolectric.buildActivity(DebugFunctionActivity.class).setup().get();
        click(hub, "onClickOTAForLY");
        assertEquals("OTA文件不存在", toast());

        // A three-byte w1.bin is enough, because the hub passes on its path, not its content.
        File image = new File(PathUtils.getOTADir(), "w1.bin");
        FileIOUtils.writeFileFromBytesByStream(image, new byte[]{1, 2, 3});
        // The address and show_adv 0 are set now so the result handling below can be seen to keep
        // the one and reset the other.
        MySPUtils.setBluetoothAddress("C0:FF:EE:00:00:01");
        SaveKeyValues.putStringValues("show_adv", "0");
        click(hub, "onClickOTAForLY");
        // The OTA screen is started for a result, so it is read from the for-result queue rather
        // than from nextStartedActivity.
        ShadowActivity.IntentForResult ota = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(OtaUpgradeActivity.class.getName(), ota.intent.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), ota.intent.getStringExtra("path"));

        // Result code 18 gives the failure toast and leaves the settings as they were; 17 is the
        // code that resets them.
        shadowOf(hub).receiveResult(ota.intent, 18, null);
        assertEquals("升级失败", toast());
        assertEquals("0", SaveKeyValues.getStringValues("show_adv", "1"));
        shadowOf(hub).receiveResult(ota.intent, 17, null);
        // The read defaults to 1, so this holds whether show_adv was removed or rewritten, while
        // the stored watch address must survive.
        assertEquals("1", SaveKeyValues.getStringValues("show_adv", "1"));
        assertEquals("C0:FF:EE:00:00:01", MySPUtils.getBluetoothAddress());
    }

    @Test
    public void privoViaOpensTheThemeListOnlyOnceTheWatchToldItsDial() throws Exception {
        Activity hub = Robolectric.buildActivity(DebugFunctionActivity.class).setup().get();
        while (nextStartedActivity() != null) {
            // only what the clicks start counts
        }
        // Without a linked watch, the click only toasts and starts nothing.
        click(hub, "startPrivoVia");
        assertEquals(hub.getString(R.string.unconnected), toast());
        assertNull(nextStartedActivity());

        linkWatch();
        // Removing the stored dial info makes the hub ask the watch, which shows a progress dialog
        // instead of a started screen.
        SaveKeyValues.removeKeyForValues("clock_dial_info");
        click(hub, "startPrivoVia");
        assertNull(nextStartedActivity());
        assertEquals(hub.getString(R.string.query_clock_dial_info),
                shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The watch's answer reaches the database asynchronously; once it is there, the same click
        // opens the theme list.
        until(() -> DBHelper.getClockDialInfo() != null);
        click(hub, "startPrivoVia");
        assertEquals(PrivoViaListActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void apiButtonsEachCallTheServerAndLogTheAnswer() throws Exception {
        QueryDataReponse user = logIn("api@mail.example");
        // One GPS, measure, sport and sleep row each give the upload buttons data to send, so one
        // sleep upload is expected.
        DBHelper.savePhonePosition(new Gps(null, 22.5, 114.1, "Shenzhen", System.currentTimeMillis()));
        DBHelper.saveMeasureDetails(new MeasureDetailsModel(null, new Date(), 72, 120, 80, 98, false));
        DBHelper.saveSportDetails(new SportDetailsModel(null, new Date(), 800));
        DBHelper.saveSleepDetails(new SleepDetailsModel(null, new Date(), 1, 30));
        // External storage must read as mounted before the pictures path is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = new File(com.blankj.utilcode.util.PathUtils.getExternalAppPicturesPath());
        pictures.mkdirs();
        // A 4 by 3 image in 5-6-5 RGB, saved as pic.bmp, is the input for the Bmp16to8 button,
        // whose output is expected as pic_8bit.bmp.
        BufferedImage red = new BufferedImage(4, 3, BufferedImage.TYPE_USHORT_565_RGB);
        red.setRGB(0, 0, 0xFF0000);
        ByteArrayOutputStream bmp = new ByteArrayOutputStream();
        ImageIO.write(red, "bmp", bmp);
        FileIOUtils.writeFileFromBytesByStream(new File(pictures, "pic.bmp"), bmp.toByteArray());
        Activity api = Robolectric.buildActivity(ApiDebugActivity.class).setup().get();
        ((EditText) api.findViewById(R.id.et_instruction)).setText("W1_1.0.2");
        // Setup logs are cleared so the log checks below see only what the button clicks produce.
        ShadowLog.clear();

        // These clicks fire requests without waiting, so their answers arrive in any order.
        for (String button : new String[]{"register", "upload_blood_heart", "upload_steps", "upload_sleep",
                "upload_real_steps", "habbit_1", "habbit_2", "Bmp16to8", "LeShareAPI", "Weather1", "Weather2",
                "DeviceMatch", "LH", "Instruction"}) {
            click(api, button);
        }
        // The load buttons run only after the sleep upload, the habit load and the real-step
        // upload have been seen, so those reads come after these writes.
        until(() -> server.uploads(user.getId(), "sleep").size() == 1 && logged("加载用户习惯:")
                && server.calls().contains("POST /steps/real"));
        for (String button : new String[]{"load_blood_heart", "load_blood_steps", "load_sleep", "load_real_steps",
                "habbit_3"}) {
            click(api, button);
        }
        // Each wait holds the next habit click until the previous click's answer has been logged,
        // so the habit calls reach the server in this order.
        until(() -> logged("添加习惯:BaseResponse{success=true"));
        click(api, "habbit_7");
        until(() -> logged("签到习惯:BaseResponse{success=true"));
        click(api, "habbit_5");
        click(api, "habbit_6");
        until(() -> logged("查询详细习惯:"));
        click(api, "habbit_4");

        // Every listed endpoint must be called at least once; containsAll ignores order and
        // repeats.
        String[] calls = {"POST /user/register/email", "POST /data/heartBlood", "GET /data/heartBlood",
                "POST /data/steps", "GET /data/steps", "POST /data/sleep", "GET /data/sleep", "POST /steps/real",
                "GET /steps/real", "GET /habbit/config", "POST /habbit/custom", "POST /habbit/create",
                "POST /habbit/delete", "GET /habbit/list", "GET /habbit/details", "POST /habbit/sign",
                "POST /convert/bmp8", "POST /leshare/data", "GET /weather", "GET /weather/forecast",
                "GET /device/match", "GET /app/instruction", "POST /convert/lhDial"};
        File eightBit = new File(pictures, "pic_8bit.bmp");
        // Each fragment must appear in some log message; only the stable start of each answer line
        // is matched.
        String[] answers = {"=================>>onNext:BaseResponse{success=true", "下载实时步数：BaseResponse{success=true",
                "保存用户习惯:BaseResponse{success=true", "查询用户列表:BaseResponse{success=true",
                "signDates=[", "getWeather2: BaseResponse{success=true, data=Weather2Response{city='Shenzhen'",
                "说明书:{\"success\":true", "LH表盘转换成功: "};
        // One combined wait covers all calls, the converted file and every log fragment, since
        // they finish in no fixed order.
        until(() -> server.calls().containsAll(java.util.Arrays.asList(calls)) && eightBit.exists()
                && logged("删除用户习惯:BaseResponse{success=true") && logged("onResponse: Response{")
                && java.util.Arrays.stream(answers).allMatch(DebugHubTest::logged));
        // Offset 28 of a BMP header holds the bits per pixel, so 8 confirms the 8-bit conversion.
        assertEquals(8, FileIOUtils.readFile2BytesByStream(eightBit)[28]);
        // The LH dial the app ships came back from the conversion (the stand-in's is the identity).
        File[] lh = new File(PathUtils.getPrivoViaPath()).listFiles((dir, name) -> name.endsWith("_converted.bin"));
        // The first _converted.bin in the theme directory must equal the bundled dial asset byte
        // for byte.
        assertArrayEquals(api.getAssets().open("xxxxxxxxx.bin").readAllBytes(), FileIOUtils.readFile2BytesByStream(lh[0]));

        // The hub shows the forecast the API screen fetched.
        Activity hub = Robolectric.buildActivity(DebugFunctionActivity.class).setup().get();
        // The toast must carry the city as a JSON field, the one the Weather calls above returned.
        click(hub, "onClickWeather");
        assertTrue(toast().contains("\"city\":\"Shenzhen\""));
    }

    @Test
    public void apiUploadsWithNothingStoredSendNothingAndSaySo() throws Exception {
        // A fresh user has no stored rows, so each upload button answers with its own
        // nothing-to-upload toast.
        logIn("empty@mail.example");
        Activity api = Robolectric.buildActivity(ApiDebugActivity.class).setup().get();
        click(api, "upload_blood_heart");
        assertEquals("没有需要上传的数据", toast());
        click(api, "upload_steps");
        assertEquals("没有需要上传的步数信息", toast());
        click(api, "upload_sleep");
        assertEquals("没有需要上传的睡眠信息", toast());
        // load_sleep gives a request to wait for; once its GET is recorded, no POST /data/ call
        // may appear among the recorded calls.
        click(api, "load_sleep");
        until(() -> server.calls().contains("GET /data/sleep"));
        assertTrue(server.calls().stream().noneMatch(call -> call.startsWith("POST /data/")));
    }
}
