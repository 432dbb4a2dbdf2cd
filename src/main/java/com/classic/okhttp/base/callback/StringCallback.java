package com.classic.okhttp.base.callback;

/**
 * Hands the answer body as text to appendText.
 */
public abstract class StringCallback extends ResponseCallback {

    public abstract void appendText(String text);

    @Override
    public void onResponse(String result) {
        appendText(result);
    }
}
