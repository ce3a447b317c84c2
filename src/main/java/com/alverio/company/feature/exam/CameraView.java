/*
 * SurfaceView preview for a camera that the caller has already opened. The SurfaceHolder callbacks
 * attach and start the preview when the surface is created, and stop and restart it when the
 * surface size changes. Touch moves drag the view through its translation, clamped to the screen
 * minus the status bar. The camera is never released here.
 */
package com.alverio.company.feature.exam;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alverio.company.util.DensityUtil;

import java.io.IOException;

/**
 * 自定义SurfaceView
 *
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    // 输出日志的Tag标识
    private static final String TAG = CameraView.class.getName();

    // 声明Context
    private Context context;
    // Camera对象
    private Camera camera;
    // SurfaceHolder
    private SurfaceHolder holder;

    float downX, downY;
    private int statusBarHeight;

    /**
     * The camera must already be open; this view only sets its preview display and starts or stops
     * the preview.
     */
    public CameraView(Context context, Camera camera) {
        super(context);
        this.context = context;
        this.camera = camera;
        this.holder = getHolder();
        holder.addCallback(this);
        // The context is stored because onTouchEvent casts it to an Activity to read the screen
        // size.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        statusBarHeight = DensityUtil.getStatusBarHeight(this.context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // An IOException while attaching the display is logged and the preview is not started.
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException ioe) {
            Log.d(TAG, "Error setting camera preview: " + ioe.getMessage());

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no surface there is nothing to preview on, so a size change is ignored.
        if (this.holder.getSurface() == null) {
            return;
        }
        // 在更改其大小之前停止预览
        try {
            camera.stopPreview();
        } catch (Exception e) {
            // 忽略：试图停止不存在的预览
        }

        //在新的尺寸开始预览。
        try {
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }


    /**
     * Consumes all events and, on move, clamps the target to 0..screenWidth-width horizontally and
     * 0..screenHeight-height-statusBar vertically. Unlike CameraTextureView, no toolbar height is
     * subtracted and the bounds use strict comparisons.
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

                float toX = getX() + (event.getX() - downX);
                float toY = getY() + (event.getY() - downY);

                if(toX < 0){
                    toX = 0;
                }
                if(toY < 0){
                    toY = 0;
                }

                if(toX > screenWidth-getMeasuredWidth()){
                    toX = screenWidth-getMeasuredWidth();
                }
                if(toY > screenHeight-getMeasuredHeight()-statusBarHeight){
                    toY = screenHeight-getMeasuredHeight()-statusBarHeight;
                }

                // The position is applied as a translation offset from the view's layout position
                // rather than through setX/setY.
                setTranslationX(toX);
                setTranslationY(toY);
                break;
        }
        return true;
    }
}
