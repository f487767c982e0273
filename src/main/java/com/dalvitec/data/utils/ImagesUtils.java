/*
 * Draws a watermark on photos. The app registers providers for an icon and up to four text lines
 * through the setters on the lazily created shared instance; setupWaterMarkBitmap asks each
 * provider at draw time and skips any that is unset or returns null. unInstance drops the shared
 * instance, so the next getInstance starts with no providers. readBitMap separately decodes a
 * resource image at two bytes per pixel.
 */
package com.dalvitec.data.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

/**
 * Watermarks photos with the texts and icon that the app provides.
 */
public class ImagesUtils {
    private static ImagesUtils instance;
    private IWaterIcon waterIcon;
    private IMessageOne messageOne;
    private IMessageTwo messageTwo;
    private IMessageThree messageThree;
    private IMessageFour messageFour;

    public interface IUserNetTime {
        long getNetTime();
    }

    public interface IWaterIcon {
        Bitmap getWaterIcon();
    }

    public interface IMessageOne {
        String getMessageOne();
    }

    public interface IMessageTwo {
        String getMessageTwo();
    }

    public interface IMessageThree {
        String getMessageThree();
    }

    public interface IMessageFour {
        String getMessageFour();
    }

    public static ImagesUtils getInstance() {
        if (instance == null) {
            instance = new ImagesUtils();
        }
        return instance;
    }

    public void unInstance() {
        instance = null;
    }

    public void setWaterIcon(IWaterIcon waterIcon) {
        this.waterIcon = waterIcon;
    }

    public void setMessageOne(IMessageOne messageOne) {
        this.messageOne = messageOne;
    }

    public void setMessageTwo(IMessageTwo messageTwo) {
        this.messageTwo = messageTwo;
    }

    public void setMessageThree(IMessageThree messageThree) {
        this.messageThree = messageThree;
    }

    public void setMessageFour(IMessageFour messageFour) {
        this.messageFour = messageFour;
    }

    /**
     * A copy of src with the icon in the upper left and the four message lines in the lower left.
     */
    public Bitmap setupWaterMarkBitmap(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        // Drawing goes onto a new ARGB_8888 bitmap of the same size, so src itself is left
        // unchanged.
        Bitmap watermarkBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(watermarkBitmap);
        canvas.drawBitmap(src, 0, 0, null);
        Bitmap icon = waterIcon == null ? null : waterIcon.getWaterIcon();
        if (icon != null) {
            // The icon is scaled to one sixth of the photo width with its aspect ratio kept; the
            // Math.max guards keep both sizes at least 1 and avoid dividing by a zero width.
            // Example: a 1200x900 photo and a 100x50 icon give 200x100, drawn at x 60, y 25.
            int iconWidth = Math.max(1, w / 6);
            int iconHeight = Math.max(1, icon.getHeight() * iconWidth / Math.max(1, icon.getWidth()));
            canvas.drawBitmap(Bitmap.createScaledBitmap(icon, iconWidth, iconHeight, true), w / 20, h / 35, null);
        }
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.YELLOW);
        // Text size is one thirtieth of the width but at least 12px: 1200 wide gives 40, 300 wide
        // gives 12.
        p.setTextSize(Math.max(12, w / 30));
        String[] lines = {
                messageOne == null ? null : messageOne.getMessageOne(),
                messageTwo == null ? null : messageTwo.getMessageTwo(),
                messageThree == null ? null : messageThree.getMessageThree(),
                messageFour == null ? null : messageFour.getMessageFour()};
        float lineHeight = p.getFontSpacing();
        // y is a text baseline; starting four line spacings above the bottom puts the last
        // baseline one spacing above the edge, leaving room for descenders.
        float y = h - lineHeight * lines.length;
        for (String line : lines) {
            if (line != null) {
                canvas.drawText(line, w / 20, y, p);
            }
            // y advances even for a missing line, so each message keeps its own row and gaps stay
            // visible.
            y += lineHeight;
        }
        return watermarkBitmap;
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            // The stream is closed even when decoding throws; a failure to close is ignored.
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }
}
