/*
 * Shows one feedback entry passed in the Intent under the key "data": its date, handled status,
 * text, attached images and reply thread. initData reads the entry, fills the text views and the
 * reply adapter, and collects up to three image URLs. initListener then either connects a preview
 * of those images to mTvMyScanPic or hides that view. initViews must bind the views before
 * initData writes to them.
 */
package feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import xfkj.elvalia.R;
import xfkj.elvalia.adapter.AdvicesReplyAdapter;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.model.ReplyImageInfo;
import xfkj.elvalia.model.sever.reponse.AdviceResponse;
import xfkj.elvalia.utils.TestImageLoader;

/**
 * 描述:意见反馈详情
 */
public class FeedbackDetailActivity extends NewBaseActivity {

    TextView mTvMyAdvice;
    TextView mTvDate;
    TextView mTvStatus;
    TextView mTvMyContent;
    TextView mTvMyScanPic;
    RecyclerView mReplys;
    /**
     * Non-empty image URLs from the entry, in order from image1 to image3; the list stays empty
     * when no entry was passed.
     */
    List<ReplyImageInfo> mReplyImageInfos = new ArrayList<>();
    AdvicesReplyAdapter mAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.feedback_feedback));
        // Registers the image loader used by the preview that initListener opens.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());

        Intent intent = getIntent();
        AdviceResponse response = (AdviceResponse) intent.getSerializableExtra("data");
        // With no entry, the views keep their layout defaults, and the preview link ends up hidden
        // because no images were collected.
        if (response != null) {
            // Formats the creation date as yyyy-MM-dd with an English locale, so the digits don't
            // depend on the device language.
            mTvDate.setText(TimeUtils.date2String(response.getCreatedAt(), new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)));
            // Status 2 counts as handled; any other value shows the waiting text.
            mTvStatus.setText(response.getStatus() == 2?mContext.getString(R.string.already_deal_with):mContext.getString(R.string.wai_deal));
            mTvMyContent.setText(response.getContent());

            mAdapter = new AdvicesReplyAdapter(new ArrayList<>());
            mReplys.setLayoutManager(new LinearLayoutManager(mContext));
            mReplys.setAdapter(mAdapter);

            if(!StringUtils.isEmpty(response.getImage1())){
                mReplyImageInfos.add(new ReplyImageInfo(response.getImage1()));
            }
            if(!StringUtils.isEmpty(response.getImage2())){
                mReplyImageInfos.add(new ReplyImageInfo(response.getImage2()));
            }
            if(!StringUtils.isEmpty(response.getImage3())){
                mReplyImageInfos.add(new ReplyImageInfo(response.getImage3()));
            }

            List<AdviceResponse.ReplyListBean> replyList = response.getReplyList();
            // A null or empty reply list leaves the adapter with the empty list it was created
            // with.
            if(replyList != null && replyList.size() > 0){
                mAdapter.getInfos().clear();
                mAdapter.getInfos().addAll(replyList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化监听器
     */
    @Override
    public void initListener() {
        // Relies on initData having already filled mReplyImageInfos; with no images the link is
        // hidden instead of opening an empty preview.
        if(mReplyImageInfos.size() > 0){
            // Opens the preview at the first image, with dot indicators and dragging turned off.
            mTvMyScanPic.setOnClickListener(view -> GPreviewBuilder.from(FeedbackDetailActivity.this)
                    .setData(mReplyImageInfos)
                    .setCurrentIndex(0)
                    .setSingleFling(false)
                    .setDrag(false)
                    .setType(GPreviewBuilder.IndicatorType.Dot)
                    .start());
        }else{
            mTvMyScanPic.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化View
     */
    @Override
    protected void initViews() {
        super.initViews();
        mTvMyAdvice = findViewById(R.id.tv_my_advice);
        mTvDate = findViewById(R.id.tv_date);
        mTvStatus = findViewById(R.id.tv_status);
        mTvMyContent = findViewById(R.id.tv_my_content);
        mTvMyScanPic = findViewById(R.id.tv_my_scan_pic);
        mReplys = findViewById(R.id.replys);
    }

    /**
     * 获取布局文件
     *
     * @return 布局文件
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_details;
    }
}
