/*
 * Hosts the friend list screen. A single FriendsFragment sits under a tab bar, and the top-right
 * icon carries a badge counting unhandled friend requests. Other buttons open AddFriendActivity
 * and SystemMessageActivity. initData fetches the followed users and the pending requests from the
 * server. Pending requests are saved through DBHelper, and the badge count is read back from
 * DBHelper, so the local database is the state shared between the request fetch and onResume.
 * EventBus messages, and result codes 889 or 890 from opened screens, trigger reloads.
 * ChatBtConnectHelper is set up in initData and released in onDestroy.
 */
package addfriend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.google.android.material.tabs.TabLayout;

import app.ui.grade.SettingTextView;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import xfkj.elvalia.R;
import xfkj.elvalia.activity.speak.fragment.FriendsFragment;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.base.NewBaseFragment;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.utils.HttpErrorTips;
import xfkj.elvalia.utils.chat.ChatBtConnectHelper;
import xfkj.elvalia.websocket.event.AgreeAddFriendEvent;
import xfkj.elvalia.websocket.event.DeleteFriendEvent;
import xfkj.elvalia.websocket.event.RequestAddFriendEvent;
import xfkj.elvalia.websocket.model.AddUserResponse;
import xfkj.elvalia.websocket.model.WatchUserResponse;

public class FriendListActivity extends NewBaseActivity {


    /**
     * Tab positions are used directly as indices into this array by showHide, and index 0 is the
     * fragment that receives the friend list.
     */
    NewBaseFragment[] mFragments = new NewBaseFragment[]{
            new FriendsFragment()
    };

    @Override
    public void initData(Bundle bundle) {
        setTitle(getString(R.string.voice_speak_talk));
        // The last argument selects which fragment in the array is shown at first; the others are
        // added hidden.
        FragmentUtils.add(getSupportFragmentManager(), mFragments, R.id.fragmentContainer, 0);

        imgRight.setVisibility(View.VISIBLE);
        imgBtnRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.voin_ifo);
        imgBtnRight.setImageResource(R.mipmap.home_hh_add_icon);
        // The badge is attached to imgRight, the system-message icon, and is nudged by a negative
        // offset so it overlaps the icon edge.
        mBadge = new QBadgeView(mContext)
                .setGravityOffset(-5, false)
                .bindTarget(imgRight)
        ;

        String[] strings = getResources().getStringArray(R.array.speak_list_tab_titles);
        for (int i = 0; i < strings.length; i++) {
            tablayout.addTab(tablayout.newTab().setText(strings[i]));
        }

        // Writes each title again by index into tabs 0 to n-1, after the loop above has appended
        // them.
        for (int i = 0; i < strings.length; i++) {
            tablayout.getTabAt(i).setText(strings[i]);
        }

        // Both requests are asynchronous and independent, so their responses may arrive in either
        // order.
        httpWatchUserList();

        httpAddFriendEvent();

