/*
 * Draggable camera preview built on TextureView. When its SurfaceTexture becomes available it
 * opens the front camera (or camera 0 if none is found). It then picks a preview size and a
 * picture size from the supported lists and starts the preview on that texture. When the texture
 * is destroyed it stops and releases the camera. Touch moves drag the view around, clamped to the
 * screen minus the status bar and the toolbar, whose height is read once after the toolbar's first
 * layout.
 */
package com.alverio.company.feature.exam;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewTreeObserver;

import com.mivinor.starter.widget.StarToolbar;
import com.alverio.company.util.DensityUtil;

import java.io.IOException;
import java.util.List;

/**
 * 自定义TextureView
 *
 */
public class CameraTextureView extends TextureView {

    // 获取Context
    private Context context;
    /**
     * Set by openCamera and cleared when the surface is destroyed, so it is null before the
     * texture exists and after it goes away.
     */
    private Camera camera;
    /**
     * Stored by the texture callback just before openCamera runs, because openCamera binds the
     * preview to it.
     */
    private SurfaceTexture surfaceTexture;

    /**
     * Touch position inside this view at ACTION_DOWN, used as the anchor for the drag offset.
     */
    float downX, downY;

    private int statusBarHeight;
    /**
     * Stays zero until the toolbar's first layout completes, so drags before then clamp without
     * subtracting the toolbar.
     */
    private int toolbarHeight;

