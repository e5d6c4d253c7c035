/*
 * Turns a string into a square black-and-white QR bitmap through a fluent Builder. Set content,
 * qrSize and margin first, then encode renders the matrix into pixels.
 */
package com.lanlalor.hsc.qr.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成：new QrGenerator.Builder().content(s).qrSize(px).margin(n).encode()
 */
public class QrGenerator {

    public static class Builder {
        private String content;
        private int qrSize;
        /**
         * Values that are never set stay 0, and a margin of 0 means no quiet zone around the code.
         */
        private int margin;

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder qrSize(int qrSize) {
            this.qrSize = qrSize;
            return this;
        }

        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Bitmap encode() throws WriterException {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // UTF-8 is passed so that non-ASCII text, such as Chinese, is encoded as UTF-8 bytes
            // rather than in the library's default charset.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, margin);
            // The returned matrix can be larger than qrSize when the code needs more modules. So
            // the bitmap takes the matrix size, not qrSize.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row, so pixel (x, y) goes to index y * width + x.
                    // In a 300-wide matrix, (5, 2) lands at index 605.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
    }
}
