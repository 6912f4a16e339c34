/*
 * Base RecyclerView view holder for items of type T: subclasses fill the item view in setData, and
 * any click on the whole item view goes to the listener set through setOnItemClickListener, along
 * with the holder's position.
 */
package xfkj.elvalia.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    // ItemView点击事件
    protected OnViewClickListener mOnViewClickListener = null;

    protected final String TAG = getClass().getSimpleName();

    public BaseHolder(View itemView) {
        super(itemView);
        // Registered once here, so every click on the item view reaches onClick below.
        itemView.setOnClickListener(this);

    }

    /**
     * 设置数据
     * */
    public abstract void setData(T bean, int position);


    /**
     * 回收
     * */
    protected void onRelease(){

    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (mOnViewClickListener != null) {
            mOnViewClickListener.onViewClick(v, getPosition());
        }
    }

    /**
     * 设置监听事件
     * */
    public void setOnItemClickListener(OnViewClickListener onViewClickListener) {
        this.mOnViewClickListener = onViewClickListener;
    }

    // 自定义接口
    public interface OnViewClickListener {
        void onViewClick(View view, int position);
    }
}
