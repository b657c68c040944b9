package code.display.app.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws bar codes and QR codes with zxing; black modules on white.
 */
public class BarcodeUtils {

    /** formatName is a zxing BarcodeFormat name, e.g. "CODE_128". */
    public static Bitmap createBarcode(String content, String formatName, int width, int height) throws WriterException {
        return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.valueOf(formatName), width, height));
    }

    public static Bitmap createQrCode(String content, int width, int height) throws WriterException {
        return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height));
    }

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
