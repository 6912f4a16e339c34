/*
 * Shows a three-page guide for setting up Bluetooth calling, each page with three lines of text
 * and an image. initData builds the pages from three string arrays plus a formatted line that
 * carries the classic Bluetooth name, then draws page 0. The two buttons move a shared cursor
 * forward or back and redraw through showUI. Stepping past the last page, or backing out of the
 * first, closes the screen.
 */
package app.bluetooth;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.utils.ClassicBlutoothNameUtils;

public class BtConnectGuideActivity extends NewBaseActivity {

    TextView mTvTxtContent1;
    TextView mTvTxtContent2;
    TextView mTvTxtContent3;
    TextView mTvLaterSay;
    ImageView mImgShow;
    /**
     * Page count: next() stops advancing at MAX_GUIDE_PAGE - 1, so with 3 pages the cursor only
     * takes 0, 1 or 2, matching the three entries added in initData.
     */
    private final int MAX_GUIDE_PAGE = 3;
    List<GuideEntity> mGuides = new ArrayList<>();
    /**
     * Index of the page on screen; every showUI call reads mGuides at this index.
     */
    private int cursor = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.bt_call_settings));
        String blutoothName = ClassicBlutoothNameUtils.getBlutoothNameByCode();
        // Each of these arrays must hold at least two entries, since indices 0 and 1 are read; the
        // third line of each page comes from a format string filled with the Bluetooth name.
        String[] connectTips = this.getResources().getStringArray(R.array.bt_guide_connect_txt);
        String[] settingsTips = this.getResources().getStringArray(R.array.bt_guide_settings_txt);
        String[] disconnectTips = this.getResources().getStringArray(R.array.bt_guide_disconnect_txt);
        Integer[] picSrc = {R.mipmap.bp_bt, R.mipmap.bp_dm, R.mipmap.bp_tc1};
        mGuides.add(new GuideEntity(connectTips[0], connectTips[1], StringUtils.getString(R.string.bt_guide_connect_txt2,blutoothName), picSrc[0]));
        mGuides.add(new GuideEntity(settingsTips[0], settingsTips[1], StringUtils.getString(R.string.bt_guide_settings_txt2,blutoothName), picSrc[1]));
        mGuides.add(new GuideEntity(disconnectTips[0], disconnectTips[1], StringUtils.getString(R.string.bt_guide_disconnect_txt2,blutoothName), picSrc[2]));
        // showUI writes to the views bound in initViews, so those must already be set when
        // initData runs.
        showUI();
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_understand).setOnClickListener(v -> onUnderstandClicked());
        mTvLaterSay.setOnClickListener(v -> onLaterSayClicked());
    }

    public void onUnderstandClicked() {
        next();
    }

    public void onLaterSayClicked() {
        // On the first page this button leaves the guide; on later pages it steps back one page.
        if (cursor == 0) onBackPressed();
        else last();
    }

    private void next() {
        // Example: on page 2 the test 2 < 2 fails, so the "understand" button closes the guide
        // instead of advancing.
        if (cursor < MAX_GUIDE_PAGE - 1) {
            cursor++;
            showUI();
        } else
            onBackPressed();
    }

    private void showUI() {
        mTvTxtContent1.setText(mGuides.get(cursor).getTxt1());
        mTvTxtContent2.setText(mGuides.get(cursor).getTxt2());
        mTvTxtContent3.setText(mGuides.get(cursor).getTxt3());
        mImgShow.setImageResource(mGuides.get(cursor).getResId());
        // The settings page (cursor 1) is shown without its image.
        mImgShow.setVisibility(cursor == 1 ? View.GONE : View.VISIBLE);
        // The label follows onLaterSayClicked(): "later" on page 0 and "last" after that.
        mTvLaterSay.setText(cursor > 0 ? R.string.last : R.string.later_say);
    }

    private void last() {
        // Keeps the cursor from dropping below 0.
        if (cursor > 0) {
            cursor--;
            showUI();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvTxtContent1 = findViewById(R.id.tv_txt_content1);
        mTvTxtContent2 = findViewById(R.id.tv_txt_content2);
        mTvTxtContent3 = findViewById(R.id.tv_txt_content3);
        mTvLaterSay = findViewById(R.id.tv_later_say);
        mImgShow = findViewById(R.id.img_show);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_btconect_guide;
    }

    /**
     * One guide page: three lines of text and an image resource id.
     */
    private class GuideEntity {
        String txt1;
        String txt2;
        String txt3;
        int resId;

        public GuideEntity(String txt1, String txt2, String txt3, int resId) {
            this.txt1 = txt1;
            this.txt2 = txt2;
            this.txt3 = txt3;
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }

        public String getTxt1() {
            return txt1;
        }

        public String getTxt2() {
            return txt2;
        }

        public String getTxt3() {
            return txt3;
        }
    }
}
