// Stand-in for BGAQRCode-Android (not served): the scanner view; no camera here, pictures are decoded.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class QRCodeView extends FrameLayout {
    private Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Does nothing in this stub, unlike the library, where this opens the camera; stopCamera,
     * showScanRect, startSpot and onDestroy are empty here too, so no live scanning ever happens.
     */
    public void startCamera() {
    }

    public void stopCamera() {
    }

    public void showScanRect() {
    }

    public void startSpot() {
    }

    public void onDestroy() {
    }

    /** Decodes the picture at the path off the main thread; the delegate gets the text, or null. */
    public void decodeQRCode(String picturePath) {
        new Thread(() -> {
            String result = null;
            try (InputStream in = new FileInputStream(picturePath)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) result = processBitmapData(bitmap);
            } catch (IOException ignored) {
            }
            String text = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mDelegate != null) mDelegate.onScanQRCodeSuccess(text);
            });
        }).start();
    }

    protected abstract String processBitmapData(Bitmap bitmap);

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
