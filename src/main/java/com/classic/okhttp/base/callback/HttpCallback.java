package com.classic.okhttp.base.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * What HttpClient reports a request to. parseResponse runs on the network thread; the hooks run
 * on the main thread.
 */
public abstract class HttpCallback<T> {

    /**
     * Turns a 2xx answer into the result handed to onResponse.
     */
    public abstract T parseResponse(Response response) throws IOException;

    public abstract void onResponse(T result);

    /**
     * An answer the server refused: its result code and message.
     */
    public void onError(int code, String message) {
    }

    /**
     * The request failed: the HTTP status of a non-2xx answer, or -1 when no answer could be read.
     */
    public void onHttpError(int code) {
    }
}
