package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import app.ElvaLiaApplication;
import app.ble.manager.CommandPool;
import app.ble.manager.WatchCommands;
import standin.server.StandInServer;
import standin.watch.StandInWatch;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.db.DBModule;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;
import xfkj.elvalia.utils.BleFileSendTools;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.PrivoViaTools;
import xfkj.elvalia.utils.QiLiuYunUtils;

/**
 * Runs the app as a phone would under Robolectric: the manifest's ElvaLiaApplication with its
 * delayed init done, services started by the app created as the system would, and HttpHelper
 * and the cloud store's addresses (QiLiuYunUtils) pointed at a stand-in server on this machine.
 * Each test gets a fresh database and settings, and the app counts
 * as started through its launcher (ElvaLiaApplication.flag 0), so inner screens open directly.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startApp() throws Exception {
        server = new StandInServer(0);
        server.start();
        HttpHelper.setBaseUrl(server.url());
        QiLiuYunUtils.setUploadUrl(server.url());
        QiLiuYunUtils.setDownloadUrl(server.url());
        ElvaLiaApplication.flag = 0;
        DBModule.getInstance().init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear(true);
        dropTransfers();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        createStartedServices();
    }

    @After
    public void stopServer() {
        HttpHelper.setBaseUrl(null);
        QiLiuYunUtils.setUploadUrl(null);
        QiLiuYunUtils.setDownloadUrl(null);
        server.stop();
    }

    /**
     * Drops the file-transfer singletons and the send spacing a transfer set: a transfer a test
     * left running would block the next, its reply timeout gone with the looper's queue.
     */
    private static void dropTransfers() throws ReflectiveOperationException {
        for (Class<?> tools : new Class<?>[]{BleFileSendTools.class, PrivoViaTools.class}) {
            Field instance = tools.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        CommandPool.setSendSpaceDuraion(100);
    }

    /** An account at the stand-in server with an open session: the user as its log-in answers. */
    protected QueryDataReponse account(String email) {
        server.register(email, "Secret1", false);
        return new Gson().fromJson(server.login(email, "Secret1"), QueryDataReponse.class);
    }

    /** Calls the stand-in server as another user's app would (posting json unless null); answers the data. */
    protected String call(QueryDataReponse user, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestProperty("Authorization", user.getToken());
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Logs the app in as a log-in does: a new account's user, with its token, stored. */
    protected QueryDataReponse logIn(String email) {
        QueryDataReponse user = account(email);
        DBHelper.getDaoSession().getQueryDataReponseDao().insert(user);
        return user;
    }

    /** Creates each service the app asked the system to start, as the system would. */
    @SuppressWarnings("unchecked")
    protected void createStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /** Runs the main looper, letting background work finish, until the condition holds (5 s at most). */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** As until, letting the looper clock run (paced work: CommandPool's writes, timers). */
    protected static void untilRunning(BooleanSupplier condition) throws InterruptedException {
        until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /**
     * As if none of the app's screens were started, so the next one started brings the app to the
     * front: blankj counts started screens in a static that earlier tests' screens leave raised.
     */
    protected static void noScreenStarted() throws ReflectiveOperationException {
        Class<?> lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        Field instance = lifecycle.getDeclaredField("INSTANCE");
        Field count = lifecycle.getDeclaredField("mForegroundCount");
        instance.setAccessible(true);
        count.setAccessible(true);
        count.setInt(instance.get(null), 0);
    }

    /** The text of the last toast shown once the main looper is idle, or null. */
    protected static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The activity the app started last, or null. */
    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Puts the stand-in watch next to the phone and pairs the app with it (its address saved, as
     * the scan page does); returns once the link is up and the watch has told its device info.
     */
    protected static StandInWatch linkWatch() throws InterruptedException {
        StandInWatch watch = StandInWatch.install();
        Constant.mService.connect2(StandInWatch.ADDRESS);
        until(() -> WatchCommands.isConnected() && StandInWatch.VERSION.equals(MySPUtils.getSoftVersion()));
        return watch;
    }
}
