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

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class WeChatStandIn {
    private static final String PACKAGE = "com.tencent.mm";
    /** The certificate WeChat's app is signed with, as the opensdk checks it (DER, in hex). */
    private static final String CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** The code the next authorizations are granted with; null denies them. */
    private volatile String code;

    private WeChatStandIn() {
    }

    /** Puts WeChat on the phone; it denies authorizations until {@link #grantWith} is given a code. */
    public static WeChatStandIn install() {
        PackageInfo app = new PackageInfo();
        app.packageName = PACKAGE;
        app.signatures = new Signature[]{new Signature(CERTIFICATE)};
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
