// Stand-in for bertsir's zBarLibary (a camera QR scanner, served only on JitPack). There is no
// camera here: a scan hands back the code last put in front of it with showCode, or null (nothing
// found) when there is none.
package cn.bertsir.zbar;

import android.app.Activity;

import cn.bertsir.zbar.Qr.ScanResult;

public class QrManager {

    private static QrManager instance;
    private QrConfig options;
    private String shownCode;

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }

    public static synchronized QrManager getInstance() {
        if (instance == null) {
            instance = new QrManager();
        }
        return instance;
    }

    public QrManager init(QrConfig config) {
        options = config;
        return this;
    }

    /** The code the camera sees from now on; null for none. */
    public void showCode(String code) {
        shownCode = code;
    }

    /** "Scans" on the activity's thread and hands the code seen (or null) to the callback. */
    public void startScan(Activity activity, OnScanResultCallback callback) {
        String code = shownCode;
        activity.runOnUiThread(() -> callback.onScanSuccess(code == null ? null : new ScanResult(code, ScanResult.CODE_QR)));
    }
}
