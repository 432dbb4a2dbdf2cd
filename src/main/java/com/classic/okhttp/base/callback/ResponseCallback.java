package com.classic.okhttp.base.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Hands the answer body as a String to onResponse.
 */
public abstract class ResponseCallback extends HttpCallback<String> {

    @Override
    public String parseResponse(Response response) throws IOException {
        return readBody(response);
    }

    public String readBody(Response response) throws IOException {
        return response.body().string();
    }
}
