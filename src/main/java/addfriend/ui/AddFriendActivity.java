/*
 * Lets the user follow another user by ID, either typed into a dialog or read from a scanned QR
 * code, and tells the calling screen about success through result code 890. initData configures
 * the shared QrManager scanner. Clicks on the input row or the QR row go through onClick, which
 * either opens the ID dialog or starts a scan. Both paths end in httpAddFriend, which parses the
 * ID as a long, rejects the user's own ID and sends the follow request. initListener uses
 * searchView, so initViews must have assigned it first.
 */
package addfriend.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.observers.ResourceObserver;

import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.utils.DialogHelper;
import xfkj.elvalia.utils.HttpErrorTips;

public class AddFriendActivity extends NewBaseActivity {

    SearchView searchView;

    @Override
    public void initData(Bundle bundle) {
        initZxing();
    }

    @Override
    public void initListener() {
        searchView.setOnClickListener(view -> onClick(view));
        findViewById(R.id.tv_input_friend_id_add).setOnClickListener(view -> onClick(view));
        findViewById(R.id.tv_qrcode).setOnClickListener(view -> onClick(view));
    }

    /**
     * Configures the QrManager singleton that startScan in onClick relies on, so this has to run
     * before any scan starts; the flags turn on the title bar, flashlight, sound and finger zoom,
     * and restrict recognition to the frame centre.
     */
    private void initZxing() {
        QrConfig qrConfig = new QrConfig.Builder()
                .setShowDes(true)// 设置描述
                .setShowLight(true)// 手电筒
                .setShowTitle(true)// 显示标题
                .setShowAlbum(false)// 相册
                .setCornerColor(Color.TRANSPARENT)// 设置扫描框角颜色
                .setLineColor(getResources().getColor(R.color.theme_color))// 设置扫描线颜色
                .setLineSpeed(2000)// 设置扫描线速度
                .setScanType(1)// 设置扫码类型
                .setScanViewType(1)// 设置扫描框类型
                .setCustombarcodeformat(13)// 设置自定义条码格式
                .setPlaySound(true)// 是否扫描成功后bi~的声音
                .setNeedCrop(true)// 从相册选择二维码之后再次截取二维码
                .setIsOnlyCenter(true)//是否只识别框中内容
                .setTitleText(getString(R.string.scan_qrcode))//设置Title文字
                .setTitleBackgroudColor(getResources().getColor(R.color.theme_color))//设置Title背景颜色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .setShowZoom(false)// 二维码是否开启下方缩放条
                .setAutoZoom(false)// 二维码识别，是否自动缩放
                .setFingerZoom(true)// 二维码是否开启双指缩放
                .setScreenOrientation(1)// 设置屏幕方向
                .create();
        QrManager.getInstance().init(qrConfig);
    }


    //处理二维码扫码结果
    private void handleQrcodeResult(String code) {
        // A scanned payload is read as '#'-separated segments with the user ID in the second one,
        // e.g. "u#12345" becomes ["u", "12345"] and 12345 is sent. Text after a second '#' is
        // ignored. A payload with no '#' (or only a trailing one, since split drops trailing empty
        // strings) yields one element and shows the not-found toast.
        String[] data = code.split("#");
        if (data.length > 1) {
            httpAddFriend(data[1]);
        } else {
            ToastUtils.showLong(R.string.not_find_userid);
        }
    }

    private void httpAddFriend(String data) {
        Long userId;
        try {
            // Long.valueOf throws on non-numeric or out-of-range text such as "12a", and also on
            // surrounding spaces, because typed input is not trimmed before parsing. The exception
            // text is toasted and no request is sent.
            userId =Long.valueOf(data);
        } catch (Exception e) {
            ToastUtils.showLong(e.toString());
            return;
        }
        // Compares the parsed value against the logged-in user's stored ID so a user cannot follow
        // themselves.
        if (DBHelper.getUserId()==userId.longValue()) {
            ToastUtils.showShort(R.string.not_add_self_friend);
            return;
        }

        HttpHelper.getInstance().requestAddWatchUser(new ResourceObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext:" + baseResponse.toString());
                if (baseResponse.isSuccess()) {
                    // FriendListActivity reloads its list when it gets 890. The activity is not
                    // finished here, so the user can add more friends before going back.
                    setResult(890);
                } else {
                    HttpErrorTips.showHttpError(baseResponse.getError(), true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failures only log and toast; no result is set, so the caller does not
                // refresh.
                Log.i(TAG, "onError:" + e.toString());
                ToastUtils.showShort(e.toString());
            }

            @Override
            public void onComplete() {
            }
        }, userId);
    }


    /**
     * Shared dispatcher for the listeners set in initListener; a view whose ID matches neither
     * branch does nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_input_friend_id_add) {
            showAddFriendDialog();
        } else if (id == R.id.tv_qrcode) {
            // The scanner callback hands the decoded text to handleQrcodeResult, which does the ID
            // extraction.
            QrManager.getInstance().startScan(this, result -> {
                Log.i(TAG, "origin result:" + result);
                handleQrcodeResult(result.content);
            });
        }

    }

    /**
     * The dialog's OK button sends the typed ID only if it is not blank after trimming. Blank
     * input just closes the dialog with no message.
     */
    private void showAddFriendDialog() {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_input_userid_add_friend, null);
        EditText userid = inflate.findViewById(R.id.userid);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setTitle(R.string.add_friend);
        builder.setView(inflate);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            if (!StringUtils.isTrimEmpty(userid.getText().toString())) {
                httpAddFriend(userid.getText().toString());
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        DialogHelper.correctDialog(dialog);


    }

    @Override
    protected void initViews() {
        super.initViews();
        // searchView is the only view kept as a field; the other clickable rows are looked up by
        // ID in initListener.
        searchView = this.findViewById(R.id.searchView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_chat_add_user;
    }
}
