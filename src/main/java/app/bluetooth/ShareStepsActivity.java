/*
 * Builds a step-sharing card from local data once a server beat-count request succeeds. The fields
 * are bound in initViews. initData styles the toolbar from the active skin and starts the request,
 * whose observer fills the card on success or swaps the progress row for a failure message. On
 * success it shows a random quotation, today's steps from preferences, the stored user's nickname
 * and avatar, a highlighted "beaten" percentage, and a weekly total summed from stored sport
 * records.
 */
package app.bluetooth;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Random;

import skin.support.content.res.SkinCompatResources;

import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.SportDetailsModel;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.utils.HttpErrorTips;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.MyTimeUtils;
import xfkj.elvalia.utils.NumberUtils;
import xfkj.elvalia.utils.glide.GlideUitls;

public class ShareStepsActivity extends NewBaseActivity {

    /**
     * Placeholder searched for in the unformatted template string to find where the inserted
     * percentage begins in the formatted message.
     */
    private final String mWildcard = "%1$s";
    ImageView mImgBack;
    TextView mToolbarTitle;
    Toolbar mToolbar;
    ScrollView mSrcollView;
    TextView mTvYulu;
    CircleImageView mCircleAvator;
    TextView mTvNickname;
    TextView mTvSteps;
    TextView mTvWeekSteps;
    ImageButton mImgBtnRight;
    TextView mTvLoadding;
    ProgressBar mProgressBar;
    LinearLayout mLlLoad;
    TextView mTvLoadFailed;
    RelativeLayout mRlLoaddata;
    RelativeLayout mLlShareMain;
    TextView mTvBeatPerson;

    @Override
    public void initData(Bundle savedInstanceState) {
        // A nonzero area hides the quotation view; onNext still sets its text, but it stays
        // hidden.
        if (MySPUtils.getArea() != 0) {
            mTvYulu.setVisibility(View.GONE);
        }
        httpBeatPersonNum();
        setTitle(R.string.share);
        int defColor = ColorUtils.getColor(R.color.step_share_title_bg_color);
        // getTargetResId returns 0 when the active skin has no replacement for this color, so the
        // app's default color is kept.
        int resId = SkinCompatResources.getInstance().getTargetResId(this, R.color.step_share_title_bg_color);
        int color = defColor;
        if (resId != 0) {
            color = SkinCompatResources.getInstance().getSkinResources().getColor(resId, null);
        }
        mToolbar.setBackgroundColor(color);
        mImgBack.setImageResource(R.mipmap.equipment_back_icon);
        mToolbarTitle.setTextColor(ColorUtils.getColor(R.color.step_share_title_tv_color));
    }

