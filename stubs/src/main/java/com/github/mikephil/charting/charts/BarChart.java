// Stand-in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart), which only JitPack serves:
// a plain view, so the layouts that hold a bar chart inflate. The app calls none of its members.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BarChart extends View {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
