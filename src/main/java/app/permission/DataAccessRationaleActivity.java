/*
 * Explains why the app uses SMS, call log and other data, as a three-entry list. Opened with
 * "isAbout" true it only shows the list; otherwise it also shows a confirm button and a privacy
 * row. Confirming records the first-launch state and opens the main screen. initViews binds the
 * views that initData and initListener then use.
 */
package app.permission;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;

import app.bluetooth.PolicyWebActivity;

import java.util.ArrayList;
import java.util.List;

import app.navigation.MainActivity;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.utils.MySPUtils;

public class DataAccessRationaleActivity extends NewBaseActivity {
    RecyclerView mRecyclerView;
    Button mBtnConfirm;
    DataAccessAdapter mAdapter;
    View mLlPrivaticy;
    private boolean isAbout;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.permission_shuo_ming));
        isAbout = getIntent().getBooleanExtra("isAbout", false);
        mAdapter = new DataAccessAdapter(new ArrayList<AccessInfo>());
        // The three entries are added before the adapter is attached, so the first layout already
        // shows them.
        List<AccessInfo> infos = mAdapter.getInfos();
        infos.add(new AccessInfo(getString(R.string.sms), getString(R.string.sms_permssion_content)));
        infos.add(new AccessInfo(getString(R.string.call_log), getString(R.string.call_permssion_content)));
        infos.add(new AccessInfo(getString(R.string.others), getString(R.string.other_permssion_content)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Hidden in about mode, where the screen is read-only; their click listeners are still
        // attached in initListener.
        mBtnConfirm.setVisibility(isAbout ? View.GONE : View.VISIBLE);
        mLlPrivaticy.setVisibility(isAbout ? View.GONE : View.VISIBLE);
    }


    public void onAgreeClicked() {
        // Opens the policy web page.
        ActivityUtils.startActivity(PolicyWebActivity.class);
    }

    public void onConfirmClicked() {
        // Records the first-launch state through MySPUtils before opening the main screen; nothing
        // here finishes this screen.
        MySPUtils.firstLaunch();
        ActivityUtils.startActivity(MainActivity.class);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_agree).setOnClickListener(v->onAgreeClicked());
        mBtnConfirm.setOnClickListener(v->onConfirmClicked());
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView = findViewById(R.id.list);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mLlPrivaticy = findViewById(R.id.ll_privaticy);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_access_rationale;
    }
}
