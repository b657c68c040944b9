/*
 * Resizes bitmaps, captures a view's rendering as a bitmap, and decodes image files downsampled so
 * neither side exceeds 1500 pixels. Decoding reads the file twice. The first pass reads only the
 * bounds to learn the size, and the second does the real decode with a power-of-two sample size.
 * The methods share no state and can be called in any order.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * 按指定宽高缩放Bitmap
     *
     * @param bitmap     将要缩放的Bitmap
     * @param targetWith 目标宽
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWith, int targetHeight) {
        int bitmapOrgWidth = bitmap.getWidth();
        int bitmapOrgHeight = bitmap.getHeight();
        // Float division keeps fractional ratios: a target of 200 over an original of 400 gives
        // 0.5 instead of integer 0.
        float widthScale = targetWith / (float) bitmapOrgWidth;
        float heightScale = targetHeight / (float) bitmapOrgHeight;
        // A zero or negative target on either axis skips scaling and hands back the same bitmap
        // instead of a new one.
        if (widthScale > 0 && heightScale > 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(widthScale, heightScale);

            return Bitmap.createBitmap(bitmap, 0, 0, bitmapOrgWidth, bitmapOrgHeight,
                    matrix, true);
        } else {
            return bitmap;
        }
    }

    /**
     * 从View中获取Bitmap
     */
    public static Bitmap viewToBitmap(View view) {
        // UNSPECIFIED lets the view take its natural size, and that size becomes the layout
        // bounds, so the capture is sized by content rather than by a parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }

    public static Bitmap decodeSampledBitmap(String filePath) throws IOException {
        final int MAX_DIMENSION = 1500;
        Bitmap bitmap = null;

        BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(filePath)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, and this pass
        // consumes the stream, so it is closed right after.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bufferedInputStream, null, options);
        bufferedInputStream.close();

        int scale = 0;
        // Shifts until both sides fit: for 4000x3000, 4000>>1 is 2000 (too big) and 4000>>2 is
        // 1000, so scale is 2, inSampleSize is 4 and the result is about 1000x750.
        while ((options.outWidth >> scale > MAX_DIMENSION) || (options.outHeight >> scale > MAX_DIMENSION)) {
            scale++;
        }

        // A fresh stream is needed because the bounds pass consumed and closed the first one.
        bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(filePath)));
        options.inSampleSize = (int) Math.pow(2, scale);
        options.inJustDecodeBounds = false;

        try {
            bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
        } finally {
            bufferedInputStream.close();
        }

        return bitmap;
    }
}
