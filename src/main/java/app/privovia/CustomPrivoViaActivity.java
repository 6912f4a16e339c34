/*
 * Shows a custom theme passed as the serializable extra "data", lets the user cycle its background
 * pictures and installs it on the watch. initData splits the theme's materials into backgrounds,
 * whose names start with bg in any case, and the PREVIEW.png overlay. The switch button and the
 * install step both read the chosen index kept in mDetails itself, so the index travels with the
 * details handed to installPrivoVia.
 */
package app.privovia;

import android.os.Bundle;

import app.ble.manager.WatchCommands;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import watchface.WatchThemeConfig;
import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.databinding.ActivityClockDialDetailsBinding;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.body.ClockDialInfoBody;
import xfkj.elvalia.model.sever.reponse.PrivoViaDetailsResponse;
import xfkj.elvalia.model.sever.reponse.PrivoViaResponse.MaterialListBean;
import xfkj.elvalia.utils.PathUtils;
import xfkj.elvalia.utils.glide.GlideUitls;

/**
 * A custom theme (extra "data", its details): the preview shows the picked background (the
 * theme's pictures named bg*) under the theme's PREVIEW.png; the switch button picks the next
 * background, the install button sends the theme with that background's index to the watch.
 */
public class CustomPrivoViaActivity extends NewBaseActivity<ActivityClockDialDetailsBinding> {
    private PrivoViaDetailsResponse mDetails;
    private final List<MaterialListBean> mBackgrounds = new ArrayList<>();
    private MaterialListBean mPreview;

    @Override
    public void initData(Bundle savedInstanceState) {
        mDetails = (PrivoViaDetailsResponse) getIntent().getSerializableExtra("data");
        setTitle(mDetails.getName());
        for (MaterialListBean item : mDetails.getMaterialList()) {
            // Locale.ROOT keeps the bg test independent of the device language. Materials that
            // match neither rule are ignored.
            if (item.getName().toLowerCase(Locale.ROOT).startsWith("bg")) {
                mBackgrounds.add(item);
            } else if ("PREVIEW.png".equalsIgnoreCase(item.getName())) {
                mPreview = item;
            }
        }
        showPreview();
    }

    @Override
    public void initListener() {
        binding.btnUpgrade.setText(R.string.install_update);
        binding.btnSwitchBg.setOnClickListener(v -> {
            if (!mBackgrounds.isEmpty()) {
                // The index wraps round: with 3 backgrounds, index 2 goes back to 0.
                mDetails.setBgIndex((mDetails.getBgIndex() + 1) % mBackgrounds.size());
                showPreview();
            }
        });
        binding.btnUpgrade.setOnClickListener(v -> {
            if (WatchCommands.isConnected()) {
                // The bin path is set just before installing and is built from the theme id: id 7
                // gives IMG_7.bin in the folder from getPrivoViaPath.
                mDetails.setPicBinpath(PathUtils.getPrivoViaPath() + "IMG_" + mDetails.getId() + ".bin");
                WatchThemeConfig.installPrivoVia(this, mDetails, true);
            } else {
                ToastUtils.showShort(R.string.unconnected);
            }
        });
    }

    private void showPreview() {
        ClockDialInfoBody info = DBHelper.getClockDialInfo();
        // The round flag is passed only when stored dial info exists and its screen type is 1.
        // Without stored info, round is false.
        boolean round = info != null && info.getScreenType() == 1;
        if (!mBackgrounds.isEmpty()) {
            GlideUitls.loadLocal(this, mBackgrounds.get(mDetails.getBgIndex()).getUrl(), binding.imgCurClockDial1, round);
        }
        if (mPreview != null) {
            GlideUitls.loadLocal(this, mPreview.getUrl(), binding.imgCurClockDial2, round);
        }
    }
}
