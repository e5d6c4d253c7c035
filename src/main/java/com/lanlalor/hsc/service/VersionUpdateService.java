/*
 * Downloads a file from the URL in the "path" extra on the IntentService worker thread. It then
 * opens the system installer on that file through a FileProvider uri. Each run writes to the same
 * hsc.apk file, replacing the previous download.
 */
package com.lanlalor.hsc.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：下载path指向的安装包，下载完成后打开安装界面
 */
public class VersionUpdateService extends IntentService {

    public VersionUpdateService() {
        super("VersionUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing intent or an empty path ends the work without doing anything.
        String path = intent == null ? null : intent.getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Uses the app-specific downloads folder, which needs no storage permission. The cache
        // directory is the fallback when external storage is unavailable.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        File file = new File(dir, "hsc.apk");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Any status other than 200 stops here without installing.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns before install, so a download that threw is not offered for
            // installation.
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        install(file);
    }

    //打开安装界面
    private void install(File file) {
        // The authority must match the provider declared for the app, and the file must sit in a
        // folder that provider exposes.
        Uri uri = FileProvider.getUriForFile(this, "com.lanlalor.hsc.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
