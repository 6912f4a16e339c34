/*
 * Checks registration input in a fixed order and stops at the first failure, showing that check's
 * toast and returning false. The order is email format, non-empty password, minimum length, the
 * isContainAll rule, non-empty confirmation, then equality of the two passwords.
 */
package account;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import xfkj.elvalia.R;
import xfkj.elvalia.utils.PwdCheckUtils;

public class CredentialValidator {

    public static boolean checkEmailPasswd(String emailAddr, String pwd, String pwdAgin) {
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
        } else if (!PwdCheckUtils.isContainAll(pwd)) {
            ToastUtils.showShort(R.string.passwd_must_contain_big_zimu);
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
}
