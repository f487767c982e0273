// Stand-in for Android's native JPEG encoder behind YuvImage.compressToJpeg, which Robolectric
// does not have (the call answers false there). YuvImage itself still checks the format and the
// rectangle and works out where it starts; this encodes that part of the NV21 frame with the JVM's
// JPEG writer at the quality asked for.
package stubs.device;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

@Implements(YuvImage.class)
public class ShadowYuvImage {

    @Implementation
    protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int width, int height, int[] offsets,
            int[] strides, int quality, OutputStream stream, byte[] tempStorage) {
        // A YUY2 frame gives false here, unlike Android, whose encoder takes YUY2 as well as NV21.
        if (format != ImageFormat.NV21) {
            return false;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = (yuv[offsets[0] + y * strides[0] + x] & 0xff) - 16;
                int uv = offsets[1] + (y / 2) * strides[1] + (x / 2) * 2;
                int v = (yuv[uv] & 0xff) - 128;
                int u = (yuv[uv + 1] & 0xff) - 128;
                int r = ShadowDeviceCamera.clamp((298 * luma + 409 * v + 128) >> 8);
                int g = ShadowDeviceCamera.clamp((298 * luma - 100 * u - 208 * v + 128) >> 8);
                int b = ShadowDeviceCamera.clamp((298 * luma + 516 * u + 128) >> 8);
                image.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality / 100f);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            writer.dispose();
        }
    }
}
