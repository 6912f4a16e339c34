/*
 * Lets the user toggle voice playback and keeping the screen on, and choose between two map
 * providers. Each choice is saved through MySPUtils as soon as it changes. initData loads the
 * stored values into the controls and initListener writes changes back, so the screen opens
 * showing the saved state.
 */
package app.sport;

import android.os.Bundle;
import android.util.Log;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.LogUtils;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.utils.MapUtils;
import xfkj.elvalia.utils.MySPUtils;

public class SportSettingsActivity extends NewBaseActivity {


    SwitchCompat mSwitchVoice;
    SwitchCompat mSwitchScreen;

    RadioGroup mButton;
    AppCompatRadioButton mRadioAmap;
    AppCompatRadioButton mRadioGmap;

    @Override
    public void initListener() {
        mSwitchScreen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MySPUtils.setKeepScreen(isChecked);
        });

        mSwitchVoice.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MySPUtils.setVoicePlay(isChecked);
        });

        // The map choice is keyed by the id of the checked radio button; any id other than the two
        // map buttons changes nothing.
        mButton.setOnCheckedChangeListener((group, checkedId) -> {
           Log.i(TAG,"isPressed:"+group.isPressed());

            switch (checkedId){
                case R.id.radio_amap:
                    MySPUtils.setGoogleMap(false);
                    break;
                case R.id.radio_gmap:
                    // The Google map flag is stored only when MapUtils reports that Google
                    // services are supported; otherwise the saved preference keeps its earlier
                    // value.
                    if (MapUtils.isSurpportGoogleService(this)) {
                        LogUtils.i(TAG,"支持google服务!");
                        MySPUtils.setGoogleMap(true);
                    }
                    break;
                    default:
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.settings);
        mSwitchScreen.setChecked(MySPUtils.isKeepScreen());
        mSwitchVoice.setChecked(MySPUtils.isVoicePlay());
        initMapType();
    }

    /**
     * One of the two radio buttons is always checked from the stored flag, so the group never
     * opens with no selection.
     */
    private void initMapType(){
        if (MySPUtils.isGoogleMap()) {
            mRadioGmap.setChecked(true);
        }else mRadioAmap.setChecked(true);

    }

    @Override
    protected void initViews() {
        super.initViews();
        mSwitchVoice = findViewById(R.id.switch_voice);
        mSwitchScreen = findViewById(R.id.switch_screen);
        mButton = findViewById(R.id.button);
        mRadioAmap = findViewById(R.id.radio_amap);
        mRadioGmap = findViewById(R.id.radio_gmap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_settings;
    }
}
