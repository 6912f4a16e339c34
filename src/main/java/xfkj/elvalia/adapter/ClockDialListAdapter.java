/*
 * Binds each store theme to the item_layout_privovia_sub cell. On bind, one of the theme's
 * materials is picked as the preview picture and loaded through GlideUitls, with a flag taken from
 * the watch's stored dial info.
 */
package xfkj.elvalia.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.base.adapter.BaseHolder;
import xfkj.elvalia.base.adapter.DefaultAdapter;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.body.ClockDialInfoBody;
import xfkj.elvalia.model.sever.reponse.PrivoViaResponse;
import xfkj.elvalia.model.sever.reponse.PrivoViaResponse.MaterialListBean;
import xfkj.elvalia.utils.glide.GlideUitls;

/**
 * Dial cells: each shows the dial's preview; a tap on the cell or its button reaches the item
 * click listener.
 */
public class ClockDialListAdapter extends DefaultAdapter<PrivoViaResponse> {

    public ClockDialListAdapter(List<PrivoViaResponse> infos) {
        super(infos);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_layout_privovia_sub;
    }

    @Override
    public BaseHolder<PrivoViaResponse> getHolder(View v, int viewType) {
        return new DialHolder(v);
    }

    static class DialHolder extends BaseHolder<PrivoViaResponse> {
        ImageView mImgPreview;

        DialHolder(View itemView) {
            super(itemView);
            mImgPreview = itemView.findViewById(R.id.img_preview);
            // The holder is the install button's click listener, so a tap on the button goes to
            // the same handler the holder uses for the row.
            itemView.findViewById(R.id.btn_install).setOnClickListener(this);
        }

        @Override
        public void setData(PrivoViaResponse data, int position) {
            List<MaterialListBean> materials = data.getMaterialList();
            // A theme with no materials returns early and the image view is not set on this bind.
            if (CollectionUtils.isEmpty(materials)) {
                return;
            }
            // The first material is the fallback. The loop keeps the last material named
            // PREVIEW.png in any letter case, so for materials [a.bin, preview.PNG] the second one
            // is shown.
            MaterialListBean preview = materials.get(0);
            for (MaterialListBean item : materials) {
                if ("PREVIEW.png".equalsIgnoreCase(item.getName())) {
                    preview = item;
                }
            }
            ClockDialInfoBody info = DBHelper.getClockDialInfo();
            // The flag is true only when dial info is stored and its screen type is 1. Without
            // stored dial info it is false.
            GlideUitls.loadLocal(itemView.getContext(), preview.getUrl(), mImgPreview,
                    info != null && info.getScreenType() == 1);
        }
    }
}
