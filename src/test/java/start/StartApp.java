package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.ble.manager.WatchCommands;
import app.bluetooth.SplashActivity;
import app.navigation.MainActivity;
import body.BodyMeasureActivity;
import testsupport.AppTest;
import xfkj.elvalia.R;

/**
 * Starts the app here, with Robolectric as its host: the Application, linked to the stand-in watch,
 * the launcher SplashActivity, the agree path of the privacy dialog and the home screen with each
 * of its tabs, and writes a picture of each screen to target/screens. Run it with:
 * mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    private final File dir = new File("target/screens");
    @Rule
    public final TestName name = new TestName();
    private AppCompatActivity restored;

    /** For the cold start case, a screen the system brings back is created before the app's delayed init. */
    @Override
    public void startApp() throws Exception {
        if (name.getMethodName().equals("aScreenBackOnAColdStartGetsItsToolbar")) {
            restored = Robolectric.buildActivity(BodyMeasureActivity.class).setup().get();
        }
        super.startApp();
    }

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        linkWatch();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        picture(dialog.getWindow().getDecorView(), "1-privacy-dialog");
        dialog.findViewById(R.id.confirm_button).performClick();
        picture(splash.getWindow().getDecorView(), "2-splash");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent[] home = new Intent[1];
        until(() -> (home[0] = nextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home[0]).setup().get();
        TabLayout tabs = main.findViewById(R.id.home_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            ShadowLooper.idleMainLooper();
            picture(main.getWindow().getDecorView(), "3-home-tab-" + i);
        }
        // The device tab shows the manual entry only while the watch is linked.
        assertTrue(WatchCommands.isConnected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_device_instructions).getVisibility());
    }

    @Test
    public void aScreenBackOnAColdStartGetsItsToolbar() {
        assertNotNull(restored.getSupportActionBar());
        restored.findViewById(R.id.toolbar_back).performClick();
        assertTrue(restored.isFinishing());
    }

    private void picture(View view, String name) throws IOException {
        ShadowLooper.idleMainLooper();
        int width = 720;
        int height = 1280;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }
}
