/*
 * Image helpers for Android bitmaps: capturing a View as a bitmap, turning a bitmap grey and
 * shrinking it to a 380×460 thumbnail, writing 24-bit and 8-bit BMP files byte by byte, and
 * drawing one bitmap over another. saveBmp writes the 14-byte file header and the 40-byte info
 * header through the little-endian writeWord, writeDword and writeLong helpers, then the pixel
 * rows bottom-up in BGR order, naming the file after the current time. Bit24To8 averages each
 * three input bytes into one grey level and hands the result to Save8Bits. Save8Bits fills the
 * header holder classes and a 256-entry grey palette, then writes "8bits.bmp". Both writers save
 * into PathUtils.getOtherDir().
 */
package xfkj.elvalia.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class BMPUtils {
    //生成Bitmap
    static Bitmap getViewBitmap(View v) {
        // Clearing focus and pressed state keeps highlight drawables out of the capture.
        v.clearFocus();
        v.setPressed(false);

        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);
        // A cache built with a non-zero background is discarded so the rebuild uses the
        // transparent one.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            Log.e("BtPrinter", "failed getViewBitmap(" + v + ")", new RuntimeException());
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);
            return null;
        }

        // Copied because the cache bitmap is destroyed just below.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    // 黑白图打印
    public static Bitmap convertToBlackWhite(Bitmap bmp) {
        int width = bmp.getWidth(); // 获取位图的宽
        int high = bmp.getHeight(); // 获取位图的高

        int[] pixels = new int[width * high]; // 通过位图的大小创建像素点数组
        bmp.getPixels(pixels, 0, width, 0, 0, width, high);
        int alpha = 0xFF << 24;
        for (int i = 0; i < high; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                // The same grey byte goes into the red, green and blue fields.
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        // RGB_565 keeps only 5 or 6 bits per channel, so the grey levels are quantized.
        Bitmap newBmp = Bitmap.createBitmap(width, high,
                Bitmap.Config.RGB_565);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, high);

        // extractThumbnail scales and centre-crops the image to exactly 380×460.
        return ThumbnailUtils.extractThumbnail(newBmp, 380, 460);
    }


    // 保存bmp
    public static byte[] saveBmp(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int nBmpWidth = bitmap.getWidth();

        int nBmpHeight = bitmap.getHeight();
        // Each row is padded to a multiple of 4 bytes: width 5 gives 15 + 1 = 16 bytes, so a 5×2
        // image needs 32 bytes.
        int bufferSize = nBmpHeight * (nBmpWidth * 3 + nBmpWidth % 4);

        try {
            String filename = PathUtils.getOtherDir() + TimeUtils.getNowString(new SimpleDateFormat("yyyyMMddHHmmssSSS")) + ".bmp";
            // 创建文件
            File file = new File(filename);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileos = new FileOutputStream(filename);
            // 定义要写入的位图信息
            //1.先写入位图文件头信息/
            writeWord(fileos, 0x4D42);
            writeDword(fileos, 54 + bufferSize);
            writeWord(fileos, 0);
            writeWord(fileos, 0);
            writeDword(fileos, 54);

            //2.再写入位图信息头
            writeDword(fileos, 40);
            writeLong(fileos, nBmpWidth);//该参数指定图像的宽度，单位是像素
            // A positive height tells readers that rows are stored bottom-up, which the loop below
            // produces.
            writeLong(fileos, nBmpHeight);//该参数指定图像的高度，单位是像素
            writeWord(fileos, 1);// biPlanes 平面数，为1
            writeWord(fileos, 24);//biBitCount 采用颜色位数，可以是1，2，4，8，16，24，新的可以是32
            writeDword(fileos, 0);//biCompression 压缩方式
            writeDword(fileos, 0);//biSizeImage 实际位图数据占用的字节数
            writeLong(fileos, 0);//biXPelsPerMeter X方向分辨率
            writeLong(fileos, 0);//biYPelsPerMeter Y方向分辨率
            writeDword(fileos, 0);//biClrUsed 使用的颜色数，如果为0，则表示默认值(2^颜色位数)
            writeDword(fileos, 0);//biClrImportant 重要颜色数，如果为0，则表示所有颜色都是重要的
            // 像素扫描
            byte bmpData[] = new byte[bufferSize];//存储RGB
            // Same padded stride as bufferSize; the padding bytes stay 0 from array
            // initialisation.
            int wWidth = (nBmpWidth * 3 + nBmpWidth % 4);// 每行字节数（一个像素3个字节RGB）
            for (int nRow = 0; nRow < nBmpHeight; ++nRow) {
                //注意bmp文件的写入顺序，它的位图数据是从底部向上扫描的，
                //并且它的字节顺序不是RGB而是BGR
                int wOffset = 0;
                for (int nCol = 0; nCol < nBmpWidth; ++nCol) {
                    int clr = bitmap.getPixel(nCol, nRow);// 获取指定位置的像素

                    // Source row nRow lands in file row nBmpHeight - 1 - nRow, so the top row is
                    // written last.
                    bmpData[(nBmpHeight - 1 - nRow) * wWidth + wOffset] = (byte) Color
                            .blue(clr);
                    bmpData[(nBmpHeight - 1 - nRow) * wWidth + wOffset + 1] = (byte) Color
                            .green(clr);
                    bmpData[(nBmpHeight - 1 - nRow) * wWidth + wOffset + 2] = (byte) Color
                            .red(clr);

                    wOffset += 3;
                }
            }
            // The pixel block goes after the headers, so the file matches the offset of 54 written
            // above.
            fileos.write(bmpData);
            fileos.flush();
            fileos.close();
            return bmpData;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // BMP header fields are little-endian: a WORD is 2 bytes, a DWORD and a LONG 4.
    public static void writeWord(FileOutputStream stream, int value) throws IOException {
        // Low byte first: 0x4D42 becomes 0x42, 0x4D.
        byte[] b = {(byte) value, (byte) (value >> 8)};
        stream.write(b);
    }

    public static void writeDword(FileOutputStream stream, long value) throws IOException {
        // 54 becomes 0x36, 0x00, 0x00, 0x00; bits above 32 are dropped.
        byte[] b = {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
        stream.write(b);
    }

    /**
     * A BMP LONG is a signed 32-bit field, so it has the same byte layout as a DWORD.
     */
    public static void writeLong(FileOutputStream stream, long value) throws IOException {
        writeDword(stream, value);

    }


    /**
     * Holders filled by Save8Bits; they are inner classes, so they need a BMPUtils instance.
     */
    class BitmapFileHeader {
        //	bfType 位图文件的类型，必须为“BM”(1-2字节）
        public short bfType;
        //	bfSize 位图文件的大小，以字节为单位（3-6字节，低位在前）
        public int bfSize;
        //	bfReserved1 位图文件保留字，必须为0(7-8字节）
        public short bfReserved1;
        //	bfReserved2 位图文件保留字，必须为0(9-10字节）
        public short bfReserved2;
        //	bfOffBits 位图数据的起始位置，以相对于位图（11-14字节，低位在前）
        public int bfOffBits;

    }

    class RGBQUAD {
        public byte rgbBlue; //该颜色的蓝色分量
        public byte rgbGreen; //该颜色的绿色分量
        public byte rgbRed; //该颜色的红色分量
        public byte rgbReserved; //保留值
    }

    class BitmapInfoHeader {
        public int biSize;
        public int biWidth;
        public int biHeight;
        public short biPlanes;
        public short biBitCount;
        public int biCompression;
        public int biSizeImage;
        public int biXPelsPerMeter;
        public int biYPelsPerMeter;
        public int biClrUsed;
        public int biClrImportant;
    }

    /**
     * Reads three bytes per pixel back to back, with no row padding skipped, and averages them:
     * bytes 30, 60, 90 give 60. pt24 must hold at least 3 × nWidth × nHeight bytes, or the
     * indexing throws ArrayIndexOutOfBoundsException.
     */
    public boolean Bit24To8(byte[] pt24, int nWidth, int nHeight) {
        int[] pt8 = new int[pt24.length];
        int i, j, num8 = 0, num24 = 0;

        int len = pt8.length;

        for (i = 0; i < nHeight; i++) {
            for (j = 0; j < nWidth; j++) {

                Log.e("TAG", "==============>>ptr8 length:" + len + ";index24:" + num24 + ";index8:" + num8 + ";ptr24 lenght:" + pt24.length);
                int px = pt24[num24++] & 0xFF;
                px += pt24[num24++] & 0xFF;
                px += pt24[num24++] & 0xFF;
                // Averages above 127 become negative ints after the byte cast, but write(int)
                // emits only the low 8 bits, so 200 is still written as 0xC8.
                pt8[num8++] = (byte) (px / 3);
            }
        }
        return Save8Bits(pt8, nWidth, nHeight);


    }

    private boolean Save8Bits(int[] pt8, int nWidth,
                           int nHeight) { //存为BMP图片
        BitmapFileHeader bf = new BitmapFileHeader();
        BitmapInfoHeader bih = new BitmapInfoHeader();

        // 1078 = 14 file-header bytes + 40 info-header bytes + 256 palette entries × 4 bytes.
        bf.bfOffBits = 1078;
        bf.bfReserved1 = 0;
        bf.bfReserved2 = 0;
        // Rows are rounded up to whole 4-byte words: width 5 gives (40 + 31) / 32 × 4 = 8 bytes
        // per row.
        bf.bfSize = 1078 + nHeight * ((nWidth * 8 + 31) / 32 * 4);
        bf.bfType = 0x4d42;

        bih.biBitCount = 8;
        bih.biClrImportant = 0;
        bih.biClrUsed = 0;
        bih.biCompression = 0;
        bih.biHeight = nHeight;
        bih.biPlanes = 1;
        bih.biSize = 40;
        bih.biSizeImage = nHeight * ((nWidth * 8 + 31) / 32 * 4);
        bih.biWidth = nWidth;
        bih.biXPelsPerMeter = 0;
        bih.biYPelsPerMeter = 0;

        //调色板信息赋值
        RGBQUAD[] rgbquad = new RGBQUAD[256];
        for (int i = 255; i >= 0; i--) {
            rgbquad[i] = new RGBQUAD();
        }
        // Identity grey palette: index i maps to (i, i, i), so each pixel byte is its own grey
        // level.
        for (int i = 0; i < 256; i++) {
            rgbquad[i].rgbBlue = (byte) ((i));
            rgbquad[i].rgbGreen = (byte) ((i));
            rgbquad[i].rgbRed = (byte) ((i));
            rgbquad[i].rgbReserved = 0;
        }


        // Fixed file name, so each call overwrites the previous 8-bit image.
        String file8Path = PathUtils.getOtherDir() + "8bits.bmp";
        File file = new File(file8Path);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileos = new FileOutputStream(file8Path);

            writeWord(fileos, bf.bfType);
            writeDword(fileos, bf.bfSize);

            writeWord(fileos, bf.bfReserved1);
            writeWord(fileos, bf.bfReserved2);
            writeDword(fileos, bf.bfOffBits);

            writeDword(fileos, bih.biSize);
            writeLong(fileos, bih.biWidth);

            writeLong(fileos, bih.biHeight);
            writeWord(fileos, bih.biPlanes);

            writeWord(fileos, bih.biBitCount);
            writeDword(fileos, bih.biCompression);

            writeDword(fileos, bih.biSizeImage);
            writeLong(fileos, bih.biXPelsPerMeter);

            writeLong(fileos, bih.biYPelsPerMeter);
            writeDword(fileos, bih.biClrUsed);


            writeDword(fileos, bih.biClrImportant);


            //写入调色板信息


            for (int k = 0; k < 256; k++) {
                fileos.write(rgbquad[k].rgbBlue);
                fileos.write(rgbquad[k].rgbGreen);
                fileos.write(rgbquad[k].rgbRed);
                fileos.write(rgbquad[k].rgbReserved);
            }

            // Each int contributes its low 8 bits as one pixel byte, with no row padding added
            // here.
            for (int a : pt8) {
                fileos.write(a);
            }
            fileos.flush();
            fileos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The result takes the first bitmap's size and config; the second is drawn over it at the
     * top-left corner, blended by its alpha and clipped to the first's size.
     */
    public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        canvas.drawBitmap(secondBitmap, 0, 0, null);
        return bitmap;
    }


}
