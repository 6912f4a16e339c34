/*
 * Hosts a three-page sport tab for walk, run and bike at pager indexes 0, 1 and 2, with controls
 * to start a workout, open settings or open history. mSportIndex holds the selected tab; tab
 * selection and onResume feed it to changeUI, which relabels the start button and the total label
 * and swaps the host activity's background. Start buttons map walk, run and bike to sport types 1,
 * 2 and 3 for MapActivity, and the distance labels map to the same codes for SportHistoryActivity.
 * A Gps event triggers a weather request whose result is pushed to every page and saved through
 * DBHelper. initData and initListener rely on the views looked up in initViews.
 */
package elvalia.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;

import app.ui.grade.SportStartButton;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.sport.SportHistoryActivity;
import app.sport.SportSettingsActivity;
import app.sport.MapActivity;

import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.BaseFragmentAdapter;
import xfkj.elvalia.base.NewBaseFragment;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.fragment.sport.preview.BikeFragment;
import xfkj.elvalia.fragment.sport.preview.PreviewDataContrl;
import xfkj.elvalia.fragment.sport.preview.RunFragment;
import xfkj.elvalia.fragment.sport.preview.WalkFragment;
import xfkj.elvalia.model.Gps;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.model.sever.reponse.WeatherResponse;
import xfkj.elvalia.utils.CommonUtils;

public class SportTabFragment extends NewBaseFragment {
    /**
     * Page order fixes the index codes used everywhere: 0 walk, 1 run, 2 bike. Pages are cast to
     * NewBaseFragment for weather and to PreviewDataContrl for totals, so each page must be both.
     */
    private List<Fragment> mFragments;
    private BaseFragmentAdapter mAdapterViewPager;
    /**
     * Zero-based tab position; adding 1 gives the 1..3 code used by changeUI and startMotionPage.
     */
    private int mSportIndex;
    private String[] mTitles;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    TextView mTvTotalSportLabel;
    SportStartButton mStartSport;
    ImageButton mImgRunStart, mImgWalkStart, mImgBikeStart;
    TextView mTvRunKm, mTvWalkKm, mTvBike;

    @Override
    public void initData(Bundle savedInstanceState) {
        mFragments = new ArrayList<>();
        mFragments.add(WalkFragment.newInstance());
        mFragments.add(RunFragment.newInstance());
        mFragments.add(BikeFragment.newInstance());
        mAdapterViewPager = new BaseFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapterViewPager);

