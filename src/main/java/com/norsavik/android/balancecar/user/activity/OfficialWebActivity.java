/*
 * Shows the official website in a WebView under the common title bar, whose back area closes the
 * screen. initView sets up the title and configures the WebView with JavaScript, zoom, wide
 * viewport and cache-first loading. The WebView gets its own client objects, each built with this
 * activity. Every onResume asks ServerApi for the website info through pageListener. The Back key
 * first walks the WebView history. onDestroy detaches and tears down the WebView before calling
 * super.
 */
package com.norsavik.android.balancecar.user.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.base.TActivity;

/**
 * 官网界面
 */
public class OfficialWebActivity extends TActivity {

    private TextView mTitle;
    WebView webView;
    ProgressBar progressBar;
    private LinearLayout mLeftLayout;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_officalweb;
    }

    @Override
    public final void initView() {
        super.initView();
        mTitle = (TextView) findViewById(R.id.common_title_new_title);
        mTitle.setText(R.string.website_title);
        mLeftLayout = (LinearLayout) findViewById(R.id.common_title_new_back_llay);
        mLeftLayout.setVisibility(View.VISIBLE);
        // The activity itself is the click listener; the back area's id is handled in onViewClick.
        mLeftLayout.setOnClickListener(this);
        initWebView();
    }

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.common_title_new_back_llay:
                finish();
                break;
            default:
                break;
        }
    }
    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.official_progressbar);
        webView = (WebView) findViewById(R.id.official_web);
        // Focus is requested so the page can receive key input.
        webView.requestFocusFromTouch();
        webView.requestFocus();
        WebSettings settings = webView.getSettings();
        // 是否允许访问文件
        settings.setAllowFileAccess(true);
        // 是否使用宽视口
        settings.setUseWideViewPort(true);
        // 设置是否允许执行JavaScript脚本
        settings.setJavaScriptEnabled(true);
        // 支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置WebView是否支持缩放
        settings.setSupportZoom(true);
        // 设置settings的布局算法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //优先使用缓存，没有缓存时走网络
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Both clients are built with this activity.
        webView.setWebViewClient(new OfficialWebViewClient(this));
        webView.setWebChromeClient(new OfficialChromeClient(this));
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        // The null check matters because the reference is set to null once torn down.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.clearFormData();
            webView.clearHistory();
            webView.clearMatches();
            webView.clearCache(true);
            webView.clearView();
            webView.freeMemory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through page history first; the screen closes only when there is no
            // earlier page.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the site info is requested again each time the screen
        // comes back to the foreground.
        ServerApi.getWebSiteInfo(context, pageListener);
    }
    /**
     * As a field initializer, this runs during construction, so the callback exists before the
     * first onResume.
     */
    private JsonCallback pageListener = new OfficialWebDataCallback(this);

}