    public CameraTextureView(Context context, final StarToolbar starToolbar) {
        super(context);
        this.context = context;
        super.setSurfaceTextureListener(new SurfaceTextureCallback());

        // The listener removes itself on its first call, so the toolbar height is read once, after
        // the toolbar has a measured size.
        starToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                starToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                toolbarHeight = starToolbar.getHeight();
            }
        });

        // The context must be an Activity, because onTouchEvent casts it to one in order to read
        // the screen size.
        statusBarHeight = DensityUtil.getStatusBarHeight(context);
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * 打开相机
     *
     * @param width
     * @param height
     */
    public void openCamera(int width, int height) {
        int id = findFrontCameraId();
        // A missing front camera (-1) falls back to camera id 0.
        camera = Camera.open(id == -1 ? 0 : id);
        // Rotates the preview 90 degrees to suit a portrait view.
        camera.setDisplayOrientation(90);
        // Any failure while choosing sizes or applying parameters is only printed; the preview
        // still starts with whatever parameters the camera already had.
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            // 预览尺寸
            Camera.Size previewSize = chooseOptimalPreviewSize(parameters.getSupportedPreviewSizes(), width, height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // 图片尺寸
            Camera.Size pictureSize = chooseOptimalPictureSize(parameters.getSupportedPictureSizes(), (double) width / height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Preview starts only after the texture is attached, and it runs whether or not the
        // parameters were applied.
        camera.startPreview();
    }

    /**
     * 选择合适的预览尺寸
     *
     * @param sizes
     * @return
     */
    private static Camera.Size chooseOptimalPreviewSize(@NonNull List<Camera.Size> sizes, int width, int height) {
        double ASPECT_TOLERANCE = 0.05;
        double targetRatio = (double) height / width;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double minDiff2 = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            // Sizes whose aspect ratio differs from the target by more than the tolerance are
            // skipped in this first pass.
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - height) < minDiff2) {
                optimalSize = size;
                minDiff2 = Math.abs(size.height - height);
            }
        }

        // Fallback pass, used only when no size passed the ratio filter.
        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        return optimalSize;
    }

    //指定显示尺寸
    private Camera.Size chooseOptimalSize(List<Camera.Size> sNeedCamSize, int shortsize, int longsize) {
        double aspectTolerance = 0.1;
        double targetRatio = (double) shortsize / longsize;
        Camera.Size optimalSize = null;

        if (sNeedCamSize == null) return null;

        double minDiff = Double.MAX_VALUE;
        double minDiff2 = Double.MAX_VALUE;

        for (Camera.Size size : sNeedCamSize) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > aspectTolerance) continue;
            if (Math.abs(size.height - longsize) < minDiff2) {
                optimalSize = size;
                minDiff2 = Math.abs(size.height - longsize);
            }
        }

        if (optimalSize == null) {
            for (Camera.Size size : sNeedCamSize) {
                if (Math.abs(size.height - longsize) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - longsize);
                }
            }
        }
        return optimalSize;
    }

    /**
     * 选择合适的图片尺寸
     * @param sizes
     * @param targetRatio
     * @return
     */
    private Camera.Size chooseOptimalPictureSize(List<Camera.Size> sizes, double targetRatio) {

        Camera.Size optimalSize = null;

        if (sizes == null) return null;

        double minDiff = Double.MAX_VALUE;

        double ASPECT_TOLERANCE = 0.05;

        // 已选尺寸的长边
        int optimalMax = 0;
        for (Camera.Size size : sizes) {
            int max = Math.max(size.width, size.height);
            boolean better = true;
            // Small sizes can only win on size, so once a size of 1280 or more is held, any
            // smaller candidate fails the max <= optimalMax test.
            if (max < 1280) {
                // 长边小于1280时，只取更大的尺寸
                if (optimalMax != 0 && max <= optimalMax) {
                    better = false;
                }
            } else if (1280 <= optimalMax) {
                // 都不小于1280时，比例明显更接近，或比例相近且尺寸更小才替换
                double diff = Math.abs((double) size.height / size.width - targetRatio);
                if (!(diff + ASPECT_TOLERANCE < minDiff) && (!(diff < ASPECT_TOLERANCE + minDiff) || max >= optimalMax)) {
                    better = false;
                }
            }
            if (better) {
                // minDiff always records the ratio difference of the size just taken, including
                // small sizes chosen on size alone.
                minDiff = Math.abs((double) size.height / size.width - targetRatio);
                optimalSize = size;
                optimalMax = max;
            }
        }
        return optimalSize;
    }

    /**
     * 找到前置摄像头的Id
     *
     * @return -1 未找到
     */
    private int findFrontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    /**
     * SurfaceTexture回调
     */
    private final class SurfaceTextureCallback implements SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The surface must be stored before openCamera, which attaches the preview to it.
            surfaceTexture = surface;
            openCamera(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            // Returning true tells TextureView to release the SurfaceTexture itself after the
            // camera is freed.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }

    /**
     * Consumes every event so the view keeps receiving ACTION_MOVE. Each move shifts the view by
     * the finger's offset from the down point and clamps the result. On a 1080-wide screen with a
     * 300-wide view, x is limited to 0..780; y is limited to the screen height minus the view
     * height, the status bar and the toolbar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int screenWidth = DensityUtil.getScreenWidth((Activity) context);
                int screenHeight = DensityUtil.getScreenHeight((Activity) context);

                // getX() already includes earlier moves, so adding the offset from the down point
                // drags the view by the finger's movement.
                float toX = getX() + (event.getX() - downX);
                float toY = getY() + (event.getY() - downY);

                if(toX <= 0){
                    toX = 0;
                }
                if(toY <= 0){
                    toY = 0;
                }

                if(toX >= screenWidth-getMeasuredWidth()){
                    toX = screenWidth-getMeasuredWidth();
                }
                if(toY >= screenHeight-getMeasuredHeight()-statusBarHeight-toolbarHeight){
                    toY = screenHeight-getMeasuredHeight()-statusBarHeight-toolbarHeight;
                }

                Log.d("CameraDrag", "windowWidth" + screenWidth);
                Log.d("CameraDrag", "windowHeight" + screenHeight);
                Log.d("CameraDrag", "targetX" + toX);
                Log.d("CameraDrag", "targetY" + toY);

                // setX/setY place the view on absolute coordinates within its parent, matching how
                // toX and toY were computed.
                setX(toX);
                setY(toY);
                invalidate();

                break;
        }
        return true;
    }
}
