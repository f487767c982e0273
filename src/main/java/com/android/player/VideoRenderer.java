/*
 * Connects a GLSurfaceView's render thread to native code: surface creation calls nativeInit, each
 * size change calls nativeResize and then tells the ready listener, and each frame calls
 * nativeRender. Static natives also take player settings and camera frames, which CameraView sends
 * through putFrameToEncoder.
 */
package com.android.player;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderer implements GLSurfaceView.Renderer {
    
    private OnDidReadyCallbackListener mCallbackListener;
    private Context mContext;
    
    public interface OnDidReadyCallbackListener { 
        public void onDidReady();
    }

    public VideoRenderer(Context context) {
        super();
        this.mContext = context;
    }
    
    public void setOnDidReadyCallbackListener(OnDidReadyCallbackListener listener) { 
        this.mCallbackListener = listener;
    } 

    @Override
    public void onDrawFrame(GL10 gl) {
        nativeRender();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        nativeResize(width, height);
        
        // Fires after every resize, not only the first, so the listener can run more than once.
        if (mCallbackListener != null) { 
            mCallbackListener.onDidReady();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        nativeInit();
    }

    public static native void nativeDestroyPlayer();
    
    private static native void nativeInit();

    private static native void nativeRender();

    private static native void nativeResize(int w, int h);

    public static native int nativeSetVideoResolutionParam(int resol);

    public static native int nativeSetVideoFPSParam(int fps);

    /**
     * Called from the camera preview thread, not the GL thread.
     */
    public static native int putFrameToEncoder(byte[] frame);

}
