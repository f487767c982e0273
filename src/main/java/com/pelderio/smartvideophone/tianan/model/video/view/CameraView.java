/*
 * Wraps the legacy Android camera around a SurfaceView so that its preview frames feed a video
 * encoder and it can take still pictures. The surface callbacks drive the lifecycle:
 * surfaceCreated opens the camera and starts a bare preview, surfaceChanged stops it, picks a
 * preview size from the resolution type, sets format, rotation, focus, frame rate and callback
 * buffers, reports ready or error, restarts preview and allows pictures, and surfaceDestroyed
 * releases the camera. Each preview frame goes to VideoRenderer and its buffer is queued again.
 * takePicture runs one JPEG capture at a time, watermarks and scales the image, saves it, then
 * reports the path.
 */
package com.pelderio.smartvideophone.tianan.model.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.location.LocationManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.android.player.VideoRenderer;
import com.pelderio.smartvideophone.tianan.model.video.LogClass;
import com.pelderio.smartvideophone.tianan.utils.BitmapUtils;
import com.dalvitec.data.utils.ImagesUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("NewApi")
public class CameraView implements SurfaceHolder.Callback
{

	// 摄像头画面显示在SurfaceView上
	private SurfaceView mSurfaceView = null; 
	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * Public and mutable; surfaceChanged reads these presets each time, so a change takes effect
	 * at the next surface change.
	 */
	public static int HIGHT_RESOLUTION_WIDTH = 1280;
	public static int HIGHT_RESOLUTION_HEIGHT = 720;
	public static int MIDDLE_RESOLUTION_WIDTH = 640;
	public static int MIDDLE_RESOLUTION_HEIGHT = 480;
	public static  int LOW_RESOLUTION_WIDTH = 352;
	public static int LOW_RESOLUTION_HEIGHT = 288;
	
	// 当映射结束，摄像头准备采集数据的时候会产生该回调
	private CameraReadyCallback mCameraReadyCb = null;
	/**
	 * Set anew by each accepted takePicture call and used by jpegCallback when the capture
	 * completes; may be null.
	 */
	private CameraTakePictureFinishCallback mCameraTakeFinish = null;

	// 本地摄像头相关成员
	private Camera mCamera = null;
	/**
	 * Also the camera that surfaceCreated opens, so setFrontBackCamera changes it before the
	 * surface is recreated.
	 */
	private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

	/**
	 * Display orientation in degrees from getDisplayOrientation, reused by setupCameraParameters
	 * for the picture rotation.
	 */
	private int orientation = 0;

	/**
	 * Filled by InitCamera from the opened camera; each entry is a {min, max} pair in frames per
	 * second times 1000.
	 */
	private List<int[]> supportedFrameRate;
	private List<Camera.Size> supportedSizes;
	private List<Camera.Size> supportedPicSizes;

	// 需要使用的摄像头输入分辨率
	private Camera.Size procSize;
	/**
	 * Created as 0×0 in InitCamera; a zero side means no picture size has been chosen yet, and
	 * setupCameraParameters then falls back to the last supported size.
	 */
	private Camera.Size picSize;
	/**
	 * Byte size of one preview frame, 0 until setupCameraParameters succeeds.
	 */
	private int bufSize;

	

	private Context mContext;
	private String takePictureName;
	private ReentrantLock previewLock = new ReentrantLock();
	/**
	 * False until surfaceChanged finishes; takePicture clears it and jpegCallback sets it again,
	 * which keeps one capture in flight.
	 */
	private boolean safeToTakePicture;

	/**
	 * Preset code read by surfaceChanged: 13 high, 12 middle, 11 low.
	 */
	private int resolutionType;

	private LocationManager mLocationManager;

	/**
	 * 对焦回调接口
	 */
	private Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback()
	{

		@Override
		public void onAutoFocus(boolean success, Camera camera)
		{
			

		}
	};

	/***
	 * 快门回调(完成快门声音)
	 */
	private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
	{

		@Override
		public void onShutter()
		{

			
		}
	};

	/**
	 * RAW图像回调
	 */
	@SuppressWarnings("deprecation")
	private Camera.PictureCallback rawCallback = new Camera.PictureCallback()
	{

		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{

			

		}
	};
	
