/*
 * Login screen offering email and password sign-in plus Google, loginOfWX and loginOfFB buttons,
 * all routed through onLoginClick and blocked until the consent checkbox is ticked. Email and
 * social logins go through LoginHelper. Google sign-in runs through the Google Sign-In client and
 * comes back through onActivityResult with RC_SIGN_IN. Registration is started for a result, and a
 * returned 0x11 result carrying email and password is passed on to RegisterFinishActivity.
 * initData also builds the clickable consent text and prefills the cached email.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.tencent.mm.opensdk.utils.Log;

import app.bluetooth.PolicyWebActivity;
import app.navigation.BaseActivity2;
import app.ui.grade.ClearableEditText;
import app.ui.grade.PasswordEditText;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.model.sever.body.SocialLoginBody;
import xfkj.elvalia.utils.LoginHelper;
import xfkj.elvalia.utils.MySPUtils;

public class LoginActivity extends NewBaseActivity {

    ClearableEditText mEdtEmailAddr;
    PasswordEditText mEdtPwd;
    ImageButton mImgBtnLoginWechat;

    TextView mTvUserPrivateProcity;
    CheckBox mCxProtocol;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that links the sign-in intent started in googleSignIn to its result in
     * onActivityResult.
     */
    private final int RC_SIGN_IN = 1008;
    @Override
    public int getLayoutId() {
        return R.layout.activity_login_of_account;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        enableImmersionBar();

        setUserPriateSpanStyle();

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail() .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        mEdtEmailAddr.setTextEx(MySPUtils.getCacheEmail());
    }


    @Override
    public void initListener() {
        findViewById(R.id.tv_forget_pwd).setOnClickListener(v -> onMTvForgetPwdClicked());
        findViewById(R.id.tv_register).setOnClickListener(v -> onMTvRegisterClicked());
        findViewById(R.id.tv_skip).setOnClickListener(v -> onMTvSkipClicked());

        // All four login buttons share onLoginClick, which switches on the view id, so each id
        // bound here needs a matching case there.
        findViewById(R.id.btn_login).setOnClickListener(v -> onLoginClick(v));
        findViewById(R.id.img_btn_login_google).setOnClickListener(v -> onLoginClick(v));
        mImgBtnLoginWechat.setOnClickListener(v -> onLoginClick(v));
        findViewById(R.id.img_btn_login_fb).setOnClickListener(v -> onLoginClick(v));
    }

    public void onMTvForgetPwdClicked() {
        ActivityUtils.startActivity(ForgetPasswordActivity.class);
    }

    public void onMTvRegisterClicked() {
        // 0x11 is the request code here. RegisterActivity reports success with the same value as
        // its result code, and that result code is what onActivityResult checks.
        startActivityForResult(new Intent(this, RegisterActivity.class), 0x11);
    }

    public void onMTvSkipClicked() {
        // Every activity is finished before the home screen opens, and the skip flag is stored
        // last.
        ActivityUtils.finishAllActivities();
        BaseActivity2.startHomeActivity();
        MySPUtils.setSkip(true);
    }

    public void onLoginClick(View v) {
        // This check runs before the switch, so no login path, email or social, starts without
        // consent.
        if (!mCxProtocol.isChecked()) {
            ToastUtils.showLong(R.string.please_agree_and_login);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_login:
                // Unlike ForgetPasswordActivity, the address is not trimmed before it is checked
                // and sent.
                String emailAddr = mEdtEmailAddr.getText().toString();
                String pwd = mEdtPwd.getText().toString();

                if (checkEmailPasswd(emailAddr, pwd)) {
                    LoginHelper.getInstance().loginOfEmail(emailAddr, pwd, this);
                }

                break;

            case R.id.img_btn_login_google:
                googleSignIn();
                break;

            case R.id.img_btn_login_wechat:
                LoginHelper.getInstance().loginOfWX((Activity) mContext);
                break;

            case R.id.img_btn_login_fb:
                LoginHelper.getInstance().loginOfFB(this);
                break;
        }

    }



    /**
     * A lighter check than RegisterActivity's: only email format and a non-empty password are
     * required here, with no length, isContainAll or confirmation rule.
     */
    private boolean checkEmailPasswd(String emailAddr, String pwd) {
        if (!RegexUtils.isEmail(emailAddr)) {
            ToastUtils.showShort(R.string.please_input_correct_email_addr);
            return false;
        }

        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.showShort(R.string.please_input_pwd);
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A registration's result (0x11, email and password) opens the verify-mail screen; other
        // results are left to super only.
        if (resultCode == 0x11 && data != null) {
            // setClass keeps the returned "email" and "password" extras and only redirects the
            // intent to RegisterFinishActivity, which reads them in its initData.
            ActivityUtils.startActivity(data.setClass(this, RegisterFinishActivity.class));
        } else if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void googleSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in did not succeed; that case is only
            // logged, and the user sees no message.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                // The body is filled from the Google account, with fixed values for socialSource,
                // sex and type; the avatar stays null when the account has no photo URL.
                SocialLoginBody socialLoginBody = new SocialLoginBody();
                socialLoginBody.setUid(account.getId());
                socialLoginBody.setSocialSource("6");
                socialLoginBody.setNickname(account.getDisplayName());
                socialLoginBody.setSex(1);
                socialLoginBody.setType(1);
                socialLoginBody.setAvatar(account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString());
                LoginHelper.getInstance().loginOfGoogle(this);
                LoginHelper.getInstance().httpLogin(socialLoginBody);
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Builds the consent text with the two bracketed titles as clickable links. The format string
     * must contain both titles; otherwise indexOf returns -1 and setSpan rejects the negative
     * start. Both links open PolicyWebActivity and differ only in type (1 user agreement, 0 privacy).
     */
    private void setUserPriateSpanStyle() {
        String userProtocolName = "《" + getString(R.string.user_protocol) + "》";//服务条款
        String privateProtocolName = "《" + getString(R.string.private_protocol) + "》";//隐私政策
        String totalStr = getString(R.string.private_procity_user_protocol, userProtocolName, privateProtocolName);//完整文案

        SpannableString spannableString = new SpannableString(totalStr);
        // Worked example: if the user title starts after 4 characters of text and userProtocolName
        // is 6 characters long, userStart is 4 and userEnd is 10. The span then covers indices 4
        // to 9, brackets included.
        int userStart = spannableString.toString().indexOf(userProtocolName);
        int userEnd = userStart + userProtocolName.length();

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, PolicyWebActivity.class);
                intent.putExtra("type", 1);
                ActivityUtils.startActivity(intent);
            }
        }, userStart, userEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        int privateStart = spannableString.toString().indexOf(privateProtocolName);
        int privateEnd = privateStart + privateProtocolName.length();

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, PolicyWebActivity.class);
                intent.putExtra("type", 0);
                ActivityUtils.startActivity(intent);
            }
        }, privateStart, privateEnd, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        mTvUserPrivateProcity.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans are drawn, but tapping them does nothing.
        mTvUserPrivateProcity.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    protected void initViews() {
        super.initViews();
        // initData and initListener read these fields, so they depend on initViews having run
        // first.
        mEdtEmailAddr  = findViewById(R.id.edt_email_addr);
        mEdtPwd        = findViewById(R.id.edt_pwd);
        mImgBtnLoginWechat  = findViewById(R.id.img_btn_login_wechat);

        mTvUserPrivateProcity  = findViewById(R.id.tv_user_private_procity);
        mCxProtocol   = findViewById(R.id.cx_protocol);

    }

}
