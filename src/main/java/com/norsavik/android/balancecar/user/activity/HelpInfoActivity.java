/*
 * Shows help content in a WebView under a fixed title, with a progress bar from the layout.
 * initView configures the WebView, attaches HelpInfoWebViewClient and HelpInfoChromeClient, both
 * given this activity, and loads the page. The back key steps back through the page history before
 * leaving. onDestroy tears the WebView down before the activity itself is destroyed.
 */
package com.norsavik.android.balancecar.user.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.base.TActivity;

/**
 * HelpInfoActivity.java
 *
 */

public class HelpInfoActivity extends TActivity {
    private TextView titleText;
    private ImageView backIcon;

    WebView webView;
    ProgressBar progressBar;

    /**
     * @see TActivity#initData()
     */
    @Override
    public final void initData() {
        super.initData();
    }

    /**
     * @see TActivity#onViewClick(android.view.View)
     */
    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.common_titlebar_back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * @see TActivity#initView()
     */
    @Override
    public final void initView() {
        super.initView();
        titleText = (TextView) findViewById(R.id.common_titlebar_title_tv);
        // The title is a fixed string, not a resource.
        titleText.setText("故障说明");

        backIcon = (ImageView) findViewById(R.id.common_titlebar_back_iv);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.help_progressbar);

        webView = (WebView) findViewById(R.id.help_web);
        // Focus is requested so the page can take touch and key input at once.
        webView.requestFocusFromTouch();
        webView.requestFocus();
        WebSettings websettings = webView.getSettings();
        websettings.setAllowFileAccess(true);
        websettings.setUseWideViewPort(true);
        websettings.setJavaScriptEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);


        //设置可以支持缩放
        websettings.setSupportZoom(true);
        // Single-column layout fits page content to the screen width.
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //有缓存时用缓存，否则从网络获取
        websettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new HelpInfoWebViewClient(this));
        webView.setWebChromeClient(new HelpInfoChromeClient(this));
        // The page is loaded only after both clients are set, so they see the load from its start.
        webView.loadUrl("https://www.baidu.com/");


    }



    /**
     * @see TActivity#getLayoutId()
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_helpinfo;
    }

    @Override
    protected void onDestroy() {

        // Views bound with ButterKnife are released first.
        ButterKnife.unbind(this);
        // Guarded because webView is set to null at the end of this block. It is removed from its
        // parent before destroy, as WebView.destroy expects, after its form data, history, matches
        // and cache are cleared.
        if (null != webView) {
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
            // With page history, the back key goes back one page and the event is consumed.
            // Without it, the activity finishes and the event still goes on to super.
            if (webView.canGoBack() == true) {
                webView.goBack();
                return true;
            } else {
                this.finish();
            }
        }
        // Other keys, and the back key when there is no history, reach the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
