/*
 * Static helpers that load drawable resources as bitmaps with low memory use, build a
 * pressed/normal selector from two resource ids, and grab one frame from a video as a thumbnail.
 * readBitMap and getBitmapDrawable share the same decode options and close the raw resource stream
 * after decoding. newSelector builds on getBitmapDrawable. The two video methods each create a
 * MediaMetadataRetriever, read one frame and release the retriever in a finally block. On a
 * failure they return null rather than throwing.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class BitmapUtils {

	/**
	 * Keeps nothing; every method is static, so no instance is needed.
	 */
	public BitmapUtils(Context context) {

	}

	/**
	 * 以最省内存的方式读取本地资源的图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, so transparent areas in the
		// resource won't survive.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// The purgeable and shareable flags are deprecated and ignored from Lollipop onward, so on
		// newer devices only the pixel format saves memory.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		// The resource stream is closed once decoding is done, as in getBitmapDrawable.
		try {
			// decodeStream returns null when the data can't be decoded, and callers get that null
			// as is.
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	public static BitmapDrawable getBitmapDrawable(int resId, Context context) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream inputStream = context.getResources().openRawResource(resId);
		// Decodes before closing; if decoding fails, the drawable below wraps a null bitmap.
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	static public StateListDrawable newSelector(Context context, int id, int focusid) {
		StateListDrawable bg = new StateListDrawable();
		// -1 is the sentinel for "no image", which gives a null drawable for that state.
		Drawable normal = id == -1 ? null : getBitmapDrawable(id, context);
		Drawable focused = focusid == -1 ? null : getBitmapDrawable(focusid, context);
		// The pressed entry must be added before the enabled entry: StateListDrawable picks the
		// first state that matches, and a pressed view is also enabled, so the reverse order would
		// never show the focused image.
		bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, focused);
		bg.addState(new int[] { android.R.attr.state_enabled }, normal);

		return bg;
	}
	/**
	 * 
	 * 网络视频截图
	 * **/
	public static Bitmap getVideoThumbnailFromNet(String videoPath,int width,int height) {
		
	
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		try {
			// API 14 added the overload that takes request headers, so an empty header map is
			// passed there.
			if (Build.VERSION.SDK_INT >= 14) {
				media.setDataSource(videoPath, new HashMap<String, String>());
			} else {
				media.setDataSource(videoPath);
			}
			// With no time argument, the retriever picks a representative frame on its own.
			return media.getFrameAtTime();
		} catch (RuntimeException ex) {

		} finally {
			try {
				media.release();
			} catch (java.io.IOException | RuntimeException ex) {
			}
		}
		// Reached only when setting the source or reading the frame threw, so null means "no
		// thumbnail".
		return null;
	}
	/*
	 * 本地视频截图
	 */
	public static Bitmap getVideoThumbnailFromLocal(String filePath){
		// Stays null unless getFrameAtTime succeeds, which makes null the failure result.
		Bitmap b = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			b = retriever.getFrameAtTime();
		}catch (IllegalArgumentException ex) {
			 ex.printStackTrace();
		}catch (RuntimeException ex) {
			 ex.printStackTrace();
		}finally {
			try {
			// Released in finally so native resources are freed on success and on failure.
			retriever.release();
			}catch (java.io.IOException | RuntimeException ex) {
			 ex.printStackTrace();
			}
		}
		return b;
	}

}
