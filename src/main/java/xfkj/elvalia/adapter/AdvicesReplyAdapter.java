/*
 * Uses the same DefaultAdapter/BaseHolder pairing as the feedback list. The adapter supplies the
 * item_advice_reply layout and a Holder, and each bind writes one reply's time and text into the
 * row.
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
 * The replies to a feedback, oldest first as the server keeps them: when and what was replied.
 */
public class AdvicesReplyAdapter extends DefaultAdapter<AdviceResponse.ReplyListBean> {

    public AdvicesReplyAdapter(List<AdviceResponse.ReplyListBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<AdviceResponse.ReplyListBean> getHolder(View v, int viewType) {
        return new Holder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_advice_reply;
    }

    static class Holder extends BaseHolder<AdviceResponse.ReplyListBean> {
        final TextView mTvDate;
        final TextView mTvContent;

        Holder(View itemView) {
            super(itemView);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mTvContent = itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void setData(AdviceResponse.ReplyListBean data, int position) {
            // A missing reply time shows as empty text. Otherwise the time is formatted to the
            // minute as "yyyy-MM-dd HH:mm"; English locale keeps the digits the same on every
            // phone.
            mTvDate.setText(data.getCreatedAt() == null ? ""
                    : TimeUtils.date2String(data.getCreatedAt(), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)));
            mTvContent.setText(data.getContent());
        }
    }
}
