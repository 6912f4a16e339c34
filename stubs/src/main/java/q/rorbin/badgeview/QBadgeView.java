/*
 * Stand-in for the q.rorbin.badgeview library, which no registry serves: a number badge shown on a
 * view (only the members the app calls).
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A red round label with a number, laid over the target view in its parent. */
public class QBadgeView extends TextView implements Badge {
    private float offset;

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.RED);
        setBackground(round);
        setVisibility(GONE);
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        setText(badgeNum > 0 ? String.valueOf(badgeNum) : "");
        setVisibility(badgeNum > 0 ? VISIBLE : GONE);
        return this;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        this.offset = isDpValue ? offset * getResources().getDisplayMetrics().density : offset;
        return this;
    }

    @Override
    public Badge bindTarget(View targetView) {
        ViewGroup parent = (ViewGroup) targetView.getParent();
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        parent.addView(this, parent.indexOfChild(targetView) + 1, new ViewGroup.LayoutParams(size, size));
        targetView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            setX(r - size - offset);
            setY(t + offset);
        });
        return this;
    }
}
