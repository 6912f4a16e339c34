/*
 * Stand-in for the ZoomPreviewPicture picture preview (com.previewlibrary), which no registry
 * serves: a small full-screen preview that loads its pictures through the app's loader.
 */
package com.previewlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Full-screen preview: one picture at a time, a sideways fling goes to the next or previous one,
 * the indicator shows dots or "n/N".
 */
public class GPreviewActivity extends Activity {
    static final String EXTRA_URLS = "imagePaths";
    static final String EXTRA_INDEX = "position";
    static final String EXTRA_SINGLE_FLING = "isSingleFling";
    static final String EXTRA_DRAG = "isDrag";
    static final String EXTRA_TYPE = "type";

    private List<String> urls;
    private int index;
    private ImageView image;
    private TextView indicator;
    private boolean dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        dots = !GPreviewBuilder.IndicatorType.Number.name().equals(getIntent().getStringExtra(EXTRA_TYPE));
        boolean singleFling = getIntent().getBooleanExtra(EXTRA_SINGLE_FLING, false);
        boolean drag = getIntent().getBooleanExtra(EXTRA_DRAG, false);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // Unlike the ZoomPreviewPicture library, whose preview lets the user pinch-zoom each
        // picture and swipe between pages, this stub shows a plain ImageView with no zoom and
        // changes pictures only on a sideways fling.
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
                if (singleFling) {
                    finish();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) >= Math.abs(velocityY)) {
                    show(index + (velocityX < 0 ? 1 : -1));
                } else if (drag && velocityY > 0) {
                    finish();
                }
                return true;
            }
        });
        image.setOnTouchListener((v, event) -> gestures.onTouchEvent(event));
        show(getIntent().getIntExtra(EXTRA_INDEX, 0));
    }

    private void show(int position) {
        if (urls == null || position < 0 || position >= urls.size()) {
            return;
        }
        index = position;
        StringBuilder text = new StringBuilder();
        if (dots) {
            for (int i = 0; i < urls.size(); i++) {
                text.append(i == position ? '\u25CF' : '\u25CB');
            }
        } else {
            text.append(position + 1).append('/').append(urls.size());
        }
        indicator.setText(text);
        image.setImageDrawable(null);
        ZoomMediaLoader.getInstance().getLoader().displayImage(this, urls.get(position), image);
    }
}
