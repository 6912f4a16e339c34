package xfkj.elvalia.utils;

import android.net.Uri;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.UUID;

import xfkj.elvalia.R;

/**
 * Uploads files to the Qiniu cloud store, at the upload host (scheme, host and port) of the
 * string resource qiniu_upload_url (or the one set by {@link #setUploadUrl}); the store serves each
 * file by its key at the address of the string resource qiniu_download_url (or {@link #setDownloadUrl}).
 */
public class QiLiuYunUtils {
    private static volatile String uploadUrl;
    private static volatile String downloadUrl;
    private static UploadManager manager;
    private static String managerUrl;

    /** Overrides the upload address of the string resource qiniu_upload_url; null goes back to it. */
    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }

    /** Overrides the download address of the string resource qiniu_download_url; null goes back to it. */
    public static void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    /** The public address of a stored file: the download address and the file's key. */
    public static String fileUrl(String key) {
        return (downloadUrl != null ? downloadUrl : Utils.getApp().getString(R.string.qiniu_download_url)) + key;
    }

    /**
     * Uploads a file of a feedback with a token from the app's server, under a new key: "advice/",
     * a random name and the file's extension. The handler gets that key on the main thread
     * (info.isOK() when stored).
     */
    public static void uploadAdviceFile(File file, String token, UpCompletionHandler handler, UploadOptions options) {
        String extension = FileUtils.getFileExtension(file);
        String key = "advice/" + UUID.randomUUID() + (extension.isEmpty() ? "" : "." + extension);
        manager().put(file, key, token, handler, options);
    }

    private static synchronized UploadManager manager() {
        String url = uploadUrl != null ? uploadUrl : Utils.getApp().getString(R.string.qiniu_upload_url);
        if (manager == null || !url.equals(managerUrl)) {
            // No upload statistics are kept or sent to the SDK's own log server.
            Config.isRecord = false;
            Config.isUpload = false;
            Uri address = Uri.parse(url);
            String host = address.getPort() < 0 ? address.getHost() : address.getHost() + ":" + address.getPort();
            manager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host}))
                    .useHttps("https".equals(address.getScheme()))
                    .build());
            managerUrl = url;
        }
        return manager;
    }
}
