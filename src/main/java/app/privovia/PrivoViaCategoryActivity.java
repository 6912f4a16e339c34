/*
 * Shows every theme of one category in a three-column grid with one-unit spacing. The category
 * comes from the "data" extra that the list page puts when its title is tapped. initData uses
 * mList, so it depends on initViews having run first.
 */
package app.privovia;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.SpacingItemDecoration;

import xfkj.elvalia.R;

public class PrivoViaCategoryActivity extends BasePrivoViaActivity {
    RecyclerView mList;
    PrivoViaCategoryAdapter.PrivoViaItemAdapter mAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        PrivoViaCategory category = getIntent().getParcelableExtra("data");
        setTitle(category.getName());
        // Unlike a row on the list page, which stops at three themes, this grid gets the
        // category's whole list.
        mAdapter = new PrivoViaCategoryAdapter.PrivoViaItemAdapter(category.getList());
        mList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mList.addItemDecoration(new SpacingItemDecoration(1, 1, 1, 1));
        mList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        mList = this.findViewById(R.id.list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_theme2_list;
    }
}
