/*
 * Feeds the zoom preview library its pictures. displayImage tags the view with the path, then runs
 * read and decode on an I/O thread and hands the bitmap back on the main thread. read chooses a
 * file or an HTTP fetch by the path's prefix. decode first measures the picture, then decodes it
 * at a power-of-two sample size. A failure at either step ends in a logged warning and leaves the
 * view as it was.
 */
package xfkj.elvalia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileIOUtils;
import com.previewlibrary.loader.IZoomMediaLoader;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the pictures of the preview: a web address is fetched, a file path read, both on an I/O
 * thread; the picture is sampled down to the screen's size and shown unless the view has moved on
 * to another picture meanwhile.
 */
public class TestImageLoader implements IZoomMediaLoader {
    private static final String TAG = "TestImageLoader";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        // The tag is checked again when the bitmap arrives, so a reused view that was given a
        // newer path drops this older result.
        imageView.setTag(path);
        // max is the longer screen side; decode keeps halving only while the halved side would
        // still be at least this long.
        int max = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        Observable.fromCallable(() -> decode(read(path), max))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    if (path.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }, e -> Log.w(TAG, "cannot load " + path + ": " + e));
    }

    private static byte[] read(String path) throws IOException {
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            byte[] bytes = FileIOUtils.readFile2BytesByStream(path);
            if (bytes == null) {
                throw new IOException("cannot read " + path);
            }
            return bytes;
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(path).build()).execute()) {
            // A failed status throws, so the error handler logs it instead of trying to decode an
            // error page.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().bytes();
        }
    }

    private static Bitmap decode(byte[] bytes, int max) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = 1;
        // Example: a 4000-pixel side and max 1080. 4000/2 = 2000 ≥ 1080 gives sample 2, then
        // 4000/4 = 1000 < 1080 stops, so the decoded side is 2000 pixels.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= max) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // decodeByteArray gives null for bytes that are not a picture; throwing sends this case to
        // the logged warning too.
        if (bitmap == null) {
            throw new IOException("not a picture");
        }
        return bitmap;
    }
}
