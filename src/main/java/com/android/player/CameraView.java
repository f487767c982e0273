/*
 * Runs an Android camera preview on a SurfaceView and passes each non-null preview frame to
 * VideoRenderer.putFrameToEncoder. The surface callbacks set the order of work. surfaceCreated
 * opens the camera chosen by mCameraId and starts a default preview. surfaceChanged stops it,
 * picks the preview size, picture size, focus, flash and frame rate, queues four frame buffers,
 * fires the ready callback and restarts the preview. surfaceDestroyed releases the camera. Flash,
 * zoom and capture methods work on the open camera and are synchronized on the instance, and still
 * capture is gated by safeToTakePicture.
 */
package com.android.player;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.talletia.sipphone.logging.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings("deprecation")
public class CameraView implements SurfaceHolder.Callback{

	private static final String TAG = CameraView.class.getSimpleName();

	private Context mContext;

	private SurfaceView mSurfaceView = null;
	private SurfaceHolder mSurfaceHolder = null;
	
	private CameraTakePictureFinishCallback mCameraTakeFinish = null;
	private Camera mCamera = null;
	/**
	 * Read by surfaceCreated each time the surface is created, so a change through
	 * setFrontBackCamera takes effect only after the surface is recreated.
	 */
	private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
	
	/**
	 * Display rotation in degrees from getDisplayOrientation, reused by setupCameraPreview to set
	 * the picture rotation parameter.
	 */
	private int orientation = 0;
	
	/**
	 * Held for the whole of each onPreviewFrame call, so frame hand-off and buffer requeueing
	 * never interleave.
	 */
	private ReentrantLock previewLock = new ReentrantLock();
	private String takePictureName;
	
	/**
	 * Bytes per preview frame, derived from procSize and the preview format's bits per pixel;
	 * every queued callback buffer has this length.
	 */
	private int bufSize;
	/**
	 * Created as 0x0 in InitCamera, then overwritten with the chosen and finally the
	 * camera-confirmed preview size.
	 */
	private Camera.Size procSize;
	
	private List<int[]> supportedFrameRate;
	private List<Camera.Size> supportedSizes;

	private int resolutionType;
	
	/**
	 * Set true at the end of surfaceChanged and after each JPEG callback; takePicture clears it
	 * while a capture is in flight.
	 */
	private boolean safeToTakePicture;
	
	/*PreDefined camera video resolution*/
	public static final int RESOLUTION_CIF         	 = 2;   /*CIF Resolution*/
    public static final int RESOLUTION_720P          = 5;   /*720P Resolution*/
    public static final int RESOLUTION_1080P         = 5;
    public static final int RESOLUTION_VGA           = 6;  /*VGA Resolution*/
    
    public static int RESOLUTION_VGA_WIDTH           = 640;
    public static int RESOLUTION_VGA_HEIGHT          = 480;
    
    public static int RESOLUTION_CIF_WIDTH         	 = 352;
    public static int RESOLUTION_CIF_HEIGHT        	 = 288;
    
    public static int RESOLUTION_720P_WIDTH          = 1280;
    public static int RESOLUTION_720P_HEIGHT         = 720;
    
    public static int RESOLUTION_1080P_WIDTH         = 1280;
    public static int RESOLUTION_1080P_HEIGHT        = 720;
    
	private CameraReadyCallback mCameraReadyCb = null;
	
	public interface CameraReadyCallback {
		public void onCameraReady();
	}
	public interface CameraTakePictureFinishCallback{
		public void onCameraTakePictureFinish(String savePicturePath);
	}

