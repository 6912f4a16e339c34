/*
 * Runs SplashActivity's agreement dialog both ways. Agreeing stores the consent, opens
 * MainActivity once the test server has counted one launch, and lets a later start skip the
 * dialog. Declining finishes the splash and calls System.exit(0). A temporary SecurityManager
 * turns that call into an exception so the JVM keeps running, and the earlier manager is put back
 * afterwards.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import app.navigation.MainActivity;
import elvalia.home.HomeBannerAdFragment;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.MySPUtils;

public class SplashActivityTest extends AppTest {

    @Test
    public void agreeGoesOnToTheHomeScreenAndANextStartSkipsTheDialog() throws Exception {
        assertTrue(Constant.mService != null);
        MySPUtils.saveSoftVersion("W1_1.0.2");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.confirm_button).performClick();
        assertTrue(MySPUtils.isAgreeProtocol());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The server's launch count must reach 1 before the home screen is opened.
        until(() -> server.launchCount(null) == 1);
        Intent home = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The home screen has three tabs and shows HomeBannerAdFragment in the sport container;
        // its equipment instruction URL ends up pointing at the server.
        assertEquals(3, ((TabLayout) main.findViewById(R.id.home_tabs)).getTabCount());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frg_tab_sport_frm_container);
        assertTrue(shown instanceof HomeBannerAdFragment);
        until(() -> MySPUtils.getEquipmentInstructionUrl().startsWith(server.url()));

        // Clearing the recorded dialogs means a null latest dialog proves the second start showed
        // none.
        ShadowDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineEndsTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit into a SecurityException carrying the status, and
        // checkPermission allows everything else, including putting the earlier manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
            // Reached only if the cancel click returns without trying to exit.
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Declining finishes the splash and leaves the agreement unstored.
        assertTrue(splash.isFinishing());
        assertFalse(MySPUtils.isAgreeProtocol());
    }
}