        // The array must hold at least three entries, since indexes 0 to 2 are read here and
        // below.
        mTitles = getResources().getStringArray(R.array.sport_tab_titles);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[0]));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[1]));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitles[2]));

        // setupWithViewPager rebuilds the tabs from the adapter, replacing the three tabs added
        // above, so the titles are set again on the new tabs afterwards.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.getTabAt(0).setText(mTitles[0]);
        mTabLayout.getTabAt(1).setText(mTitles[1]);
        mTabLayout.getTabAt(2).setText(mTitles[2]);
        // 设置指示器的宽度
        mTabLayout.setTabIndicatorFullWidth(false);
        // Captures the starting tab so the changeUI call from onResume matches the page the pager
        // shows.
        mSportIndex = mTabLayout.getSelectedTabPosition();
        showSportData();
    }

    @Override
    public void onResume() {
        // Re-applies the labels and background for the last selected tab every time the fragment
        // resumes.
        super.onResume();
        changeUI();
    }

    //获取天气信息
    private void httpGetWeather() {
        HttpHelper.getInstance().getWeather(new Observer<BaseResponse<WeatherResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse<WeatherResponse> baseResponse) {
                // Unsuccessful responses and null data are dropped, and onError does nothing, so a
                // failed request leaves the pages with their previous weather.
                if (baseResponse.isSuccess()) {
                    WeatherResponse weatherResponse = baseResponse.getData();
                    if (weatherResponse != null) {
                        //通知天气
                        for (int i = 0; i < mAdapterViewPager.getCount(); i++) {
                            NewBaseFragment baseFragment = (NewBaseFragment) mAdapterViewPager.getItem(i);
                            baseFragment.setData(weatherResponse);
                        }
                        //天气保存本地
                        DBHelper.saveWeather(weatherResponse);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The index is stored before changeUI so the relabel reads the new selection.
                mSportIndex = tab.getPosition();
                changeUI();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i(TAG, "onTabUnselected position:" + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i(TAG, "onTabUnselected position:" + tab.getPosition());
            }
        });
        findViewById(R.id.btn_start_sport).setOnClickListener(view -> onMBtnStartSportClicked());
        findViewById(R.id.btn_settings).setOnClickListener(view -> onMBtnSettingsClicked());
        mImgWalkStart.setOnClickListener(this::onClickEnterSportMode);
        mImgRunStart.setOnClickListener(this::onClickEnterSportMode);
        mImgBikeStart.setOnClickListener(this::onClickEnterSportMode);
        mTvRunKm.setOnClickListener(this::onClickEnterHistoryMotionPage);
        mTvWalkKm.setOnClickListener(this::onClickEnterHistoryMotionPage);
        mTvBike.setOnClickListener(this::onClickEnterHistoryMotionPage);
    }


    private void changeUI() {
        String totalSportUnit, sportName;
        int resId;
        // Shifts to the 1-based code; for example the run tab at position 1 gives case 2, the run
        // label and movement_start_bg. Any value outside 1..3, such as 0 from a position of -1,
        // falls to the bike branch.
        switch (mSportIndex + 1) {
            case 1:
                sportName = getString(R.string.walk);
                totalSportUnit = getString(R.string.total_sport_title, sportName);
                mStartSport.setText(sportName);
                resId = R.mipmap.walking_start_bg;
                break;
            case 2:
                sportName = getString(R.string.run);
                totalSportUnit = getString(R.string.total_sport_title, sportName);
                mStartSport.setText(sportName);
                resId = R.mipmap.movement_start_bg;
                break;
            case 3:
            default:
                sportName = getString(R.string.bike);
                totalSportUnit = getString(R.string.total_sport_title, sportName);
                mStartSport.setText(sportName);
                resId = R.mipmap.riding_start_bg;
                break;
        }
        mTvTotalSportLabel.setText(totalSportUnit);
        // The background goes onto a container in the host activity rather than this fragment's
        // layout.
        setSportFrameView(resId);
    }

    @Override
    public void onMessageEvent(Object eventBusEnity) {
        if (eventBusEnity instanceof Gps) {
            //有定位获取天气
            httpGetWeather();
        }
    }

    /**
     * 开始运动
     */
    public void onMBtnStartSportClicked() {
        // Uses the selected tab, with the same 1..3 encoding as onClickEnterSportMode.
        startMotionPage(mSportIndex + 1);
    }

    /**
     * 进入运动设置
     */
    public void onMBtnSettingsClicked() {
        ActivityUtils.startActivity(SportSettingsActivity.class);
    }

    public void onClickEnterSportMode(View v) {
        // The clicked view's id picks the sport code; ids other than the three start buttons do
        // nothing.
        switch (v.getId()) {
            case R.id.img_walk_start:
                startMotionPage(1);
                break;
            case R.id.img_run_start:
                startMotionPage(2);
                break;
            case R.id.img_bike_start:
                startMotionPage(3);
                break;
            default:
                break;
        }
    }

    /**
     * 进入历史运动页面
     */
    public void onClickEnterHistoryMotionPage(View v) {
        // The distance labels use the same 1 walk, 2 run, 3 bike codes as the start buttons.
        switch (v.getId()) {
            case R.id.tv_walk_km:
                startHistoryPage(1);
                break;
            case R.id.tv_run_km:
                startHistoryPage(2);
                break;
            case R.id.tv_bike_km:
                startHistoryPage(3);
                break;
            default:
                break;
        }
    }

    private void showSportData() {
        // Totals are read once, when initData runs; concatenating with an empty string turns each
        // number into text.
        mTvWalkKm.setText("" + ((PreviewDataContrl) mAdapterViewPager.getItem(0)).getTotalKm());
        mTvRunKm.setText("" + ((PreviewDataContrl) mAdapterViewPager.getItem(1)).getTotalKm());
        mTvBike.setText("" + ((PreviewDataContrl) mAdapterViewPager.getItem(2)).getTotalKm());
    }

    private void startMotionPage(int sportType) {
        // The location permission request, and with it the map screen, happens only when
        // CommonUtils.isNotLogin() or CommonUtils.isLoginTips() returns true; otherwise the call
        // has no effect.
        if (CommonUtils.isNotLogin()
                || CommonUtils.isLoginTips()) {
            // When granted, MapActivity opens with the chosen sport type; when denied, the app's
            // system settings page opens so the permission can be changed there.
            PermissionUtils.permission("LOCATION")
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            MapActivity.startSportMapActivity(getActivity(), sportType);
                        }

                        @Override
                        public void onDenied() {
                            AppUtils.launchAppDetailsSettings(AppUtils.getAppPackageName());
                        }
                    }).request();
        }
    }


    /**
     * 进入历史运动页面
     */
    public void startHistoryPage(int mode) {
        // Logged-in users get SportHistoryActivity with the sport code in the "mode" extra; others
        // only see a short login toast.
        if (DBHelper.isLogin()) {
            Intent intent = new Intent(mContext, SportHistoryActivity.class);
            intent.putExtra("mode", mode);
            startActivity(intent);
        } else {
            ToastUtils.showShort(R.string.please_login);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sport;
    }

    @Override
    public void initImmersionBar() {
        // Status bar fitting, font darkness and navigation bar handling come from boolean
        // resources, so a layout variant can change them without code changes.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .fitsSystemWindows(getResources().getBoolean(R.bool.home_menu_3_fitwindow))
                .statusBarDarkFont(getResources().getBoolean(R.bool.home_menu_3_dart_dark), 0.2f)
                .barColor(R.color.bar_color_home_3)
                .navigationBarEnable(getResources().getBoolean(R.bool.navigationBarEnable))
                .init();
    }

    public void setSportFrameView(int resId) {
        // Requires the fragment to be attached, since getActivity() is used directly; if the
        // container is absent the background is left unchanged.
        View targetView = getActivity().findViewById(R.id.frg_tab_sport_frm_container);
        if (targetView != null) {
            targetView.setBackgroundResource(resId);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Every listener and data method uses these fields, so this lookup must precede initData
        // and initListener.
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        mTvTotalSportLabel = findViewById(R.id.tv_total_sport_label);
        mStartSport = findViewById(R.id.start_sport);
        mTvRunKm = findViewById(R.id.tv_run_km);
        mTvWalkKm = findViewById(R.id.tv_walk_km);
        mTvBike = findViewById(R.id.tv_bike_km);
        mImgRunStart = findViewById(R.id.img_run_start);
        mImgWalkStart = findViewById(R.id.img_walk_start);
        mImgBikeStart = findViewById(R.id.img_bike_start);
    }
}
