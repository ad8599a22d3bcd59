/*
 * Scales a bitmap to fill a target size, cropping the overflow evenly from both sides. When the
 * source is a hardware bitmap that cannot be drawn into a new one, copyToMutable copies its pixels
 * into a software bitmap through a memory-mapped temp file instead.
 */
package com.norvazo.wallpaper.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Environment;

import com.common.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class BitmapUtils {
    /**
     * Height comes before width. The larger of the two scale factors makes the image cover the
     * target. For example, 1000x500 into 400x400 gives factors 0.4 and 0.8, so 0.8 scales it to
     * 800x400 at left -200, and 200 px is cut from each side.
     */
    public static Bitmap centerCrop(Bitmap srcBmp, int height, int width) {
        try {
            float w0 = srcBmp.getWidth(), h0 = srcBmp.getHeight();
            float factorW = width / w0;
            float factorH = height / h0;
            float factor = Math.max(factorW, factorH);
            float neww = w0 * factor;
            float newh = h0 * factor;
            float left = (width - neww) / 2;
            float top = (height - newh) / 2;

            RectF targetRect = new RectF(left, top, left + neww, top + newh);
            Bitmap dest = Bitmap.createBitmap(width, height, srcBmp.getConfig());
            Canvas canvas = new Canvas(dest);
            canvas.drawBitmap(srcBmp, null, targetRect, null);

            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            // On this failure the result has the source's own size, not width x height. Any other
            // failure returns the source unchanged.
            if (e.toString().contains("can't create mutable bitmap with Config.HARDWARE")) {
                return copyToMutable(srcBmp);
            }
        }
        return srcBmp;
    }

    // Copies the pixels through a memory-mapped temp file into a new bitmap, recycling the source
    // (or, for a hardware bitmap, its software copy).
    private static Bitmap copyToMutable(Bitmap src) {
        Bitmap mutable = src;
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.tmp");
        try (RandomAccessFile randomFile = new RandomAccessFile(file, "rw")) {
            DebugLog.log("");
            // A hardware bitmap's pixels can't be read, so they are first copied into a software one.
            if (src.getConfig() == Bitmap.Config.HARDWARE) {
                src = src.copy(Bitmap.Config.ARGB_8888, false);
            }
            int width = src.getWidth();
            int height = src.getHeight();
            Bitmap.Config type = src.getConfig();
            FileChannel channel = randomFile.getChannel();
            // The mapped region holds exactly rowBytes times height bytes, enough for one full
            // copy of the pixel data.
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, src.getRowBytes() * height);
            src.copyPixelsToBuffer(map);
            src.recycle();
            System.gc();
            mutable = Bitmap.createBitmap(width, height, type);
            // Copying pixels into the buffer moved its position to the end, so it is reset before
            // reading them back.
            map.position(0);
            mutable.copyPixelsFromBuffer(map);
            channel.close();
        } catch (FileNotFoundException e) {
            DebugLog.logException(e);
        } catch (IOException e) {
            DebugLog.logException(e);
        } finally {
            file.delete();
        }
        return mutable;
    }
}
