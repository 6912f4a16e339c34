package xfkj.elvalia.fragment.base;

import android.os.Bundle;
import android.view.View;

import app.privovia.PrivoViaListActivity;

import com.blankj.utilcode.util.ActivityUtils;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseFragment;

/**
 * Base of the home tabs. createView gets the inflated page; the watch-face entry
 * (R.id.home_privovia, where the page has one) calls startPrivoVia, which each tab decides.
 */
public abstract class HomeBaseFragment extends NewBaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        super.initViews();
        createView(getView());
    }

    protected void createView(View view) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListener() {
        View entry = findViewById(R.id.home_privovia);
        if (entry != null) {
            entry.setOnClickListener(v -> startPrivoVia());
        }
    }

    protected abstract void startPrivoVia();

    /**
     * Whether this app sells watch faces (R.bool.isChargePrivoVia).
     */
    protected boolean isChargePrivoViaAPP() {
        return getResources().getBoolean(R.bool.isChargePrivoVia);
    }

    /**
     * Charged watch faces are checked in the store, which shows each theme with its state.
     */
    protected void startCheckChargePrivoVia() {
        goToLocalPrivoVia();
    }

    protected void goToLocalPrivoVia() {
        ActivityUtils.startActivity(PrivoViaListActivity.class);
    }
}
