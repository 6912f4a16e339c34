// Stand-in for the LuckyChart library (com.seeker.luckychart), which no registry serves: draws a
// whole ECG trace off screen into a bitmap one pixel (dp) wide per point and as high as its
// voltage range.
package com.seeker.luckychart.soft;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.seeker.luckychart.model.ECGPointValue;

public class LuckySoftRenderer {

    private static final float DP_PER_MV = 100;
    private static final float PAD_DP = 8;

    private final float density;
    private final ECGPointValue[] values;

    private LuckySoftRenderer(Context context, ECGPointValue[] values) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.values = values == null ? new ECGPointValue[0] : values;
    }

    public static LuckySoftRenderer instantiate(Context context, ECGPointValue[] values) {
        return new LuckySoftRenderer(context, values);
    }

    /** The trace in black on white. */
    public Bitmap startRender() {
        float min = 0;
        float max = 0;
        for (ECGPointValue v : values) {
            min = Math.min(min, v.getCoorY());
            max = Math.max(max, v.getCoorY());
        }
        float pad = PAD_DP * density;
        float scale = DP_PER_MV * density;
        int width = Math.max(1, Math.round(values.length * density));
        int height = (int) Math.ceil((max - min) * scale + 2 * pad);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.BLACK);
        Path path = new Path();
        for (int i = 0; i < values.length; i++) {
            float y = pad + (max - values[i].getCoorY()) * scale;
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * density, y);
            }
        }
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
