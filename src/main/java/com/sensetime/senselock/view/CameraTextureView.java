/*
 * A TextureView that holds at most one Camera at a time. When its surface texture becomes
 * available it opens the first front-facing camera, binds the preview to that texture, reports the
 * preview size, then streams frames to a PreviewCallback. When the surface is destroyed, or
 * opening fails, release stops and frees the camera. The view registers itself as its own
 * SurfaceTextureListener, so the system's surface lifecycle drives the order of calls. The
 * callback must be set before the surface is ready, or the size report is missed.
 */
package com.sensetime.senselock.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import java.io.IOException;

/**
 * Shows the front camera's preview. Once its surface is ready it tells the callback the preview
 * size, then hands it each NV21 preview frame.
 */
public class CameraTextureView extends TextureView implements TextureView.SurfaceTextureListener,
        Camera.PreviewCallback {
    private static final String TAG = "CameraTextureView";

    private Camera camera;
    private PreviewCallback previewCallback;

    public CameraTextureView(Context context) {
        this(context, null);
    }

    public CameraTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this registration the surface callbacks never arrive and the camera is never
        // opened.
        setSurfaceTextureListener(this);
    }

    public void setIPreviewCallback(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Frees any camera kept from an earlier surface, so the device is not still held when it
        // is opened again.
        release();
        try {
            camera = Camera.open(findFrontCamera());
            camera.setPreviewTexture(surface);
            // Read before startPreview from the default parameters, because none are set here.
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (previewCallback != null) {
                previewCallback.onPreviewSize(size.width, size.height);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera open failed", e);
            release();
        }
    }

    private int findFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        // With no front camera the id falls back to 0; with no camera at all, open(0) throws and
        // the catch above handles it.
        return 0;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are dropped while no callback is set.
        if (previewCallback != null && data != null) {
            previewCallback.onPreviewFrame(data);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        release();
        // Returning true lets TextureView release the SurfaceTexture itself, now that the camera
        // is no longer drawing to it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Stops the preview and frees the camera.
     */
    public void release() {
        if (camera != null) {
            // The frame callback is cleared before the preview stops, so no frame is delivered
            // while the camera is being freed.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field lets a later release or surface call see that nothing is held.
            camera = null;
        }
    }

    public interface PreviewCallback {
        void onPreviewSize(int width, int height);

        void onPreviewFrame(byte[] data);
    }
}
