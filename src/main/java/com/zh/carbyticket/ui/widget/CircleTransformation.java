/*
 * Crops a bitmap to its centred square, then paints that square through a clamped shader as a
 * filled circle. It serves as a Picasso transformation: the input and intermediate bitmaps are
 * recycled, so only the circular result is returned, and key() gives every instance the same cache
 * identity.
 */
package com.zh.carbyticket.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap bitmap) {
        // The square side is the shorter edge, and the offsets centre it on the longer edge. For
        // example, a 300x200 bitmap gives size 200, x = 50 and y = 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());

        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(bitmap, x, y, size, size);
        // createBitmap can hand back the source itself when the crop covers the whole bitmap, so
        // the source is recycled only when a new bitmap was made.
        if (squaredBitmap != bitmap) {
            bitmap.recycle();
        }

        Bitmap bitmapRS = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        Canvas canvas = new Canvas(bitmapRS);
        // A circle centred at (r, r) with radius r fills exactly the inscribed circle of the size
        // x size canvas; the corners are left unpainted.
        canvas.drawCircle(r, r, r, paint);

        // squaredBitmap is recycled only after drawing, because the shader reads from it.
        squaredBitmap.recycle();
        return bitmapRS;
    }

    @Override
    public String key() {
        // The key is constant, so results from any two instances share cache entries.
        return "circleImageTransformation";
    }
}
