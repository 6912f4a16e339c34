/*
 * An adapter over a list it holds by reference. getInfos returns that same list, so callers change
 * the entries in place and then notify. Each bind writes the rank, nickname and steps as text and
 * loads the avatar through GlideUitls.
 */
package xfkj.elvalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.model.sever.reponse.QueryStepsRankResponse;
import xfkj.elvalia.utils.glide.GlideUitls;

/**
 * The steps ranking below the podium: rank, avatar, nickname and steps a row. The list holds the
 * entries from the fourth place on, so a row's rank is its position plus 4.
 */
public class RankListStepsAdapter extends RecyclerView.Adapter<RankListStepsAdapter.Holder> {
    /**
     * The rank of the first row. The podium above shows ranks 1 to 3.
     */
    private static final int FIRST_RANK = 4;
    /**
     * Kept as given and never copied, which is why changes made through getInfos reach the rows.
     */
    private final List<QueryStepsRankResponse> mInfos;

    public RankListStepsAdapter(List<QueryStepsRankResponse> infos) {
        mInfos = infos;
    }

    /** The shown entries; change them and call notifyDataSetChanged. */
    public List<QueryStepsRankResponse> getInfos() {
        return mInfos;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_list_steps, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        QueryStepsRankResponse info = mInfos.get(position);
        // Position 0 shows "4" and position 6 shows "10"; the rank is never read from the entry
        // itself.
        holder.rank.setText(String.valueOf(position + FIRST_RANK));
        holder.nickname.setText(info.getNickname());
        // The step count shows as a plain integer, without grouping separators.
        holder.steps.setText(String.valueOf(info.getStep()));
        // The avatar address from the entry is passed to GlideUitls.loadLocal, which fills the
        // row's image view.
        GlideUitls.loadLocal(holder.itemView.getContext(), info.getAvator(), holder.avator);
    }

    @Override
    public int getItemCount() {
        return mInfos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView rank;
        final ImageView avator;
        final TextView nickname;
        final TextView steps;

        Holder(View view) {
            super(view);
            rank = view.findViewById(R.id.tv_rank_index);
            avator = view.findViewById(R.id.img_rank_avator);
            nickname = view.findViewById(R.id.tv_nickname);
            steps = view.findViewById(R.id.tv_rank_steps);
        }
    }
}
