package app.debug;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;

import app.ble.manager.ProtocolPacker;
import app.ble.manager.WatchCommands;
import xfkj.elvalia.R;
import xfkj.elvalia.utils.Constant;

/**
 * Debug page reached from the hub's sleep button: starts (1) and ends (0) the watch's sleep
 * measurement; the watch then sends its sleep result, which ReceiveData stores.
 */
public class SleepBeginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_begin);
    }

    public void onClickSleepStart(View view) {
        sleepOfBegin((short) 1, "睡眠测量开始");
    }

    public void onClickSleepEnd(View view) {
        sleepOfBegin((short) 0, "睡眠测量结束");
    }

    private void sleepOfBegin(short state, String desc) {
        if (!WatchCommands.isConnected()) {
            ToastUtils.showShort(R.string.unconnected);
            return;
        }
        Constant.mService.commandPoolWrite(ProtocolPacker.getSleepOfBegin(state), desc);
    }
}
