/*
 * Shows a web page in a WebView under a title bar with a back button. initData reads the URL and
 * title from the start extras. A MessageInfo under "msginfo" overrides both and, if unread, is
 * marked read in the database while the shared unread count is lowered. initView loads whatever
 * pageUrl holds at that moment, so initData has to run before it. Back steps through the page
 * history before closing, and onDestroy detaches and destroys the WebView.
 */
package com.norsavik.android.balancecar.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.classic.core.activity.BaseActivity;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.dao.MessageInfoDao;
import com.norsavik.android.balancecar.model.MessageInfo;

public class WebViewActivity extends BaseActivity {
    public static final String PARAMS_WEBVIEW_TITLE = "params_webview_title";
    public static final String PARAMS_WEBVIEW_URL = "params_webview_url";
    public static int loadCount = 0;

    /**
     * Returns without doing anything for a null activity.
     */
    public static void start(Activity context, String title, String url) {
        if (context == null) return;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(PARAMS_WEBVIEW_TITLE, title);
        intent.putExtra(PARAMS_WEBVIEW_URL, url);
        context.startActivity(intent);
    }

    /**
     * The empty defaults give a blank title and an empty URL when the extras are missing.
     */
    private String pageTitle = "";
    private String pageUrl = "";
    WebView webView;
    ProgressBar progressBar;
    private TextView titleView;
    private LinearLayout backLayout;
    private MessageInfo messageInfo;
    private MessageInfoDao messageDao = CarApplication.getDaoSession().messageInfoDao;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public final void initView() {
        super.initView();
        titleView = (TextView) findViewById(R.id.common_title_new_title);
        // A null title becomes an empty string.
        titleView.setText(TextUtils.isEmpty(pageTitle) ? "" : pageTitle);
        backLayout = (LinearLayout) findViewById(R.id.common_title_new_back_llay);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView.requestFocusFromTouch();
        webView.requestFocus();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Every load goes to the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebChromeCallback(this));
        webView.loadUrl(pageUrl);
    }

    @Override
    public final void initData() {
        super.initData();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Both keys must be present, since with only one neither is read. getString with a default
        // turns a null stored URL into "".
        if (extras != null && extras.containsKey(PARAMS_WEBVIEW_URL) && extras.containsKey(PARAMS_WEBVIEW_TITLE)) {
            pageUrl = extras.getString(PARAMS_WEBVIEW_URL, "");
            pageTitle = extras.getString(PARAMS_WEBVIEW_TITLE);
        }
        // has message info
        if (extras != null && extras.containsKey("msginfo")) {
            messageInfo = (MessageInfo) extras.getSerializable("msginfo");
            if (messageInfo != null) {
                // The message's URL and title replace any values taken from the params extras.
                pageUrl = messageInfo.getMsgUrl();
                pageTitle = messageInfo.getMsgTitle();
                // Only an unread message lowers the count, so reopening a message that was already
                // read changes nothing.
                if (messageInfo.getIsread() == false) {
                    NewPersonalDrawerLeftActivity.unreadCount--;
                    messageInfo.setIsread(true);
                    messageDao.update(messageInfo);
                }
            }
        }
    }

    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.common_title_new_back_llay:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back in the page history first. Only on the first page does back leave the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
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
            // Nulled so the null checks here and in onLowMemory skip the destroyed view.
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed in both branches. Other keys go to the base handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        // The null check covers calls after onDestroy has released the view.
        if (webView != null) {
            webView.clearCache(true);
            webView.freeMemory();
        }
        super.onLowMemory();
    }

}
