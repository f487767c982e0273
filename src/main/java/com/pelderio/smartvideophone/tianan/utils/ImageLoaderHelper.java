/*
 * Wraps the Universal Image Loader singleton with two shared display configurations: rectangular
 * images with loading and failure placeholders, and round avatars. display and displayIcon attach
 * a listener that fades an image in only the first time its URI finishes loading in this process,
 * while the file and content variants show without that fade. Each method does nothing when the
 * ImageView is null, and ImageLoader must already be initialised.
 */
package com.pelderio.smartvideophone.tianan.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelderio.smartvideophone.tianan.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
* ImageLoader辅助类
*/
public class ImageLoaderHelper {

    /**
     * Memory and disk caching let a repeated path show without reloading; EXACTLY scaling and EXIF
     * handling size and rotate the picture for the target view.
     */
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.jiazaishibainew).showImageOnFail(R.mipmap.jiazaishibainew)
            .showImageOnLoading(R.mipmap.jiazaizhongnew).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).build();

    /**
     * Avatars use the default head icon for empty, failed and loading states, and
     * RoundedBitmapDisplayer(100) rounds their corners with a 100 pixel radius.
     */
    private static final DisplayImageOptions options_round = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.icon_userhead_def).showImageOnFail(R.mipmap.icon_userhead_def)
            .showImageOnLoading(R.mipmap.icon_userhead_def).cacheInMemory(true).cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(100)).considerExifParams(true).build();

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so all listener instances share one record of faded URIs; entries are never
         * removed while the process lives.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    public static void display(String path, ImageView imageView) {
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(path, imageView, options, new AnimateFirstDisplayListener());
        }
    }

    public static void displayIcon(String path, ImageView imageView) {
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(path, imageView, options_round, new AnimateFirstDisplayListener());
        }
    }

    public static void displayFromSDCard(String path, ImageView imageView) {
        if (imageView != null) {
            // Prefixes the path with a file scheme so the loader reads it from local storage.
            ImageLoader.getInstance().displayImage("File://" + path, imageView, options);
        }
    }
    public static void displayFromContent(String url, ImageView imageView) {
        if (imageView != null&&url!=null) {
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
    }
}
