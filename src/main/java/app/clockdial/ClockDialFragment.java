/*
 * Shows a three-column grid of watch face entries and, when one is tapped, asks the hosting
 * ClockDialActivity to load that entry's details by id. The list arrives through setData before
 * initData builds the adapter, and an empty list is used if none was given.
 */
package app.clockdial;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dial.ClockDialActivity;

import app.ui.grade.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.adapter.ClockDialListAdapter;
import xfkj.elvalia.base.NewBaseFragment;
import xfkj.elvalia.model.sever.reponse.PrivoViaResponse;

/**
 * 默认表盘列表
 */
public class ClockDialFragment extends NewBaseFragment {
    ClockDialListAdapter mAdapter;
    RecyclerView mRecyclerView;
    private List<PrivoViaResponse> mWatchThemes;

    public static NewBaseFragment newInstance() {
        return new ClockDialFragment();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (mWatchThemes == null)
            mWatchThemes = new ArrayList<>();

        // Depends on initViews having already found mRecyclerView, and must run before
        // initListener, which uses mAdapter.
        mAdapter = new ClockDialListAdapter(mWatchThemes);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(1, 1, 1, 1));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener((view, position, item, id) -> {
            // The host activity must be a ClockDialActivity, or this cast throws.
            PrivoViaResponse response = (PrivoViaResponse) item;
            ((ClockDialActivity) getActivity()).loadDetailsData(response.getId(), false);
        });

    }

    @Override
    public void setData(Object obj) {
        // Only reaches the grid if called before initData, since initData hands this reference to
        // the adapter once.
        mWatchThemes = (List<PrivoViaResponse>) obj;

    }

    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView = findViewById(R.id.RecyclerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clock_dial_mo_ren;
    }
}
