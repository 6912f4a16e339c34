/*
 * Tests CredentialValidator.checkEmailPasswd on its own, under the plain Application, so no app
 * start-up or server is involved. Each refused input must return false and show one specific
 * toast, and the checks must fire in a fixed order, stopping at the first failure.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import xfkj.elvalia.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CredentialValidatorTest {

    private void assertRefused(String email, String pwd, String again, int toast) {
        assertFalse(CredentialValidator.checkEmailPasswd(email, pwd, again));
        // The toast is posted to the main looper, so it exists only after idling. Its text is read
        // from the standard message view.
        ShadowLooper.idleMainLooper();
        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(toast), text.getText().toString());
    }

    @Test
    public void checksStopAtTheFirstFailureInOrder() {
        assertRefused("not-an-email", "", "", R.string.please_input_correct_email_addr);
        assertRefused("a@b.com", "", "", R.string.please_input_pwd);
        // Ab1 is refused for length, while abcdef1, though longer, is refused for lacking an
        // upper-case letter, so the length rule runs before the letter rule.
        assertRefused("a@b.com", "Ab1", "Ab1", R.string.please_passwd_short);
        assertRefused("a@b.com", "abcdef1", "abcdef1", R.string.passwd_must_contain_big_zimu);
        assertRefused("a@b.com", "Abcdef1", "", R.string.please_input_pwd_agin);
        assertRefused("a@b.com", "Abcdef1", "Abcdef2", R.string.input_passwd_diff);
    }

    @Test
    public void acceptsAValidEmailAndMatchingStrongPassword() {
        assertTrue(CredentialValidator.checkEmailPasswd("a@b.com", "Abcdef1", "Abcdef1"));
    }
}
