/*
 * Produces and processes bitmaps: rendering a view into a bitmap, scaling by 90 percent,
 * converting to grayscale, sampled decoding, and stamping photos or video frames with the time, a
 * GPS string and a logo. The view constructor supplies the view and size for getBitMap and
 * imageFactory; the Context constructor supplies what readBitMap needs for the watermark methods.
 * zoomImage and changeImageb recycle the bitmap passed in, so callers must not use it afterwards.
 */
package com.pelderio.smartvideophone.tianan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.Time;
import android.view.View;

import com.pelderio.smartvideophone.tianan.R;
import com.dalvitec.data.utils.LocationUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImagesUtils {

	private int width;

	private int heigh;

	private View view;

	private Context context;

	private static final double PIXELWIDTH=380;
	/**
	 * 报案号
	 */
	private String registNo;

	/**
	 * 任务号
	 */
	private String taskNo;

	private Bitmap logobm ;

	private Bitmap zoomImage ;

	public ImagesUtils(View view, int width, int heigh, String RegistNo,
			String TaskNo) {
		this.view = view;
		this.width = width;
		this.heigh = heigh;
		this.registNo = RegistNo;
		this.taskNo = TaskNo;
	}

	public ImagesUtils(Context context) {
		this.context=context;
	}

	/**
	 * Lays the view out at exactly width by heigh before drawing, so a view never attached to a
	 * window still renders at that size.
	 */
	private Bitmap getBitMap(View mview) throws Exception {
		Bitmap viewBitmap = Bitmap.createBitmap(width, heigh,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(viewBitmap);
		mview.measure(View.MeasureSpec.makeMeasureSpec(width,
				View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
				heigh, View.MeasureSpec.EXACTLY));
		mview.layout(0, 0, width, heigh);
		mview.draw(canvas);
		return viewBitmap;
	}

	/**
	 * 按比列缩放图片 目前写死为90%
	 *
	 * @param origin
	 *            原图
	 */
	public static Bitmap zoomImage(Bitmap origin, double newWidth,
								   double newHeight) {

		// Each axis is scaled by 0.9: a 200 by 100 logo becomes 180 by 90, and the source is then
		// recycled.
		float width = origin.getWidth();
		float height = origin.getHeight();

		float scaleWidth = (float) (0.9);
		float scaleHeight = (float) (0.9);

		Bitmap bitmap;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		bitmap = Bitmap.createBitmap(origin, 0, 0, (int) width,
				(int) height, matrix, true);
		recycleBitmap(origin);

		return bitmap;
	}

	/**

	    将彩色图转换为灰度图

	    @param bmpOriginal 位图

	    @return 返回转换好的位图
	 */
	public static Bitmap changeImageb(Bitmap bmpOriginal) throws Exception
	{
	   			int width, height;
	   			height = bmpOriginal.getHeight();
	   			width = bmpOriginal.getWidth();
	   			Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	   			int[] grayPixels = new int[width * height];
	   			for (int y = 0; y < height; y++)

        for (int x = 0; x < width; x++)
        {
            // Weights 0.3, 0.59 and 0.11 sum to 1, so gray stays within 0 to 255: pure red 255
            // gives 76, pure green 150, pure blue 28.
            int alpha = (bmpOriginal.getPixel(x, y) & 0xFF000000) >> 24;

            int r = (int) (0.3 * ((bmpOriginal.getPixel(x, y) & 0x00FF0000 ) >> 16)) ;

            int g = (int) (0.59 * ((bmpOriginal.getPixel(x, y) & 0x0000FF00 ) >> 8 ));

            int b = (int) (0.11 * ((bmpOriginal.getPixel(x, y) & 0x000000FF )));

            int gray = r + g + b;

            grayPixels[y * width + x] = alpha << 24 | gray << 16 | gray << 8 | gray;


        }

	   			bmpGrayscale.setPixels(grayPixels, 0, width, 0, 0, width, height);

	   			recycleBitmap(bmpOriginal);

	   			return bmpGrayscale;
	}

	private Bitmap imageFactory() throws Exception {
		Bitmap untreatedImages=getBitMap(view);
		double rate = PIXELWIDTH / width;
		return changeImageb(zoomImage(untreatedImages, PIXELWIDTH,rate*heigh));
	}

	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 先只读取尺寸，用于计算采样率
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// The second decode applies the sample size, so a large photo is decoded already reduced
		// instead of at full resolution.
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
											int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// The smaller of the two rounded ratios is chosen: a 3000 wide, 4000 high image against
		// 480 by 800 gives ratios 6 and 5, so 5; images within both limits keep 1.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 释放图片
	 * @param bitmap 需要释放的图片
	 */
	private static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 添加水印 添加时间 定位
	 */
	public Bitmap setupWaterMarkBitmap(Bitmap src) {
		Time t=new Time();
		t.setToNow(); // 取得系统时间。
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap watermarkBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(watermarkBitmap);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		Typeface typeface = Typeface.create("宋体", Typeface.BOLD);
		p.setColor(Color.YELLOW);
		p.setTypeface(typeface);
		p.setTextSize(20);
		p.setDither(true);
		canvas.drawBitmap(src, 0, 0, p);

		StringBuffer dateTime = new StringBuffer("");
		// Time.month counts from 0, hence the +1; hours, minutes and seconds are zero-padded, so
		// 9:05:03 prints as 09:05:03, while month and day stay unpadded.
		dateTime.append(t.year).append(".").append(t.month+1).append(".").append(t.monthDay).append("  ");
		if(t.hour<10){
			dateTime.append("0"+t.hour);
		}else{
			dateTime.append(t.hour);
		}
		dateTime.append(":");
		if(t.minute<10){
			dateTime.append("0"+t.minute);
		}else{
			dateTime.append(t.minute);
		}
		dateTime.append(":");
		if(t.second<10){
			dateTime.append("0"+t.second);
		}else{
			dateTime.append(t.second);
		}
		String dateTimeStr= dateTime.toString();
		String location="Gps("+ LocationUtils.getInstance().getLocation()+")";

		// zoomImage recycles logobm but leaves the field non-null, so later calls skip this block
		// and reuse the scaled copy cached in zoomImage.
		if (logobm == null ){
			logobm = readBitMap(context, R.mipmap.taibao_photo_icon);
			zoomImage = zoomImage(logobm, w / 5, h / 7);
		}
		canvas.drawBitmap(zoomImage, w / 20, h / 35, null);
		canvas.drawText(dateTimeStr, w - 200,h - 40, p);
		canvas.drawText(location, w - 250,h - 20, p);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return watermarkBitmap;
	}

	/**
	 * 添加水印 添加时间 定位
	 *
	 * @param src
	 *            src
	 * @return 新的帧
	 */
	public Bitmap setupVideoWaterMarkBitmap(Bitmap src) {
		// A null frame gives null instead of a stamped copy.
		if(src!=null){
			Time t = new Time();
			t.setToNow(); // 取得系统时间。
			int w = src.getWidth();
			int h = src.getHeight();
			Bitmap watermarkBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(watermarkBitmap);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
			Typeface typeface = Typeface.create("宋体", Typeface.BOLD);
			p.setColor(Color.YELLOW);
			p.setTypeface(typeface);
			p.setTextSize(20);
			p.setDither(true);
			canvas.drawBitmap(src, 0, 0, p);

			StringBuffer dateTime = new StringBuffer("");
			dateTime.append(t.year).append(".").append(t.month + 1).append(".").append(t.monthDay).append("  ");
			if (t.hour < 10) {
				dateTime.append("0" + t.hour);
			} else {
				dateTime.append(t.hour);
			}
			dateTime.append(":");
			if (t.minute < 10) {
				dateTime.append("0" + t.minute);
			} else {
				dateTime.append(t.minute);
			}
			dateTime.append(":");
			if (t.second < 10) {
				dateTime.append("0" + t.second);
			} else {
				dateTime.append(t.second);
			}
			String dateTimeStr = dateTime.toString();
			String location = "Gps(" + LocationUtils.getInstance().getLocation() + ")";

			// zoomImage recycles logobm on each call, so the logo is decoded again and rescaled
			// for every frame.
			if (logobm == null || logobm.isRecycled()) {

				logobm = readBitMap(context, R.mipmap.taibao_photo_icon);
			}

			zoomImage = zoomImage(logobm, w / 6, h / 24);
			p.setTextSize(17);

			Paint.FontMetrics fontMetrics = p.getFontMetrics();
			// One line height spans the font's top to bottom; the two baselines sit two and one
			// line heights above the bottom edge.
			float singleFontHeight = fontMetrics.bottom - fontMetrics.top;

			int dataWidth = getTextWidth(p, dateTimeStr);
			int GPSWidth = getTextWidth(p, location);
			int currentTextWidth = dataWidth > GPSWidth ? dataWidth : GPSWidth;

			// If the wider line fits within the right 5/32 of the frame it starts at 27/32 of the
			// width, else it is right aligned 10 pixels from the edge: at width 640, a 90 pixel
			// line starts at 540 and a 300 pixel line at 330.
			if ((w * 5 / 32) > currentTextWidth) {

				canvas.drawText(dateTimeStr, w * 27 / 32, h - 2 * singleFontHeight, p);
				canvas.drawText(location, w * 27 / 32, h - singleFontHeight, p);
			} else {

				canvas.drawText(dateTimeStr, w - currentTextWidth - 10, h - 2 * singleFontHeight, p);
				canvas.drawText(location, w - currentTextWidth - 10, h - singleFontHeight, p);
			}
			canvas.drawBitmap(zoomImage, w / 20, h / 35, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			return watermarkBitmap;
		} else {
			return  null;
		}
	}

	/**
	 * 以最省内存的方式读取本地资源的图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four for ARGB_8888, halving the decoded
		// size.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// The stream is closed once decoding is done.
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				// An IOException on close is ignored, so the bitmap already decoded is still
				// returned.
				is.close();
			} catch (IOException e) {
			}
		}
	}


	/**
	 * 以最省内存的方式读取指定路径的图片
	 */
	public static Bitmap readPathBitMap(String path) throws FileNotFoundException {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = new FileInputStream(path);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/**
	 * 获得绘制文本的宽度
	 */
	public static int getTextWidth(Paint paint, String str) {
		int iRet = 0;
		// Each character's width is rounded up before summing, so the total can exceed the drawn
		// width by under one pixel per character; null or empty text gives 0.
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				iRet += (int) Math.ceil(widths[j]);
			}
		}
		return iRet;
	}


}
