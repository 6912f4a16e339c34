/*
 * Draws a round avatar. onDraw clips the image to a circle, or paints a grey disc when there is no
 * drawable, then strokes the gold ring over the edge.
 */
package rank;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * An avatar on the ranking's podium: the picture cut to a circle inside a gold ring, a grey disc
 * while there is no picture.
 */
public class RankBadgeView extends AppCompatImageView {
    private final Paint mRing = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEmpty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();

    public RankBadgeView(Context context) {
        this(context, null);
    }

    public RankBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Center crop fills the circle without letterboxing.
        setScaleType(ScaleType.CENTER_CROP);
        mRing.setStyle(Paint.Style.STROKE);
        mRing.setStrokeWidth(ConvertUtils.dp2px(3));
        mRing.setColor(0xFFF5B70A);
        mEmpty.setColor(0xFFDDDDDD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by half the stroke so the ring stays inside the view: 100 × 80 px with a 6 px
        // stroke gives radius 37.
        float radius = Math.min(cx, cy) - mRing.getStrokeWidth() / 2;
        if (radius <= 0) {
            return;
        }
        if (getDrawable() == null) {
            canvas.drawCircle(cx, cy, radius, mEmpty);
        } else {
            mClip.reset();
            mClip.addCircle(cx, cy, radius, Path.Direction.CW);
            // Save and restore limit the clip to the picture, so the ring drawn afterwards is not
            // cut.
            canvas.save();
            canvas.clipPath(mClip);
            super.onDraw(canvas);
            canvas.restore();
        }
        canvas.drawCircle(cx, cy, radius, mRing);
    }
}
