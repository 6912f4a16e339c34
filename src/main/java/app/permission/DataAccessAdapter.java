/*
 * Binds a list of AccessInfo entries to RecyclerView rows, one title and one content text per row.
 * getLayoutId names the row layout and getHolder wraps each row view in a Holder, whose setData
 * copies the entry's title and content into the two views.
 */
package app.permission;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.base.adapter.BaseHolder;
import xfkj.elvalia.base.adapter.DefaultAdapter;

public class DataAccessAdapter extends DefaultAdapter<AccessInfo> {

    public DataAccessAdapter(List<AccessInfo> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<AccessInfo> getHolder(View v, int viewType) {
        return new Holder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_layout_data_accesss;
    }

    class Holder extends BaseHolder<AccessInfo> {
        TextView mTvTitle;
        TextView mTvContent;

        public Holder(View itemView) {
            super(itemView);
            // Looked up once per row view and reused each time setData rebinds it.
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvContent = itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void setData(AccessInfo data, int position) {
            mTvTitle.setText(data.getTitle());
            mTvContent.setText(data.getContent());
        }


    }
}
