/*
 * Lists every stored sleep detail record, newest date first, in a vertical RecyclerView. initData
 * queries the database directly and passes the rows to VelteNiaAdapter, which shows each row as
 * text.
 */
package app.veltenia;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.db.build.SleepDetailsModelDao;
import xfkj.elvalia.model.SleepDetailsModel;

public class VelteNiaActivity extends NewBaseActivity {


    VelteNiaAdapter mAdapter;
    RecyclerView recycler;

    @Override
    public void initListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        setTitle("睡眠日志");


        // Reads all rows with no filter or limit, sorted by the Date property in descending order.
        List<SleepDetailsModel> records = DBHelper.getDaoSession().getSleepDetailsModelDao().queryBuilder().orderDesc(SleepDetailsModelDao.Properties.Date).list();

        // A null or empty result is replaced with a new list, so the adapter always receives a
        // non-null list.
        if (CollectionUtils.isEmpty(records)) {
            records = new ArrayList<>();
        }

        mAdapter = new VelteNiaAdapter(records);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(mAdapter);

    }

    @Override
    protected void initViews() {
        super.initViews();
        recycler = findViewById(R.id.recycler);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep_log;
    }
}
