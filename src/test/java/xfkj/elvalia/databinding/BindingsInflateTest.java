/*
 * Checks each view binding class in this package by calling its static inflate on a themed
 * inflater and requiring a root view. The class list comes from the binding sources on disk, read
 * relative to the directory the tests run in.
 */
package xfkj.elvalia.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import xfkj.elvalia.R;

/** Every binding class in this package inflates its layout and finds all the views it binds. */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The app theme is applied so layouts that refer to its attributes can inflate.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        File[] sources = new File("src/main/java/xfkj/elvalia/databinding").listFiles();
        int count = 0;
        for (File source : sources) {
            String name = source.getName().replace(".java", "");
            Class<?> type = Class.forName("xfkj.elvalia.databinding." + name);
            try {
                // InvocationTargetException is unwrapped so the failure names the binding and
                // shows the inflate error itself.
                ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                assertNotNull(name, binding.getRoot());
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new AssertionError(name, e.getCause());
            }
            count++;
        }
        // The fixed count fails when the listing holds more or fewer sources than expected, so a
        // binding that is added or dropped is noticed here.
        org.junit.Assert.assertEquals(44, count);
    }
}
