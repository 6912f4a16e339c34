/*
 * Lists saved ECG records from the database in a vertical RecyclerView. The query runs once in
 * initData, and a null result is replaced by an empty list so the adapter always gets a list.
 */
package app.ecg;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.adapter.ECGHistoryAdapter;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.ECGRecordModel;

public class EcgHistoryActivity extends NewBaseActivity {

    private RecyclerView mRecycleView;
    private ECGHistoryAdapter mAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.hr_el_record));

        mRecycleView = findViewById(R.id.recycleView);

        // Read only on creation, so records saved later appear when the screen is opened again.
        List<ECGRecordModel> datas = DBHelper.queryECGDatas();

        mAdapter = new ECGHistoryAdapter(datas == null ? new ArrayList<ECGRecordModel>() : datas);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ecghistory;
    }

    @Override
    public void initListener() {

    }
}
