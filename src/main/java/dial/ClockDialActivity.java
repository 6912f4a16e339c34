/*
 * Loads the dial list from the server in initData and shows it as the single tab of a pager.
 * loadDetailsData then fetches one dial and either opens the custom editor or hands the dial to
 * WatchThemeConfig to install. Install progress reaches the title through a listener that
 * initListener registers with PrivoViaTools and onDestroy removes.
 */
package dial;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ble.manager.WatchCommands;
import app.clockdial.ClockDialFragment;
import app.privovia.CustomPrivoViaActivity;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import watchface.WatchThemeConfig;
import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.BaseFragmentAdapter;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.base.NewBaseFragment;
import xfkj.elvalia.databinding.ActivityClockDialListBinding;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.model.sever.reponse.PrivoViaDetailsResponse;
import xfkj.elvalia.model.sever.reponse.PrivoViaResponse;
import xfkj.elvalia.utils.DialogHelper;
import xfkj.elvalia.utils.HttpErrorTips;
import xfkj.elvalia.utils.PathUtils;
import xfkj.elvalia.utils.PrivoViaTools;
import xfkj.elvalia.utils.WatchFileTransfer;

/**
 * The watch's dials: the server's dials in a tab (ClockDialFragment); tapping one installs it on
 * the watch, a custom one opens its editor. The title shows the install's progress.
 */
public class ClockDialActivity extends NewBaseActivity<ActivityClockDialListBinding> {

    /**
     * This anonymous class holds a reference to the activity, so it has to be removed from
     * PrivoViaTools in onDestroy; otherwise PrivoViaTools keeps a destroyed activity alive.
     */
    private final WatchFileTransfer.UpdateStatusChangeListener mProgressListener =
            new WatchFileTransfer.UpdateStatusChangeListener() {
                @Override
                public void onStartUpgrade() {
                    onStatusChange(0);
                }

                @Override
                public void onStatusChange(int progress) {
                    // The reported progress is divided by 10 with integer division, so 537 shows
                    // as "(53%)".
                    setTitle(getString(R.string.upgradding) + "(" + progress / 10 + "%)");
                }

                @Override
                public void onUpgradeSuccess() {
                    // Success and failure both restore the plain title; the failure code is not
                    // shown.
                    setTitle(R.string.watch_theme_mannager);
                }

                @Override
                public void onUpgradeFailed(int code) {
                    setTitle(R.string.watch_theme_mannager);
                }
            };

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.watch_theme_mannager);
        HttpHelper.getInstance().queryPrivoViaList(new Observer<BaseResponse<List<PrivoViaResponse>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse<List<PrivoViaResponse>> response) {
                // On a failed response the pager gets no adapter and stays empty.
                if (!response.isSuccess()) {
                    HttpErrorTips.showHttpError(response.getError());
                    return;
                }
                // The fragment takes its dials before its view is made.
                NewBaseFragment fragment = ClockDialFragment.newInstance();
                fragment.setData(response.getData());
                List<Fragment> fragments = new ArrayList<>();
                fragments.add(fragment);
                // The adapter holds only this one fragment.
                binding.ViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), fragments));
                binding.TabLayout.setupWithViewPager(binding.ViewPager);
                // setupWithViewPager has already built the tabs from the adapter, so tab 0 exists
                // here and its text can be replaced.
                binding.TabLayout.getTabAt(0).setText(R.string.clock_dial_default);
            }

            @Override
            public void onError(Throwable e) {
                // A network error only shows a toast; the page stays without tabs.
                ToastUtils.showShort(R.string.loading_failed);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void initListener() {
        PrivoViaTools.getInstance().addStatusChangeListener(mProgressListener);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the parent's teardown, pairing the registration in initListener.
        PrivoViaTools.getInstance().removeStatusChangeListener(mProgressListener);
        super.onDestroy();
    }

    /**
     * Fetches the dial's details, then opens a custom dial's editor or installs the dial on the
     * linked watch; showDialog shows the install's progress in a dialog too.
     */
    public void loadDetailsData(long id, boolean showDialog) {
        HttpHelper.getInstance().queryPrivoViaDetails(id, new Observer<BaseResponse<PrivoViaDetailsResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog opens on subscribe and is closed in onError or onComplete.
                // onNext's early return therefore leaves the dialog for onComplete to close.
                DialogHelper.showLoadDialog(mContext);
            }

            @Override
            public void onNext(BaseResponse<PrivoViaDetailsResponse> response) {
                if (!response.isSuccess()) {
                    ToastUtils.showShort(response.getError().toString());
                    return;
                }
                PrivoViaDetailsResponse details = response.getData();
                // A custom dial is not installed here. Its editor receives the whole details
                // object as the extra "data".
                if (WatchThemeConfig.isCustomPrivoVia(details)) {
                    startActivity(new Intent(mContext, CustomPrivoViaActivity.class).putExtra("data", details));
                } else if (WatchCommands.isConnected()) {
                    // The binary's local path is built from the id: id 42 gives IMG_42.bin in the
                    // watch-face folder.
                    details.setPicBinpath(PathUtils.getPrivoViaPath() + "IMG_" + id + ".bin");
                    WatchThemeConfig.installPrivoVia(ClockDialActivity.this, details, showDialog);
                } else {
                    // When the dial is neither custom nor the watch linked, only a tip is shown.
                    ToastUtils.showShort(R.string.unconnected);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(e.toString());
                DialogHelper.hideDialog();
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });
    }
}
