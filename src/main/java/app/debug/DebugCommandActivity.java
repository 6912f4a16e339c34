/*
 * Sends whatever hex frame is typed into either of two fields when the keyboard action fires, and
 * shows the not-connected message when sendCustomOrder returns false.
 */
package app.debug;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.ble.manager.WatchCommands;
import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.databinding.ActivityBluetoothCommandBinding;

/**
 * Sends a raw hex frame to the watch: type it into either field and press the keyboard's send key.
 */
public class DebugCommandActivity extends NewBaseActivity<ActivityBluetoothCommandBinding> {

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initListener() {
        sendOnAction(binding.edtTmp1);
        sendOnAction(binding.edtTmp2);
    }

    /**
     * Both fields are single-line with the send action so the keyboard offers a send key. The
     * listener ignores actionId, so any editor action sends the text with its spaces removed, and
     * returning true marks the action as handled.
     */
    private void sendOnAction(EditText edt) {
        edt.setImeOptions(EditorInfo.IME_ACTION_SEND);
        edt.setSingleLine();
        edt.setOnEditorActionListener((v, actionId, event) -> {
            byte[] data = ConvertUtils.hexString2Bytes(v.getText().toString().replace(" ", ""));
            if (!WatchCommands.sendCustomOrder(data)) {
                ToastUtils.showShort(R.string.unconnected);
            }
            return true;
        });
    }
}