    private void httpBeatPersonNum() {

        HttpHelper.getInstance().getBeatCount(new Observer<BaseResponse<Integer>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<Integer> response) {
                // A non-success response leaves the card unfilled and shows the failure view plus
                // the server's error.
                if (response.isSuccess()) {
                    // The response arrives asynchronously, so views are only touched while the
                    // activity is still alive.
                    if (!isDestroyed()) {
                        mRlLoaddata.setVisibility(View.GONE);
                        //处理名言警句和步数
                        String[] arrays = getResources().getStringArray(R.array.share_quotations);
                        Random rd = new Random();
                        // nextInt(length) yields an index from 0 to length-1; an empty quotation
                        // array makes nextInt throw.
                        mTvYulu.setText(arrays[rd.nextInt(arrays.length)]);
                        int curSteps = MySPUtils.getRealSteps();
                        mTvSteps.setText(String.valueOf(curSteps));
                        //处理结果设置
                        mTvNickname.setText(DBHelper.getUserInfo().getNickname());
                        GlideUitls.loadLocal(mContext, DBHelper.getUserInfo().getAvatar(), mCircleAvator);
                        //击败人数是多少%
                        String percent = NumberUtils.keepPrecision(response.getData().intValue() / 1000.0F, 3, 3) + "%";
                        String percentString = getString(R.string.defeat_persons_percent);
                        String message = getString(R.string.defeat_persons_percent, percent);
                        SpannableStringBuilder style = new SpannableStringBuilder(message);
                        // Formatting replaces the placeholder in place, so the text before it is
                        // unchanged and its index in the template is the percentage's index in the
                        // message. For example, with template "Beat %1$s" start is 5, and
                        // "87.654%" (7 chars) gives end 12. A template without the placeholder
                        // gives -1 and setSpan throws.
                        int start = percentString.indexOf(mWildcard);
                        int end = start + percent.length();
                        style.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.share_defeat_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        style.setSpan(new AbsoluteSizeSpan(24, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素
                        mTvBeatPerson.setText(style);

                        //处理周步数
                        List<SportDetailsModel> sportsDetailsModelList = DBHelper.
                                getSportsDetailsByDateDuration(MyTimeUtils.getCurWeekFirtDay(), MyTimeUtils.getCurWeekLastDay(TimeUtils.getNowDate()));
                        // Sums the step field of every stored record from the week's first day to
                        // its last; a null list counts as zero.
                        int totalStepsOfWeek = 0;
                        if (sportsDetailsModelList != null) {
                            for (SportDetailsModel sportsModel : sportsDetailsModelList) {
                                totalStepsOfWeek += sportsModel.getStep();
                            }
                        }
                        // If today's steps exceed the stored weekly sum, the line is hidden rather
                        // than showing a smaller total. For example, 5000 against 3200 hides it,
                        // while 5000 against 12000 shows 12000.
                        if (curSteps > totalStepsOfWeek) {
                            mTvWeekSteps.setVisibility(View.GONE);
                        } else {
                            mTvWeekSteps.setText(getString(R.string.week_total_steps, totalStepsOfWeek));
                        }
                    }
                } else {
                    showLoadFailedTips();
                    HttpErrorTips.showHttpError(response.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "===============:" + e.toString());
                showLoadFailedTips();
                ToastUtils.showLong(R.string.network_error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void initListener() {
        mImgBtnRight.setOnClickListener(v -> {

        });
    }

    /**
     * Only the progress row and failure text are swapped; the loading container stays visible so
     * the failure message shows inside it.
     */
    private void showLoadFailedTips() {
        mLlLoad.setVisibility(View.GONE);
        mTvLoadFailed.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {
        // Status-bar fitting and font darkness come from boolean resources, so resource variants
        // can change them without code changes.
        ImmersionBar.with(this).fitsSystemWindows(getResources().getBoolean(R.bool.fitsSystemWindows)).//使用该属性,必须指定状态栏颜色
                statusBarDarkFont(getResources().getBoolean(R.bool.isDarkFontStepShare)).//设置黑色或白色状态栏
                        barColor(R.color.bar_color_share_step).
                navigationBarDarkIcon(true).init();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvYulu = findViewById(R.id.tv_yulu);
        mCircleAvator = findViewById(R.id.circle_avator);
        mTvNickname = findViewById(R.id.tv_nickname);
        mTvSteps = findViewById(R.id.tv_steps);
        mTvWeekSteps = findViewById(R.id.tv_week_steps);
        mTvLoadding = findViewById(R.id.tv_loadding);
        mProgressBar = findViewById(R.id.progressBar);
        mLlLoad = findViewById(R.id.ll_load);
        mTvLoadFailed = findViewById(R.id.tv_load_failed);
        mRlLoaddata = findViewById(R.id.rl_loaddata);
        mLlShareMain = findViewById(R.id.ll_share_main);
        mTvBeatPerson = findViewById(R.id.tv_beat_person);
        mImgBtnRight = findViewById(R.id.img_btn_right);
        mSrcollView = findViewById(R.id.srcollView);
        mToolbar = findViewById(R.id.toolbar);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mImgBack = findViewById(R.id.img_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_steps;
    }



    /**
     * Span that applies a concrete Typeface object rather than a family name; the empty family
     * passed to super is never used, because both update methods are overridden.
     */
    class CustomTypefaceSpan extends TypefaceSpan {

        private final Typeface newType;

        private CustomTypefaceSpan(Typeface type) {
            super("");
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            apply(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint, newType);
        }

        /**
         * Emulates style bits the paint's current typeface has but the new one lacks. For example,
         * an old BOLD_ITALIC (3) and a new NORMAL (0) give fake = 3, so fake bold and a -0.25 skew
         * are both applied. A paint with no typeface counts as style 0, so nothing is emulated.
         */
        private void apply(Paint paint, Typeface tf) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }
            paint.getShader();
            paint.setTypeface(tf);
        }
    }

}
