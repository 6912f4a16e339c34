/*
 * Shows a score as one of five grade radio buttons, S, A, B, C and F, with the checked one drawn
 * at full size and the rest at 80%. The constructor reads a size in dp from the GradeRadioStyle
 * attributes, inflates the buttons, checks F and sizes them all. showScore checks the button for a
 * score's band and then re-runs initSize, so the sizes follow the new checked state.
 */
package app.ui.grade;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ConvertUtils;

import xfkj.elvalia.R;

public class GradeRadioView extends FrameLayout {
    /**
     * Side length in dp of the checked button; unchecked buttons use 80% of it.
     */
    private int mSize;
    private RadioButton mRadS;
    private RadioButton mRadA;
    private RadioButton mRadB;
    private RadioButton mRadC;
    private RadioButton mRadF;

    public GradeRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.GradeRadioStyle);
        // Index 0 is the first GradeRadioStyle attribute; 30 dp is used when the layout does not
        // set it.
        mSize = typedArray.getInteger(0,30);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_report_radios,null);
        addView(view);
        mRadS = view.findViewById(R.id.rad_s);
        mRadA = view.findViewById(R.id.rad_a);
        mRadB = view.findViewById(R.id.rad_b);
        mRadC = view.findViewById(R.id.rad_c);
        mRadF = view.findViewById(R.id.rad_f);
        // F is checked before initSize runs, so the first sizing treats F as the current grade.
        mRadF.setChecked(true);
        initSize();
    }

    /**
     * 初始化单选Button
     */
    private void initSize(){
        // Each button gets a square of its computed side, a 2 dp right gap and bottom gravity, so
        // buttons of different sizes share a bottom edge.
        int rightGap = ConvertUtils.dp2px(2);
        int width = getWithAndHeight(mRadS);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(width, width);
        layoutParams.rightMargin = rightGap;
        layoutParams.gravity = Gravity.BOTTOM;
        mRadS.setLayoutParams(layoutParams);

        width = getWithAndHeight(mRadA);
        layoutParams = new RadioGroup.LayoutParams(width, width);
        layoutParams.rightMargin = rightGap;
        layoutParams.gravity = Gravity.BOTTOM;
        mRadA.setLayoutParams(layoutParams);

        width = getWithAndHeight(mRadB);
        layoutParams = new RadioGroup.LayoutParams(width, width);
        layoutParams.rightMargin = rightGap;
        layoutParams.gravity = Gravity.BOTTOM;
        mRadB.setLayoutParams(layoutParams);

        width = getWithAndHeight(mRadC);
        layoutParams = new RadioGroup.LayoutParams(width, width);
        layoutParams.rightMargin = rightGap;
        layoutParams.gravity = Gravity.BOTTOM;
        mRadC.setLayoutParams(layoutParams);

        width = getWithAndHeight(mRadF);
        layoutParams = new RadioGroup.LayoutParams(width, width);
        layoutParams.rightMargin = rightGap;
        layoutParams.gravity = Gravity.BOTTOM;
        mRadF.setLayoutParams(layoutParams);

    }

    private int getWithAndHeight(RadioButton rad){
        Log.i("TAG"," ======================>>>>checked:" + rad.isChecked());
        // At the default 30 dp and 3 px per dp, a checked button is 90 px square and an unchecked
        // one 72 px, truncated to an int.
        return rad.isChecked() ? dp2px(mSize) : (int)( dp2px(mSize) * 0.8);
    }

    /**
     * dp转px
     */
    private int dp2px(int dpValue){
        return ConvertUtils.dp2px(dpValue);
    }



    /**
     * 根据分数展示对应等级
     */
    public String showScore(int score){
        // The bands are 96 and up for S, 86 to 95 for A, 76 to 85 for B, 61 to 75 for C, and
        // anything else, negatives included, for F; a score of 85 fails the A test and gets B.
        String str;
        if(score >= 96){
            mRadS.setChecked(true);
            str = "S";
        }else if(score >= 86 && score < 96){
            mRadA.setChecked(true);
            str = "A";
        }else if(score >= 76 && score <= 85){
            mRadB.setChecked(true);
            str = "B";
        }else if(score >= 61 && score <= 75){
            mRadC.setChecked(true);
            str = "C";
        }else{
            mRadF.setChecked(true);
            str = "F";
        }
        // Sizes are recomputed after checking, so the newly selected button becomes the large one.
        initSize();
        return str;
    }
}
