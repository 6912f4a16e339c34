/*
 * The adapter only names the item_advice layout and creates a Holder for it; DefaultAdapter
 * handles the rest. On every bind the Holder writes the date, the status and the text of one
 * AdviceResponse into the row's three text views.
 */
package xfkj.elvalia.adapter;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import xfkj.elvalia.R;
import xfkj.elvalia.base.adapter.BaseHolder;
import xfkj.elvalia.base.adapter.DefaultAdapter;
import xfkj.elvalia.model.sever.reponse.AdviceResponse;

/**
 * The user's feedback, one row each: when it was sent, whether it was dealt with, and its text.
 */
public class AdvicesAdapter extends DefaultAdapter<AdviceResponse> {

    public AdvicesAdapter(List<AdviceResponse> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<AdviceResponse> getHolder(View v, int viewType) {
        return new Holder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_advice;
    }

    static class Holder extends BaseHolder<AdviceResponse> {
        final TextView mTvDate;
        final TextView mTvStatus;
        final TextView mTvContent;

        Holder(View itemView) {
            super(itemView);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            mTvContent = itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void setData(AdviceResponse data, int position) {
            // A null creation time leaves the date empty. Otherwise it shows to the minute with
            // pattern "yyyy-MM-dd HH:mm"; Locale.ENGLISH keeps the digits Western whatever the
            // phone's language.
            mTvDate.setText(data.getCreatedAt() == null ? ""
                    : TimeUtils.date2String(data.getCreatedAt(), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)));
            // Only status 2 reads as dealt with. Any other value, unknown ones included, reads as
            // waiting.
            mTvStatus.setText(data.getStatus() == 2 ? R.string.already_deal_with : R.string.wai_deal);
            mTvContent.setText(data.getContent());
        }
    }
}