	public CameraView(Context context, SurfaceView surfaceView,int resolutionType) {
		this.mContext = context;
		this.mSurfaceView = surfaceView;
		this.resolutionType = resolutionType;
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);	
	}

	private void StartPreview() {
		if (null == mCamera) {
			return;
		}
		mCamera.startPreview();
	}
	
	private void StopPreview() {
		if (null == mCamera) {
			return;
		}
		mCamera.stopPreview();
	}
	
	private void ReleaseCamera() {
		if (null != mCamera) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
	
	/**
	 * Must run after setupCameraPreview, because bufSize is computed from procSize. It picks the
	 * supported fps range whose two ends multiplied lie nearest to the square of the target in
	 * thousandths of a frame: for 20 fps the target is 400,000,000, so (15000,30000) scores
	 * 50,000,000 and (20000,20000) scores 0 and wins. Ties keep the earlier range.
	 */
	private void setupCamera(int numberOfBuffers,double adjustFrameRate,final PreviewCallback previewCallback){
		double minDist;
        int maxFrameRate;
	    int minFrameRate;
	    int minIdx;
	    int i;
	    
	    minIdx = 0;
	    minDist = Math.abs(supportedFrameRate.get(0)[0]*supportedFrameRate.get(0)[1] - (adjustFrameRate * adjustFrameRate * 1000 * 1000));
	    
	    for(i=1; i<supportedFrameRate.size(); i++) {
	        final double curDist = Math.abs(supportedFrameRate.get(i)[0]*supportedFrameRate.get(i)[1] - (adjustFrameRate * adjustFrameRate * 1000 * 1000));
	        if(curDist < minDist) {
	            minDist = curDist;
	            minIdx = i;
	        }
	    }
	    
	    maxFrameRate = supportedFrameRate.get(minIdx)[0];
	    minFrameRate = supportedFrameRate.get(minIdx)[1];
	    
	    Log.i(TAG, String.format("max frame rate %d,min frame rate %d", maxFrameRate,minFrameRate));
	    
	    Parameters params = mCamera.getParameters();
	    params.setPreviewFpsRange(maxFrameRate, minFrameRate);
	    mCamera.setParameters(params);
	    	    
	    // The bit depth is read back from the camera, so bufSize follows the format actually
	    // applied, e.g. NV21 at 12 bits gives 640*480*12/8 = 460800 bytes.
	    PixelFormat pixelFormat = new PixelFormat();
	    PixelFormat.getPixelFormatInfo(mCamera.getParameters().getPreviewFormat(),
	    		pixelFormat);
	    
	    bufSize = procSize.width * procSize.height * pixelFormat.bitsPerPixel / 8;
	    	    
	    Log.i(TAG, String.format("camera video buffer size %d", bufSize));
	    
	    // Each buffer is queued with the camera; preview frames arrive only while a queued buffer
	    // is free, which is why previewCb hands each one back.
	    for (i = 0; i < numberOfBuffers; i++) {
	      final byte[] buffer = new byte[bufSize];
	      mCamera.addCallbackBuffer(buffer);
	    }	    
	    mCamera.setPreviewCallbackWithBuffer(previewCallback);
	}
	@SuppressWarnings("deprecation")
	private void setupCameraPreview(int preWidth,int preHeight){
		Log.i(TAG, String.format("hope set preview size (w[%d],h[%d])", preWidth,preHeight));
		
		int minDist;
		
	    minDist = Math.abs((supportedSizes.get(0).width*supportedSizes.get(0).height) - preWidth*preHeight);
	    int minIdx = 0;
	    
	    for (int i = 1; i < supportedSizes.size(); i++) {
	      final int curDist = Math.abs((supportedSizes.get(i).width*supportedSizes.get(i).height) - preWidth*preHeight);
	      if (curDist < minDist && supportedSizes.get(i).width <= preWidth && supportedSizes.get(i).height <= preHeight) {
	        minDist = curDist;
	        minIdx = i;
	      }
	    }
	    
	    procSize.width = supportedSizes.get(minIdx).width;
	    procSize.height = supportedSizes.get(minIdx).height;
	    		
	    Log.i(TAG, String.format("Camera support preview size (w[%d],h[%d])", 
				procSize.width,procSize.height));

		Parameters params = mCamera.getParameters();
		
		List<Size> psize = params.getSupportedPictureSizes();
		
		// Sorted by width, widest first, and the middle entry is used: with five sizes that is
		// index 2, the third widest.
		Collections.sort(psize, new Comparator<Size>() { 
        public int compare(Size lhs, Size rhs) {  
            if(lhs.width>rhs.width){
            	return -1;
            }else if(lhs.width<rhs.width){
            	return 1;
            }else{
            	return 0;
            }
        } 
		});
		Size sizePic = psize.get(psize.size()/2);
		Log.i(TAG, String.format("Camera picture size (w[%d],h[%d])",sizePic.width,sizePic.height));

		params.setPreviewSize(procSize.width, procSize.height);
		params.setPictureSize(sizePic.width, sizePic.height);
		params.setPreviewFormat(ImageFormat.NV21);
		params.set("orientation","portrait"); 
		Camera.CameraInfo rotationInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, rotationInfo);
		// For the front camera the stored rotation is mirrored, e.g. 90 becomes 270; for the back
		// camera it is used as is.
		params.set("rotation", rotationInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
				? (360 - orientation) % 360 : orientation); 
		List<String> listFocus = params.getSupportedFocusModes();
		if(listFocus.contains("auto")){
			params.setFocusMode("auto");
		}
		// Checked after auto, so continuous video focus takes over whenever both modes are
		// supported.
		if(listFocus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		}
		
		List<String> listFlash = params.getSupportedFlashModes();
		// getSupportedFlashModes can return null on cameras without flash, hence the null check.
		if(listFlash != null && listFlash.contains(Camera.Parameters.FLASH_MODE_AUTO)){
			params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
		}
		
		
		// A rejected parameter set is only logged; the preview size is then read back so procSize
		// matches what the camera really uses.
		try {
			mCamera.setParameters(params);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
		Camera.Size resultSize = mCamera.getParameters().getPreviewSize();
        Log.i(TAG, String.format("actual preview size (w[%d],h[%d])", resultSize.width,resultSize.height));
        procSize.width = resultSize.width;
        procSize.height = resultSize.height;
	}
	
	@SuppressWarnings("deprecation")
	private void InitCamera(int openCameraId) {
		mCamera = Camera.open(openCameraId);
		procSize = mCamera.new Size(0, 0);
	
		Camera.Parameters params = mCamera.getParameters();
		supportedFrameRate = params.getSupportedPreviewFpsRange();
		for (int[] is : supportedFrameRate) {
			//first:[min],last:[max]
			Log.i(TAG, String.format("support frame rate (%d,%d)", is[0],is[1]));
		}
		
		supportedSizes = params.getSupportedPreviewSizes();
		StringBuilder builder = new StringBuilder("Camera support preview size:");
		for (Size size : supportedSizes) {
			builder.append(String.format(" (w[%d],h[%d])", size.width,size.height));
		}
		Log.i(TAG, builder.toString());
		
		List<Size> supportedPictureSize = params.getSupportedPictureSizes();
		StringBuilder builder1 = new StringBuilder("Camera support picture size:");
		for (Size size : supportedPictureSize) {
			builder1.append(String.format(" (w[%d],h[%d])", size.width,size.height));
		}
		Log.i(TAG, builder1.toString());
		
		orientation = getDisplayOrientation(openCameraId);
		mCamera.setDisplayOrientation(orientation);
		
		try {
			mCamera.setPreviewDisplay(mSurfaceHolder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Clears any earlier buffered callback so no frames are delivered until setupCamera queues
		// fresh buffers.
		mCamera.setPreviewCallbackWithBuffer(null);
		mCamera.startPreview();
	}
	
	/**
	 * Combines the sensor mounting angle with the screen rotation. Front camera mounted at 270
	 * with the screen at 0: (270+0)%360 = 270, then 360-270 = 90. Back camera at 90 with the
	 * screen at 90: (90-90+360)%360 = 0.
	 */
	private int getDisplayOrientation(int openCameraId){
		int result;
		CameraInfo info = new CameraInfo(); 
	    Camera.getCameraInfo(openCameraId, info); 
	    WindowManager wm = (WindowManager) mContext 
	            .getSystemService(Context.WINDOW_SERVICE); 
	    int rotation = wm.getDefaultDisplay().getRotation(); 
	    int degrees = 0; 
	    switch (rotation) { 
	    case Surface.ROTATION_0: 
	        degrees = 0; 
	        break; 
	    case Surface.ROTATION_90: 
	        degrees = 90; 
	        break; 
	    case Surface.ROTATION_180: 
	        degrees = 180; 
	        break; 
	    case Surface.ROTATION_270: 
	        degrees = 270; 
	        break; 
	    } 
	    
	    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	    	result = (info.orientation + degrees) % 360;
	    	result = (360 - result) % 360;  // compensate the mirror
	    } else { // back-facing
	    	result = (info.orientation - degrees + 360) % 360;
	    }

	    return result;
	}
	
	public void setCameraReadyCallback(CameraReadyCallback callback) {
		this.mCameraReadyCb = callback;
	}
	
	public synchronized void takePicture(final String savePictureName){
		takePicture(savePictureName,null);
	}
	
	/**
	 * The name and callback are stored only when a capture starts. safeToTakePicture blocks a
	 * second capture until jpegCallback has run, and calls made meanwhile are dropped.
	 */
	public synchronized void takePicture(final String savePictureName,final CameraTakePictureFinishCallback callback){
		if (savePictureName == null || "".equalsIgnoreCase(savePictureName)) {
			Log.i(TAG, "save picture file name is null");
			return;
		}
		
		if (mCamera == null) {
			return;
		}
		if(safeToTakePicture){
			this.mCameraTakeFinish = callback;
			this.takePictureName = savePictureName;
			mCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
			safeToTakePicture = false;
		}
	}
	
	public synchronized int getCameraId(){
		return mCameraId;
	}
	
	/**
	 * Returns 1 when the id is already selected and -1 after switching. Hiding and reshowing the
	 * SurfaceView destroys and recreates its surface, so surfaceDestroyed releases the old camera
	 * and surfaceCreated opens the new id.
	 */
	public synchronized int setFrontBackCamera(int camera){
		if (camera == mCameraId) {
			return 1;
		}
		mCameraId = camera;
		mSurfaceView.setVisibility(View.GONE);
		mSurfaceView.setVisibility(View.VISIBLE);
		return -1;
	}

	
	/**
	 * Returns -1 with no open camera, 1 when the device lists no flash feature, and 0 after
	 * setting torch or off.
	 */
	public synchronized int setFlashLight(boolean bOpen){
		int value = -1;
		if (mCamera != null) {
			if (isSurpportFlashLight()) {
				Parameters params = mCamera.getParameters();
				if (bOpen) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				}else{
					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}
				mCamera.setParameters(params);
				value = 0;
			}else{
				value = 1;
			}
		}
		return value;
	}
	
	/**
	 * Only torch mode counts as on; auto or any other mode reports false.
	 */
	public synchronized boolean isEnableFlashLight() {
		boolean isFlashEnable = false;
		if (mCamera != null && isSurpportFlashLight()){
			String mode = mCamera.getParameters().getFlashMode();
			if (Camera.Parameters.FLASH_MODE_OFF.equalsIgnoreCase(mode)) {
				isFlashEnable = false;
			} else if (Camera.Parameters.FLASH_MODE_TORCH.equalsIgnoreCase(mode)) {
				isFlashEnable = true;
			}
		}
		return isFlashEnable;
	}
	
	/**
	 * Zoom is a percentage clamped to 0..100 and scaled to the camera's maximum with rounding: max
	 * 30 and zoom 33 give 9.9+0.5, truncated to 10. Returns -1 with no camera, 1 when zoom is
	 * unsupported, and 0 when applied.
	 */
	public synchronized int setZoom(int zoom) {
		if (zoom <= 0) {
			zoom = 0;
		}
		if (zoom >= 100) {
			zoom = 100;
		}
		int value = -1;
		
		if (mCamera != null){
			if (isSurpportZoom()) {
				Parameters params = mCamera.getParameters();
				params.setZoom((int)(params.getMaxZoom() * zoom / 100F + 0.5F));
				mCamera.setParameters(params);
				
				value = 0;
			} else {
				value = 1;
			}
		}
		
		return value;
	}
	
	/**
	 * Reads device features, not the open camera, so a device whose front camera lacks flash still
	 * reports support.
	 */
	private boolean isSurpportFlashLight() {
		boolean result = false;
		FeatureInfo[] infos = mContext.getPackageManager().getSystemAvailableFeatures();
		for (FeatureInfo f : infos) {
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                result = true;
                break;
			}
		}
		return result;
	}
	
	private boolean isSurpportZoom() {
		boolean isSupport = false;
		try {
			isSupport = mCamera.getParameters().isZoomSupported();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSupport;
	}
	
	/**
	 * True for any current focus mode other than fixed, infinity or EDOF; any exception, including
	 * one from a null camera, gives false.
	 */
	public boolean isSurpportAutoFocus() {  
        boolean result = false;
        try {
            String focusMode = mCamera.getParameters().getFocusMode();
            if (Camera.Parameters.FOCUS_MODE_FIXED.equals(focusMode)) {
            	//do nothing
            } else if (Camera.Parameters.FOCUS_MODE_INFINITY.equals(focusMode)) {
            	//do nothing
            } else if (Camera.Parameters.FOCUS_MODE_EDOF.equals(focusMode)) {
            	//do nothing
            } else {
            	result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
	
	/**
	 * Requires an open camera; the focus result is ignored by focusCallback.
	 */
	public void AutoFocus(){
		mCamera.autoFocus(focusCallback);
	}
	
	/**
	 * Returns the absolute path written, or null when the name is empty, has no parent directory
	 * (a bare file name), or the write throws.
	 */
	private String saveBitmap(byte[] bytes,String filename){
		if (filename == null || "".equalsIgnoreCase(filename)) {
			return null;
		}
		
		File f = new File(filename);
        
        File parentDir = f.getParentFile();
        if(parentDir == null) {
            return null;
        }
        
        if(!parentDir.exists()) {
            parentDir.mkdirs();
        }
		
		FileOutputStream fos = null;
		String picPathName = null;
		
		try {
			fos = new FileOutputStream(f);
			fos.write(bytes);
			fos.close();
			picPathName = f.getAbsolutePath();
			Log.i(TAG, String.format("save picture path name %s", picPathName));
			
		} catch (Exception e) {
			e.printStackTrace();		
		} finally{
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return picPathName;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d(TAG,String.format("surfaceChanged (w[%d], h[%d])", width,height));
		StopPreview();
		
		int preWidth = 0;
		int preHeight = 0;
		if(resolutionType == RESOLUTION_1080P){
			preWidth = RESOLUTION_1080P_WIDTH;
            preHeight = RESOLUTION_1080P_HEIGHT;
		}else if (resolutionType == RESOLUTION_720P) {
			preWidth = RESOLUTION_720P_WIDTH;
            preHeight = RESOLUTION_720P_HEIGHT;
		}else if (resolutionType == RESOLUTION_VGA) {
			preWidth = RESOLUTION_VGA_WIDTH;
            preHeight = RESOLUTION_VGA_HEIGHT;
		}else if (resolutionType == RESOLUTION_CIF) {
			preWidth = RESOLUTION_CIF_WIDTH;
            preHeight = RESOLUTION_CIF_HEIGHT;
		}
		
		setupCameraPreview(preWidth,preHeight);
		setupCamera(4, 20, previewCb);
		
		if (mCameraReadyCb != null) {
			mCameraReadyCb.onCameraReady();
		}
	
		StartPreview();
		// Capture is allowed only once the configured preview is running again.
		safeToTakePicture = true;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(TAG,"surfaceCreated");
		// Opens the camera before surfaceChanged, which relies on mCamera and the cached supported
		// lists.
		InitCamera(mCameraId);
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG,"surfaceDestroyed");
		ReleaseCamera();
	}
	
	/**
	 * Sets one focus area and one metering area around the touch, both at the highest weight 1000,
	 * only when the camera supports both kinds; the autoFocus call then focuses with no callback.
	 * Requires an open camera.
	 */
	public void focusOnTouch(MotionEvent event) {
	      Rect focusRect = calculateTapArea(event.getRawX(),event.getRawY(),1.0f);
	      Rect meteringRect = calculateTapArea(event.getRawX(),event.getRawY(),1.5f);
	      
	      Log.i(TAG,String.format("focusRect %s, meteringRect %s", focusRect.toShortString(),meteringRect.toShortString()));
	      Camera.Parameters parameters = mCamera.getParameters();	   
	      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
	      
	      if (parameters.getMaxNumFocusAreas() > 0 &&  parameters.getMaxNumMeteringAreas() > 0) {
	    	  if (parameters.getMaxNumFocusAreas() > 0) {
	    		  Log.i(TAG, String.format("maxFocusAreas %d",parameters.getMaxNumFocusAreas()));
	    		  
	    		  List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
	    		  focusAreas.add(new Area(focusRect, 1000));
	          
	    		  parameters.setFocusAreas(focusAreas);
	    	  }
	    	  if(parameters.getMaxNumMeteringAreas() > 0){
	    		  Log.i(TAG, String.format("maxMeteringAreas %d",parameters.getMaxNumMeteringAreas()));
	    		  List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
	    		  meteringAreas.add(new Area(meteringRect, 1000)); 
	    		  parameters.setMeteringAreas(meteringAreas);
	    	  }
	      }
	       
	      try {
	    	  mCamera.setParameters(parameters);
	      } catch (Exception e) {
	    	  e.printStackTrace();
	      }
	      mCamera.autoFocus(null);
	}
	
	/**
	 * Maps raw screen coordinates to the camera's -1000..1000 area space using the preview size.
	 * With a 640x480 preview, a touch at (320,240) gives center (0,0); areaSize 300 gives left and
	 * top -150 and the rect (-150,-150,150,150). A coefficient of 1.5 gives a 450 square.
	 */
	private Rect calculateTapArea(float x, float y, float coefficient) {
	    float focusAreaSize = 300;
	    int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
	    int centerX = (int)(x/getResolution().width * 2000 - 1000);
	    int centerY = (int)(y/getResolution().height * 2000 - 1000);
	    // Only left and top are clamped, and the square keeps its full size from there.
	    int left = clamp(centerX - areaSize / 2, -1000, 1000);
	    int top = clamp(centerY - areaSize / 2, -1000, 1000);
	    RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
	    return new Rect(Math.round(rectF.left), Math.round(rectF.top),
	                Math.round(rectF.right), Math.round(rectF.bottom));
	}
	
	public Size getResolution() {
		return mCamera.getParameters().getPreviewSize();
	}
	
	private int clamp(int x, int min, int max) {
	    if (x>max) return max;
	    if (x<min) return min;
	        return x;
	}

	private Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
              //do nothing
		}

	};
	
	
	private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
		}
	};

	private Camera.PictureCallback rawCallback = new Camera.PictureCallback(){
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};
	
	/**
	 * Preview stops after a capture, so it is restarted before the file is saved.
	 * safeToTakePicture is reset after the save, also when an exception was thrown.
	 */
	private Camera.PictureCallback jpegCallback = new Camera.PictureCallback(){
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				StartPreview();	
				
				String picPath = null;
				picPath = saveBitmap(data, takePictureName);
				if (mCameraTakeFinish != null && picPath != null) {		
					mCameraTakeFinish.onCameraTakePictureFinish(picPath);
				}
				safeToTakePicture = true;
			} catch (Exception e) {
				e.printStackTrace();
				safeToTakePicture = true;
			}
		}
	};
	
	private Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
		    previewLock.lock();
            if(data != null){
                // The byte array belongs to the camera's buffer pool; the native side must finish
                // with it before addCallbackBuffer requeues it.
                VideoRenderer.putFrameToEncoder(data);
            }
            // Returning the buffer keeps the four-buffer pool cycling; without it preview
            // callbacks would stop once all buffers were used.
            camera.addCallbackBuffer(data);
            previewLock.unlock();			
		}
	};
}
