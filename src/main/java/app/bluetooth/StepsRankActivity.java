/*
 * Shows a steps leaderboard fetched from the server: the top three on a podium, the rest in a
 * list, and the signed-in user's own place. initData themes the toolbar from the active skin and
 * sets up the list adapter. It also fills in the user's nickname and avatar, uploads the locally
 * stored step count when there is one, and then requests the ranking. The response callback fills
 * the podium, replaces the list contents from the fourth entry on, and scans the whole list for
 * the current user. A loading dialog is shown on subscribe and hidden when the request ends or
 * fails.
 */
package app.bluetooth;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

import rank.RankBadgeView;

import xfkj.elvalia.R;
import xfkj.elvalia.adapter.RankListStepsAdapter;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.model.sever.reponse.QueryStepsRankResponse;
import xfkj.elvalia.utils.DialogHelper;
import xfkj.elvalia.utils.HttpErrorTips;
import xfkj.elvalia.utils.LanguageUtils;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.glide.GlideUitls;

public class StepsRankActivity extends NewBaseActivity {
    List<QueryStepsRankResponse> mRankList = new ArrayList<>();

    RecyclerView mRecyclerView;
    RankBadgeView mImgSecTimes;
    RankBadgeView mImgOneTimes;
    RankBadgeView mImgThreeTimes;
    TextView mTvNicknameTwo;
    TextView mTvRankNumTwo;
    TextView mTvNicknameOne;
    TextView mTvRankNumOne;
    TextView mTvNicknameThree;
    TextView mTvRankNumThree;
    CircleImageView mImgCurAvator;
    TextView mTvCurNickname;
    TextView mTvCurRanknumText;
    TextView mTvCurRankNum;
    ImageButton mImgBtnRight;
    private RankListStepsAdapter mAdapter;
    Toolbar mToolbar;
    ImageView mImgBack;
    TextView mToolbarTitle;


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitle(R.string.step_rank);
        // Starts from the app's own color. If the skin library maps this color to a resource in
        // the loaded skin (id not ID_NULL), that skin color replaces it.
        int color = ColorUtils.getColor(R.color.rank_title_bar_color);
        int colorId = SkinCompatResources.getInstance().getTargetResId(this, R.color.rank_title_bar_color);
        if (colorId != Resources.ID_NULL) {
            color = SkinCompatResources.getInstance().getSkinResources().getColor(colorId, null);
        }
        //标题颜色
        mToolbar.setBackgroundColor(color);
        mImgBack.setImageResource(R.mipmap.equipment_back_icon);
        mToolbarTitle.setTextColor(ColorUtils.getColor(R.color.rank_txt_color5));
        // The share button is shown only when LanguageUtils.isZh() is true, and is removed from
        // the layout otherwise.
        mImgBtnRight.setVisibility(LanguageUtils.isZh() ? View.VISIBLE : View.GONE);
        mImgBtnRight.setImageResource(R.mipmap.home_hr_share_icon);
        // The adapter is attached before queryStepsRank runs, because its callback fills the
        // adapter; the callback still checks mAdapter for null.
        mAdapter = new RankListStepsAdapter(mRankList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Nickname and avatar come from the locally stored user, not from the ranking response.
        mTvCurNickname.setText(DBHelper.getUserInfo().getNickname());
        GlideUitls.loadLocal(mContext, DBHelper.getUserInfo().getAvatar(), mImgCurAvator);
        updateRealSteps();
        queryStepsRank();
    }