	/**
	 * JPG图像回调
	 */
	@SuppressWarnings("deprecation")
	private Camera.PictureCallback jpegCallback = new Camera.PictureCallback()
	{

		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{
			try
			{

				// The camera stops its preview for a capture, so it is restarted before the slower
				// decode and save work.
				StartPreview();
				Bitmap mPicture = BitmapFactory.decodeByteArray(data, 0,
						data.length);

				Bitmap markedPicture = ImagesUtils.getInstance().setupWaterMarkBitmap(mPicture);

				// 将照片改为640×480
				Bitmap zoomedPicture = BitmapUtils.zoomImage(markedPicture, 640.0, 480.0);

				// The watermarked bitmap is no longer needed once scaled; the scaled one is
				// recycled inside savePicture.
				if (markedPicture != null && !markedPicture.isRecycled())
				{
					markedPicture.recycle();
				}

				String mPicturePath = savePicture(zoomedPicture, takePictureName);

				if (mCameraTakeFinish != null && mPicturePath != null)
				{
					mCameraTakeFinish.onCameraTakePictureFinish(mPicturePath);
				}
				// The flag is set again when the save path finishes, or after an exception below.
				// Until then takePicture ignores new requests.
				safeToTakePicture = true;

			} catch (Exception e)
			{
				e.printStackTrace();
				LogClass.getLogInstance().PrintExceptionStackTrace(
						"CameraView", e);
				safeToTakePicture = true;
			}

		}
		
		// Creates missing parent folders, writes the bitmap as JPEG at quality 100, recycles the
		// bitmap and closes the stream, then returns the absolute path of the target file.
		private String savePicture(Bitmap mPicture, String path) {
			File mSaveFile = new File(path);
			File parentPath = mSaveFile.getParentFile();
			if (!parentPath.exists()) {
				parentPath.mkdirs();
			}
			FileOutputStream outStream = null;
			try {
			outStream = new FileOutputStream(path);
			mPicture.compress(Bitmap.CompressFormat.JPEG, 100, outStream); //Bitmap.CompressFormat.JPEG	100表示不压缩			
			} catch (FileNotFoundException e) {
			e.printStackTrace();
			} finally {
			if (mPicture != null) {
			mPicture.recycle();
			}
			if (outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			}

			// 返回图像的绝对路径
			return mSaveFile.getAbsolutePath();
		}
	};

	

	private Camera.PreviewCallback previewCb = new Camera.PreviewCallback()
	{
		public void onPreviewFrame(byte[] data, Camera camera)
		{

			// The lock serializes frame hand-off with any other holder of previewLock.
			previewLock.lock();
			VideoRenderer.putFrameToEncoder(data);
			// The same array goes back into the camera's queue right after the call, so the camera
			// may fill it with a later frame.
			camera.addCallbackBuffer(data);

			previewLock.unlock();
		}
	};

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param sView
	 *            显示view
	 * @param resolution
	 *            分辨率
	 */
	public CameraView(Context context, SurfaceView sView, int resolution)
	{

		mContext = context;
		mSurfaceView = sView;
		resolutionType = resolution;
		// Registering this object as callback makes the surface lifecycle open, configure and
		// release the camera.
		mSurfaceHolder = mSurfaceView.getHolder();// 获得surfaceHolder引用
		mSurfaceHolder.addCallback(this);

		mLocationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 配置摄像头参数以供编码模块启动使用
	 * 
	 * @param width
	 *            摄像头宽度
	 * @param height
	 *            摄像头高度
	 * @return
	 */
	private int setupCameraParameters(int width, int height)
	{

		LogClass.getLogInstance().addLog(
				"CameraView",
				String.format("holp set preview size (w,h) is (%d,%d)", width,
						height));

		// 查找与给定宽高完全一致的预览分辨率
		int foundIndex = -1;
		// Only an exact width and height match is accepted; there is no nearest-size fallback, and
		// the method returns -1 before touching any camera parameter.
		for (int index = 0; index < supportedSizes.size(); index++)
		{
			if (width == supportedSizes.get(index).width
					&& height == supportedSizes.get(index).height)
			{
				foundIndex = index;
				break;
			}
		}

		if (foundIndex == -1)
		{
			// 没有为设置的结果分辨率，摄像头设置失败
			return -1;
		} else
		{
			procSize.width = supportedSizes.get(foundIndex).width;
			procSize.height = supportedSizes.get(foundIndex).height;
			LogClass.getLogInstance().addLog(
					"CameraView",
					String.format("Camera preview size (w,h) is (%d,%d)",
							procSize.width, procSize.height));

			if (this.picSize.width == 0 || this.picSize.height == 0)
			{
				// The last entry of the supported list is taken when no size was set by
				// setCameraViewPictureSize.
				int supportIndex = supportedPicSizes.size();
				if (supportIndex > 0)
				{
					this.picSize.width = supportedPicSizes.get(supportIndex
							- 1).width;
					this.picSize.height = supportedPicSizes
							.get(supportIndex - 1).height;
				}
			}
			
			LogClass.getLogInstance().addLog(
					"CameraView",
					String.format("Camera picture size (w,h) is (%d,%d)",
							this.picSize.width, this.picSize.height));

			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPreviewSize(procSize.width, procSize.height);
			parameters.setPictureSize(this.picSize.width, this.picSize.height);
			parameters.setPreviewFormat(ImageFormat.NV21);
			
				
		    parameters.set("orientation", "portrait");
			Camera.CameraInfo rotationInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(mCameraId, rotationInfo);
			// Front cameras are mirrored, so the JPEG rotation is the complement: orientation 90
			// gives 270 for the front camera and 90 for the back one.
			parameters.set("rotation",
					rotationInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
							? (360 - orientation) % 360 : orientation);
			
			 List<String> focusModes = parameters.getSupportedFocusModes();
			 if (focusModes.contains("auto"))
			 {
				// autoFocus
				 parameters.setFocusMode("auto");
			 }
			// Checked after auto, so continuous-video wins when both modes are supported.
			if (focusModes.contains("continuous-video"))
			{
				 parameters.setFocusMode("continuous-video");
			}

			if(isSurpportFlashLight())
			{
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
			parameters.getPreviewFrameRate();
			parameters.getSupportedPreviewFpsRange();
			mCamera.setParameters(parameters);

			// 确定视频的帧率，找到上下限乘积最接近 20000*20000 的帧率区间
			foundIndex = 0;
			// The value equals 20000 × 20000. For example, a range {15000, 30000} has product
			// 450,000,000 and distance 50,000,000, while {20000, 20000} has distance 0 and is
			// chosen.
			double target = 200 * 200 * 10000;
			double suggestion = Math.abs(supportedFrameRate.get(0)[0]
					* supportedFrameRate.get(0)[1] - target);
			for (int index = 1; index < supportedFrameRate.size(); index++)
			{
				double newSuggestion = Math.abs(supportedFrameRate.get(index)[0]
						* supportedFrameRate.get(index)[1] - target);
				if (newSuggestion < suggestion)
				{
					suggestion = newSuggestion;
					foundIndex = index;
				}
			}



			int maxFrameRate = supportedFrameRate.get(foundIndex)[0];
			int minFrameRate = supportedFrameRate.get(foundIndex)[1];

			LogClass.getLogInstance().addLog("CameraView",
					"max frame rate " + maxFrameRate + ",min frame rate " + minFrameRate);

			parameters = mCamera.getParameters();
			// The first value of the chosen pair is passed as the lower bound and the second as
			// the upper, matching the {min, max} order of the list.
			parameters.setPreviewFpsRange(maxFrameRate, minFrameRate);
			mCamera.setParameters(parameters);

			PixelFormat p = new PixelFormat();
			PixelFormat.getPixelFormatInfo(mCamera.getParameters()
					.getPreviewFormat(), p);
			// For NV21 at 12 bits per pixel, 1280×720 gives 1280 × 720 × 12 / 8 = 1,382,400 bytes.
			bufSize = procSize.width * procSize.height * p.bitsPerPixel / 8;
			LogClass.getLogInstance().addLog("CameraView",
					"camera video buffer size " + bufSize);

			// Four buffers are queued so that the camera can keep filling frames while earlier
			// ones are being handed to the encoder.
			for (int i = 0; i < 4; i++)
			{
				byte[] mBuffer = new byte[bufSize];
				mCamera.addCallbackBuffer(mBuffer);
			}

			mCamera.setPreviewCallbackWithBuffer(previewCb);

			return 0;
		}
	}

	/**
	 * 将摄像头资源释放
	 */
	private void ReleaseCamera()
	{
		// Safe to call when nothing is open; clearing the field makes the other methods treat the
		// camera as absent.
		if (mCamera != null)
		{
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * 初始化摄像头
	 */
	private void InitCamera(int cameraId)
	{
		// 1.打开摄像头 0=后置 1=前置
		mCamera = Camera.open(cameraId);
		// Size objects must be made through an open camera instance, which is why they are created
		// here rather than with the fields.
		procSize = mCamera.new Size(0, 0);
		picSize = mCamera.new Size(0, 0);

		// 2.获取摄像头支持的参数
		Camera.Parameters parameters = mCamera.getParameters();
		supportedFrameRate = parameters.getSupportedPreviewFpsRange();
		supportedSizes = parameters.getSupportedPreviewSizes();
		supportedPicSizes = parameters.getSupportedPictureSizes();

		// 配置摄像头显示方向信息
		orientation = getDisplayOrientation(cameraId);
		mCamera.setDisplayOrientation(orientation);

		try
		{
			mCamera.setPreviewDisplay(mSurfaceHolder);
		} catch (Exception e)
		{
			e.printStackTrace();
			LogClass.getLogInstance().PrintExceptionStackTrace("CameraView", e);
		}
		// Clears any earlier frame callback so the bare preview delivers no frames until
		// surfaceChanged installs buffers.
		mCamera.setPreviewCallbackWithBuffer(null);
		mCamera.startPreview();

	}

	/**
	 * 根据摄像头ID得到摄像头显示方向信息
	 * 
	 * @param cameraId
	 * @return
	 */
	private int getDisplayOrientation(int cameraId)
	{
		android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, cameraInfo);
		int degress = 0;

		WindowManager mManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int rotation = mManager.getDefaultDisplay().getRotation();
		switch (rotation)
		{
			case Surface.ROTATION_0:
				degress = 0;
				break;
			case Surface.ROTATION_90:
				degress = 90;
				break;
			case Surface.ROTATION_180:
				degress = 180;
				break;
			case Surface.ROTATION_270:
				degress = 270;
				break;
		}
		int result = 0;
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
		{
			// Example: a front camera mounted at 270 on an unrotated display gives (270 + 0) % 360
			// = 270, then (360 − 270) % 360 = 90.
			result = (cameraInfo.orientation + degress) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else
		{
			// Example: a back camera at 90 with the display rotated 90 gives (90 − 90 + 360) % 360
			// = 0.
			result = (cameraInfo.orientation - degress + 360) % 360;
		}
		return result;
	}

	/**
	 * 摄像头准备接口
	 * 
	 * @param cb
	 *            设置摄像头准备好的回调
	 */
	public void setCameraReadyCallback(CameraReadyCallback cb)
	{
		mCameraReadyCb = cb;
	}

	/**
	 * @param path
	 *            图片存储的绝对路径
	 */
	public synchronized void takePicture(String path)
	{
		takePicture(path, null);
	}

	/**
	 * 图片拍摄完成回调
	 * 
	 * @param path
	 *            存储路径
	 * @param cb
	 *            完成回调
	 */
	public synchronized void takePicture(String path,
			CameraTakePictureFinishCallback cb)
	{
		// Requests while no camera is open or a capture is in progress are dropped, and the path
		// and callback are not stored.
		if (mCamera != null && safeToTakePicture)
		{
			// Path and callback are stored only here, so jpegCallback uses the values of the last
			// accepted request.
			mCameraTakeFinish = cb;
			takePictureName = path;
			mCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
			safeToTakePicture = false;
		}
	}

	/**
	 * 得到当前摄像头ID
	 * 
	 * @return
	 */
	public synchronized int getCameraId()
	{
		return mCameraId;
	}

	/**
	 * 改变当前摄像头，前置与后置切换
	 * 
	 * @param cameraId
	 *            摄像头ID
	 * @return 1 与当前摄像头相同，-1 已切换摄像头
	 */
	public synchronized int setFrontBackCamera(int cameraId)
	{
		if (cameraId == mCameraId)
		{
			return 1;
		}

		// Hiding and showing the view destroys and recreates its surface, which runs
		// surfaceDestroyed and surfaceCreated and reopens the camera with the new id.
		mCameraId = cameraId;
		mSurfaceView.setVisibility(SurfaceView.GONE);
		mSurfaceView.setVisibility(SurfaceView.VISIBLE);
		return -1;
	}

	/**
	 * 设置闪光灯的状态
	 * 
	 * @param status
	 *            true 打开 false 关闭
	 * @return 0 设置成功 -1失败 1 不支持
	 */
	public synchronized int setFlashLight(boolean status)
	{
		// Stays -1 when no camera is open.
		int ret = -1;
		if (mCamera != null)
		{

			if (isSurpportFlashLight())
			{
				Camera.Parameters parameters = mCamera.getParameters();
				if (status)
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				else
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(parameters);
				ret = 0;
			} else
			{

				ret = 1;
			}

		}

		return ret;

	}

	/**
	 * 判断手机闪光灯状态
	 * 
	 * @return true是开 false关
	 */
	public synchronized boolean isEnableFlashLight()
	{

		boolean ret = false;

		if (mCamera != null && isSurpportFlashLight())
		{
			String flashMode = mCamera.getParameters().getFlashMode();
			// Any mode other than off or torch, such as auto, leaves the result false.
			if (Camera.Parameters.FLASH_MODE_OFF
					.equalsIgnoreCase(flashMode))
			{
				ret = false;
			} else if (Camera.Parameters.FLASH_MODE_TORCH
					.equalsIgnoreCase(flashMode))
			{
				ret = true;
			}
		}
		return ret;

	}

	/**
	 * 放大或者缩小当前摄像头采集图像的
	 * 
	 * @param percent
	 *            百分比（0-100），按最大缩放级别的比例换算为缩放级别
	 * @return 0 设置成功 -1 设置失败 1 不支持改功能
	 */
	public synchronized int setZoom(int percent)
	{

		int ret = -1;

		int zoom;

		// Clamped to 0..100 before scaling. Example: max zoom 30 and percent 55 give 30 × 55 / 100
		// + 0.5 = 17.0, so level 17.
		if (percent <= 0)
		{
			percent = 0;
		}

		if (percent >= 100)
		{
			percent = 100;
		}

		if (mCamera != null)
		{
			if (isSurpportZoom())
			{
				Camera.Parameters parameters = mCamera.getParameters();
				int maxZoom = parameters.getMaxZoom();
				zoom = (int) (maxZoom * percent / 100.0f + 0.5f);
				parameters.setZoom(zoom);
				mCamera.setParameters(parameters);

				ret = 0;
			} else
			{

				ret = 1;
			}

		}

		return ret;

	}

	@SuppressWarnings("deprecation")
	private boolean isSurpportFlashLight()
	{
		boolean ret = false;
		// Checks the device-wide flash feature, not the flash modes of the currently open camera.
		FeatureInfo[] features = mContext.getPackageManager()
				.getSystemAvailableFeatures();
		for (FeatureInfo info : features)
		{
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name))
			{
				ret = true;
				break;
			}

		}

		return ret;
	}

	private boolean isSurpportZoom()
	{
		boolean ret = false;

		try
		{
			// Any exception while reading parameters is treated as zoom not supported.
			ret = mCamera.getParameters().isZoomSupported();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;

	}

	public void AutoFocus()
	{
		// Needs an open camera; the result reaches focusCallback, which does nothing with it.
		mCamera.autoFocus(focusCallback);
	}

	private String saveBitmap(byte[] bytes, String path)
	{

		String ret = null;

		// A null or empty path returns null without writing; a write failure also leaves the
		// result null.
		if (path == null || "".equalsIgnoreCase(path))
		{

			return null;
		}

		File mSaveFile = new File(path);
		File parentPath = mSaveFile.getParentFile();
		if (!parentPath.exists())
		{
			parentPath.mkdirs();
		}
		FileOutputStream fileOutputStream = null;

		try
		{
			fileOutputStream = new FileOutputStream(mSaveFile);
			fileOutputStream.write(bytes);
			fileOutputStream.close();
			ret = mSaveFile.getAbsolutePath();
			LogClass.getLogInstance().addLog("CameraView",
					String.format("save picture path name %s", ret));
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{

			if (fileOutputStream != null)
			{
				try
				{
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}

			}

		}

		return ret;
	}

	/**
	 * 获取当前相机的帧 分辨率
	 * 
	 * @return
	 */
	public Camera.Size getResolution()
	{
		// Reads the live preview size from the camera, so the camera must be open.
		return mCamera.getParameters().getPreviewSize();
	}

	public int getBufferSize()
	{
		return bufSize;
	}

	/**
	 * 设置拍照分辨率：在支持的尺寸中选择面积与给定宽高最接近的一项
	 */
	public int setCameraViewPictureSize(int width, int height)
	{
		int ret = 0;

		int index = 0;

		if (mCamera != null)
		{

			// Index 0 is the starting choice whether or not it fits; later entries replace it only
			// when they are closer in area and no larger than the requested width and height.
			// Example: for 640×480 among 2048×1536, 800×600 and 640×480, the last one matches with
			// difference 0.
			int minMulity = supportedPicSizes.get(0).width
					* supportedPicSizes.get(0).height;
			int nowv = width * height;
			double miniValTmp = Math.abs(minMulity - nowv);
			for (int i = 1; i < supportedPicSizes.size(); i++)
			{
				int tmpMulity = supportedPicSizes.get(i).width
						* supportedPicSizes.get(i).height;
				double miniValTmpNew = Math.abs(tmpMulity - nowv);
				if (miniValTmpNew < miniValTmp
						&& supportedPicSizes.get(i).width <= width
						&& supportedPicSizes.get(i).height <= height)
				{
					miniValTmp = miniValTmpNew;
					index = i;
				}
			}

			picSize.width = supportedPicSizes.get(index).width;
			picSize.height = supportedPicSizes.get(index).height;

			LogClass.getLogInstance().addLog(
					"CameraView",
					String.format("Set camera picture size (w,h) is (%d,%d)",
							picSize.width, picSize.height));

			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPictureSize(picSize.width, picSize.height);
			mCamera.setParameters(parameters);

		}

		// The result is 0 in every case, including when no camera is open.
		return ret;
	}

	// 摄像头准备完成回调
	public static interface CameraReadyCallback
	{
		/**
		 * 摄像头准备好数据采集的时候回调该函数
		 */
		public void onCameraReady();

		public void onCameraError();
	}

	// 拍照完成的回调
	public static interface CameraTakePictureFinishCallback
	{
		public void onCameraTakePictureFinish(String filePath);
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		// 打开并初始化摄像头
		LogClass.getLogInstance().addLog("CameraView", "surfaceCreated");
		
		// Opens the camera stored in mCameraId, which setFrontBackCamera may have changed just
		// before.
		InitCamera(mCameraId);

	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		LogClass.getLogInstance().addLog("CameraView", "surfaceDestroyed");
		
		ReleaseCamera();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
	
		// 停止预览，重新配置摄像头参数后再启动预览
		StopPreview();

		// An unknown resolution type leaves 0×0, which matches no supported size, so setup fails
		// and onCameraError is reported.
		int setupcamera_width = 0;
		int setupcamera_height = 0;
		// 13 高分辨率，11 低分辨率，12 中分辨率
		if (resolutionType == 13)
		{
			setupcamera_width = HIGHT_RESOLUTION_WIDTH;
			setupcamera_height = HIGHT_RESOLUTION_HEIGHT;

		} else if (resolutionType == 11)
		{
			setupcamera_width = LOW_RESOLUTION_WIDTH;
			setupcamera_height = LOW_RESOLUTION_HEIGHT;

		} else if (resolutionType == 12)
		{
			setupcamera_width = MIDDLE_RESOLUTION_WIDTH;
			setupcamera_height = MIDDLE_RESOLUTION_HEIGHT;

		}

		// 设置摄像头参数，以适合编码模块的配置
		int ret = setupCameraParameters(setupcamera_width,
				setupcamera_height);
		if (mCameraReadyCb != null)
		{
			if (ret == 0)
			{
				mCameraReadyCb.onCameraReady();
			} else
			{
				mCameraReadyCb.onCameraError();
			}

		}
		// Preview is restarted even when setup failed, and pictures are allowed from here on.
		StartPreview();

		safeToTakePicture = true;

	}

	private void StartPreview()
	{
		if (mCamera == null) return;
		mCamera.startPreview();
		
	}

	private void StopPreview()
	{
		if (mCamera == null)  return;
		mCamera.stopPreview();
		
	}
}
