/*
 * Sends a hand-built multipart/form-data POST over HttpURLConnection. post starts a new thread for
 * each call, and upload writes every text parameter and then every file as its own part. The body
 * of a 200 reply, or the error message, is handed back on the main thread. The listener is fixed
 * at construction and receives either onSucceed or onFailed once per post.
 */
package com.lanlalor.hsc.utilis;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data 上传：在子线程提交参数和文件，结果在主线程回调
 */
public class SocketHttpRequester {
    /**
     * Separator written between parts. It must not occur inside any parameter value or file
     * content.
     */
    private static final String BOUNDARY = "---------------------------7da2137580612";
    private OnUploadListener onUploadListener;
    /**
     * Bound to the main looper, so both callbacks run on the UI thread whichever thread called
     * post.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public SocketHttpRequester(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    public void post(final String url, final Map<String, String> params, final List<FormFile> files) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = upload(url, params, files);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onUploadListener.onSucceed(body);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null"
                            // instead of passing null.
                            onUploadListener.onFailed(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private String upload(String url, Map<String, String> params, List<FormFile> files) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(30 * 1000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each text part is a boundary line, a Content-Disposition line with the key as
                // its name, a blank line, the value, then CRLF.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
        }
        if (files != null) {
            for (FormFile formFile : files) {
                // Every file is sent under the field name "file". The part header carries the file
                // name and content type before the raw bytes.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + formFile.getFileName() + "\"\r\nContent-Type: " + formFile.getContentType()
                        + "\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(formFile.getFilePath());
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                // CRLF ends the file bytes, so the next boundary starts on its own line.
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        // The closing boundary has two trailing dashes, which marks the end of the multipart body.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
        try {
            // A non-200 status becomes an exception, and post turns it into onFailed with "HTTP "
            // plus the code, for example "HTTP 500".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return bos.toString("UTF-8");
        } finally {
            // The connection is closed whether reading succeeds or throws.
            conn.disconnect();
        }
    }

    public interface OnUploadListener {
        void onSucceed(String body);

        void onFailed(String msg);
    }
}
