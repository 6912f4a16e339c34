/*
 * Shows the picked LocalMedia as thumbnails, followed by one add cell while fewer than mSelectMax
 * are picked. The item count and each position's type both come from comparing mList.size() with
 * mSelectMax. Picture cells decode their thumbnail during bind on the calling thread, reading the
 * file twice: once for its size, once sampled. Taps on the add cell go to the add listener, and
 * taps on pictures go to the item listener with the picture's index.
 */
package xfkj.elvalia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import xfkj.elvalia.R;

/**
 * Grid of the picked pictures, followed by an "add" cell while fewer than the maximum are picked.
 * A picture's position is its index in the list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * The add cell's view type. It only appears at the position just after the last picture.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    /** Longer side, in pixels, a thumbnail is decoded to at least. */
    private static final int THUMB_SIZE = 256;

    private final Context mContext;
    private final onAddPicClickListener mOnAddPicClickListener;
    /**
     * Replaced wholesale by setList. The adapter keeps the caller's list and does not notify
     * itself.
     */
    private List<LocalMedia> mList = new ArrayList<>();
    /**
     * The limit on pictures; reaching it removes the add cell.
     */
    private int mSelectMax = 9;
    private OnItemClickListener mItemClickListener;

    /** A tap on the "add" cell. */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        this.mContext = context;
        this.mOnAddPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.mSelectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With a maximum of 9, 3 pictures give 4 cells (the add cell at index 3), and 9 pictures
        // give 9 cells with no add cell.
        return mList.size() < mSelectMax ? mList.size() + 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_feedback_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.mTvAdd.setVisibility(View.VISIBLE);
            // Clears a thumbnail that may remain from the holder's earlier use as a picture cell.
            holder.mImg.setImageDrawable(null);
            holder.itemView.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            return;
        }
        holder.mTvAdd.setVisibility(View.GONE);
        holder.mImg.setImageBitmap(thumbnail(mList.get(position).getPath()));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time so it stays correct after items move. It is
            // NO_POSITION while the holder is being removed, and such taps are dropped.
            int index = holder.getAbsoluteAdapterPosition();
            if (mItemClickListener != null && index != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(v, index);
            }
        });
    }

    /** The picture at a path or URI, sampled down for the cell; null when it cannot be read. */
    private Bitmap thumbnail(String path) {
        if (path == null) {
            return null;
        }
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the width and height, without allocating pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // The sample size doubles while halving once more would still leave the longer side at
            // 256 or more. For 4000x3000: 4000/2, /4 and /8 stay at or above 256, but 4000/16=250
            // does not, so the size is 8 and the result is about 500x375. If the bounds could not
            // be read, the sizes are -1 and the size stays 1.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= THUMB_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // A fresh stream is opened because the bounds pass has already consumed the first.
            try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImg;
        final TextView mTvAdd;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mTvAdd = view.findViewById(R.id.tv_add);
        }
    }
}
