/*
 * Builds the theme store list. Each row shows a category name and up to three theme previews, and
 * tapping the name opens the full category page. Tapping a preview or install button fetches that
 * theme's details. A successful reply is stored in the shared statics and then either opens the
 * custom editor or, when the watch is connected, goes to WatchThemeConfig for download and
 * install. One static DownloadMannager, wired in the static block, shows a loading dialog while
 * files download and passes each finished file back to WatchThemeConfig with the current details.
 */
package app.privovia;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ble.manager.WatchCommands;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import decoration.SpacingItemDecoration;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;

import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.adapter.BaseHolder;
import xfkj.elvalia.base.adapter.DefaultAdapter;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.model.sever.reponse.PrivoViaDetailsResponse;
import xfkj.elvalia.model.sever.reponse.PrivoViaResponse;
import xfkj.elvalia.model.sever.reponse.PrivoViaResponse.MaterialListBean;
import xfkj.elvalia.utils.DialogHelper;
import xfkj.elvalia.utils.DownloadMannager;
import xfkj.elvalia.utils.PathUtils;
import xfkj.elvalia.utils.UIHelper;
import xfkj.elvalia.utils.glide.GlideUitls;

import watchface.WatchThemeConfig;

public class PrivoViaCategoryAdapter extends DefaultAdapter<PrivoViaCategory> {
    /**
     * Shared by every adapter and holder; the static block creates it and gives it its listener
     * once, when the class loads.
     */
    private static DownloadMannager mImgDownloadMannager;
    /**
     * Both are overwritten by each details response, so the callbacks act on the theme whose
     * details came last.
     */
    private static PrivoViaDetailsResponse mCurData;
    private static String mImgBinLocalPath;

    public static String TAG = "GV";

    public PrivoViaCategoryAdapter(List<PrivoViaCategory> infos) {
        super(infos);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_layout_watch_theme2;
    }


    @Override
    public BaseHolder<PrivoViaCategory> getHolder(View v, int viewType) {
        return new MyHolder(v);
    }

    public class MyHolder extends BaseHolder<PrivoViaCategory> {
        TextView mTvTitle;
        RecyclerView mItemList;
        Context mContext;

        public MyHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mItemList = itemView.findViewById(R.id.item_list);
            mContext = itemView.getContext();
        }

