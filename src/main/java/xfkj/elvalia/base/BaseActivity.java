/*
 * Registers each screen with the application object, then drives subclass setup through the
 * abstract hooks, and manages a title bar whose views are found only once a subclass calls
 * initTitle. Both setTitle overloads work before initTitle by updating only the window title,
 * while the image setters need it to have run.
 */
package xfkj.elvalia.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import xfkj.elvalia.R;

import app.ElvaLiaApplication;

/**
 * Template for the older screens: onCreate calls getLayoutToView, setActivityTitle, initValues,
 * initViews, setViewsListener and setViewsFunction in that order; onResume calls handleOnResume.
 * The title helpers work on the included title_layout (left_btn, toolbar_title, right_btn).
 */
public abstract class BaseActivity extends BaseFrameActivity {

    private ImageView mLeftBtn;
    private TextView mTitleText;
    private ImageView mRightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ElvaLiaApplication) getApplication()).addActivity_(this);
        getLayoutToView();
        setActivityTitle();
        initValues();
        initViews();
        setViewsListener();
        setViewsFunction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleOnResume();
    }

    protected abstract void getLayoutToView();

    protected abstract void setActivityTitle();

    protected abstract void initValues();

    protected abstract void initViews();

    protected abstract void setViewsListener();

    protected abstract void setViewsFunction();

    protected void handleOnResume() {
    }

    /**
     * Call this after the content view containing title_layout is set, and before
     * setTitleLeftImage or setTitleRightImage, which use the buttons without a null check.
     */
    protected void initTitle() {
        mLeftBtn = findViewById(R.id.left_btn);
        mTitleText = findViewById(R.id.toolbar_title);
        mRightBtn = findViewById(R.id.right_btn);
    }

    public void setTitle(String title) {
        // The window title is set through super, so it changes even while mTitleText is still
        // null.
        super.setTitle(title);
        if (mTitleText != null) {
            mTitleText.setText(title);
        }
    }

    /**
     * Shows the title, and a left button that closes the given activity.
     */
    public void setTitle(String title, Activity activity) {
        setTitle(title);
        if (mLeftBtn != null) {
            mLeftBtn.setVisibility(View.VISIBLE);
            // This finishes the activity that was passed in, which need not be this one.
            mLeftBtn.setOnClickListener(v -> activity.finish());
        }
    }

    public void setTitleLeftImage(int resId) {
        mLeftBtn.setImageResource(resId);
        mLeftBtn.setVisibility(View.VISIBLE);
    }

    public View setTitleRightImage(int resId) {
        mRightBtn.setImageResource(resId);
        mRightBtn.setVisibility(View.VISIBLE);
        // Returns the button itself, so a caller can attach its own click listener.
        return mRightBtn;
    }
}
