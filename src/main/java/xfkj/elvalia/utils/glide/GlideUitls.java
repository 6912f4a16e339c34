package xfkj.elvalia.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Loads pictures into image views off the main thread. */
public class GlideUitls {
    private static final String TAG = "GlideUitls";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Shows the picture at path, a file or an http(s) address, in view; an empty path clears the
     * view. When several loads are made for one view, the last one called wins; nothing is shown
     * once the context's activity is gone.
     */
    public static void loadLocal(Context context, String path, ImageView view) {
        view.setTag(path);
        if (TextUtils.isEmpty(path)) {
            view.setImageDrawable(null);
            return;
        }
        Observable.fromCallable(() -> decode(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    boolean gone = context instanceof Activity && ((Activity) context).isDestroyed();
                    if (!gone && path.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                }, e -> Log.w(TAG, "cannot load " + path + ": " + e));
    }

    private static Bitmap decode(String path) throws IOException {
        Bitmap bitmap;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            try (Response response = CLIENT.newCall(new Request.Builder().url(path).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                byte[] bytes = response.body().bytes();
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } else {
            try (InputStream in = new FileInputStream(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        }
        if (bitmap == null) {
            throw new IOException("not a picture");
        }
        return bitmap;
    }
}
