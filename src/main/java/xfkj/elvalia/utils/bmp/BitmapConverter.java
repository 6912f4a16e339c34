/*
 * convert sizes the output from the padded row width, writes the 54-byte header through putInt,
 * then copies the pixels in one row at a time.
 */
package xfkj.elvalia.utils.bmp;

import android.graphics.Bitmap;

/**
 * Turns a Bitmap into the bytes of a complete 24-bit BMP file (bottom-up rows, BGR, rows padded to 4 bytes).
 */
public class BitmapConverter {

    public byte[] convert(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Each row is 3 bytes a pixel, rounded up to a multiple of 4: a width of 5 gives 15 bytes,
        // then 16.
        int rowSize = (w * 3 + 3) & ~3;
        int imageSize = rowSize * h;
        byte[] out = new byte[54 + imageSize];
        out[0] = 'B';
        out[1] = 'M';
        putInt(out, 2, out.length);
        putInt(out, 10, 54);
        putInt(out, 14, 40);
        putInt(out, 18, w);
        putInt(out, 22, h);
        out[26] = 1;
        out[28] = 24;
        putInt(out, 34, imageSize);
        int[] pixels = new int[w];
        for (int y = 0; y < h; y++) {
            // Output row y takes source row h-1-y, so the bitmap's bottom row comes first.
            bitmap.getPixels(pixels, 0, w, 0, h - 1 - y, w, 1);
            int p = 54 + y * rowSize;
            for (int x = 0; x < w; x++) {
                int c = pixels[x];
                // The ARGB int gives blue, green and red from its low byte up; alpha is dropped,
                // and padding bytes stay zero from the new array.
                out[p++] = (byte) c;
                out[p++] = (byte) (c >> 8);
                out[p++] = (byte) (c >> 16);
            }
        }
        return out;
    }

    /**
     * Writes the value little-endian, the byte order of BMP header fields.
     */
    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }
}
