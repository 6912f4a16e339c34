/*
 * Shows either the app manual or the FAQ in a WebView, choosing by which Intent extra holds a
 * non-blank URL, and sets the title to match. The WebView setup matches the instructions screen.
 * Here, though, there is no placeholder view, so load errors are only logged and the WebView stays
 * visible. When both extras are null or blank, nothing is loaded and no title is set.
 */
package app.help;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;

public class ManualActivity extends NewBaseActivity {

    @Override
    public void initData(Bundle bundle) {
        initWebView();

        Intent intent = getIntent();
        String url1 = intent.getStringExtra("url");
        String url2 = intent.getStringExtra("url2");

        // "url" takes priority when both extras are present. isBlank treats whitespace-only
        // strings as absent, so "  " falls through to "url2".
        if(url1 != null && ! url1.isBlank()){
            showUrl(url1);
            setTitle(getString(R.string.app_manual));
        }else if(url2 != null && ! url2.isBlank()){
            showUrl(url2);
            setTitle(getString(R.string.faq));
        }
    }

    private void initWebView() {
        // 设置WebViewClient
        appManualWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中加载页面，不启动外部浏览器
                view.loadUrl(url);
                // Returning true after loading it here keeps every link inside this WebView.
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
                // Only logs the error; there is no fallback view, so the WebView shows whatever
                // error page it produced.
                Log.e(TAG, "页面加载错误: " + errorCode + ", " + description + ", " + failingUrl);
            }
        });

        // 设置WebChromeClient来记录加载进度
        appManualWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d(TAG, "加载进度: " + newProgress + "%");
            }
        });

        // WebSettings配置
        WebSettings settings = appManualWebview.getSettings();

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
        settings.setUserAgentString(userAgent + " ElvaLia");
    }

    private void showUrl(String url){
        Log.d(TAG, "加载URL: " + url);
        // Made visible explicitly because this screen has no placeholder to hide.
        appManualWebview.setVisibility(View.VISIBLE);
        try{
            appManualWebview.loadUrl(url);
        }catch (Exception e){
            Log.e(TAG, "加载URL失败", e);
        }
    }

    @Override
    public void initListener() {
        ImageView imgBack = findViewById(R.id.app_manual_title).findViewById(R.id.img_back);
        imgBack.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Unlike InstructionsActivity, the WebView is stopped and destroyed after super.onDestroy
        // has run.
        super.onDestroy();
        if (appManualWebview != null) {
            appManualWebview.stopLoading();
            appManualWebview.destroy();
        }
    }

    /**
     * Assigned in initViews; initWebView and showUrl dereference it, so initViews must run before
     * initData.
     */
    WebView appManualWebview;

    @Override
    protected void initViews() {
        super.initViews();
        appManualWebview = findViewById(R.id.app_manual_webview);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_manual;
    }
}
