/*
 * Stand-in for the WeChat app, which cannot run on this machine: installed on the phone under
 * WeChat's package and signing certificate, it answers an app's authorization request (SendAuth)
 * by opening the app's <package>.wxapi.WXEntryActivity with a code, or a denial, in the form the
 * opensdk's handleIntent accepts (WeChat's token, the message checksum, the response bundle).
 */
package standin.signin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class WeChatStandIn {
    private static final String PACKAGE = "com.tencent.mm";
    /** The code the next authorizations are granted with; null denies them. */
    private volatile String code;

    private WeChatStandIn() {
    }

    /** Puts WeChat on the phone; it denies authorizations until {@link #grantWith} is given a code. */
    public static WeChatStandIn install() {
        PackageInfo app = new PackageInfo();
        app.packageName = PACKAGE;
        app.signatures = new Signature[]{new Signature(certificate())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        WeChatStandIn wechat = new WeChatStandIn();
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent request) {
                if (request.getComponent() != null && PACKAGE.equals(request.getComponent().getPackageName())
                        && request.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_SENDAUTH) {
                    String code = wechat.code;
                    new Handler(Looper.getMainLooper()).post(() -> answer(request, code));
                }
                return null;
            }
        });
        return wechat;
    }

    /** The certificate WeChat's app is signed with (DER, in hex), as the opensdk holds it for its check. */
    private static String certificate() {
        try {
            Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Grants the following authorizations with the code; null denies them. */
    public void grantWith(String code) {
        this.code = code;
    }

    /** Opens the asking app's WXEntryActivity with the answer, as Android would start it. */
    private static void answer(Intent request, String code) {
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = req.transaction;
        resp.state = req.state;
        resp.code = code;
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
        Bundle answered = new Bundle();
        resp.toBundle(answered);
        String app = request.getStringExtra("_mmessage_appPackage");
        String content = "weixin://sendresp?appid="
                + Uri.parse(request.getStringExtra("_mmessage_content")).getQueryParameter("appid");
        int version = request.getIntExtra("_mmessage_sdkVersion", 0);
        Intent answer = new Intent().setClassName(app, app + ".wxapi.WXEntryActivity").putExtras(answered)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_checksum", checksum(content + version + PACKAGE));
        try {
            Robolectric.buildActivity(Class.forName(answer.getComponent().getClassName()).asSubclass(Activity.class), answer)
                    .setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no WXEntryActivity in " + app, e);
        }
    }

    /** The message checksum: MD5, in lower-case hex, of characters 1 to 8 of the message salted. */
    private static byte[] checksum(String message) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((message + "mMcShCsTr").substring(1, 9).getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().getBytes();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
