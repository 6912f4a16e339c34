/*
 * Shows a health report built from values computed by SportCalculator: BMI, a body-fat rate
 * derived from that BMI, and a health index derived from both. initViews binds the widgets, and
 * initData sets the title and runs calulate, which fills the texts and tick seek bars and animates
 * the score. The re-evaluate button opens BodyMeasureActivity with request code 19. When that
 * screen returns, the report is recomputed and the same result code is passed on to whatever
 * started this screen.
 */
package app.bluetooth;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import body.BodyMeasureActivity;

import app.ui.grade.CircleProgressView;
import app.ui.grade.GradeRadioView;

import seekbar.TickSeekBar;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.utils.DialogHelper;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.SportCalculator;

public class HealthReportActivity extends NewBaseActivity {
    /**
     * Bound in initViews; calulate and scoreAnimator write to these, so binding must happen before
     * initData runs.
     */
    TextView mTvHealthIndex;
    GradeRadioView mHealthScore;
    TextView mTvWeight;
    TextView mTvWeightDesp;
    TickSeekBar mSeekbarWeightIndex;
    TextView mTvFatRate;
    TextView mTvFatRateDesp;
    TickSeekBar mSeekbarFatRate;
    CircleProgressView mCircleProgress;
    ImageButton mImgBtnRight;
    View mRlHealth;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitle(R.string.health_report);
        calulate();
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_reevalation).setOnClickListener(v -> onBtnReevalationClicked());
        findViewById(R.id.what_bmi).setOnClickListener(v -> onMWhatBmiClicked());
        findViewById(R.id.what_fate_rate).setOnClickListener(v -> onMWhatFateRateClicked());

    }

    /**
     * 健康分数变化
     *
     * @param target
     */
    public void scoreAnimator(int target) {
        // Animates a float from 0 up to target over one second, slowing near the end. Each frame
        // truncates it to int, so for target 87 the text climbs through whole numbers and ends on
        // 87, because the last animated value equals target exactly.
        ValueAnimator animator = ObjectAnimator.ofFloat(0, target);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            mTvHealthIndex.setText(String.valueOf((int) value));
        });
        animator.start();

        // The ring jumps straight to the final value rather than animating; calulate sets it again
        // with the same number right after this call.
        mCircleProgress.setProgress(target);

    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvHealthIndex = findViewById(R.id.tv_health_index);
        mHealthScore = findViewById(R.id.health_score);
        mTvWeight = findViewById(R.id.tv_weight);
        mTvWeightDesp = findViewById(R.id.tv_weight_desp);
        mSeekbarWeightIndex = findViewById(R.id.seekbar_weight_index);
        mTvFatRate = findViewById(R.id.tv_fat_rate);
        mTvFatRateDesp = findViewById(R.id.tv_fat_rate_desp);
        mSeekbarFatRate = findViewById(R.id.seekbar_fat_rate);
        mCircleProgress = findViewById(R.id.circleProgress);
        mImgBtnRight = findViewById(R.id.img_btn_right);
        mRlHealth = findViewById(R.id.ll_health);

    }


    public void onBtnReevalationClicked() {
        Intent it = new Intent(mContext, BodyMeasureActivity.class);
        it.putExtra("isMeasure", true);
        // Request code 19 must match the check in onActivityResult, otherwise the report is not
        // refreshed after remeasuring.
        startActivityForResult(it, 19);
    }

    public void onMWhatBmiClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getString(R.string.bmi_detail));
        builder.setPositiveButton(getString(R.string.known), (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
        DialogHelper.correctDialog(dialog);
    }

    public void onMWhatFateRateClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getString(R.string.fat_rate_detail));
        builder.setPositiveButton(getString(R.string.known), (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
        DialogHelper.correctDialog(dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19) {
            // Recomputed for any result code, including a cancel; the code is then forwarded as
            // this activity's own result.
            calulate();
            setResult(resultCode);
        }
    }

    private void calulate() {
        int gender = MySPUtils.getGender();
        // Gender 0 selects the women's fat-rate tick labels; every other value gets the men's
        // labels. invalidate redraws the bar with the new labels.
        if (gender == 0) {
            String[] BodyWoMenFatIndexMark = getResources().getStringArray(R.array.BodyWoMenFatIndexMarkArray);
            mSeekbarFatRate.setTickMarkTextArray(BodyWoMenFatIndexMark);
            mSeekbarFatRate.invalidate();
        } else {
            String[] BodyManFatIndexMark = getResources().getStringArray(R.array.BodyManFatIndexMarkArray);
            mSeekbarFatRate.setTickMarkTextArray(BodyManFatIndexMark);
            mSeekbarFatRate.invalidate();
        }

        // BMI comes first because the fat rate is derived from it and the health index from both,
        // so this order must hold.
        float bmi = SportCalculator.calculateBMI();
        mTvWeight.setText(String.valueOf(bmi));
        // The description is wrapped in parentheses, e.g. a description "Normal" shows as
        // "(Normal)".
        mTvWeightDesp.setText(String.format("(%1$s)", SportCalculator.getBMIDesp(bmi)));
        mSeekbarWeightIndex.setValue(bmi);
        float fatRate = SportCalculator.calculateFatRate(bmi);
        mTvFatRate.setText(String.valueOf(fatRate));
        // The percent sign comes before the parenthesized description, giving text such as
        // "%(Normal)" beside the number.
        mTvFatRateDesp.setText("%" + String.format("(%1$s)", SportCalculator.getFatRateDesp(fatRate)));
        mSeekbarFatRate.setValue(fatRate);

        int healthIndex = SportCalculator.calculateHealthIndex(bmi, fatRate);
        scoreAnimator(healthIndex);
        // scoreAnimator drives the counting text and ring; the grade view receives the same index.
        mHealthScore.showScore(healthIndex);
        mCircleProgress.setProgress(healthIndex);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_sport;
    }


}
