package xfkj.elvalia.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public class GlideUitls {

    /**
     * Loads a picture (a URL or a local path) into the view.
     */
    public static void loadLocal(Context context, String url, ImageView img) {
        loadLocal(context, url, img, false);
    }

    /**
     * Loads a picture (a URL or a local path) into the view; round crops it to a circle, as a
     * round watch screen shows it.
     */
    public static void loadLocal(Context context, String url, ImageView img, boolean round) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (round) {
            request = request.apply(RequestOptions.circleCropTransform());
        }
        request.into(img);
    }
}
