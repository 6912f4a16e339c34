package body;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ToastUtils;

import app.ble.manager.ProtocolPacker;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.MySPUtils;

/**
 * Takes the user's gender, age, height and weight, the values the health report and the watch
 * work from. OK stores them, sends them to the watch when it is linked and ends with RESULT_OK;
 * values outside what the watch frame holds are refused with a tip.
 */
public class BodyMeasureActivity extends NewBaseActivity {
    RadioGroup mRgGender;
    EditText mEtAge;
    EditText mEtHeight;
    EditText mEtWeight;
    Button mBtnSave;

    @Override
    protected void initViews() {
        super.initViews();
        mRgGender = findViewById(R.id.rg_gender);
        mEtAge = findViewById(R.id.et_age);
        mEtHeight = findViewById(R.id.et_height);
        mEtWeight = findViewById(R.id.et_weight);
        mBtnSave = findViewById(R.id.btn_save);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.body_measure_title);
        mRgGender.check(MySPUtils.getGender() == 0 ? R.id.rb_female : R.id.rb_male);
        mEtAge.setText(String.valueOf(MySPUtils.getAge()));
        mEtHeight.setText(String.valueOf(MySPUtils.getHeight()));
        mEtWeight.setText(String.valueOf(MySPUtils.getWeight()));
    }

    @Override
    public void initListener() {
        mBtnSave.setOnClickListener(v -> save());
    }

    private void save() {
        // The watch frame holds age in 7 bits, height in 9 and weight in 10.
        int age = number(mEtAge, 127);
        int height = number(mEtHeight, 511);
        int weight = number(mEtWeight, 1023);
        if (age < 1 || height < 1 || weight < 1) {
            ToastUtils.showShort(R.string.body_value_invalid);
            return;
        }
        int gender = mRgGender.getCheckedRadioButtonId() == R.id.rb_female ? 0 : 1;
        MySPUtils.saveBodyValues(gender, age, height, weight);
        if (Constant.BleState == 1 && Constant.mService != null) {
            Constant.mService.commandPoolWrite(ProtocolPacker.getSetUinfoValue(), "设置用户信息");
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /** The field's whole number, -1 when it is none or above max. */
    private static int number(EditText field, int max) {
        try {
            int value = Integer.parseInt(field.getText().toString().trim());
            return value <= max ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_body_measure;
    }
}