        @Override
        public void setData(PrivoViaCategory data, int position) {
            // A row previews at most three themes. A list of five gives subList(0, 3), a view over
            // the category's own list. A list of two, or null (CollectionUtils.size gives 0), is
            // passed through unchanged.
            List dataList = CollectionUtils.size(data.getList()) > 3 ? data.getList().subList(0, 3) : data.getList();
            PrivoViaItemAdapter adapter = new PrivoViaItemAdapter(dataList);
            mItemList.setAdapter(adapter);
            mItemList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            mTvTitle.setText(data.getName());
            // This replaces the horizontal LinearLayoutManager set just above, so the previews
            // show as one row of a three-column grid.
            mItemList.setLayoutManager(new GridLayoutManager(mContext, 3));
            // a recycled holder already carries its spacing decoration
            if (mItemList.getItemDecorationCount() == 0) {
                mItemList.addItemDecoration(new SpacingItemDecoration(1, 1, 1, 1));
            }
            // The whole category is parceled into the "data" extra, with its full list rather than
            // the three shown.
            mTvTitle.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, PrivoViaCategoryActivity.class);
                intent.putExtra("data", data);
                ActivityUtils.startActivity(intent);
            });
        }
    }

    /**
     * Static so that PrivoViaCategoryActivity can reuse it for its full grid. Each item shows one
     * preview and sends both taps to loadDetailsData.
     */
    public static class PrivoViaItemAdapter extends DefaultAdapter<PrivoViaResponse> {

        public PrivoViaItemAdapter(List<PrivoViaResponse> infos) {
            super(infos);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.item_layout_privovia_sub;
        }

        @Override
        public BaseHolder<PrivoViaResponse> getHolder(View v, int viewType) {
            return new WatchThme2ItemHolder(v);
        }

        public class WatchThme2ItemHolder extends BaseHolder<PrivoViaResponse> {
            ImageView mImgPreview;
            Button mBtnInstall;
            View mFrmPreview;
            private Context mContext;

            public WatchThme2ItemHolder(View itemView) {
                super(itemView);
                mImgPreview = itemView.findViewById(R.id.img_preview);
                mBtnInstall = itemView.findViewById(R.id.btn_install);
                mFrmPreview = itemView.findViewById(R.id.frm_preview);
                mContext = itemView.getContext();
                // Sizes the preview frame from its layout width: WatchThemeConfig.getConvertHeight
                // turns the width into a height, which is cast down to int. The frame's layout
                // params must be LinearLayout params or the cast throws.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFrmPreview.getLayoutParams();
                float height = WatchThemeConfig.getConvertHeight(layoutParams.width);
                layoutParams.height = (int) height;
                mFrmPreview.setLayoutParams(layoutParams);
            }

            @Override
            public void setData(PrivoViaResponse data, int position) {
                MaterialListBean materialListBean = findBgImgUrlData(data.getMaterialList());
                // The last flag is true only when a stored clock dial info exists and its screen
                // type is 1.
                GlideUitls.loadLocal(mContext, materialListBean.getUrl(), mImgPreview, DBHelper.getClockDialInfo() != null && DBHelper.getClockDialInfo().getScreenType() == 1);
                // The frame and the install button start the same details request for this theme's
                // id.
                mFrmPreview.setOnClickListener(v -> loadDetailsData(mContext, data.getId()));
                mBtnInstall.setOnClickListener(v -> loadDetailsData(mContext, data.getId()));
            }


            /**
             * Picks the preview image. It takes the first material whose name contains "gif" in
             * any case, else one named PREVIEW.png ignoring case, else the first entry. For names
             * a.png, preview.PNG and b.gif it returns b.gif; an empty list makes list.get(0)
             * throw.
             */
            private MaterialListBean findBgImgUrlData(List<MaterialListBean> list) {
                //        GIF
                for (MaterialListBean item : list) {
                    if (item.getName().toLowerCase(Locale.ROOT).contains("gif")) return item;
                }
                for (MaterialListBean item : list) {
                    if (StringUtils.equalsIgnoreCase(item.getName().toLowerCase(Locale.ROOT), "PREVIEW.png"))
                        return item;
                }
                return list.get(0);
            }
        }


    }


    static {
        // Runs once when the class loads, so all adapter instances share this downloader and its
        // listener.
        mImgDownloadMannager = new DownloadMannager();
        mImgDownloadMannager.setDownLoadListener(new DownloadMannager.DownLoadListener() {
            @Override
            public void onStartDownload(String url) {
                // The dialog goes on whichever activity is on top when the download starts, not on
                // a holder's context.
                DialogHelper.showDialog(ActivityUtils.getTopActivity(), UIHelper.getString(R.string.loadding_data));
            }

            @Override
            public void onSuccess(String url, String path) {
                DialogHelper.hideDialog();

                // Hands over the finished url and path along with the downloader itself and the
                // current details. The top activity is cast to AppCompatActivity.
                WatchThemeConfig.handleDownloadWatchThmeFile((AppCompatActivity) ActivityUtils.getTopActivity(), mCurData, mImgDownloadMannager, url, path,  true);
            }

            @Override
            public void onFailed(String url, String path) {
                // The toast shows the failure message, a colon, then the url that failed.
                ToastUtils.showShort(UIHelper.getString(R.string.loading_failed) + ":" + url);
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * Fetches one theme's details by id. A dialog shows on subscribe and is hidden on error or
     * completion. A success reply updates the shared statics before enterDetailsPageOrUpgrade runs
     * with the same context.
     */
    private static void loadDetailsData(Context context, long id) {
        HttpHelper.getInstance().queryPrivoViaDetails(id, new Observer<BaseResponse<PrivoViaDetailsResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                DialogHelper.showLoadDialog(context);
            }

            @Override
            public void onNext(BaseResponse<PrivoViaDetailsResponse> response) {
                if (response.isSuccess()) {
                    mCurData = response.getData();
                    // Set with the response, per theme id: id 42 gives the theme path followed by
                    // IMG_42.bin.
                    mImgBinLocalPath = PathUtils.getPrivoViaPath() + "IMG_" + id + ".bin";
                    Log.e(TAG, mCurData.toString());
                    enterDetailsPageOrUpgrade(context);
                } else {
                    // A failed reply leaves mCurData and mImgBinLocalPath holding the previous
                    // theme's values.
                    ToastUtils.showShort(response.getError().toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(e.toString());
                DialogHelper.hideDialog();
            }

            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });
    }


    /**
     * Custom themes open CustomPrivoViaActivity with the details as the "data" extra. Any other
     * theme needs a connected watch. The theme then gets its local .bin path recorded on the
     * details and is passed to handleClickInstallPrivoVia with the shared downloader and the
     * stored clock dial info. With no connection, a toast is shown instead.
     */
    private static void enterDetailsPageOrUpgrade(Context context) {
        if (WatchThemeConfig.isCustomPrivoVia(mCurData)) {
            Intent intent = new Intent(context, CustomPrivoViaActivity.class);
            intent.putExtra("data", mCurData);
            ActivityUtils.startActivity(intent);
        } else {
            if (WatchCommands.isConnected()) {
                // The path computed in onNext is stored on the details before they are handed on
                // for install.
                mCurData.setPicBinpath(mImgBinLocalPath);
                WatchThemeConfig.handleClickInstallPrivoVia(getActivity(), mCurData, mImgDownloadMannager, DBHelper.getClockDialInfo(),  true);
            } else {
                ToastUtils.showShort(R.string.unconnected);
            }
        }
    }
    /**
     * Returns whatever activity is on top at call time, cast to AppCompatActivity, rather than the
     * context given to loadDetailsData.
     */
    private static AppCompatActivity getActivity()
    {
        return (AppCompatActivity)ActivityUtils.getTopActivity();
    }
}
