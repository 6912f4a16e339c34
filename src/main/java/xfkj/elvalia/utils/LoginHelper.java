package xfkj.elvalia.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.activity.ComponentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Collections;

import app.navigation.BaseActivity2;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.db.build.DaoSession;
import xfkj.elvalia.db.build.QueryDataReponseDao;
import xfkj.elvalia.model.sever.body.SocialLoginBody;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;

/**
 * Logs the user in by email or through Google, WeChat or Facebook. A successful log-in keeps the
 * user with its token as the only stored user, remembers the email, tells the server the bound
 * watch and opens the home screen in place of every open screen.
 */
public class LoginHelper {
    private static final String TAG = "LoginHelper";
    /** Values of SocialLoginBody's socialSource, one per sign-in service. */
    public static final String SOURCE_WECHAT = "1";
    public static final String SOURCE_FACEBOOK = "2";
    public static final String SOURCE_GOOGLE = "6";

    private static final LoginHelper INSTANCE = new LoginHelper();

    /** The screen the log-in started from; the progress dialog shows there. */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    private CallbackManager mFbCallbackManager;

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public void loginOfEmail(String email, String pwd, Activity activity) {
        mActivity = new WeakReference<>(activity);
        HttpHelper.getInstance().loginOfEmail(email, pwd, new LoginObserver());
    }

    /** Google's sign-in runs in the screen; this only records it for the httpLogin that follows. */
    public void loginOfGoogle(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * Asks WeChat to authorize the app. WeChat answers xfkj.elvalia.wxapi.WXEntryActivity, which
     * logs in with the code it gets.
     */
    public void loginOfWX(Activity activity) {
        mActivity = new WeakReference<>(activity);
        IWXAPI api = createWXAPI(activity);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            ToastUtils.showShort(R.string.wx_not_installed);
        }
    }

    /** The WeChat client, registered with the app's id. */
    public static IWXAPI createWXAPI(Context context) {
        String appId = context.getString(R.string.wx_appid);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        return api;
    }

    /** Opens Facebook's log-in; its result, through the screen's result registry, logs in here. */
    public void loginOfFB(ComponentActivity activity) {
        mActivity = new WeakReference<>(activity);
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        mFbCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mFbCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Profile profile = Profile.getCurrentProfile();
                SocialLoginBody body = new SocialLoginBody();
                body.setUid(result.getAccessToken().getUserId());
                body.setSocialSource(SOURCE_FACEBOOK);
                body.setNickname(profile == null ? null : profile.getName());
                body.setSex(1);
                body.setType(1);
                httpLogin(body);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "Facebook log-in cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                HttpErrorTips.showHttpError(error);
            }
        });
        LoginManager.getInstance().logIn(activity, mFbCallbackManager, Collections.singletonList("public_profile"));
    }

    /** Logs in at the app's server with the account a sign-in service gave. */
    public void httpLogin(SocialLoginBody body) {
        HttpHelper.getInstance().loginOfSocial(body, new LoginObserver());
    }

    private void onLoggedIn(QueryDataReponse user) {
        DaoSession session = DBHelper.getDaoSession();
        if (session == null) {
            ToastUtils.showShort(R.string.init_db_failed);
            return;
        }
        QueryDataReponseDao dao = session.getQueryDataReponseDao();
        session.runInTx(() -> {
            dao.deleteAll();
            dao.insert(user);
        });
        if (!StringUtils.isEmpty(user.getEmail())) {
            MySPUtils.setCacheEmail(user.getEmail());
        }
        HttpHelper.getInstance().updateDevid(MySPUtils.getBluetoothAddress());
        DialogHelper.hideDialog();
        ActivityUtils.finishAllActivities();
        BaseActivity2.startHomeActivity();
    }

    private class LoginObserver implements Observer<BaseResponse<QueryDataReponse>> {
        @Override
        public void onSubscribe(Disposable d) {
            DialogHelper.showLoadDialog(mActivity.get());
        }

        @Override
        public void onNext(BaseResponse<QueryDataReponse> response) {
            if (response.isSuccess() && response.getData() != null) {
                onLoggedIn(response.getData());
            } else {
                HttpErrorTips.showHttpError(response.getError());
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
    }
}
