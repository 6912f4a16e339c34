/*
 * Collects an email and a password typed twice, checks them locally and submits them with
 * registerOfEmail2. On success it returns result code 0x11 to the calling activity with "email"
 * and "password" extras, which LoginActivity passes on to RegisterFinishActivity. Server errors
 * are shown through HttpErrorTips, and network failures with a toast.
 */
package account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.model.sever.Register2Response;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.utils.DialogHelper;
import xfkj.elvalia.utils.HttpErrorTips;

public class RegisterActivity extends NewBaseActivity {

    EditText mEdtEmailAddr;
    EditText mEdtPwd;
    EditText mEdtPwdAgin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_register).setOnClickListener(v -> onMBtnRegisterClicked());
    }

    public void onMBtnRegisterClicked() {

        // The fields are read untrimmed, and the same raw strings are both checked and sent.
        final String emailAddr = mEdtEmailAddr.getText().toString();
        final String pwd = mEdtPwd.getText().toString();
        final String pwdAgin = mEdtPwdAgin.getText().toString();

        if (checkEmailPasswd(emailAddr, pwd, pwdAgin)) {

            HttpHelper.getInstance().registerOfEmail2(emailAddr, pwd, new Observer<BaseResponse<Register2Response>>() {

                @Override
                public void onSubscribe(Disposable d) {
                    // The dialog shown here is closed by onError or onComplete, whichever ends the
                    // request.
                    DialogHelper.showDialog(mContext, R.string.registering);
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(R.string.network_error);
                    DialogHelper.hideDialog();
                }

                @Override
                public void onComplete() {
                    DialogHelper.hideDialog();
                }

                @Override
                public void onNext(BaseResponse<Register2Response> registerOfEmailBaseResponse) {
                    if (registerOfEmailBaseResponse.isSuccess()) {
                        ToastUtils.showShort(R.string.register_success);
                        Intent intent = new Intent();
                        // The email extra is read from the field again when the response arrives
                        // rather than from the captured emailAddr, while the password extra uses
                        // the captured pwd.
                        intent.putExtra("email",mEdtEmailAddr.getText().toString());
                        intent.putExtra("password", pwd);
                        // LoginActivity.onActivityResult matches this 0x11 result code, and
                        // finish() delivers it to that caller.
                        setResult(0x11,intent);
                        finish();
                    } else {
                        HttpErrorTips.showHttpError(registerOfEmailBaseResponse.getError());
                    }
                }
            });
        }
    }

    /**
     * Runs the same checks in the same order as CredentialValidator.checkEmailPasswd, minus the
     * isContainAll rule. For example, a 6-character password that matches its confirmation passes
     * here whatever characters it holds.
     */
    private static boolean checkEmailPasswd(String emailAddr, String pwd, String pwdAgin) {
        if (!RegexUtils.isEmail(emailAddr)) {
            ToastUtils.showShort(R.string.please_input_correct_email_addr);
            return false;
        }

        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.showShort(R.string.please_input_pwd);
            return false;
        } else if (pwd.length() < 6) {
            ToastUtils.showShort(R.string.please_passwd_short);
            return false;
        }

        if (StringUtils.isEmpty(pwdAgin)) {
            ToastUtils.showShort(R.string.please_input_pwd_agin);
            return false;
        }

        if (!StringUtils.equals(pwd, pwdAgin)) {
            ToastUtils.showShort(R.string.input_passwd_diff);
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mEdtEmailAddr      = findViewById(R.id.edt_email_addr);
        mEdtPwd            = findViewById(R.id.edt_pwd);
        mEdtPwdAgin        = findViewById(R.id.edt_pwd_agin);
    }
}
