/*
 * Turns text into black-and-white bitmaps with ZXing: a CODE_128 bar code, or a square QR code
 * with an optional logo drawn over its middle. Both paths encode to a BitMatrix and share
 * toBitmap, which paints each set module black and every other pixel white. The QR path passes
 * encoding hints first and then draws the logo onto the bitmap that toBitmap returns.
 */
package com.elterel.tenzhao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Barcode images with ZXing: a CODE_128 bar code and a QR code with a logo in its centre.
 */
public class QRCodeUtil {

    private static final int BAR_WIDTH = 600;
    private static final int BAR_HEIGHT = 160;
    private static final int QR_SIZE = 500;

    /**
     * The bitmap takes the matrix's own width and height, so it follows whatever size the writer
     * returns. A WriterException from encode reaches the caller.
     */
    public static Bitmap CreateOneDCode(String content) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, BAR_WIDTH, BAR_HEIGHT);
        return toBitmap(matrix);
    }

    /**
     * QR code of content (error correction H, so the logo covering the centre fifth still
     * scans). logo may be null.
     */
    public static Bitmap createQRImage(Context context, String content, Bitmap logo) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Non-ASCII content is encoded as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // The quiet zone around the code is one module wide.
        hints.put(EncodeHintType.MARGIN, 1);
        Bitmap bitmap = toBitmap(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints));
        // A null or zero-sized logo returns the plain code.
        if (logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
            return bitmap;
        }
        // With QR_SIZE 500 the logo is 100 px square and is drawn at offset (500 - 100) / 2 = 200,
        // so it spans 200 to 300 on both axes.
        int logoSize = QR_SIZE / 5;
        Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
        // Drawing works because Bitmap.createBitmap with a config returns a mutable bitmap.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(scaled, (QR_SIZE - logoSize) / 2f, (QR_SIZE - logoSize) / 2f, null);
        return bitmap;
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The pixels are stored row by row, so with width 500 the point x=3, y=2 lands at
                // index 2 * 500 + 3 = 1003.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
