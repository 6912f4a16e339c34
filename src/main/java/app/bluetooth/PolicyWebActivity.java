/*
 * Loads a privacy, license or help page into a WebView, choosing the page in initData from intent
 * extras and the device locale. When ChannelUtils.isFontafit() is true, the "data" extra picks one
 * of three pages. Otherwise the "type" extra picks privacy (0) or user protocol (1), using Chinese
 * or English string resources, or a bundled asset for language code 20. initData depends on
 * mWebview having been found in initViews.
 */
package app.bluetooth;

import android.os.Bundle;
import android.webkit.WebView;

import java.util.Locale;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.utils.ChannelUtils;
import xfkj.elvalia.utils.LanguageUtils;

public class PolicyWebActivity extends NewBaseActivity {

    WebView mWebview;

    @Override
    protected void initViews() {
        super.initViews();
        mWebview = findViewById(R.id.webview);
    }

    @Override
    public void initListener() {

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        int type = getIntent().getIntExtra("type", 0);

        // On this branch only "data" matters, and a value outside 0 to 2 leaves the WebView with
        // no page loaded.
        if (ChannelUtils.isFontafit()) {
            int data = getIntent().getIntExtra("data", 0);
            if (data == 0) {
                mWebview.loadUrl("https://vendor.example/privacy_policy");
            } else if (data == 1) {
                mWebview.loadUrl("file:///android_asset/html/licenses.html");
            } else if (data==2){
                mWebview.loadUrl("https://www.vendor.example/help");
            }
        } else {
            String language = Locale.getDefault().getLanguage();
            int languageCode = LanguageUtils.getLanguageCode(language);
            // Any type other than 0 or 1 loads nothing.
            if (type == 0) {
                if (LanguageUtils.isZh()) {
                    mWebview.loadUrl(getString(R.string.privacy_cn));
                } else {
                    if (languageCode == 20) {
                        mWebview.loadUrl("file:///android_asset/html/privacy_in.html");
                    } else {
                        mWebview.loadUrl(getString(R.string.privacy_en));
                    }
                }
            } else if (type == 1) {
                if (LanguageUtils.isZh()) {
                    mWebview.loadUrl(getString(R.string.user_protcol_cn));
                } else {
                    mWebview.loadUrl(getString(R.string.privacy_en));
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Any page still loading is stopped before the base class tears the activity down.
        mWebview.stopLoading();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_protocol;
    }
}
