/*
 * Requests an authorization QR ticket from the server, keyed by the stored Bluetooth address, and
 * draws it as a QR bitmap with the launcher icon as its logo. getQrCode checks the network and the
 * stored address first, then the observer shows the progress bar and reveals the retry text on
 * failure. Tapping the retry text fetches again. Tapping the image saves what it shows as a JPEG
 * and adds it to the gallery. initViews binds the three view fields that the other methods use.
 */
package app.bluetooth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;

import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.model.sever.reponse.AuthorizedQrcodeResponse;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.PathUtils;
import xfkj.elvalia.utils.qrcode.QRCodeUtil;

public class WxQrcodeActivity extends NewBaseActivity {


    ImageView mImgQrcode;

    ProgressBar mProgressBar;

    TextView mTvRegetQrcode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_upload;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.wx_sport);
        // The ticket is requested as soon as the screen's data is initialised, with no user action
        // needed.
        getQrCode();
    }

    @Override
    public void initListener() {
        mTvRegetQrcode.setOnClickListener(v -> onMTvRegetQrcodeClicked());
        mImgQrcode.setOnClickListener(v -> onMImgQrcodeClicked());
    }

    public void showQrcode(String qrcode){

        // The launcher icon is turned into a bitmap so QRCodeUtil can draw it into the code.
        Bitmap logoBm = ImageUtils.drawable2Bitmap(getResources().getDrawable(R.mipmap.ic_launcher));
        // 200 dp converted to pixels, for example 600 px on a screen with density 3.
        int sizePx = ConvertUtils.dp2px(200);
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(qrcode, sizePx, logoBm,0.2f);
        mImgQrcode.setImageBitmap(bitmap);

    }

    public void onMTvRegetQrcodeClicked() {
        getQrCode();
    }

    public void onMImgQrcodeClicked() {
        // The file name is the current time in milliseconds, so each tap writes a new file instead
        // of overwriting an earlier one.
        String imagePath = PathUtils.getCameraDir() + "/" + TimeUtils.getNowMills() + ".jpg";
        boolean saved = ImageUtils.save(ImageUtils.view2Bitmap(mImgQrcode), imagePath, Bitmap.CompressFormat.JPEG);
        File imageFile = FileUtils.getFileByPath(imagePath);
        if (imageFile != null) {//通知相册更新
            try {
                // The image is copied into MediaStore with imagePath as its title. A
                // FileNotFoundException turns saved to false, so the toast reports a failure.
                MediaStore.Images.Media.insertImage(getContentResolver(), imageFile.getAbsolutePath(), imagePath, null);
                Uri uri = Uri.fromFile(imageFile);
                // Asks the media scanner to index the file at its own path.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                saved = false;
            }
        }
        ToastUtils.showLong(saved ? R.string.qrcode_saved : R.string.qrcode_save_failed);
    }

    private void setDeviceId(String deviceId){

    }

    public void getQrCode() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.network_error);
            return;
        }

        String mac = MySPUtils.getBluetoothAddress();
        if (!StringUtils.isEmpty(mac)) {
            // Colons are stripped and letters uppercased, so "aa:bb:cc:dd:ee:ff" becomes
            // "AABBCCDDEEFF".
            mac = mac.replaceAll(":","").toUpperCase();
            HttpHelper.getInstance().getAuthorizedQrcode(mac, new Observer<BaseResponse<AuthorizedQrcodeResponse>>() {

                @Override
                public void onSubscribe(Disposable d) {
                    // The progress bar shows from subscription until onComplete or onError hides
                    // it.
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNext(BaseResponse<AuthorizedQrcodeResponse> response) {
                    final AuthorizedQrcodeResponse resp = response.getData();
                    // resp is only used on success. A failed response shows the retry text
                    // instead, and onComplete still hides the progress bar.
                    if (response.isSuccess()) {
                        showQrcode(resp.getQrticket());
                        setDeviceId(resp.getDeviceid());
                    } else {
                        mTvRegetQrcode.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.e(TAG, e.toString());
                    // Under RxJava, onError and onComplete are exclusive terminal calls, so this
                    // path has to hide the progress bar itself.
                    mProgressBar.setVisibility(View.GONE);
                    mTvRegetQrcode.setVisibility(View.VISIBLE);
                }

                @Override
                public void onComplete() {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // With no stored address, no request is made.
            ToastUtils.showShort(R.string.mac_empty);
        }
    }

    @Override
    protected void initViews() {
        // The fields are bound after the base setup. initListener dereferences them, so it relies
        // on initViews having run first.
        super.initViews();
        mImgQrcode = findViewById(R.id.img_qrcode);
        mProgressBar = findViewById(R.id.progressBar);
        mTvRegetQrcode = findViewById(R.id.tv_reget_qrcode);
    }
}
