/*
 * Gates app start on acceptance of the user agreement and privacy policy before handing control to
 * startFunction through nextSteps. setViewsFunction shows the agreement dialog only when
 * isShowUserPrivateProtocol returns true and no acceptance is stored; otherwise it goes straight
 * to nextSteps. In the dialog, the two bracketed titles in the text open PolicyWebActivity with
 * type 1 or 0. Cancel exits the app, and confirm stores acceptance and continues. If building the
 * dialog throws, startup continues as if it had been accepted, but nothing is stored.
 */
package app.bluetooth;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;

import xfkj.elvalia.R;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.skin.SkinHelper;

import app.ElvaLiaApplication;

public abstract class PrivacyGateActivity extends SplashActivity2 {


    public void showPermissionTips() {
        try {
            // dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // Back press and outside touches cannot close the dialog, so the user has to pick one
            // of the two buttons.
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.show();
            // The findViewById lookups below search this inflated layout, so they only work once
            // it has been added to the dialog.
            dialog.addContentView(
                    LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_permission, null),
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            TextView tv_content = dialog.findViewById(R.id.tv_content);
            // 用户协议
            String userProtocolName = "《" + getString(R.string.user_protocol) + "》";
            // 隐私保护
            String privateProtocolName = "《" + getString(R.string.private_protocol) + "》";
            SpannableString ss = new SpannableString(getString(R.string.permission_tips_content, userProtocolName, privateProtocolName));
            // 用户协议
            int userStart = ss.toString().indexOf(userProtocolName);
            int userEnd = userStart + userProtocolName.length();
            // SPAN_INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not at
            // its end.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // 打开用户协议界面
                    Intent intent = new Intent(mContext, PolicyWebActivity.class);
                    // 0隐私保护，1用户协议
                    intent.putExtra("type", 1);
                    ActivityUtils.startActivity(intent);
                }
            }, userStart, userEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // 隐私保护
            int privateStart = ss.toString().indexOf(privateProtocolName);
            int privateEnd = privateStart + privateProtocolName.length();
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // 打开隐私协议界面
                    Intent intent = new Intent(mContext, PolicyWebActivity.class);
                    // 0隐私保护，1用户协议
                    intent.putExtra("type", 0);
                    ActivityUtils.startActivity(intent);
                }
            }, privateStart, privateEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_content.setText(ss);
            // 使链接可点击
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            dialog.findViewById(R.id.cancel_button).setOnClickListener(v -> {
                dialog.dismiss();
                // The app exits without storing acceptance, so the dialog appears again on the
                // next launch.
                AppUtils.exitApp();
            });
            dialog.findViewById(R.id.confirm_button).setOnClickListener(v -> {
                // 记录已同意协议
                MySPUtils.setAgreeProtocol();
                dialog.dismiss();
                nextSteps();
            });
            Window window = dialog.getWindow();
            // 设置大小
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is 95% of the display width, so a 1080 px wide display gives (int)(0.95 *
            // 1080) = 1026 px.
            lp.width = (int) (0.95 * display.getWidth());
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        } catch (Exception e) {
            // Any failure while building the dialog, such as a missing view or a title not found
            // in the text, falls back to normal startup without recording acceptance.
            nextSteps();
        }
    }

    /**
     * 继续之后的流程
     */
    protected void nextSteps() {
        // 检查并恢复默认皮肤
        SkinHelper.checkAndRestoreDefaultSkin();
        // The skin check runs before startFunction, so the following screens start with the
        // restored skin.
        startFunction();
    }

    @Override
    protected void setViewsFunction() {
        // The static flag is set to 0 each time this runs, before either branch.
        ElvaLiaApplication.flag = 0;
        // The dialog is shown only when both checks pass. In every other case startup goes
        // directly to nextSteps.
        if (isShowUserPrivateProtocol()){
            if (!MySPUtils.isAgreeProtocol()) {
                // 显示用户协议和隐私保护
                showPermissionTips();
            } else {
                nextSteps();
            }
        } else {
            nextSteps();
        }
    }

    /**
     * 用户协议通过之后的处理
     */
    protected void protocolAgreeConfirm() {

    }

    @Override
    protected boolean isLaunchActivity() {
        // Reports true to the base class's isLaunchActivity check.
        return true;
    }

    /**
     * These lifecycle hooks are left empty because all the work for this screen happens in
     * setViewsFunction.
     */
    @Override
    protected void initValues() {

    }

    @Override
    protected void setViewsListener() {

    }

    @Override
    protected void handleOnResume() {

    }

    @Override
    protected void setActivityTitle() {

    }

    @Override
    protected void initViews() {

    }
}
