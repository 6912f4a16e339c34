/*
 * A plain RecyclerView.Adapter over a list it holds by reference. Each bind formats the record's
 * date and heart rate and sets a row click listener. The listener opens EcgRecordDetailActivity
 * with the model itself as "data" and, only when the record has a date, that date in epoch
 * milliseconds as "date".
 */
package xfkj.elvalia.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.ecg.EcgRecordDetailActivity;
import xfkj.elvalia.R;
import xfkj.elvalia.model.ECGRecordModel;

/**
 * ECG history rows: when a record was taken and its heart rate. A tap opens the record's detail
 * with the extras the measure screen passes ("data" and "date").
 */
public class ECGHistoryAdapter extends RecyclerView.Adapter<ECGHistoryAdapter.Holder> {

    /**
     * The caller's list as given: items added to or removed from it show only after the caller
     * notifies the adapter.
     */
    private final List<ECGRecordModel> mDatas;

    public ECGHistoryAdapter(List<ECGRecordModel> datas) {
        mDatas = datas;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ecg_history_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ECGRecordModel model = mDatas.get(position);
        // A record without a date shows "-". Otherwise the pattern is "yyyy/MM/dd HH:mm" with
        // English digits.
        holder.tvDate.setText(model.getDate() == null ? "-" : TimeUtils.date2String(model.getDate(),
                new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH)));
        // The heart rate is passed as the only format argument of ecg_heart_rate_bpm, so its unit
        // and wording come from the string resource.
        holder.tvHeartRate.setText(holder.itemView.getContext()
                .getString(R.string.ecg_heart_rate_bpm, model.getHeartRate()));
        // The listener captures this bind's model, so a recycled row opens the record it shows
        // now.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), EcgRecordDetailActivity.class);
            intent.putExtra("data", model);
            // Without a date the "date" extra is left out, and the detail screen finds no such
            // key.
            if (model.getDate() != null) {
                intent.putExtra("date", model.getDate().getTime());
            }
            ActivityUtils.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvDate;
        final TextView tvHeartRate;

        Holder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvHeartRate = itemView.findViewById(R.id.tv_heart_rate);
        }
    }
}
