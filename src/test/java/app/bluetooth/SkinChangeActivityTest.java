/*
 * Exercises the skin switch on SkinChangeActivity, which loads a skin from the skin folder when
 * turned on and returns to the default theme when turned off; the switch's setting is kept in
 * MySPUtils. A skin comes either from a zip holding skin/<SKIN_NAME>.skin or from a plain
 * <SKIN_NAME>.skin file. open builds a fresh screen each time, so its checked state shows what a
 * newly started screen reads.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.skin.CustomSDCardLoader;
import xfkj.elvalia.utils.skin.SkinHelper;

public class SkinChangeActivityTest extends AppTest {

    private SwitchCompat open() {
        return Robolectric.buildActivity(SkinChangeActivity.class).setup().get().findViewById(R.id.switch_skin);
    }

    private static void tap(SwitchCompat view) {
        // The view is marked pressed for the click, as a finger on it would leave it, and released
        // afterwards.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    @Test
    public void switchingOnLoadsTheZippedSkinAndOffRestoresTheDefault() throws Exception {
        // A skin package (the app's own resource package serves as one) zipped in the skin folder.
        File zip = new File(CustomSDCardLoader.getSkinDir(RuntimeEnvironment.getApplication()), SkinHelper.SKIN_NAME + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("skin/" + SkinHelper.SKIN_NAME + ".skin"));
            out.write(Files.readAllBytes(Paths.get("target/resources.ap_")));
        }
        SwitchCompat skin = open();
        // With no skin loaded, the switch starts off.
        assertFalse(skin.isChecked());

        tap(skin);
        assertTrue(MySPUtils.isChangeSkin());
        // Loading finishes later, so the test waits for the manager to leave the default theme;
        // the current skin name is then the zip's file name.
        until(() -> !SkinHelper.isRestoreDefaultTheme());
        assertEquals(zip.getName(), SkinCompatManager.getInstance().getCurSkinName());
        // Lookups now answer from the skin unpacked out of the zip.
        assertTrue(SkinCompatResources.getInstance().getTargetResId(skin.getContext(), R.color.status_bar_color) != 0);
        assertTrue(open().isChecked());

        tap(skin);
        // Turning the switch off clears the setting and restores the default right away, with no
        // wait.
        assertFalse(MySPUtils.isChangeSkin());
        assertTrue(SkinHelper.isRestoreDefaultTheme());
        assertTrue(SkinCompatResources.getInstance().isDefaultSkin());
        assertFalse(open().isChecked());
    }

    @Test
    public void withoutASkinFileTheDefaultStaysAndAPlainSkinFileLoadsAsIs() throws Exception {
        SwitchCompat skin = open();
        // With no file in the skin folder, the setting still turns on but the default theme stays,
        // and a new screen opens unchecked. So the opening state depends on a skin being loaded,
        // not only on the setting.
        tap(skin);
        assertTrue(MySPUtils.isChangeSkin());
        assertTrue(SkinHelper.isRestoreDefaultTheme());
        assertFalse(open().isChecked());

        // A plain .skin file is loaded as it is, under its own file name.
        Files.copy(Paths.get("target/resources.ap_"), new File(CustomSDCardLoader.getSkinDir(skin.getContext()), SkinHelper.SKIN_NAME + ".skin").toPath());
        tap(open());
        until(() -> !SkinHelper.isRestoreDefaultTheme());
        assertEquals(SkinHelper.SKIN_NAME + ".skin", SkinCompatManager.getInstance().getCurSkinName());
        // Leaves the manager on the default theme when the test ends.
        SkinCompatManager.getInstance().restoreDefaultTheme();
    }
}
