package xfkj.elvalia.utils;

import android.util.Log;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.BaseResponse;

/**
 * Small app-wide helpers: ads and region switches, login checks, the data upload and text helpers.
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * Whether this build of the app carries ads at all (R.bool.isShowAdv).
     */
    public static boolean isAllowAdvApplication() {
        return Utils.getApp().getResources().getBoolean(R.bool.isShowAdv);
    }

    /**
     * Whether ads are shown now: the build carries ads and the server's last answer, kept under
     * "show_adv", was "0". Until the server has answered no ads are shown.
     */
    public static boolean isShowAdv() {
        return isAllowAdvApplication() && "0".equals(SaveKeyValues.getStringValues("show_adv", "1"));
    }

    /**
     * Whether the user is outside China: any area other than 0, including the default area 1.
     */
    public static boolean isForeign() {
        return MySPUtils.getArea() != 0;
    }

    /**
     * True when the user chose on the login screen to go on without an account and is not logged
     * in, so features that do not need the server may be used.
     */
    public static boolean isNotLogin() {
        return !DBHelper.isLogin() && MySPUtils.isSkip();
    }

    /**
     * True when logged in; otherwise asks the user to log in and returns false.
     */
    public static boolean isLoginTips() {
        if (DBHelper.isLogin()) {
            return true;
        }
        ToastUtils.showShort(R.string.please_login);
        return false;
    }

    /**
     * Uploads the phone's stored heart rate / blood pressure measurements that are not uploaded
     * yet, and the step and sleep details, each only when there is something to send. The lists
     * go as JSON with dates written yyyyMMddHHmmss.
     */
    public static void uploadData() {
        if (!DBHelper.isLogin()) return;
        HttpHelper http = HttpHelper.getInstance();
        List<?> measures = DBHelper.getNoUploadMeasureDetails();
        if (measures != null && !measures.isEmpty()) {
            http.uploadHeartBlood(toUploadJson(measures), new UploadObserver("heart blood"));
        }
        List<?> steps = DBHelper.getAllSportsDetails();
        if (steps != null && !steps.isEmpty()) {
            http.uploadSteps(toUploadJson(steps), new UploadObserver("steps"));
        }
        List<?> sleeps = DBHelper.getAllSleepDetailsDatasByDateAsc();
        if (sleeps != null && !sleeps.isEmpty()) {
            http.uploadSleep(toUploadJson(sleeps), new UploadObserver("sleep"));
        }
    }

    private static String toUploadJson(Object data) {
        return new GsonBuilder().setDateFormat("yyyyMMddHHmmss").create().toJson(data);
    }

    /**
     * Logs the outcome of one upload.
     */
    private static class UploadObserver implements Observer<BaseResponse<String>> {
        private final String name;

        UploadObserver(String name) {
            this.name = name;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BaseResponse<String> response) {
            if (response.isSuccess()) {
                Log.i(TAG, "upload " + name + " done");
            } else {
                Log.w(TAG, "upload " + name + " failed: " + response.getError());
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.w(TAG, "upload " + name + " failed: " + e);
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * The object as JSON; a String is taken to be JSON already and returned as it is.
     */
    public static String convertJson(Object object) {
        if (object instanceof String) {
            return (String) object;
        }
        return new Gson().toJson(object);
    }

    public static void copy(String text) {
        ClipboardUtils.copyText(text == null ? "" : text);
    }

    /**
     * Name of a sport mode: 1 walk, 2 run, 3 bike.
     */
    public static String getLabelBySportMode(int mode) {
        switch (mode) {
            case 1:
                return StringUtils.getString(R.string.walk);
            case 2:
                return StringUtils.getString(R.string.run);
            case 3:
                return StringUtils.getString(R.string.bike);
            default:
                return StringUtils.getString(R.string.others);
        }
    }
}
