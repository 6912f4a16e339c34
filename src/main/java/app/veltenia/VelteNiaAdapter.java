/*
 * Shows each SleepDetailsModel as one text row. Every view type uses the same item layout and
 * MyHolder, and the holder displays the model's toString output.
 */
package app.veltenia;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.base.adapter.BaseHolder;
import xfkj.elvalia.base.adapter.DefaultAdapter;
import xfkj.elvalia.model.SleepDetailsModel;

public class VelteNiaAdapter extends DefaultAdapter<SleepDetailsModel> {


    public VelteNiaAdapter(List<SleepDetailsModel> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<SleepDetailsModel> getHolder(View v, int viewType) {
        return new MyHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_sleep_log_layout;
    }

    class MyHolder extends BaseHolder<SleepDetailsModel> {

        TextView tvContent;

        public MyHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void setData(SleepDetailsModel data, int position) {
            // The row text is whatever the model's toString returns; changing that method changes
            // what this list shows.
            tvContent.setText(data.toString());
        }

    }

}
