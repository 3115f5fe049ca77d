package com.android.kipling.framework.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Pinta un codigo (QR, de barras) en un ImageView.
 */
public class UtilEncodeZxing {

    private static final int WIDTH = 600;

    /**
     * square: a square image (QR code); otherwise a wide one (barcode). Contents the format can't
     * encode leave the image empty.
     */
    public static void setEncodeInImageView(ImageView imageView, String contents, BarcodeFormat format, boolean square) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(contents, format, WIDTH, square ? WIDTH : WIDTH / 3);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException | IllegalArgumentException e) {
            imageView.setImageDrawable(null);
        }
    }
}
