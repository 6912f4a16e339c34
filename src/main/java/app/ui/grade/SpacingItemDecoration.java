/*
 * Converts four dp margins to pixels once, in the constructor, and getItemOffsets then gives every
 * item those same offsets.
 */
package app.ui.grade;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * Puts the same space, given in dp, around every item of a RecyclerView.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public SpacingItemDecoration(int leftDp, int topDp, int rightDp, int bottomDp) {
        mLeft = ConvertUtils.dp2px(leftDp);
        mTop = ConvertUtils.dp2px(topDp);
        mRight = ConvertUtils.dp2px(rightDp);
        mBottom = ConvertUtils.dp2px(bottomDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Every item gets the same rect, so the spaces of neighbours add up. With 8 dp on all
        // sides, two items end up 16 dp apart, but the list's edges get only 8 dp.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
