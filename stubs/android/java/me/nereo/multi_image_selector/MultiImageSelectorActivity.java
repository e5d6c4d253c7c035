/*
 * Stand-in for the image picker me.nereo.multi_image_selector: lists the image files on the device
 * (MediaStore, then the public Pictures and DCIM folders) in a plain list; a tap returns RESULT_OK
 * with "select_result", a list holding that file's path (one image, the single mode the app uses).
 * Given "cut_path", the picked file is copied there in place of a crop and that path is returned.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    private final ArrayList<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
            cursor.close();
        }
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(paths.get(position));
            }
        });
        setContentView(listView);
    }

    private void addImages(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addImages(file);
            } else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"))
                    && !paths.contains(file.getAbsolutePath())) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    private void select(String path) {
        // This stub reads no extra but cut_path, so the library's max_select_count,
        // select_count_mode and show_camera extras are ignored: no camera entry is offered, and
        // one tapped image is returned at once.
        String cutPath = getIntent().getStringExtra("cut_path");
        if (!TextUtils.isEmpty(cutPath) && copy(path, cutPath)) {
            path = cutPath;
        }
        ArrayList<String> result = new ArrayList<String>();
        result.add(path);
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    private static boolean copy(String from, String to) {
        File target = new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
