/*
 * Shows a verify-your-email message for the account just registered, using the "email" and
 * "password" extras that LoginActivity passes on from RegisterActivity's result. The start button
 * logs in with those credentials through LoginHelper. The resend link calls registerOfEmail with
 * the same pair, shows a toast on success and shows server errors through HttpErrorTips.
 */
package account;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.model.sever.reponse.RegisterOfEmail;
import xfkj.elvalia.utils.DialogHelper;
import xfkj.elvalia.utils.HttpErrorTips;
import xfkj.elvalia.utils.LoginHelper;

public class RegisterFinishActivity extends NewBaseActivity {

    TextView mTvContent;

    private String mEmail;
    private String mPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_finish;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");

        mEmail = getIntent().getStringExtra("email");
        mPassword = getIntent().getStringExtra("password");

        String label1 = getString(R.string.registered_finish_label1);
        String label2 = getString(R.string.registered_finish_label2);

        // The address is wrapped in a font tag and rendered by Html.fromHtml, so it shows in its
        // own color between the two labels; the "\n" counts as HTML whitespace, not a line break.
        String verifyEmailText = label1 +
                String.format("<font color='#0014bb98'>%1$s</font>,\n", mEmail) + label2;

        mTvContent.setText(Html.fromHtml(verifyEmailText));
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_start).setOnClickListener(v -> onBtnStart());
        findViewById(R.id.tv_resend).setOnClickListener(v -> onViewResend());
    }

    public void onBtnStart() {
        LoginHelper.getInstance().loginOfEmail(mEmail, mPassword, this);
    }


    public void onViewResend() {

        // Calls registerOfEmail rather than the registerOfEmail2 used at registration; the dialog
        // opened in onSubscribe is closed in onError or onComplete.
        HttpHelper.getInstance().registerOfEmail(mEmail, mPassword, new Observer<BaseResponse<RegisterOfEmail>>() {

            @Override
            public void onSubscribe(Disposable d) {
                DialogHelper.showDialog(mContext, R.string.resendding_email);
            }

            @Override
            public void onNext(BaseResponse<RegisterOfEmail> registerOfEmailBaseResponse) {
                if (registerOfEmailBaseResponse.isSuccess()) {
                    ToastUtils.showShort(R.string.email_already_send);
                } else {
                    HttpErrorTips.showHttpError(registerOfEmailBaseResponse.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                DialogHelper.hideDialog();
                ToastUtils.showShort(R.string.network_error);
            }


            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }

        });
    }

    @Override
    protected void initViews() {
        super.initViews();

        mTvContent         = findViewById(R.id.tv_email_register_finish);
    }



}
