/*
 * Builds image folder paths in app-specific external storage. When external storage is
 * unavailable, it falls back to the internal cache directory.
 */
package com.lanlalor.hsc.exchange;

import com.lanlalor.hsc.HSCApplication;

import java.io.File;

public class Common {

    /**
     * 图片文件夹（以 / 结尾，已创建）：0 图片缓存，5 裁剪图片
     */
    public static String getImgPath(int type) {
        File root = HSCApplication.getInstance().getExternalFilesDir(null);
        if (root == null) {
            root = HSCApplication.getInstance().getCacheDir();
        }
        // Type 5 gives the crop folder. Every other type, including 0, gives the images folder.
        File dir = new File(root, type == 5 ? "crop" : "images");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
