/*
 * Shows a help page in a WebView for the URL passed in the "url" extra, or a placeholder text when
 * no URL is given or the page fails to load. initData configures the WebView client and settings
 * before loading anything. showUrl and showEmpty toggle which of the two views is visible, keeping
 * exactly one of them shown. The WebView is stopped and destroyed in onDestroy.
 */
package app.help;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;

public class InstructionsActivity extends NewBaseActivity {


    /**
     * Shadows the TAG this class would otherwise inherit, which ManualActivity uses without
     * declaring one.
     */
    private static final String TAG = "C";

    WebView  appInstructionsWebview;

    TextView noInstructionsTextView;

    @Override
    public void initData(Bundle bundle) {
        setTitle(getString(R.string.instraction));
        // The clients and settings must be in place before showUrl, or the first load would run
        // with the WebView defaults and without the error fallback.
        initWebView();
        String url = getIntent().getStringExtra("url");
        // Only null counts as missing here; an empty string is still passed to showUrl.
        if(url != null){
            showUrl(url);
        }else {
            showEmpty();
        }
    }

    private void initWebView(){
        // 设置WebViewClient
        appInstructionsWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中加载页面，不启动外部浏览器
                view.loadUrl(url);
                // Returning true tells the WebView the app handled the navigation itself, which is
                // what keeps links inside this view.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "开始加载页面: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "页面加载完成: " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e(TAG, "页面加载错误: " + errorCode + ", " + description + ", " + failingUrl);
                // A load error swaps to the placeholder text. The WebView stays hidden until
                // showUrl is called again.
                showEmpty();
            }
        });

        // 设置WebChromeClient来记录加载进度
        appInstructionsWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d(TAG, "加载进度: " + newProgress + "%");
            }
        });

        // WebSettings配置
        WebSettings settings = appInstructionsWebview.getSettings();
        
        // 启用JavaScript
        settings.setJavaScriptEnabled(true);
        
        // 启用DOM存储 - 支持localStorage和sessionStorage
        settings.setDomStorageEnabled(true);
        
        // 启用数据库存储
        settings.setDatabaseEnabled(true);
        
        // 禁止文件访问
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        
        // 启用图片加载
        settings.setLoadsImagesAutomatically(true);
        // Compatibility mode lets some plain HTTP subresources load inside an HTTPS page instead
        // of blocking all of them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        
        // 设置缩放
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        
        // 设置用户代理字符串
        String userAgent = settings.getUserAgentString();
        // Appends a marker to the default user agent so the server can tell requests made from the
        // app.
        settings.setUserAgentString(userAgent + " ElvaLia");
    }



    private void showUrl(String url) {
        Log.d(TAG, "加载URL: " + url);
        noInstructionsTextView.setVisibility(View.GONE);
        appInstructionsWebview.setVisibility(View.VISIBLE);
        // Network failures arrive later through onReceivedError; this catch only covers exceptions
        // thrown synchronously by loadUrl.
        try{
            appInstructionsWebview.loadUrl(url);

        }catch (Exception e){
            Log.e(TAG, "加载URL失败", e);
            showEmpty();
        }
    }

    private void showEmpty() {

        noInstructionsTextView.setVisibility(View.VISIBLE);

        appInstructionsWebview.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // The back icon is looked up inside the included title layout, because the ID img_back
        // alone could match more than one view.
        ImageView imgBack = findViewById(R.id.app_instructions_title).findViewById(R.id.img_back);
        imgBack.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the WebView before super.onDestroy so it releases its resources while
        // the activity is still being torn down.
        if (appInstructionsWebview != null) {
            appInstructionsWebview.stopLoading();
            appInstructionsWebview.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        appInstructionsWebview = this.findViewById(R.id.app_instructions_webview);
        noInstructionsTextView = this.findViewById(R.id.no_instructions_textview);        
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_instructions;
    }
}
