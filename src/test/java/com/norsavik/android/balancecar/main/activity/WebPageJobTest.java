package com.norsavik.android.balancecar.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Job 22: the web page screen shows the given title and page, and back steps back through it, then closes. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    @Test
    public void showsTheTitleAndPageFollowsLinksAndBackStepsBackThenCloses() throws Exception {
        WebViewActivity.start(Robolectric.setupActivity(Activity.class), "Riding tips", "https://www.example.com/tips.html");
        Activity screen = AppHost.next();
        WebView page = screen.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(page);
        assertEquals("Riding tips", ((TextView) screen.findViewById(R.id.common_title_new_title)).getText().toString());
        assertEquals("https://www.example.com/tips.html", shadow.getLastLoadedUrl());

        // A link is loaded in the page; one that is no URL is dropped.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/tyres.html"));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "no address"));
        assertEquals("https://www.example.com/tyres.html", shadow.getLastLoadedUrl());

        // The engine's history of the two pages (Robolectric's web view keeps none of its own).
        shadow.pushEntryToHistory("https://www.example.com/tips.html");
        shadow.pushEntryToHistory("https://www.example.com/tyres.html");
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        assertEquals("https://www.example.com/tips.html", page.getOriginalUrl());
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }
}
