/*
 * Drives the two help screens under Robolectric and checks what each WebView loads and which
 * fallback text or title it shows. Each test builds an activity from an intent whose extras come
 * in key/value pairs and then reads its views by id. The instructions screen is checked with a
 * served page, a failed load and no url at all. The manual screen is checked with url set and with
 * url blank.
 */
package app.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;
import xfkj.elvalia.R;

public class HelpPagesTest extends AppTest {

    /**
     * Extras are read as key, value, key, value; an odd count makes extras[i + 1] run past the end
     * and throw. setup() takes the activity through create, start and resume before it is
     * returned.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The toolbar title sits in an included layout, so the lookup first finds the include by its
     * id and then the shared toolbar_title view inside it.
     */
    private static String title(Activity activity, int include) {
        return ((TextView) activity.findViewById(include).findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void instructionsShowTheServedPageOrTheNoInstructionsText() {
        String page = server.url() + "manual?version=W1_1.0.2";
        InstructionsActivity shown = open(InstructionsActivity.class, "url", page);
        WebView web = shown.findViewById(R.id.app_instructions_webview);
        TextView none = shown.findViewById(R.id.no_instructions_textview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, none.getVisibility());

        // A page that fails to load falls back to the text.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net error", page);
        assertEquals(View.VISIBLE, none.getVisibility());

        // Opened with no url extra, nothing is loaded and the no_manual text is shown in place of
        // the page.
        InstructionsActivity empty = open(InstructionsActivity.class);
        web = empty.findViewById(R.id.app_instructions_webview);
        none = empty.findViewById(R.id.no_instructions_textview);
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(empty.getString(R.string.no_manual), none.getText().toString());

        // The back image is found inside the included title bar, and clicking it finishes the
        // screen.
        empty.findViewById(R.id.app_instructions_title).findViewById(R.id.img_back).performClick();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void manualLoadsUrlBeforeUrl2AndTitlesThePage() {
        String manual = server.url() + "manual?version=W1";
        String faq = server.url() + "manual?version=FAQ";
        ManualActivity first = open(ManualActivity.class, "url", manual, "url2", faq);
        assertEquals(manual, shadowOf((WebView) first.findViewById(R.id.app_manual_webview)).getLastLoadedUrl());
        assertEquals(first.getString(R.string.app_manual), title(first, R.id.app_manual_title));

        // A url of a single space counts as absent, so url2 is loaded instead and the title
        // switches from the manual string to the FAQ string.
        ManualActivity second = open(ManualActivity.class, "url", " ", "url2", faq);
        assertEquals(faq, shadowOf((WebView) second.findViewById(R.id.app_manual_webview)).getLastLoadedUrl());
        assertEquals(second.getString(R.string.faq), title(second, R.id.app_manual_title));
    }
}
