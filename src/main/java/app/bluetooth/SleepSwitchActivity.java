/*
 * Lets the user turn a watch's sleep mode on or off and pick its start and end hour. Each choice
 * is saved with SaveKeyValues and then sent to the device over Bluetooth. On resume, if
 * Constant.BleState is 1, it sends a read for setting key 5 and shows a loading dialog; otherwise
 * it paints the saved values at once. The LeReceiver built with mHandler passes messages to it: 14
 * repaints the screen and 301 confirms a write. Toggling the switch or picking an hour saves the
 * value first and then calls setWatchSleepSwitch. The hour picker shares map, listItems, itemIndex
 * and itemText between onClick, getListItem and the pop window callbacks.
 */
package app.bluetooth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.sms.LeReceiver;

import app.ble.manager.ProtocolPacker;

import app.ui.grade.BottomPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import xfkj.elvalia.R;
import xfkj.elvalia.base.BaseActivity;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.LoadingDailog;
import xfkj.elvalia.utils.SaveKeyValues;

import app.ElvaLiaApplication;

public class SleepSwitchActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "EY";
    private LeReceiver leReceiver;

    private SwitchCompat iSwitch;
    private LinearLayout set_sleep_box_linear, sleep_star_time_linear, sleep_end_time_linear;
    private TextView sleep_star_time, sleep_end_time;
    private Map<String, Object> map;
    BottomPopWindow popWin;
    private ArrayList listItems;
    /**
     * Starts at 6 and changes only when getListItem meets a value from 0 to 23, so any other value
     * leaves the last selection in place.
     */
    private int itemIndex = 6;
    private String itemText;

    @Override
    protected void setActivityTitle() {
        initTitle();
        setTitle(getString(R.string.sleep_switch_title), SleepSwitchActivity.this);
    }

    @Override
    protected void getLayoutToView() {
        setContentView(R.layout.activity_sleep_switch);
    }

    @Override
    protected void initValues() {
        map = new HashMap<>();
        popWin = new BottomPopWindow(SleepSwitchActivity.this);
        listItems = new ArrayList();
        leReceiver = new LeReceiver(SleepSwitchActivity.this, mHandler);
    }

    @Override
    protected void initViews() {
        iSwitch = findViewById(R.id.sleep_status);
        set_sleep_box_linear = findViewById(R.id.set_sleep_box);
        sleep_star_time_linear = findViewById(R.id.sleep_star_time_linear);
        sleep_end_time_linear = findViewById(R.id.sleep_end_time_linear);
        sleep_star_time = findViewById(R.id.sleep_star_time);
        sleep_end_time = findViewById(R.id.sleep_end_time);
    }

    @Override
    protected void setViewsFunction() {

    }

    @Override
    protected void setViewsListener() {
        iSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            ElvaLiaApplication.Logdebug(TAG, "开关:" + isChecked);
            // isPressed skips changes made in code, such as setChecked in showUI, so only a user
            // tap saves and sends a value.
            if (!compoundButton.isPressed()) {
                Log.i(TAG, "not pressed");
                return;
            }
            if (Constant.BleState != 1) {
                Toast.makeText(SleepSwitchActivity.this, getString(R.string.unconnected), Toast.LENGTH_SHORT).show();
                iSwitch.toggle();
                return;
            }
            if (isChecked) {
                SaveKeyValues.putIntValues("sleep_status", 1);
            } else {
                SaveKeyValues.putIntValues("sleep_status", 0);
            }
            setWatchSleepSwitch();
        });
        sleep_star_time_linear.setOnClickListener(this);
        sleep_end_time_linear.setOnClickListener(this);
    }

    public void setWatchSleepSwitch() {
        // This check is repeated here because resultSitValue also calls this method, not just the
        // switch listener.
        if (Constant.BleState != 1) {
            Toast.makeText(this, getString(R.string.unconnected), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog goes into the shared Constant.dialog so mHandler can close it when message
        // 301 arrives.
        Constant.dialog = new LoadingDailog.Builder(this).setMessage(getString(R.string.setting)).setCancelable(false).create(true, 5 * 1000);
        byte[] data = ProtocolPacker.getSleepSwitchValue();
        // getSleepSwitchValue takes no arguments, and each caller saves the new value before
        // calling this method.
        Constant.mService.commandPoolWrite(data, "设置睡眠开关");
    }

    @Override
    public void onClick(View v) {
        if (Constant.BleState != 1) {
            Toast.makeText(SleepSwitchActivity.this, getString(R.string.unconnected), Toast.LENGTH_SHORT).show();
            return;
        }
        int vid = v.getId();
        // Stays 0 for any other view, which would select 00:00.
        int defvalue = 0;
        if (vid == R.id.sleep_star_time_linear) {
            // The defaults 6 and 22 match the ones showNext and showUI use, so an unset value
            // shows the same hour everywhere.
            defvalue = SaveKeyValues.getIntValues("sleep_star_time", 6);
            map.put("sit_title", getString(R.string.warn_star_time_txt));
        } else if (vid == R.id.sleep_end_time_linear) {
            defvalue = SaveKeyValues.getIntValues("sleep_end_time", 22);
            map.put("sit_title", getString(R.string.warn_end_time_txt));
        }
        // sit_vid records which row opened the picker; resultSitValue reads it back to choose
        // which key to save.
        map.put("sit_vid", vid);
        getListItem(defvalue);
        showPopFormBottom();
    }

    /**
     * Rebuilds the 24 labels 00:00 to 23:00 and marks the one equal to defvalue. For example, 9
     * gives itemIndex 9 and itemText "09:00".
     */
    public void getListItem(int defvalue) {
        listItems.clear();
        for (int i = 0; i <= 23; i++) {
            String c;
            if (i < 10) {
                c = "0" + i;
            } else {
                c = i + "";
            }
            c += ":00";
            listItems.add(c);
            if (defvalue == i) {
                itemIndex = i;
                itemText = c;
            }
        }
    }

    public void showPopFormBottom() {
        if (popWin == null) {
            return;
        }
        // The callbacks hand the shared state to the window; onSeclectItem returns itemIndex so
        // the list opens on the current hour.
        popWin.setOnData(new BottomPopWindow.OnGetData() {
            @Override
            public int onSeclectItem() {
                ElvaLiaApplication.Logdebug(TAG, "记录上一次选中的item:" + itemIndex);
                return itemIndex;
            }

            @Override
            public void onDataCallBack(int position, Map<String, Object> map) {
                ElvaLiaApplication.Logdebug(TAG, "回调返回选中Sectlect:" + position);
                resultSitValue(position, map);
            }

            @Override
            public Map<String, Object> onMaps() {
                return map;
            }

            @Override
            public ArrayList onListItems() {
                return listItems;
            }
        });
        popWin.showAtLocation(set_sleep_box_linear, Gravity.CENTER, 0, 0);
    }

    /**
     * When the end hour is below the start hour, the period runs past midnight and gets the
     * is_next prefix. For example, start 22 and end 6 give the prefix plus " 06:00". Equal hours
     * get no prefix.
     */
    public void showNext() {
        Integer star = SaveKeyValues.getIntValues("sleep_star_time", 6);
        Integer end = SaveKeyValues.getIntValues("sleep_end_time", 22);
        String next = "";
        if (end < star) {
            next = getString(R.string.is_next);
        }
        next += " " + (end < 10 ? "0" + end : end);
        next += ":00";
        sleep_end_time.setText(next);
    }

    public void resultSitValue(int position, Map<String, Object> maps) {
        int vid = (int) maps.get("sit_vid");
        // The rows are in hour order, so position is the hour; this call sets itemIndex and
        // itemText from it.
        getListItem(position);
        if (vid == R.id.sleep_star_time_linear) {
            sleep_star_time.setText(itemText);
            SaveKeyValues.putIntValues("sleep_star_time", itemIndex);
        } else if (vid == R.id.sleep_end_time_linear) {
            SaveKeyValues.putIntValues("sleep_end_time", itemIndex);
        }
        showNext();
        ElvaLiaApplication.Logdebug(TAG, "选择返回的值---" + itemIndex + "-----vid---" + vid);
        // The new hour is saved before the send, as with the switch.
        setWatchSleepSwitch();
    }

    /**
     * Paints only from saved values. setChecked here does not send anything, because the listener
     * drops changes that are not pressed.
     */
    public void showUI() {
        int sleep_status = SaveKeyValues.getIntValues("sleep_status", 0);
        if (sleep_status == 1) {
            iSwitch.setChecked(true);
        } else {
            iSwitch.setChecked(false);
        }

        Integer star = SaveKeyValues.getIntValues("sleep_star_time", 6);
        sleep_star_time.setText((star < 10 ? "0" + star : star) + ":00");
        showNext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (leReceiver != null) {
            leReceiver.registerLeReceiver();
        }
        // Asks the device only when connected; the reply message 14 then calls showUI, so the
        // screen is painted either way.
        if (Constant.BleState == 1) {
            byte[] data = ProtocolPacker.getSetInfoByKey((byte) 5);
            Constant.mService.commandPoolWrite(data, "获取睡眠开关信息");
            // This dialog is closed by message 14.
            Constant.dialog = new LoadingDailog.Builder(this).setMessage(getString(R.string.getdatas)).setCancelable(false).create(true, 2000);
        } else {
            showUI();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (leReceiver != null) {
            // Pairs with the register in onResume, so no replies reach mHandler while the screen
            // is hidden.
            leReceiver.unregisterLeReceiver();
        }
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b;
            Map<String, Object> maps;

            b = msg.getData();
            maps = (Map<String, Object>) b.getSerializable("Datas");
            switch (msg.what) {
                // Repaints from saved values and closes whatever dialog is in Constant.dialog.
                case 14:
                    showUI();
                    if (Constant.dialog != null) {
                        Constant.dialog.dismiss();
                    }
                    break;
                case 301:
                    // Waits 1000 ms on the shared Constant.mHandler, then closes the dialog and
                    // shows the set toast in the centre of the screen.
                    Constant.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Constant.dialog != null) {
                                Constant.dialog.dismiss();
                            }
                            Toast toast = Toast.makeText(SleepSwitchActivity.this, getString(R.string.set), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }, 1000);
                    break;
            }
        }
    };
}
