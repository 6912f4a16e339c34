/*
 * Drives the account screens end to end against the base class's server: email log-in, skipping,
 * three sign-in services, the consent links, registration with mail verification, password reset
 * and log-out. Each test builds screens through Robolectric, types into their fields and clicks.
 * It then waits with until for the asynchronous server round trip before checking the stored user
 * in DBHelper, the cached email, and the server's sessions and mails. Screens opened by the app
 * are taken from the started-activity queue with started, and results go back to a waiting screen
 * with receiveResult, so the order of calls within a test matters.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import app.bluetooth.PolicyWebActivity;
import app.navigation.MainActivity;
import standin.signin.FacebookStandIn;
import standin.signin.GoogleSignInStandIn;
import standin.signin.WeChatStandIn;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;
import xfkj.elvalia.utils.LoginHelper;
import xfkj.elvalia.utils.MySPUtils;

public class AccountTest extends AppTest {

    /** The database outlives a test: start each without a stored user. */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // With no intent given, this builds an explicit one to the screen class. setup runs the
        // screen through create, start and resume, so its views and listeners exist before the
        // test clicks.
        return Robolectric.buildActivity(type, intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent)
                .setup().get();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The next started screen of the type, passing over others. */
    private static Intent started(Class<?> type) {
        Intent intent;
        // Pops intents until one names the class. Any intents passed over are used up, so a later
        // call will not see them, and an empty queue ends in an AssertionError naming the screen.
        while ((intent = nextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** Logs in at the server and stores the user as a log-in does; returns the token. */
    private String logIn(String email, String pwd) {
        // The account is registered at the server first. login returns JSON that Gson maps to the
        // same QueryDataReponse the app stores, so inserting it makes DBHelper report a logged-in
        // user without going through the log-in screen.
        server.register(email, pwd, false);
        QueryDataReponse user = new Gson().fromJson(server.login(email, pwd), QueryDataReponse.class);
        DBHelper.getDaoSession().getQueryDataReponseDao().insert(user);
        return user.getToken();
    }

    private void assertLoggedInAtHome() {
        // Checks both sides: the token stored on the device still has a live session at the
        // server, and the app moved on to MainActivity.
        assertTrue(server.hasSession(DBHelper.getUserToken()));
        assertNotNull(started(MainActivity.class));
    }

    @Test
    public void emailLogInNeedsConsentValidInputAndRightCredentials() throws Exception {
        server.register("me@mail.example", "secret1", false);
        LoginActivity login = start(LoginActivity.class, null);
        fill(login, R.id.edt_email_addr, "me@mail.example");
        fill(login, R.id.edt_pwd, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        // The consent box is checked before anything else: even with a valid email and password,
        // the unticked box alone produces this toast.
        assertEquals(str(R.string.please_agree_and_login), toast());

        ((CheckBox) login.findViewById(R.id.cx_protocol)).setChecked(true);
        // With consent given, the email format check comes next, and "me@" fails it before the
        // password is looked at.
        fill(login, R.id.edt_email_addr, "me@");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(str(R.string.please_input_correct_email_addr), toast());
        fill(login, R.id.edt_email_addr, "me@mail.example");
        fill(login, R.id.edt_pwd, "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(str(R.string.please_input_pwd), toast());

        fill(login, R.id.edt_pwd, "wrong12");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong-password text comes back from the server, so the test waits for the toast
        // instead of asserting at once, then checks that no user was stored.
        until(() -> "Wrong password".equals(toast()));
        assertFalse(DBHelper.isLogin());

        fill(login, R.id.edt_pwd, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        // The right password stores the user, caches the typed email in MySPUtils and opens home.
        until(DBHelper::isLogin);
        assertEquals("me@mail.example", DBHelper.getUserInfo().getEmail());
        assertEquals("me@mail.example", MySPUtils.getCacheEmail());
        assertLoggedInAtHome();
    }

    @Test
    public void skipOpensHomeWithoutAnAccount() {
        LoginActivity login = start(LoginActivity.class, null);
        // Skipping records the choice in MySPUtils and opens home with no user stored.
        login.findViewById(R.id.tv_skip).performClick();
        assertTrue(MySPUtils.isSkip());
        assertFalse(DBHelper.isLogin());
        assertNotNull(started(MainActivity.class));
    }

    /** Opens the log-in screen, ticks the consent box and taps a sign-in service's button. */
    private static LoginActivity signInWith(int button) {
        // The box is ticked before the click so that the consent check, which blocks the email
        // log-in when unticked, is out of the way.
        LoginActivity login = start(LoginActivity.class, null);
        ((CheckBox) login.findViewById(R.id.cx_protocol)).setChecked(true);
        login.findViewById(button).performClick();
        return login;
    }

    @Test
    public void googleSignInLogsInWithTheServiceAccount() throws Exception {
        LoginActivity login = signInWith(R.id.img_btn_login_google);
        // Google sign-in runs as an activity for result with request code 1008. The test answers
        // that request with account g-42 named Ann, and the app logs in under that name.
        IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1008, request.requestCode);

        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK,
                GoogleSignInStandIn.answer(request.intent, "g-42", "Ann", "ann@mail.example"));
        until(DBHelper::isLogin);
        assertEquals("Ann", DBHelper.getUserInfo().getNickname());
        assertLoggedInAtHome();
    }

    @Test
    public void weChatSignInLogsInWithTheGrantedCodeAndNotOnDenial() throws Exception {
        WeChatStandIn wechat = WeChatStandIn.install();
        LoginActivity login = signInWith(R.id.img_btn_login_wechat);
        // The first tap comes before any code is granted. It must leave the user logged out once
        // the main looper has run its queued work.
        ShadowLooper.idleMainLooper();
        assertFalse(DBHelper.isLogin());

        wechat.grantWith("wx-code-7");
        login.findViewById(R.id.img_btn_login_wechat).performClick();
        until(DBHelper::isLogin);
        // A service account without a name is named by its source and uid.
        assertEquals(LoginHelper.SOURCE_WECHAT + ":wx-code-7", DBHelper.getUserInfo().getNickname());
        // Exactly one social log-in call shows that the first, ungranted tap sent nothing to the
        // server.
        assertEquals(1, Collections.frequency(server.calls(), "POST /user/login/social"));
        assertLoggedInAtHome();
    }

    @Test
    public void facebookSignInLogsInWithTheServiceUserAndNotOnCancel() throws Exception {
        FacebookStandIn facebook = FacebookStandIn.install();
        LoginActivity login = signInWith(R.id.img_btn_login_fb);
        ShadowLooper.idleMainLooper();
        assertFalse(DBHelper.isLogin());

        // This follows the same pattern as WeChat: the tap before logInAs stores no user, and the
        // second tap logs in as fb-42 named Bo.
        facebook.logInAs("fb-42", "Bo");
        login.findViewById(R.id.img_btn_login_fb).performClick();
        until(DBHelper::isLogin);
        QueryDataReponse me = DBHelper.getUserInfo();
        assertEquals("Bo", me.getNickname());
        // Calling the social log-in endpoint again with uid fb-42 must return the stored user's
        // id. The trailing comma in the match keeps an id of 4 from matching 42.
        assertEquals(1, Collections.frequency(server.calls(), "POST /user/login/social"));
        // The server knows the user as Facebook's fb-42.
        assertTrue(call(me, "user/login/social", "{\"uid\":\"fb-42\",\"socialSource\":\"" + LoginHelper.SOURCE_FACEBOOK
                + "\"}").contains("\"id\":" + me.getId() + ","));
        assertLoggedInAtHome();
    }

    @Test
    @Config(qualifiers = "zh")
    public void consentLinksShowTheShippedAgreementAndPrivacyPages() throws Exception {
        // Runs under the zh locale. Each link's page URL must equal the _cn string resource, and
        // pageOfLink also proves the file ships in the assets.
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals(str(R.string.user_protcol_cn), pageOfLink(login, R.string.user_protocol));
        assertEquals(str(R.string.privacy_cn), pageOfLink(login, R.string.private_protocol));
    }

    private static String pageOfLink(LoginActivity login, int title) throws Exception {
        TextView consent = login.findViewById(R.id.tv_user_private_procity);
        Spanned text = (Spanned) consent.getText();
        // Finds where the link title starts in the consent text and clicks the ClickableSpan
        // covering its first character; [0] fails the test if no span sits there.
        int at = text.toString().indexOf(str(title));
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(consent);
        // The span starts PolicyWebActivity. That intent is taken from the queue and the page is
        // created with it, so its WebView loads the URL.
        PolicyWebActivity page = start(PolicyWebActivity.class, started(PolicyWebActivity.class));
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        login.getAssets().open(url.substring("file:///android_asset/".length())).close();
        return url;
    }

    @Test
    public void registrationReachesTheVerifyScreenWhoseStartLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // Register opens for a result, and the same intent then starts RegisterActivity here,
        // because Robolectric does not launch it.
        login.findViewById(R.id.tv_register).performClick();
        IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = start(RegisterActivity.class, request.intent);
        fill(register, R.id.edt_email_addr, "new@mail.example");
        fill(register, R.id.edt_pwd, "secret1");
        fill(register, R.id.edt_pwd_agin, "secret1");
        register.findViewById(R.id.btn_register).performClick();
        until(register::isFinishing);
        assertEquals(str(R.string.register_success), toast());
        // Registration sends a single verify mail to the new address.
        assertEquals(Collections.singletonList("verify"), server.mails("new@mail.example"));

        // Passing the register screen's result back to the log-in screen is what makes it open the
        // verify screen. That screen is then taken from the queue and started.
        shadowOf(login).receiveResult(request.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        RegisterFinishActivity verify = start(RegisterFinishActivity.class, started(RegisterFinishActivity.class));
        assertTrue(((TextView) verify.findViewById(R.id.tv_email_register_finish)).getText().toString().contains("new@mail.example"));
        verify.findViewById(R.id.tv_resend).performClick();
        // Resending shows the toast and adds a second verify mail.
        until(() -> str(R.string.email_already_send).equals(toast()));
        assertEquals(Arrays.asList("verify", "verify"), server.mails("new@mail.example"));

        // Start logs in as the newly registered address, with no separate log-in.
        verify.findViewById(R.id.btn_start).performClick();
        until(DBHelper::isLogin);
        assertEquals("new@mail.example", DBHelper.getUserInfo().getEmail());
        assertLoggedInAtHome();
    }

    @Test
    public void registerChecksRunInOrderAndTheServerRefusesATakenEmail() throws Exception {
        server.register("taken@mail.example", "secret1", false);
        RegisterActivity register = start(RegisterActivity.class, null);
        // Each row passes every earlier check and fails exactly the next one, matching toasts by
        // index. a@b fails the email format, then an empty password fails. 12345 is five
        // characters and too short, while 123456 passes the length check. After that, an empty
        // repeat fails, and 1234567 differs from 123456.
        String[][] cases = {{"a@b", "", ""}, {"a@mail.example", "", ""}, {"a@mail.example", "12345", "12345"},
                {"a@mail.example", "123456", ""}, {"a@mail.example", "123456", "1234567"}};
        int[] toasts = {R.string.please_input_correct_email_addr, R.string.please_input_pwd,
                R.string.please_passwd_short, R.string.please_input_pwd_agin, R.string.input_passwd_diff};
        for (int i = 0; i < cases.length; i++) {
            fill(register, R.id.edt_email_addr, cases[i][0]);
            fill(register, R.id.edt_pwd, cases[i][1]);
            fill(register, R.id.edt_pwd_agin, cases[i][2]);
            register.findViewById(R.id.btn_register).performClick();
            assertEquals(str(toasts[i]), toast());
        }
        // None of the refused attempts reached registration, so no mail went out.
        assertTrue(server.mails("a@mail.example").isEmpty());

        // The password field still holds 123456 from the last row. Setting the repeat to match
        // lets every local check pass, so the refusal comes from the server and the screen stays
        // open.
        fill(register, R.id.edt_email_addr, "taken@mail.example");
        fill(register, R.id.edt_pwd_agin, "123456");
        register.findViewById(R.id.btn_register).performClick();
        until(() -> "This email is already registered".equals(toast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void forgotPasswordSendsTheResetMailThenLogsOut() throws Exception {
        // logIn registered the account, which sent a verify mail, so the list after the reset
        // holds two mails.
        String token = logIn("me@mail.example", "secret1");
        ForgetPasswordActivity page = start(ForgetPasswordActivity.class, null);
        EditText email = page.findViewById(R.id.edt_email_addr);
        assertEquals("me@mail.example", email.getText().toString());
        // The email comes from the stored user and cannot be edited.
        assertFalse(email.isEnabled());

        page.findViewById(R.id.btn_send_pwd).performClick();
        // Sending is asynchronous: the test waits for the sent notice, then checks that the button
        // is disabled.
        until(() -> page.findViewById(R.id.tv_already_send_psd).getVisibility() == View.VISIBLE);
        assertFalse(page.findViewById(R.id.btn_send_pwd).isEnabled());
        assertEquals(Arrays.asList("verify", "reset"), server.mails("me@mail.example"));
        // The reset logs the user out here at once, while the server session ends shortly after;
        // hence until for the server check.
        assertFalse(DBHelper.isLogin());
        until(() -> !server.hasSession(token));

        // Going back from this page opens the log-in screen.
        page.onBackPressed();
        assertNotNull(started(LoginActivity.class));
    }

    @Test
    public void logOutEndsTheSessionHereAndAtTheServer() throws Exception {
        String token = logIn("me@mail.example", "secret1");
        // loginOut clears the local user before returning, while the server learns of it
        // asynchronously.
        HttpHelper.getInstance().loginOut();
        assertFalse(DBHelper.isLogin());
        until(() -> !server.hasSession(token));
    }
}
