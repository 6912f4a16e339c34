/*
 * Stand-in for the PictureSelector v2 picture picker (com.luck.picture.lib), which no registry
 * serves (only its v3 API is served, and it lacks the members this app calls).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * Full-screen preview of picked media: one picture at a time, a sideways fling goes to the next or
 * previous one, a tap closes the preview.
 */
public class PictureExternalPreviewActivity extends Activity {
    static final String EXTRA_MEDIAS = "previewSelectList";
    static final String EXTRA_POSITION = "position";
    static final String EXTRA_THEME = "themeStyle";

    private List<LocalMedia> medias;
    private int position;
    private ImageView image;
    private TextView indicator;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        medias = (List<LocalMedia>) getIntent().getSerializableExtra(EXTRA_MEDIAS);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(-1, -1));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        root.addView(indicator, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        GestureDetector gestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                finish();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) >= Math.abs(velocityY)) {
                    show(position + (velocityX < 0 ? 1 : -1));
                }
                return true;
            }
        });
        image.setOnTouchListener((v, event) -> gestures.onTouchEvent(event));
        show(position);
    }

    private void show(int index) {
        if (medias == null || index < 0 || index >= medias.size()) {
            return;
        }
        position = index;
        indicator.setText((index + 1) + "/" + medias.size());
        String path = medias.get(index).getPath();
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        int max = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        // Each item, videos included, is decoded as one still picture with BitmapFactory, so a
        // video or an unreadable file leaves the view empty. The library's preview instead pages
        // through a swipeable pager of zoomable photo views.
        image.setImageBitmap(decode(uri, max));
    }

    /** The picture, sampled down to about max pixels on its longer side; null if unreadable. */
    private Bitmap decode(Uri uri, int max) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= max) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
