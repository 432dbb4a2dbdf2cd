/*
 * Streams a successful answer's body into a file and then reports that file: parseResponse writes
 * the bytes and returns the File, which is later passed to onResponse and from there to
 * onDownloaded. A non-2xx or unreadable answer reaches onHttpError, which turns it into onError
 * with the HTTP status and a fixed message.
 */
package com.classic.okhttp.base.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Writes the answer body to the file name in the folder path, then hands the file to
 * onDownloaded; a failed download goes to onError.
 */
public abstract class FileCallback extends HttpCallback<File> {

    private final String path;
    private final String name;

    public FileCallback(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public abstract void onDownloaded(File file);

    @Override
    public File parseResponse(Response response) throws IOException {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at the end of the stream. Writing count bytes, not the full
            // 8192, keeps a short last chunk from adding stale bytes.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
        return file;
    }

    @Override
    public void onResponse(File result) {
        onDownloaded(result);
    }

    @Override
    public void onHttpError(int code) {
        onError(code, "download failed");
    }
}
