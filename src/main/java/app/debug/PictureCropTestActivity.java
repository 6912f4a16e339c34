/*
 * A debug screen converts images into BMP bytes with BitmapConverter and writes them into the
 * directory from PathUtils.getPrivoViaPath. The button handler takes the first file listed in that
 * directory, decodes it and writes the converted bytes back into the same directory under a
 * millisecond-timestamped name. adjustThumbSupport does the same for a given path, after first
 * scaling the image to 63% of a 240 by 292 target.
 */
package app.debug;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.util.List;

import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.databinding.ActivityPictureCropTestBinding;
import xfkj.elvalia.utils.PathUtils;
import xfkj.elvalia.utils.bmp.BitmapConverter;

public class PictureCropTestActivity extends NewBaseActivity<ActivityPictureCropTestBinding> {

    /**
     * Target size in pixels; adjustThumbSupport scales it down before resizing.
     */
    private static final int TARGET_WIDTH = 240;
    private static final int TARGET_HEIGHT = 292;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListener() {
        binding.btnOpenGallery.setOnClickListener(v -> openGallery());
        binding.btnJpgBmp.setOnClickListener(v -> {
            List<File> files = FileUtils.listFilesInDir(PathUtils.getPrivoViaPath());
            // A missing or empty directory ends the handler with nothing written.
            if (files == null || files.isEmpty()) {
                return;
            }
            Bitmap bitmap = ImageUtils.getBitmap(files.get(0).getAbsolutePath());
            byte[] bytes = new BitmapConverter().convert(bitmap);
            FileIOUtils.writeFileFromBytesByStream(PathUtils.getPrivoViaPath() + TimeUtils.getNowMills() + "_test.bmp", bytes);
        });
    }

    public void openGallery() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public static void adjustThumbSupport(String path) {
        Bitmap bitmap = ImageUtils.getBitmap(path);
        // A path that cannot be decoded returns without writing any file.
        if (bitmap == null) {
            return;
        }
        float percent = 63 / 100.0f;
        // With the 240 by 292 target at 0.63, the width is 240 × 0.63 = 151.2, plus 1 gives 152.2,
        // which the cast truncates to 152. The height is 292 × 0.63 = 183.96, which truncates to
        // 183.
        Bitmap bmp = ImageUtils.scale(bitmap, (short) ((TARGET_WIDTH * percent) + 1), (short) (TARGET_HEIGHT * percent));
        byte[] bytes = new BitmapConverter().convert(bmp);
        String outputPath = PathUtils.getPrivoViaPath() + File.separator + TimeUtils.getNowMills() + "_thumb_bmp24.bmp";
        FileIOUtils.writeFileFromBytesByStream(outputPath, bytes);
        FileIOUtils.writeFileFromBytesByStream(outputPath, bytes);
    }
}
