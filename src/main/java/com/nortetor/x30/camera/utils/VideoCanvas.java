package com.nortetor.x30.camera.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the live video: VideoUtils decodes the frames onto this view's surface.
 */
public class VideoCanvas extends SurfaceView implements SurfaceHolder.Callback {

    private Surface localShow = null;

    public VideoCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * The surface the frames are shown on, null while there is none.
     */
    public Surface getLocalShow() {
        return localShow;
    }

    public void destroy() {
        VideoUtils.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        localShow = holder.getSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        localShow = null;
        VideoUtils.release();
    }
}
