/*
 * Runs a full-screen portrait camera preview for scanning a bank card or ID card. It darkens
 * everything outside a card-shaped guide frame and feeds preview frames to a background detector.
 * Frames arrive through a one-shot callback and reach DetectThread through a one-slot queue. The
 * callback is re-armed only after the thread has run detectBorder, and recognizeCard on a match,
 * so at most one frame is worked on at a time. Detected corners are turned into portrait
 * coordinates, compared with the guide rectangle and handed to DetectView, which draws green
 * corner marks on a match. The camera is opened in onResume and released in onPause, and a Handler
 * message repeats autofocus while the camera is held.
 */
package com.pelrofen.idcardscan.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class ISBaseScanActivity extends Activity implements PreviewCallback {
	private final String TAG = "ISCardScanActivity";

	/**
	 * Of these keys, only EXTRA_KEY_ORIENTATION is read in this class, and only the value
	 * ORIENTATION_VERTICAL changes behaviour.
	 */
	public final static String EXTRA_KEY_APP_KEY = "EXTRA_KEY_APP_KEY";
	public final static String EXTRA_KEY_ORIENTATION = "EXTRA_KEY_ORIENTATION";
	public final static String EXTRA_KEY_DEBUG_MODE = "EXTRA_KEY_DEBUG_MODE";
	public final static String ORIENTATION_HORIZONTAL = "ORIENTATION_HORIZONTAL";
	public final static String ORIENTATION_VERTICAL = "ORIENTATION_VERTICAL";
	protected Camera mCamera;
	private Preview mPreview;
	/**
	 * Selects the tips text and whether placeholder card digits are drawn inside the guide frame;
	 * set through setCardType.
	 */
	private boolean mPreviewForBankCard = false;

	boolean mDebugMode = false;
	/**
	 * True gives a wide, short guide frame across the portrait screen. False, set by the vertical
	 * orientation extra, gives a tall frame with the tips text and digits rotated a quarter turn.
	 */
	boolean mSmallCardRectMode = true;
	int cameraCurrentlyLocked;
	int defaultCameraId;
	int numberOfCameras;

	DetectThread mDetectThread;
	RelativeLayout mRootView;
	boolean mHasAddTips = false;

	protected final int TYPE_BANKCARD = 0;
	protected final int TYPE_IDCARD = 1;

	protected void setCardType(int cardType) {
		mPreviewForBankCard = cardType == TYPE_BANKCARD;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout maths in Preview and DetectView assumes portrait, so the orientation is
		// locked before any view is built.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow()
				.getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		// Translucent status and navigation bars are only requested from API 19, where these flags
		// exist.
		if (Build.VERSION.SDK_INT >= 19) {
			win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		String orientation = getIntent().getStringExtra(EXTRA_KEY_ORIENTATION);
		if (orientation != null && orientation.equals(ORIENTATION_VERTICAL)) {
			mSmallCardRectMode = false;
		}
		mPreview = new Preview(this);
		float scale = getResources().getDisplayMetrics().density;
		RelativeLayout rl = new RelativeLayout(this);
		rl.setBackgroundColor(0xAA666666);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rl.addView(mPreview, lp);

		RelativeLayout.LayoutParams btnlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, LayoutParams.MATCH_PARENT);
		btnlp.addRule(RelativeLayout.CENTER_HORIZONTAL, LayoutParams.MATCH_PARENT);
		btnlp.bottomMargin = (int) (scale * 50);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		rl.addView(ll, btnlp);

		setContentView(rl);
		mRootView = rl;

		// Find the total number of cameras available
		numberOfCameras = Camera.getNumberOfCameras();

		CameraInfo cameraInfo = new CameraInfo();

		// Find the ID of the rear-facing ("default") camera
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
				defaultCameraId = i;
			}
		}

		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		// mkdir leaves the directory alone if it already exists, and its boolean result is not
		// checked.
		File bcs = new File(path + "/bcs");
		bcs.mkdir();

		// A tap on the preview asks for a single autofocus pass. Exceptions from a camera in a bad
		// state are only printed.
		mPreview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if (mCamera != null)
						mCamera.autoFocus(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Called from DetectView.onSizeChanged with the guide frame's top edge; mHasAddTips keeps it
	 * from adding a second label on later size changes.
	 */
	void addTipsView(int top) {
		if (mHasAddTips) {
			return;
		}
		TextView tv = new TextView(this);
		tv.setTextSize(16);
		tv.setTextColor(0xffffffff);
		tv.setText(Resource.getTipsString(mPreviewForBankCard));
		RelativeLayout.LayoutParams tvlp;
		// Unrotated label for the wide frame, or on API levels below 11, where View.setRotation
		// does not exist.
		if (mSmallCardRectMode || Build.VERSION.SDK_INT < 11) {
			tvlp = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tvlp.addRule(RelativeLayout.CENTER_HORIZONTAL, LayoutParams.MATCH_PARENT);
			float scale = getResources().getDisplayMetrics().density;
			// Places the label 32 dp above the guide frame, so with density 3 and a frame top of
			// 660 px the top margin is 564 px.
			tvlp.topMargin = (int) (top - 32 * scale);
		} else {
			int width = getResources().getDisplayMetrics().widthPixels;
			float scale = getResources().getDisplayMetrics().density;
			tvlp = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
			// The label is screen-wide and rotated about its centre. A right margin of 20 dp minus
			// half the width puts that centre 20 dp from the right edge, so the rotated text runs
			// down the right side; for example, 60 - 540 = -480 px at width 1080 and density 3.
			tvlp.rightMargin = (int) (scale * 20) - width/2;
			tv.setRotation(90);
			tv.setGravity(Gravity.CENTER);
			tvlp.addRule(RelativeLayout.CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
			tvlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, LayoutParams.MATCH_PARENT);
		}
		mRootView.addView(tv, tvlp);
		mHasAddTips = true;
	}

	/**
	 * Stops the detector through its queue signal and cancels pending autofocus messages so the
	 * Handler does not keep posting after the activity is gone.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mDetectThread != null)
			mDetectThread.stopRun();
		mHandler.removeMessages(100);
	}

	/**
	 * False on the first resume, when the surface callbacks start the preview. It is set to true
	 * after each resume and cleared in surfaceDestroyed, so it is true only when the surface lived
	 * through a pause and must be rebound by hand.
	 */
	boolean mNeedInitCameraInResume = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Open the default rear facing camera.
		try {
			// If the camera cannot be opened, a dialog finishes the activity, and none of the
			// later setup runs.
			mCamera = Camera.open(defaultCameraId);
		} catch (RuntimeException e) {
			e.printStackTrace();
			showFailedDialogAndFinish();
			return;
		}
		cameraCurrentlyLocked = defaultCameraId;
		mPreview.setCamera(mCamera);
		setDisplayOrientation();
		mCamera.setOneShotPreviewCallback(this);
		// The surface still exists, so no surfaceCreated or surfaceChanged callback will come;
		// calling them directly attaches the new camera, sets its parameters and restarts the
		// preview, and the autofocus loop is restarted too.
		if (mNeedInitCameraInResume) {
			mPreview.surfaceCreated(mPreview.mHolder);
			mPreview.surfaceChanged(mPreview.mHolder, 0,
					mPreview.mSurfaceView.getWidth(),
					mPreview.mSurfaceView.getHeight());
			mHandler.sendEmptyMessageDelayed(100, 100);
		}
		mNeedInitCameraInResume = true;
	}

	void showFailedDialogAndFinish() {
		new AlertDialog.Builder(this)
				.setMessage(Resource.getCameraErrorString())
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create().show();
	}

	/**
	 * Turns the display rotation into degrees and subtracts it from the sensor mounting angle,
	 * modulo 360. For example, a sensor at 90 with rotation 0 gives (90 - 0 + 360) % 360 = 90.
	 */
	void setDisplayOrientation() {
		CameraInfo info = new CameraInfo();
		android.hardware.Camera.getCameraInfo(defaultCameraId, info);
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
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

		int result = (info.orientation - degrees + 360) % 360;
		mCamera.setDisplayOrientation(result);
	}

	public boolean isSupported(String value, List<String> supported) {
		// A null list of supported values counts as not supported.
		return supported == null ? false : supported.indexOf(value) >= 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mCamera is cleared before release so the Handler, the tap listener and
		// resumePreviewCallback, which all check for null, stop using the released camera.
		if (mCamera != null) {
			Camera c = mCamera;
			mCamera = null;
			c.setOneShotPreviewCallback(null);
			mPreview.setCamera(null);
			c.release();
		}
	}

	/**
	 * Fills the screen and lays out the SurfaceView and the DetectView overlay in the same bounds,
	 * so overlay coordinates line up with the preview image.
	 */
	class Preview extends ViewGroup implements SurfaceHolder.Callback {
		SurfaceView mSurfaceView;
		DetectView mDetectView;
		SurfaceHolder mHolder;
		Size mPreviewSize;
		List<Size> mSupportedPreviewSizes;
		Camera mCamera;

		Preview(Context context) {
			super(context);

			mSurfaceView = new SurfaceView(context);
			addView(mSurfaceView);

			mDetectView = new DetectView(context);
			addView(mDetectView);
			
			// Install a SurfaceHolder.Callback so we get notified when the
			// underlying surface is created and destroyed.
			mHolder = mSurfaceView.getHolder();
			mHolder.addCallback(this);
		}

		/**
		 * Reading the supported sizes and requesting layout makes onMeasure choose mPreviewSize
		 * before surfaceChanged applies it.
		 */
		public void setCamera(Camera camera) {

			mCamera = camera;
			if (mCamera != null) {
				try {
					mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
					requestLayout();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// We purposely disregard child measurements because act as a
			// wrapper to a SurfaceView that centers the camera preview instead
			// of stretching it.
			final int width = resolveSize(getSuggestedMinimumWidth(),
					widthMeasureSpec);
			final int height = resolveSize(getSuggestedMinimumHeight(),
					heightMeasureSpec);
			setMeasuredDimension(width, height);
			Log.e(TAG, "xxxx onMesaure " + width + " " + height);

			// The preferred preview height is 720 unless the view width is in 721..1080, in which
			// case it is the view width. For example, a width of 1080 prefers 1080 and a width of
			// 1440 prefers 720.
			if (mSupportedPreviewSizes != null) {
				int specWidth = 720;
				if (width > 720 && width <= 1080)
					specWidth = width;
				mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes,
						height, width, specWidth);
			}
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			if (changed && getChildCount() > 0) {
				final View child = getChildAt(0);

				final int width = r - l;
				final int height = b - t;

				int previewWidth = width;
				int previewHeight = height;
				if (mPreviewSize != null) {
					// Width and height are swapped because the sensor delivers landscape frames
					// while the view is portrait.
					previewWidth = mPreviewSize.height;
					previewHeight = mPreviewSize.width;
				}

				// Center the child SurfaceView within the parent.
				if (width * previewHeight > height * previewWidth) {
					final int scaledChildWidth = previewWidth * height
							/ previewHeight;
					child.layout((width - scaledChildWidth) / 2, 0,
							(width + scaledChildWidth) / 2, height);
					mDetectView.layout((width - scaledChildWidth) / 2, 0,
							(width + scaledChildWidth) / 2, height);
				} else {
					final int scaledChildHeight = previewHeight * width
							/ previewWidth;
					child.layout(0, (height - scaledChildHeight) / 2,
							width, (height + scaledChildHeight) / 2);
					mDetectView.layout(0, (height - scaledChildHeight) / 2,
							width, (height + scaledChildHeight) / 2);
				}
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The Surface has been created, tell the camera where to draw.
			try {
				if (mCamera != null) {
					mCamera.setPreviewDisplay(holder);
				}
			} catch (IOException exception) {
				Log.e(TAG, "IOException caused by setPreviewDisplay()",
						exception);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Surface will be destroyed when we return, so stop the preview.
			if (mCamera != null) {
				mCamera.stopPreview();
			}
			// Tells onResume that the surface is gone, so the normal surface callbacks will
			// restart the preview on the next resume.
			mNeedInitCameraInResume = false;
		}

		/**
		 * Picks the size whose height is nearest specWidth among sizes whose width-to-height ratio
		 * is within 0.2 of h/w, and falls back to every size if none qualify. Ties keep the
		 * earlier size because the comparison is strict.
		 */
		private Size getOptimalPreviewSize(List<Size> sizes, int h, int w, int specWidth) {
			final double ASPECT_TOLERANCE = 0.2;
			// The caller passes the view's height and width here, so the target is portrait height
			// over width, and it matches the sensor's landscape width over height; for example,
			// 1920/1080 matches 1280x720 at about 1.78.
			double targetRatio = (double) h / w;
			if (sizes == null)
				return null;

			Size optimalSize = null;
			double minDiff = Double.MAX_VALUE;

			// Try to find an size match aspect ratio and size
			for (Size size : sizes) {
				double ratio = (double) size.width / size.height;
				if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
					continue;
				// For example, with spec 1080, a 1920x1080 size has difference 0 and beats
				// 1280x720 at 360.
				if (Math.abs(size.height - specWidth) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - specWidth);
				}
			}

			// Cannot find the one match the aspect ratio, ignore the
			// requirement
			if (optimalSize == null) {
				minDiff = Double.MAX_VALUE;
				for (Size size : sizes) {
					if (Math.abs(size.height - specWidth) < minDiff) {
						optimalSize = size;
						minDiff = Math.abs(size.height - specWidth);
					}
				}
			}
			return optimalSize;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			Log.e(TAG, "xxxx surfaceChanged " + w + ", " + h);

			if (mCamera != null) {
				Camera.Parameters parameters = mCamera.getParameters();
				// mPreviewSize is set by onMeasure once setCamera has filled
				// mSupportedPreviewSizes. NV21 is the format that yuv2rgba and the detector
				// receive.
				parameters.setPreviewSize(mPreviewSize.width,
						mPreviewSize.height);
				parameters.setPreviewFormat(ImageFormat.NV21);
				requestLayout();

				// The overlay needs the preview size to scale debug border points from frame to
				// view coordinates.
				mDetectView.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
				mCamera.setParameters(parameters);
				if (mDebugMode)
					Log.e(TAG, "xxx  " + parameters.flatten());
				// Important: Call startPreview() to start updating the preview.
				mCamera.startPreview();
			}
		}

		public void showBorder(int[] border, boolean match) {
			mDetectView.showBorder(border, match);
		}
	}

	/**
	 * Transparent overlay that darkens the area outside a rounded guide rectangle and draws its
	 * corner marks, placeholder card digits and, in debug mode, the detected border.
	 */
	class DetectView extends View {
		int[] border;
		boolean match;
		Path mClipPath;
		RectF mClipRect;
		float mRadius;
		float mNumSize;
		float mDateSize;
		int mRectWidth;
		float cornerSize;
		float cornerStrokeWidth;
		Paint mTextPaint;
		Paint paint = new Paint();
		int previewWidth, previewHeight;
		String result;

		/**
		 * May be called from DetectThread, so it uses postInvalidate rather than invalidate.
		 */
		public void showBorder(int[] border, boolean match) {
			this.border = border;
			this.match = match;
			this.postInvalidate();
		}

		public void setPreviewSize(int previewWidth, int previewHeight) {
			this.previewWidth = previewWidth;
			this.previewHeight = previewHeight;
		}

		public DetectView(Context context) {
			super(context);
			mClipPath = new Path();
			mClipRect = new RectF();
			mRadius = 12;
			mRectWidth = 9;
			cornerSize = 30;
			cornerStrokeWidth = 8;
			
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			float scale = getResources().getDisplayMetrics().density;
			mRadius *= scale;
			mRectWidth *= scale;
			paint.setTextSize(16 * scale);
			// A software layer lets canvas.clipPath work on versions whose hardware renderer does
			// not support it.
			if (Build.VERSION.SDK_INT > 11)
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			
			mTextPaint = new Paint();
			mTextPaint.setColor(0xffeeeeee);
			mTextPaint.setAntiAlias(true);
			mNumSize = 30 * scale;
			mDateSize = 20 * scale;
			
			cornerSize = 30 * scale;
			cornerStrokeWidth = 8 * scale;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			upateClipRegion();
			addTipsView((int) mClipRect.top);
		}

		/**
		 * The wide mode uses a 5% side margin and a height of 0.618 of the frame width. For
		 * example, at 1080x1920 the frame is 54..1026 across and 972*0.618 = 600.7 tall, centred
		 * from about 659.7 to 1260.3.
		 */
		public void upateClipRegion() {
			float l, r, t, b;
			if (mSmallCardRectMode) {
				l = getWidth() * 0.05f;
				r = getWidth() - l;
				t = (getHeight() - (getWidth() - l - l) * 0.618f) / 2;
				b = getHeight() - t;
			} else {
				// The tall mode uses a 12.5% margin and a height of the width divided by 0.618. At
				// 1080x1920 that is 135..945 across and 810/0.618 = 1310.7 tall, from about 304.7
				// to 1615.3.
				l = getWidth() * 0.125f;
				r = getWidth() - l;
				t = (getHeight() - (getWidth() - l - l) / 0.618f) / 2;
				b = getHeight() - t;
			}
			mClipPath.reset();
			mClipRect.set(l, t, r, b);
			mClipPath.addRoundRect(mClipRect, mRadius, mRadius,
					Path.Direction.CW);
		}
		
	    /**
	     * The baseline of the number line is at 35/54 of the card height and the date line is
	     * height/6 lower, both centred at half the width. Both strings use the passed paint, whose
	     * size is set to numSize first.
	     */
	    void drawVisualNumber(Canvas canvas, float width, float height,
				Paint scanedTextPaint, float numSize) {
			float x = width / 2;
			float bottom = height * 35 / 54;
			float dateBaseline = bottom + height / 6;

				String numberText = " 0000  0000  0000  0000";
				String dateText = "      00/00";

				scanedTextPaint.setTextAlign(Paint.Align.CENTER);
				mTextPaint.setTextSize(numSize);
				canvas.drawText(numberText, x, bottom, scanedTextPaint);
				canvas.drawText(dateText, x, dateBaseline, mTextPaint);
		}

		public void onDraw(Canvas canvas) {
			canvas.save();
			// DIFFERENCE clipping paints the grey only outside the rounded frame, leaving the
			// preview visible through it.
			canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
			canvas.drawColor(0xAA666666);
			canvas.restore();

			if (mPreviewForBankCard) {
				canvas.save();
				// In tall mode the canvas is moved to the frame's top-right corner and turned a
				// quarter turn, and the frame's height is passed as the text width, so the digits
				// run along the long side.
				if (!mSmallCardRectMode) {
					canvas.translate(mClipRect.right, mClipRect.top);
					canvas.rotate(90, 0, 0);
					drawVisualNumber(canvas, mClipRect.height(), mClipRect.width(), mTextPaint, mNumSize);
				} else {
					canvas.translate(mClipRect.left, mClipRect.top);
					drawVisualNumber(canvas, mClipRect.width(), mClipRect.height(), mTextPaint, mNumSize * 4 / 5);
				}
				canvas.restore();
			}

			if (mDebugMode && border != null) {
				paint.setStrokeWidth(3);
				paint.setColor(0xff0000ff);
				float scalex = (float) (getWidth()) / previewHeight;
				float scaley = (float) getWidth() / previewHeight;
				canvas.drawLine(border[0] * scalex, border[1] * scaley,
						border[2] * scalex, border[3] * scaley, paint);
				canvas.drawLine(border[2] * scalex, border[3] * scaley,
						border[4] * scalex, border[5] * scaley, paint);
				canvas.drawLine(border[4] * scalex, border[5] * scaley,
						border[6] * scalex, border[7] * scaley, paint);
				canvas.drawLine(border[6] * scalex, border[7] * scaley,
						border[0] * scalex, border[1] * scaley, paint);
			}

			// The corner marks turn green when the last detected border matched the guide frame.
			if (match)
				paint.setColor(0xff00ff00);
			else
				paint.setColor(0xffffffff);
			float L = cornerSize;
			float mRectWidth = cornerStrokeWidth;
			
			paint.setStrokeWidth(mRectWidth);
			// Horizontal strokes are extended outward by half the stroke width so they cover the
			// square end of the vertical stroke at each corner.
			canvas.drawLine(mClipRect.left - mRectWidth / 2, mClipRect.top, mClipRect.left + L, mClipRect.top, paint);
			canvas.drawLine(mClipRect.left, mClipRect.top, mClipRect.left, mClipRect.top + L, paint);

			canvas.drawLine(mClipRect.right - L, mClipRect.top, mClipRect.right + mRectWidth / 2,mClipRect.top, paint);
			canvas.drawLine(mClipRect.right, mClipRect.top, mClipRect.right, mClipRect.top + L, paint);

			canvas.drawLine(mClipRect.right - L, mClipRect.bottom, mClipRect.right + mRectWidth / 2, mClipRect.bottom, paint);
			canvas.drawLine(mClipRect.right, mClipRect.bottom - L, mClipRect.right, mClipRect.bottom, paint);

			canvas.drawLine(mClipRect.left - mRectWidth / 2, mClipRect.bottom, mClipRect.left + L,mClipRect.bottom, paint);
			canvas.drawLine(mClipRect.left, mClipRect.bottom - L, mClipRect.left, mClipRect.bottom, paint);
			if (mDebugMode) {
				paint.setColor(0xffffffff);
				paint.setStrokeWidth(1);
				canvas.drawText("preview：" + previewWidth + "," + previewHeight, 100,
						50, paint);

			}
		}
	}

	/**
	 * Consumes frames from a one-slot queue on its own thread, runs border detection inside the
	 * guide rectangle and, on a match, recognition.
	 */
	class DetectThread extends Thread {
		ArrayBlockingQueue<byte[]> mPreviewQueue = new ArrayBlockingQueue<byte[]>(
				1);
		int width;
		int height;
		/**
		 * Counts consecutive matching frames in isMatch; it is reset to 0 by a frame with fewer
		 * than three matching corners.
		 */
		int continue_match_time = 0;

		public void stopRun() {
			// A one-byte array is the stop signal: run() returns when it takes an array of length
			// 1. Width and height of -1 leave the stored frame size unchanged. The queue holds one
			// item, so a frame still waiting is dropped to make room for the signal.
			mPreviewQueue.clear();
			addDetect(new byte[1], -1, -1);
		}

		public void run() {
			float top = -1, left = -1, bottom = -1, right = -1;
			try {
				while (true) {
					byte[] data = mPreviewQueue.take();
					if (data.length == 1)
						return;
					// The search rectangle is computed once, from the first frame's size, using
					// the same 0.05 or 0.125 margins and 0.618 ratio as the overlay but in frame
					// coordinates. For example, for 1280x720 in wide mode, top is 36, bottom 684
					// and the card width 648*0.618 = 400.5, so left is about 439.8 and right about
					// 840.2.
					if (top < 0) {
						int h = height, w = width;
						if (mSmallCardRectMode) {
							top = h * 0.05f;
							bottom = h - top;
							float cardWidth = (bottom - top) * 0.618f;
							left = (w - cardWidth) / 2;
							right = w - left;
						} else {
							top = h * 0.125f;
							bottom = h - top;
							float cardWidth = (bottom - top) / 0.618f;
							left = (w - cardWidth) / 2;
							right = w - left;
						}
					}
					Log.e(TAG, "XXXXXXX " + width + ", " + height + "- [ " + left
							+ ", " + (height - bottom) + ", " + right + ", "
							+ (height - top) + "]");

					long t1 = System.currentTimeMillis();
					// The rectangle is passed as x from left to right and y from height - bottom
					// to height - top; with the example above that is 439, 36, 840, 684.
					int[] ret = detectBorder(data, width, height, (int) (left),
							(int) (height - bottom), (int) (right),
							(int) (height - top));
					long t2 = System.currentTimeMillis();
					Log.e(TAG, "DetectCard retXX " + ret + "  " + (t2 - t1)
							+ "           " + Arrays.toString(ret));
					if (ret != null) {
						// Turns each of the four corners from landscape frame coordinates into
						// portrait ones: (x, y) becomes (height - y, x). With height 720, (500,
						// 100) becomes (620, 500).
						for (int i = 0; i < 4; i++) {
							int r = ret[0 + i * 2];
							ret[0 + i * 2] = height - ret[1 + i * 2];
							ret[1 + i * 2] = r;
						}
						boolean match = isMatch((int) top, (int) left,
								(int) bottom, (int) right, ret);

						mPreview.showBorder(ret, match);
							
						// A positive recognition result ends the thread without re-arming the
						// preview callback, so no further frames are delivered.
						if (match) {
							t1 = System.currentTimeMillis();
							int r = recognizeCard(data, width, height);
							if (r > 0) {
								return;
							}
						}
					}
					else {
						mPreview.showBorder(null, false);
					}
					// Re-arming the one-shot callback here is what lets the next frame in, after
					// this one is fully handled.
					resumePreviewCallback();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mDetectThread == this)
					mDetectThread = null;
				resumePreviewCallback();
			}
		}

		/**
		 * Compares corner 3 with (t, l), corner 0 with (b, l), corner 1 with (b, r) and corner 2
		 * with (t, r), each coordinate within 120 pixels. At least three of the four corners must
		 * be close.
		 */
		public boolean isMatch(int t, int l, int b, int r, int[] border) {
			int match_point = 0;
			if (Math.abs(t - border[6 + 0]) < 120
					&& Math.abs(l - border[6 + 1]) < 120)
				match_point++;
			if (Math.abs(b - border[0]) < 120 && Math.abs(l - border[0 + 1]) < 120)
				match_point++;
			if (Math.abs(b - border[2]) < 120 && Math.abs(r - border[2 + 1]) < 120)
				match_point++;
			if (Math.abs(t - border[4]) < 120 && Math.abs(r - border[4 + 1]) < 120)
				match_point++;

			Log.e(TAG,
					"inside " + Arrays.toString(border) + " <>" + t + ", "
							+ l + ", " + b + ", " + r + "           "
							+ match_point);

			// With the counter at 0 or more, one qualifying frame is enough to return true.
			if (match_point > 2) {
				continue_match_time++;
				if (continue_match_time >= 1)
					return true;
			} else
				continue_match_time = 0;
			return false;
		}

		public void addDetect(byte[] data, int width, int height) {
			Log.e(TAG, "xxx adddetect " + width + " " + height);
			if (width > 0) {
				this.width = width;
				this.height = height;
			}
			// offer() on a full capacity-1 queue drops the frame. Only one frame is in
			// flight at a time because the one-shot preview callback is re-armed only after the
			// previous frame is handled.
			mPreviewQueue.offer(data);
		}
	}

	/**
	 * Message 100 runs autofocus and schedules itself again after 2000 ms while a camera is held.
	 * The null check after autofocus lets onPause end the loop.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				try {
					if (mCamera != null) {
						mCamera.autoFocus(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mCamera != null)
					mHandler.sendEmptyMessageDelayed(100, 2000);
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Reads the actual preview size from the camera so the detector gets the dimensions of the
		// NV21 buffer it receives.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The detector thread and the autofocus loop start lazily on the first delivered frame and
		// are recreated only if the detector thread fails.
		if (mDetectThread == null) {
			mDetectThread = new DetectThread();
			mDetectThread.start();
			mHandler.removeMessages(100);
			mHandler.sendEmptyMessageDelayed(100, 100);
		}
		mDetectThread.addDetect(data, size.width, size.height);
	}

	private void resumePreviewCallback() {
		Camera c = mCamera;
		// No callback is set once the activity is finishing or the camera has been released. The
		// local copy guards against onPause clearing mCamera between the check and the call.
		if (c != null && !this.isFinishing()) {
			try {
				c.setOneShotPreviewCallback(this);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Converts an NV21 frame to a Bitmap through a JPEG at quality 80. With a border, it crops to
	 * the box around the four corners and rotates the crop by angle, plus 90 degrees in wide mode.
	 * Any exception gives null.
	 */
	protected Bitmap yuv2rgba(byte[] frame, int width, int height,
			int[] border, int angle) {
		try {
			YuvImage yuv = new YuvImage(frame, ImageFormat.NV21, width, height,
					null);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			yuv.compressToJpeg(new Rect(0, 0, width, height), 80, os);
			Bitmap cameraBitmap = BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.size());
			if (border == null)
				return cameraBitmap;

			Matrix rotate180 = new Matrix();
			rotate180.postRotate(angle);
			if (mSmallCardRectMode)
				rotate180.postRotate(90);
			
			// Finds the bounding box of the four corners, which sets the crop. For example,
			// corners (10,20), (300,15), (310,200) and (5,210) give x 5..310 and y 15..210, a crop
			// of 305x195.
			int minx = Integer.MAX_VALUE, miny = Integer.MAX_VALUE, maxx = 0, maxy = 0;
			for (int i = 0; i < 4; i++) {
				if (minx > border[0 + i * 2])
					minx = border[0 + i * 2];
				if (maxx < border[0 + i * 2])
					maxx = border[0 + i * 2];
				if (miny > border[1 + i * 2])
					miny = border[1 + i * 2];
				if (maxy < border[1 + i * 2])
					maxy = border[1 + i * 2];
			}

			Bitmap flippedBitmap = Bitmap.createBitmap(cameraBitmap, minx, miny,
					maxx - minx, maxy - miny, rotate180, false);
			cameraBitmap.recycle();
			return flippedBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The caller expects either null for no card or an array of four x,y corners in frame
	 * coordinates, searched inside the rectangle (x1,y1)-(x2,y2). This class always returns null,
	 * so no border is ever shown.
	 */
	public int[] detectBorder(byte[] frame, int width, int height, int x1,
			int y1, int x2, int y2) {
		return null;
	}

	/**
	 * DetectThread stops after a positive result; zero or less keeps scanning. This class returns
	 * 0.
	 */
	public int recognizeCard(byte[] frame, int width, int height) {
		return 0;
	}

}
