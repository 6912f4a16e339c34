/*
 * Receives WeChat's answers to the app's requests and turns a successful authorization into a
 * social log-in. onCreate hands the launching intent to the WeChat API, which calls back onReq or
 * onResp on this handler, and the screen then finishes at once because it shows no layout of its
 * own. Only an authorization response with ERR_OK gets through, and its code becomes the uid of a
 * SocialLoginBody that LoginHelper sends to the server.
 */
package xfkj.elvalia.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import xfkj.elvalia.model.sever.body.SocialLoginBody;
import xfkj.elvalia.utils.LoginHelper;

/**
 * Where WeChat answers the app (it opens &lt;package&gt;.wxapi.WXEntryActivity): a granted
 * authorization logs in with its code.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginHelper.createWXAPI(this).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A denied or cancelled response, or one that is not an authorization, falls through and
        // sends nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SocialLoginBody body = new SocialLoginBody();
            body.setUid(((SendAuth.Resp) resp).code);
            body.setSocialSource(LoginHelper.SOURCE_WECHAT);
            body.setSex(1);
            body.setType(1);
            LoginHelper.getInstance().httpLogin(body);
        }
    }
}
