/*
 * Runs a camera preview on a SurfaceView and decodes each preview frame as a QR code until one
 * reads. onResume opens the camera and onPause releases it, while the surface callbacks keep
 * hasSurface current. The preview needs both an open camera and a ready surface, so it starts from
 * whichever of onResume and surfaceCreated comes second. On the first decoded frame, the camera is
 * closed and the text goes to ScanningResutActivity as the "result" extra.
 */
package com.lanlalor.hsc.qr.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.security.ScanningResutActivity;

import java.io.IOException;

/**
 * 扫描二维码：相机预览的每一帧用zxing识别，识别到后打开ScanningResutActivity验证
 */
public class QrScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Holds the preview size read from the camera parameters. onPreviewFrame uses it to read the
     * raw frame, so it must match the size the camera actually delivers.
     */
    private int previewWidth, previewHeight;
    private boolean hasSurface;
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws RuntimeException when the camera is busy or cannot be reached,
            // and returns null when there is no back camera. Both cases end the screen below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            ToastUtils.showTextToast(getApplicationContext(), "无法打开摄像头");
            finish();
            return;
        }
        // Rotates only the on-screen preview, by 90 degrees for portrait. The frame bytes passed
        // to onPreviewFrame are not rotated.
        camera.setDisplayOrientation(90);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before the preview stops, so no frame arrives for a released
            // camera. Setting camera to null makes a second call do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Uses the whole frame with no cropping: the leading luminance plane of the preview bytes,
        // width by height.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                0, 0, previewWidth, previewHeight, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;//这一帧没有二维码，等下一帧
        } finally {
            // reset runs after every attempt, hit or miss, so the reader carries no state into the
            // next frame.
            reader.reset();
        }
        // Closing the camera first stops further frames from arriving, so only one result screen
        // is started.
        closeCamera();
        Intent intent = new Intent(this, ScanningResutActivity.class);
        intent.putExtra("result", result.getText());
        startActivity(intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Records the surface so that a later onResume can start the preview. If the camera is
        // already open, the preview starts here instead.
        hasSurface = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