    private void updateRealSteps() {
        try {
            int realSteps = MySPUtils.getRealSteps();
            // Uploads only when a positive step count is stored; zero or a negative value skips
            // the request.
            if (realSteps > 0) {
                float distance = Float.valueOf(MySPUtils.getRealDistance());
                // Distance is stored as text, parsed to float, multiplied by 1000 and truncated,
                // e.g. "1.5" becomes 1500; calories are passed on as stored.
                HttpHelper.getInstance().uploadRealSteps(realSteps, MySPUtils.getRealCal(), (int) (distance * 1000));
            }
        } catch (NumberFormatException e) {
            // A distance string that cannot be parsed ends up here and the upload is skipped; the
            // error is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        mImgBtnRight.setOnClickListener(v -> ActivityUtils.startActivity(ShareStepsActivity.class));

    }


    public void queryStepsRank() {
        HttpHelper.getInstance().queryStepsRank(new Observer<BaseResponse<List<QueryStepsRankResponse>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Shown when the request is subscribed; onError and onComplete both hide it, so
                // whichever ends the stream closes it.
                DialogHelper.showDialog(mContext, R.string.loadding_data);
            }

            @Override
            public void onNext(@NonNull BaseResponse<List<QueryStepsRankResponse>> response) {
                if (response.isSuccess()) {
                    List<QueryStepsRankResponse> rankList = response.getData();
                    Log.i(TAG, "rankSize:" + (rankList == null ? 0 : rankList.size()));
                    // A null or empty list, or a missing adapter, leaves every view as it was,
                    // including the current-user rank.
                    if (rankList != null && rankList.size() > 0 && mAdapter != null) {
                        // 第一名
                        QueryStepsRankResponse one = rankList.get(0);
                        mTvNicknameOne.setText(one == null ? "" : one.getNickname());
                        mTvRankNumOne.setText(one == null ? "" : one.getStep() + "");
                        // Each podium slot falls back to empty strings when its entry is null or
                        // absent, so lists with one or two entries still set all three slots.
                        GlideUitls.loadLocal(mContext, one == null ? "" : one.getAvator(), mImgOneTimes);


                        // 第二名
                        QueryStepsRankResponse two = rankList.size() > 1 ? rankList.get(1) : null;
                        mTvNicknameTwo.setText(two == null ? "" : two.getNickname());
                        mTvRankNumTwo.setText(two == null ? "" : two.getStep() + "");
                        GlideUitls.loadLocal(mContext, two == null ? "" : two.getAvator(), mImgSecTimes);

                        // 第三名
                        QueryStepsRankResponse three = rankList.size() > 2 ? rankList.get(2) : null;
                        mTvNicknameThree.setText(three == null ? "" : three.getNickname());
                        mTvRankNumThree.setText(three == null ? "" : three.getStep() + "");
                        GlideUitls.loadLocal(mContext, three == null ? "" : three.getAvator(), mImgThreeTimes);


                        // recyclerview
                        if (rankList.size() > 3) {
                            // Only entries from index 3 on go to the list, e.g. 10 entries give
                            // places 4 to 10 (seven rows), added after clearing the adapter's
                            // list. With three or fewer entries the adapter is not touched.
                            List<QueryStepsRankResponse> infos = rankList.subList(3, rankList.size());
                            mAdapter.getInfos().clear();
                            mAdapter.getInfos().addAll(infos);
                            mAdapter.notifyDataSetChanged();
                        }

                        // Receives the full list, so podium places are found too.
                        setCurUserRankInfo(rankList);
                    }

                } else {
                    Log.i(TAG, "获取排行失败:" + response.getError());
                    // A non-success response is logged and its error shown through HttpErrorTips;
                    // hiding the loading dialog is left to onComplete.
                    HttpErrorTips.showHttpError(response.getError());

                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.i(TAG, "获取排行失败:" + e.toString());
                // Any thrown failure shows a generic network-error toast instead of a server
                // message.
                ToastUtils.showShort(R.string.network_error);
                DialogHelper.hideDialog();
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });

    }

    /**
     * 设置当前登录用户排行
     *
     * @param rankList
     */
    private void setCurUserRankInfo(List<QueryStepsRankResponse> rankList) {
        // index counts from 1 in list order, so the first matching entry's count is the user's
        // place, e.g. a match at list index 4 shows ":5".
        int index = 0;
        for (QueryStepsRankResponse rankInfo : rankList) {
            index++;
            if (rankInfo.getUserId() == DBHelper.getUserId()) {
                // The step count goes in the number view, and the place goes in the label as the
                // localized prefix plus ":" and the place.
                mTvCurRankNum.setText(String.valueOf(rankInfo.getStep()));
                mTvCurRanknumText.setText(String.format(getString(R.string.current_rank) + ":%1$d", index));
                return;
            }
        }
        // With no match, the label shows place 0 and the no-rank text replaces a step count.
        mTvCurRanknumText.setText(String.format(getString(R.string.current_rank) + ":%1$d", 0));
        mTvCurRankNum.setText(R.string.no_rank);

    }


    @Override
    protected void initImmersionBar() {
        // Whether the bar fits system windows and uses a dark font comes from resource booleans,
        // so it can differ per resource configuration.
        ImmersionBar.with(this)
                .fitsSystemWindows(getResources().getBoolean(R.bool.fitsSystemWindowsRank))
                .statusBarDarkFont(getResources().getBoolean(R.bool.isDarkFontRank))
                .barColor(R.color.rank_bar_color)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    protected void initViews() {
        // initData uses the toolbar, list and current-user views bound here, so binding must come
        // before it.
        super.initViews();
        mRecyclerView = findViewById(R.id.recyclerView);
        mImgSecTimes = findViewById(R.id.img_two_times);
        mImgOneTimes = findViewById(R.id.img_one_times);
        mImgThreeTimes = findViewById(R.id.img_three_times);
        mTvNicknameTwo = findViewById(R.id.tv_nickname_two);
        mTvRankNumTwo = findViewById(R.id.tv_rank_num_two);
        mTvNicknameOne = findViewById(R.id.tv_nickname_one);
        mTvRankNumOne = findViewById(R.id.tv_rank_num_one);
        mTvNicknameThree = findViewById(R.id.tv_nickname_three);
        mTvRankNumThree = findViewById(R.id.tv_rank_num_three);
        mImgCurAvator = findViewById(R.id.img_cur_avator);
        mTvCurNickname = findViewById(R.id.tv_cur_nickname);
        mTvCurRanknumText = findViewById(R.id.tv_cur_ranknum_text);
        mTvCurRankNum = findViewById(R.id.tv_cur_rank_num);
        mImgBtnRight = findViewById(R.id.img_btn_right);
        mToolbar = findViewById(R.id.toolbar);
        mImgBack = findViewById(R.id.img_back);
        mToolbarTitle = findViewById(R.id.toolbar_title);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_steps_rank_list;
    }

}
