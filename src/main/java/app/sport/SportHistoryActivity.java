/*
 * Shows the user's sport history as three swipeable pages (week, month, year) under a tab strip,
 * with a spinner that chooses walk, run or bike. initViews binds the views. initData fills the
 * spinner from the "mode" extra, builds the pages and colours the toolbar, and initListener passes
 * each spinner choice to every page. Outside the spinner the sport mode is one-based: spinner
 * index 0 is mode 1, so getSportMode and the listener both add one.
 */
package app.sport;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ColorUtils;
import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

import xfkj.elvalia.R;
import xfkj.elvalia.base.BaseFragmentAdapter;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.base.NewBaseFragment;
import xfkj.elvalia.fragment.sport.history.MonthFragment;
import xfkj.elvalia.fragment.sport.history.WeekFragment;
import xfkj.elvalia.fragment.sport.history.YearFragment;

public class SportHistoryActivity extends NewBaseActivity {
    /**
     * Built in initData; the spinner listener reads it to reach each page fragment.
     */
    private BaseFragmentAdapter mAdapterViewPager;
    ImageView mImgBack;
    RelativeLayout mToolbarBack;
    TextView mToolbarTitle;
    ImageView mImgLeft;
    ImageView mImgRight;
    Button mBtnRight;
    ImageButton mImgBtnRight;
    TextView mTvFinish;
    Toolbar mToolbar;



    ViewPager mViewPager;
    TabLayout mTabLayout;
    MaterialSpinner mSpinner;



    @Override
    public void initListener() {
        // Each selection goes to all pages, not only the visible one, so swiping to another period
        // shows the same sport. For example, choosing the second item (position 1) calls
        // setData(2) on the week, month and year fragments.
        mSpinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (view, position, id, item) -> {
            for (int index = 0 ; index < mAdapterViewPager.getCount();index++) {
                ((NewBaseFragment)mAdapterViewPager.getItem(index)).setData(position+1);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");
        // The mode defaults to 1 when the extra is missing. Below it becomes a zero-based index,
        // so a mode of 3 selects the third item, bike.
        int mode = getIntent().getIntExtra("mode", 1);
        mSpinner.setItems(getString(R.string.walk), getString(R.string.run), getString(R.string.bike));
        mSpinner.setSelectedIndex(mode -1);


        List<Fragment> fragments = new ArrayList<>();
        fragments.add(WeekFragment.newInstance());
        fragments.add(MonthFragment.newInstance());
        fragments.add(YearFragment.newInstance());
        mAdapterViewPager = new BaseFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapterViewPager);
        String[] titles = getResources().getStringArray(R.array.history_sport_labels);
        for (int i = 0; i < titles.length; i++)
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]));
        // setupWithViewPager rebuilds the tabs from the adapter, which is why the titles are
        // applied a second time afterwards. The array must not have more entries than the three
        // pages, because getTabAt returns null past the last tab.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < titles.length; i++)
            mTabLayout.getTabAt(i).setText(titles[i]);

        mTabLayout.setTabIndicatorFullWidth(false);

        // a skin may override the toolbar color
        int barColor = ColorUtils.getColor(R.color.bar_color_history_sport);
        // getTargetResId returns 0 when the active skin has no replacement for this colour; in
        // that case the app's own colour is kept.
        int resId = SkinCompatResources.getInstance().getTargetResId(this,R.color.bar_color_history_sport);
        if (resId!=0)
            barColor = SkinCompatResources.getInstance().getSkinResources().getColor(resId,null);
        mToolbar.setBackgroundColor(barColor);
        mImgBack.setImageResource(R.mipmap.equipment_back_icon);
    }

    /**
     * Turns the spinner's zero-based index back into the one-based sport mode; for example, index
     * 2 gives 3.
     */
    public int getSportMode(){
        return mSpinner.getSelectedIndex()+1;
    }

    @Override
    protected void initViews() {
        // Binds every view field; initData and initListener dereference these fields, so they
        // depend on this having run first.
        super.initViews();

        mImgBack = findViewById(R.id.img_back);
        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mImgLeft = findViewById(R.id.img_left);
        mImgRight = findViewById(R.id.img_right);
        mBtnRight = findViewById(R.id.btn_right);
        mImgBtnRight = findViewById(R.id.img_btn_right);
        mTvFinish = findViewById(R.id.tv_finish);
        mToolbar = findViewById(R.id.toolbar);
        mViewPager = findViewById(R.id.viewPager);
        mTabLayout = findViewById(R.id.tabLayout);
        mSpinner = findViewById(R.id.spinner);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_history;
    }
}
