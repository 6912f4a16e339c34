/*
 * Lets a user request a password-reset email. initData prefills the address from stored user info,
 * which also locks the field, or otherwise from a valid "acount" extra. A click checks the trimmed
 * address and sends it through HttpHelper. On success the screen disables the button, shows the
 * sent notice, starts the countdown and logs out any current session. The isLoginEnter flag set in
 * initData later decides where the back button leads.
 */
package account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.ui.grade.ClearableEditText;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;
import xfkj.elvalia.utils.CountDownTimerUtils;
import xfkj.elvalia.utils.DialogHelper;
import xfkj.elvalia.utils.HttpErrorTips;

public class ForgetPasswordActivity extends NewBaseActivity {
    ClearableEditText mEdtEmailAddr;
    Button mBtnSendPwd;
    TextView mTvAlreadySendPsd;
    private CountDownTimerUtils mCountDownTimerUtils;
    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    /**
     * True only when the screen opened with stored user info, and false if neither prefill branch
     * runs.
     */
    private boolean isLoginEnter;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");

        QueryDataReponse userInfo = DBHelper.getUserInfo();
        String acount = getIntent().getStringExtra("acount");
        // Stored user info wins over the extra: its address is shown with the field disabled and
        // its clear control turned off.
        if (userInfo != null) {
            mEdtEmailAddr.setText(userInfo.getEmail());
            mEdtEmailAddr.setEnabled(false);
            mEdtEmailAddr.setDisableClear(true);
            isLoginEnter = true;
        } else if (acount != null && RegexUtils.isEmail(acount)){
                mEdtEmailAddr.setText(acount);
                // Puts the cursor after the prefilled address so typing continues at its end.
                mEdtEmailAddr.setSelection(acount.length());
                isLoginEnter = false;
        }

        // The timer is set up once here but started only in onViewClicked, after the server
        // reports a successful reset.
        mCountDownTimerUtils = CountDownTimerUtils.getCountDownTimer();
        mCountDownTimerUtils.setMillisInFuture(10050);
        mCountDownTimerUtils.setCountDownInterval(1000);

    }

    @Override
    public void initListener() {
        mBtnSendPwd.setOnClickListener(v->onViewClicked());
    }

    public void onViewClicked() {
        // The address is trimmed, so spaces around it do not fail the isEmail check.
        final String emailAddr = mEdtEmailAddr.getText().toString().trim();

        if (RegexUtils.isEmail(emailAddr)) {
            HttpHelper.getInstance().resetPasswordOfEmail(emailAddr, new Observer<BaseResponse<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The progress dialog opened here is closed by onError or onComplete,
                    // whichever ends the request.
                    DialogHelper.showDialog(mContext, getString(R.string.resetting_pwd));
                }

                @Override
                public void onNext(BaseResponse<String> stringBaseResponse) {
                    if (stringBaseResponse.isSuccess()) {
                        mBtnSendPwd.setEnabled(false);
                        mTvAlreadySendPsd.setVisibility(View.VISIBLE);
                        mBtnSendPwd.setAlpha(0.8f);
                        mEdtEmailAddr.setTextColor(getResources().getColor(R.color.gray));
                        mCountDownTimerUtils.start();
                        // A successful reset logs out the current session if there is one, and
                        // onBackPressed checks the login state again afterwards.
                        if (DBHelper.isLogin()) {
                            HttpHelper.getInstance().loginOut();
                        }
                    } else {
                        HttpErrorTips.showHttpError(stringBaseResponse.getError());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    DialogHelper.hideDialog();
                    ToastUtils.showShort(R.string.reset_pwd_failed);

                }

                @Override
                public void onComplete() {
                    DialogHelper.hideDialog();

                }
            });
        } else {
            ToastUtils.showShort(R.string.please_input_correct_email_addr);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: opened with stored user info (isLoginEnter true) and DBHelper.isLogin() now
        // false, back finishes every activity and opens LoginActivity; in every other case the
        // default back behavior runs.
        if (isLoginEnter && !DBHelper.isLogin()) {
            ActivityUtils.finishAllActivities();
            ActivityUtils.startActivity(LoginActivity.class);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        mEdtEmailAddr      = findViewById(R.id.edt_email_addr);
        mBtnSendPwd        = findViewById(R.id.btn_send_pwd);
        mTvAlreadySendPsd  = findViewById(R.id.tv_already_send_psd);
    }



}
