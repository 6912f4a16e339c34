/*
 * Fetches a URL on RxJava's I/O scheduler through one shared OkHttp client and writes the body to
 * a sibling ".part" file. Only after the whole body is read is that file renamed onto the target
 * path, so the target is replaced only by a complete download. Every listener callback goes
 * through post, which runs it on the main looper and checks mListener when it runs, not when it is
 * queued. A listener should therefore be set before download is called; changing it later affects
 * only callbacks that have not run yet.
 */
package xfkj.elvalia.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL to a file on an I/O thread; the listener hears the start, then success or
 * failure, on the main thread. A failed download leaves no file behind.
 */
public class DownloadMannager {
    private static final String TAG = "DownloadMannager";
    /**
     * Shared by every instance so that calls reuse one connection pool; the connect and read
     * timeouts end a stalled transfer with an IOException, which takes the failure path.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DownLoadListener mListener;

    public interface DownLoadListener {
        void onStartDownload(String url);

        void onSuccess(String url, String path);

        void onFailed(String url, String path);
    }

    public void setDownLoadListener(DownLoadListener listener) {
        mListener = listener;
    }

    /** Fetches url into path, replacing any file there; its folder is made when missing. */
    public void download(String url, String path) {
        // Posted before the I/O task is scheduled, so on the main queue it always comes ahead of
        // the success or failure post made by that task.
        post(() -> mListener.onStartDownload(url));
        Schedulers.io().scheduleDirect(() -> {
            File file = new File(path);
            // Streaming goes to this temporary file; a download cut off midway never leaves a
            // truncated file at path.
            File part = new File(path + ".part");
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot make " + dir);
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                // && binds tighter than ||, so this reads as (file exists and its delete fails) or
                // the rename fails. If the old file cannot be deleted, the rename is not attempted
                // and the download fails.
                if (file.exists() && !file.delete() || !part.renameTo(file)) {
                    throw new IOException("cannot write " + path);
                }
                post(() -> mListener.onSuccess(url, path));
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "download " + url + ": " + e);
                // Removes whatever part was written; when no part file exists this does nothing.
                part.delete();
                post(() -> mListener.onFailed(url, path));
            }
        });
    }

    /**
     * Also catches a listener that is cleared to null between queuing and running; that callback
     * is then dropped.
     */
    private void post(Runnable callback) {
        mHandler.post(() -> {
            if (mListener != null) {
                callback.run();
            }
        });
    }
}
