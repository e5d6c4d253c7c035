/*
 * Synchronous HTTP helpers that block the calling thread: every request goes through open, which
 * sets timeouts and optional headers, and read, which drains the whole reply body as UTF-8 and
 * disconnects. GET, URL-encoded POST and multipart upload differ only in what they write between
 * those two steps; isNetworkConnected checks the active network separately.
 */
package com.teltetra.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP 请求工具，返回服务器应答的正文（UTF-8）
 */
public class NetWorkUtils {
    /**
     * Each part starts with "--" plus this text, and the body ends with it followed by "--".
     */
    private static final String BOUNDARY = "----HscFormBoundary7MA4YWxk";

    public static String requestByGet(String url) throws IOException {
        return requestByGet(url, null);
    }

    public static String requestByGet(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = open(url, headers);
        return read(conn);
    }

    public static String requestByPost(String url, String content) throws IOException {
        return requestByPost(url, content, null);
    }

    public static String requestByPost(String url, String content, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = open(url, headers);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // Content is sent as given, so it must already be URL-encoded key=value pairs.
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        // A null content sends an empty body.
        out.write((content == null ? "" : content).getBytes("UTF-8"));
        out.close();
        return read(conn);
    }

    /** 以 k=v&k=v 的 UTF-8 文本 POST */
    public static String requestURLConnectionPost(String url, String content) throws IOException {
        return requestByPost(url, content, null);
    }

    /** multipart/form-data：map 为文本字段，fileMap 为文件字段 */
    public static String requestForm(String url, Map<String, String> map, Map<String, File> fileMap) throws IOException {
        HttpURLConnection conn = open(url, null);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Text values are written unescaped in UTF-8, each part closed by CRLF.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
        }
        if (fileMap != null) {
            for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // File bytes are copied in 4096-byte chunks, so a file need not fit in memory.
                InputStream in = new FileInputStream(entry.getValue());
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        // The closing delimiter ends the body and comes after all text and file parts.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
        return read(conn);
    }

    public static String requestHttps(String url) throws IOException {
        // Plain GET; HTTPS is used only when the URL itself starts with https.
        return requestByGet(url, null);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect, 30 s between reads; either timing out throws SocketTimeoutException.
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(30 * 1000);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Headers are applied before any method or Content-Type is set, so the
                // Content-Type set by the POST helpers overrides one given here.
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        // For an HTTP error status getInputStream throws an IOException, so callers see an
        // exception rather than the error body.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        in.close();
        conn.disconnect();
        // The body is decoded as UTF-8 whatever charset the server declares.
        return bos.toString("UTF-8");
    }
}