        ChatBtConnectHelper.getInstance().setSetup();


    }

    @Override
    public void initListener() {
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentUtils.showHide(tab.getPosition(), mFragments);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        imgBtnRight.setOnClickListener(view -> {
            // Request codes 800 and 888 are not checked on return; onActivityResult reacts only to
            // the result code.
            startActivityForResult(new Intent(mContext, AddFriendActivity.class), 800);
        });

        imgRight.setOnClickListener(view -> {
            startActivityForResult(new Intent(mContext, SystemMessageActivity.class), 888);
        });


    }


    /**
     * On success a null or empty list is replaced by an empty ArrayList, so the fragment always
     * gets a non-null list. Server errors show a tip, and transport errors are silently ignored.
     */
    public void httpWatchUserList() {
        HttpHelper.getInstance().queryWatchUserList(new ResourceObserver<BaseResponse<List<WatchUserResponse>>>() {
            @Override
            public void onNext(BaseResponse<List<WatchUserResponse>> baseResponse) {
                if (baseResponse.isSuccess()) {
                    List<WatchUserResponse> listWatchUser = baseResponse.getData();
                    mFragments[0].setData(CollectionUtils.isEmpty(listWatchUser) ? new ArrayList<>() : listWatchUser);
                } else {
                    HttpErrorTips.showHttpError(baseResponse.getError(), true);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the badge count from the database each time the screen returns. This picks up
        // requests handled while SystemMessageActivity was in front.
        setNotifMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatBtConnectHelper.getInstance().release();
    }

    /**
     * Fetches pending add-friend requests, stores each in the database, and refreshes the badge
     * only when at least one came back. Empty, failed or erroring responses leave the badge as it
     * was.
     */
    public void httpAddFriendEvent() {
        HttpHelper.getInstance().queryAddUserList(new ResourceObserver<BaseResponse<List<AddUserResponse>>>() {
            @Override
            public void onNext(BaseResponse<List<AddUserResponse>> baseResponse) {
                if (baseResponse.isSuccess()) {
                    List<AddUserResponse> data = baseResponse.getData();
                    if (!CollectionUtils.isEmpty(data)) {
                        for (AddUserResponse addUserResponse : data) {
                            DBHelper.saveAddUserResponse(addUserResponse);
                        }
                        setNotifMsg();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Delivered on the main thread. A new incoming request reloads the pending requests, and
     * therefore the badge, while acceptance or removal reloads the friend list. Other event types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(Object o) {
        if (o instanceof RequestAddFriendEvent) {
            //请求添加自己为好友
            httpAddFriendEvent();
        } else if (o instanceof AgreeAddFriendEvent) {
            //好友已经同意添加
            httpWatchUserList();
        } else if (o instanceof DeleteFriendEvent) {
            //好友删除自己
            httpWatchUserList();
        }
    }

    private void setBadgeView(int count) {

        // Counts of zero or below all map to 0, so the badge never shows a negative number.
        if (count > 0) {
            mBadge.setBadgeNumber(count);
        } else {
            mBadge.setBadgeNumber(0);
        }
    }

    private void setNotifMsg() {
        // CollectionUtils.size returns 0 for a null list, so a null query result clears the badge
        // instead of failing.
        setBadgeView(CollectionUtils.size(DBHelper.getAddUserResponseOfUnDo()));
    }


    /**
     * Created in initData; setBadgeView dereferences it, so initData must run before the first
     * setNotifMsg from onResume or a response.
     */
    private Badge mBadge;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on either code regardless of which screen returned; 890 is what
        // AddFriendActivity sets after a successful add.
        if (resultCode == 889 || resultCode == 890) {
            httpWatchUserList();
        }
    }

    ImageView imgBack;

    RelativeLayout toolbarBack;

    SettingTextView toolbarTitle;

    ImageView imgLeft;

    ImageView imgRight;

    ImageButton imgBtnRight;

    TextView tvFinish;

    Toolbar toolbar;

    SearchView searchView;

    TabLayout tablayout;

    FrameLayout fragmentContainer;

    /**
     * Binds the toolbar, tab and container views. initData and initListener use imgRight,
     * imgBtnRight and tablayout, so this must run before them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        imgBack = this.findViewById(R.id.img_back);
        toolbarBack = this.findViewById(R.id.toolbar_back);
        toolbarTitle = this.findViewById(R.id.toolbar_title);
        imgLeft = this.findViewById(R.id.img_left);
        imgRight = this.findViewById(R.id.img_right);
        imgBtnRight = this.findViewById(R.id.img_btn_right);
        tvFinish = this.findViewById(R.id.tv_finish);
        toolbar = this.findViewById(R.id.toolbar);
        searchView = this.findViewById(R.id.searchView);
        tablayout = this.findViewById(R.id.tablayout);
        fragmentContainer = this.findViewById(R.id.fragmentContainer);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_chat_user_list;
    }
}
