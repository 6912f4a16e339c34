/*
 * Builds the home screen from three fixed tab fragments under a tab bar whose titles come from a
 * string array. initViews adds the titles and shows the first fragment, and the listener set in
 * setViewsListener swaps the container's fragment whenever another tab is picked. Both look up the
 * same tab bar by id. The tab at position i shows mTabs[i], so the title array must not have more
 * entries than mTabs.
 */
package app.navigation;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.tabs.TabLayout;

import elvalia.home.DeviceInstructionsFragment;
import elvalia.home.HomeBannerAdFragment;
import elvalia.home.SportTabFragment;

import xfkj.elvalia.R;
import xfkj.elvalia.base.BaseActivity;

/**
 * The home screen: the home, sport and device tabs over a bottom tab bar. Subclasses add their
 * start-up work in initValues and name the workout map screen.
 */
public abstract class BaseActivity2 extends BaseActivity {

    /**
     * Created once per activity and reused, so going back to a tab puts back the same fragment
     * instance rather than a new one.
     */
    private final Fragment[] mTabs = {new HomeBannerAdFragment(), new SportTabFragment(), new DeviceInstructionsFragment()};

    public static void startHomeActivity() {
        ActivityUtils.startActivity(MainActivity.class);
    }

    protected abstract Class<?> getMapActivity();

    @Override
    protected void getLayoutToView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void setActivityTitle() {
    }

    @Override
    protected void initValues() {
    }

    @Override
    protected void initViews() {
        TabLayout tabs = findViewById(R.id.home_tabs);
        for (String title : getResources().getStringArray(R.array.home_tab_titles)) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        showTab(0);
    }

    @Override
    protected void setViewsListener() {
        TabLayout tabs = findViewById(R.id.home_tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void setViewsFunction() {
    }

    private void showTab(int position) {
        // commitAllowingStateLoss lets the swap go through even after the activity state is saved,
        // at the cost of that swap being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frg_tab_sport_frm_container, mTabs[position])
                .commitAllowingStateLoss();
    }
}
