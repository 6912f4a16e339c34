/*
 * Top page of the theme store. It empties the local theme folder, records whether a device picture
 * choice was asked for, and lists categories vertically. initListener requests the categories. A
 * successful reply refills the adapter's list and redraws it, while a failure shows an error
 * message. mAdapter is built in initData and must exist before that reply arrives.
 */
package app.privovia;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.utils.Constant;
import xfkj.elvalia.utils.HttpErrorTips;
import xfkj.elvalia.utils.PathUtils;

public class PrivoViaListActivity extends BasePrivoViaActivity {
    RecyclerView mList;
    private PrivoViaCategoryAdapter mAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each time this page starts, everything under the theme path is deleted, including the
        // IMG_<id>.bin files the adapter points to.
        FileUtils.deleteAllInDir(PathUtils.getPrivoViaPath());
        setTitle(R.string.watch_theme_mannager);
        // Defaults to false when the caller passed no extra; the value is kept in the shared
        // static Constant field.
        Constant.isDeviceChoicePic=getIntent().getBooleanExtra("isDeviceChoicePic",false);
        mAdapter=new PrivoViaCategoryAdapter(new ArrayList<>());
        mList.setAdapter(mAdapter);
        mList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initListener() {
        HttpHelper.getInstance().queryPrivoViaCategories(new Observer<BaseResponse<List<PrivoViaCategory>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<List<PrivoViaCategory>> response) {
                if (response.isSuccess()) {
                    // Clears and refills the adapter's own list object, then notifyDataSetChanged
                    // redraws every row.
                    mAdapter.getInfos().clear();
                    mAdapter.getInfos().addAll(response.getData());
                    mAdapter.notifyDataSetChanged();
                } else HttpErrorTips.showHttpError(response.getError());
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(R.string.network_error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        mList = this.findViewById(R.id.list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_theme2;
    }
}
