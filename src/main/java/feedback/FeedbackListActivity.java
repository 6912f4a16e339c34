/*
 * Loads the user's feedback entries from the server into a list, shows a tip box when there are
 * none, and opens FeedbackDetailActivity for a tapped entry. The title-bar button and the
 * enterAdvice view both start FeedbackActivity with request code 16. When FeedbackActivity returns
 * result code 17, the list is fetched again. httpLoadData is the only loader: it shows a loading
 * dialog on subscribe and hides it on completion or error.
 */
package feedback;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.adapter.AdvicesAdapter;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.model.sever.reponse.AdviceResponse;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.utils.DialogHelper;
import xfkj.elvalia.utils.HttpErrorTips;

/**
 * 描述:意见反馈列表
 */
public class FeedbackListActivity extends NewBaseActivity {
    LinearLayout mNoAlarmTipBox;
    RecyclerView mAdviceList;
    ImageButton mImgBtnRight;

    AdvicesAdapter mAdapter;

    /**
     * 需要传递的参数数据
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.feedback_feedback);
        mImgBtnRight.setVisibility(View.VISIBLE);

        // The adapter must exist here, before initListener attaches its item click listener.
        mAdapter = new AdvicesAdapter(new ArrayList<>());
        mAdviceList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdviceList.setAdapter(mAdapter);
        httpLoadData();
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener((parent, view, obj, position) -> {
            if (obj instanceof AdviceResponse) {
                Intent i = new Intent(mContext, FeedbackDetailActivity.class);
                // Passed as a Serializable under the "data" key that FeedbackDetailActivity reads
                // back.
                i.putExtra("data", (AdviceResponse) obj);
                startActivity(i);
            }
        });

        mImgBtnRight.setOnClickListener(view -> enterFeedbackActivity());
        findViewById(R.id.enterAdvice).setOnClickListener(view -> onViewClicked());
    }

    public void onViewClicked() {
        enterFeedbackActivity();
    }

    private void enterFeedbackActivity() {
        startActivityForResult(new Intent(mContext, FeedbackActivity.class), 16);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 17 triggers a reload; any other result leaves the current list as it
        // is.
        if (requestCode == 16 && resultCode == 17) {
            //请求意见反馈列表接口
            httpLoadData();
        }
    }

    /**
     * 获取意见反馈列表
     */
    private void httpLoadData(){
        HttpHelper.getInstance().getAdviceList(new Observer<BaseResponse<List<AdviceResponse>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                DialogHelper.showDialog(mContext, R.string.loadding_data);
            }
            @Override
            public void onNext(BaseResponse<List<AdviceResponse>> response) {
                // The tip box is shown first and is hidden only when a successful response has
                // entries, so an empty or failed response leaves it visible.
                mNoAlarmTipBox.setVisibility(View.VISIBLE);
                if(response.isSuccess()){
                    // A non-empty result replaces the adapter contents entirely rather than
                    // appending to them.
                    if(response.getData().size() > 0){
                        mNoAlarmTipBox.setVisibility(View.GONE);
                        mAdapter.getInfos().clear();
                        mAdapter.getInfos().addAll(response.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                }else{
                    // Server-reported errors are shown through HttpErrorTips, and the list keeps
                    // whatever it showed before.
                    HttpErrorTips.showHttpError(response.getError());
                }
            }
            @Override
            public void onError(Throwable e) {
                Log.e(TAG, e.toString());
                ToastUtils.showShort(R.string.network_error);
                // An Rx stream ends in either onError or onComplete, never both, so the loading
                // dialog has to be closed here as well.
                DialogHelper.hideDialog();
            }
            @Override
            public void onComplete() {
                DialogHelper.hideDialog();
            }
        });
    }

    /**
     * 初始化View
     */
    @Override
    protected void initViews() {
        super.initViews();


        mAdviceList = findViewById(R.id.advice_list);
        mNoAlarmTipBox = findViewById(R.id.no_alarm_tip_box);
        mImgBtnRight = findViewById(R.id.img_btn_right);
    }

    /**
     * 获取布局文件
     *
     * @return 布局文件
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_list;
    }
}
