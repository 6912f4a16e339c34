package xfkj.elvalia.utils;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;

/**
 * Opens the phone's gallery to pick pictures.
 */
public class PictureSelectorUtils {

    /** Request code of the gallery pick of the feedback page. */
    private static final int REQUEST_SYSTEM_ALBUM_FEEDBACK = 199;

    /**
     * Lets the user pick one or more pictures in the system gallery; the result comes back to the
     * activity under request code 199.
     */
    public static void startSystemAlbumForFeedback(Activity activity) {
        PictureSelectionConfig.getInstance().selectionMode = PictureConfig.MULTIPLE;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, REQUEST_SYSTEM_ALBUM_FEEDBACK);
    }
}
