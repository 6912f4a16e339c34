/*
 * Settings screen whose switch turns the alternate skin on or off. The switch starts checked only
 * when the saved preference is on and SkinHelper is not restoring the default theme.
 */
package app.bluetooth;

import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.skin.SkinHelper;

public class SkinChangeActivity extends NewBaseActivity {


    SwitchCompat mSwitchSkin;


    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.change_skin);
        mSwitchSkin.setChecked(isChangeSkin());

    }

    @Override
    public void initListener() {
        mSwitchSkin.setOnCheckedChangeListener((view, isChecked) -> {
            // Only user presses persist and toggle the skin, so the programmatic setChecked in
            // initData triggers neither.
            if (view.isPressed()) {
                MySPUtils.changeSkin(isChecked);
                SkinHelper.toggleSkin();
            }

        });


    }

    @Override
    protected void initViews() {
        super.initViews();
        mSwitchSkin = findViewById(R.id.switch_skin);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_skin_change;
    }

    private boolean isChangeSkin() {
        return MySPUtils.isChangeSkin() && !SkinHelper.isRestoreDefaultTheme();

    }
}
