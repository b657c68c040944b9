/*
 * Encodes text with zxing's MultiFormatWriter into a BitMatrix, then copies it pixel by pixel into
 * an ARGB_8888 bitmap. The bar code variant draws that bitmap onto a taller white canvas with a
 * caption. Both public methods pass the encoder's WriterException on to the caller.
 */
package code.display.app.barcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws bar codes and QR codes with zxing; black modules on white.
 */
public class BarcodeUtils {

    /** A CODE_128 bar code of content with text written under it. */
    public static Bitmap createBarcode(String content, String text, int width, int height) throws WriterException {
        // The canvas below is sized from this returned bitmap, not from the requested width and
        // height.
        Bitmap code = toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height));
        // The extra 20 px form a strip under the code that holds the caption.
        Bitmap bitmap = Bitmap.createBitmap(code.getWidth(), code.getHeight() + 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(code, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(16);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is centred horizontally and its baseline sits 17 px below the code, inside the
        // 20 px strip, at text size 16.
        canvas.drawText(text, code.getWidth() / 2f, code.getHeight() + 17, paint);
        return bitmap;
    }

    public static Bitmap createQrCode(String content, int width, int height) throws WriterException {
        return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height));
    }

    /**
     * Pixels are stored row by row: in a matrix 100 wide, the module at x = 3, y = 2 goes to index
     * 2 * 100 + 3 = 203.
     */
    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
