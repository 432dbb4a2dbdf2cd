/*
 * Builds an OkHttp request through chained setters: get() or post() picks the method, and build()
 * turns the url, tag, headers and params into a Request. execute() then enqueues that Request on a
 * client shared by all instances, so build() must run before execute(). The response is read on an
 * OkHttp worker thread, and only the callback calls are posted to the main looper.
 */
package com.classic.okhttp.base;

import android.os.Handler;
import android.os.Looper;

import com.classic.okhttp.base.callback.HttpCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request: get() sends params as the URL's query string, post() as a form-urlencoded body.
 * The callback's hooks are called on the main thread.
 */
public final class HttpClient {

    /**
     * One client serves every request, so all calls share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final boolean post;
    private String url;
    private Object tag;
    private Map<String, String> headers;
    private Map<String, String> params;
    private Request request;

    private HttpClient(boolean post) {
        this.post = post;
    }

    public static HttpClient get() {
        return new HttpClient(false);
    }

    public static HttpClient post() {
        return new HttpClient(true);
    }

    public HttpClient url(String url) {
        this.url = url;
        return this;
    }

    public HttpClient tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public HttpClient headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public HttpClient params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public HttpClient build() {
        Request.Builder builder = new Request.Builder().tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any earlier value of the same name, so each key yields one
                // header.
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            builder.url(url).post(form.build());
        } else {
            // HttpUrl.get throws on a url it cannot parse. The params are appended after any query
            // the url already holds, and the builder encodes them.
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    query.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            builder.url(query.build());
        }
        request = builder.build();
        return this;
    }

    public <T> void execute(final HttpCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // -1 marks a failure that has no HTTP status, such as no connection or a
                        // timeout.
                        callback.onHttpError(-1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Statuses outside 200–299 skip parsing and pass their code to onHttpError.
                    if (!response.isSuccessful()) {
                        final int code = response.code();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onHttpError(code);
                            }
                        });
                        return;
                    }
                    // Parsing runs here on the worker thread, so parseResponse can read the body;
                    // only its result crosses to the main thread.
                    final T result = callback.parseResponse(response);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (IOException e) {
                    // An IOException while parsing, for example a body read that breaks off, is
                    // reported the same way as a network failure.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onHttpError(-1);
                        }
                    });
                } finally {
                    // The response is closed on every path, including the early error return,
                    // after parseResponse has finished with the body.
                    response.close();
                }
            }
        });
    }
}
