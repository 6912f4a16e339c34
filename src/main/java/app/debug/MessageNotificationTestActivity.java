/*
 * A debug screen lists messaging app labels in a RecyclerView, and tapping a row sends a fixed
 * test notification to the connected watch under the package name chosen for that row. initData
 * builds the adapter from getAdapterInfos. initListener then attaches the click handler to that
 * same adapter, so it relies on initData having run first, or mAdapter is still null. Each
 * MessageBean carries only a string resource ID, which serves as the row text in Holder and as the
 * switch key that picks the package name.
 */
package app.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ble.NotificationPusher;

import app.ble.manager.WatchCommands;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.base.adapter.BaseHolder;
import xfkj.elvalia.base.adapter.DefaultAdapter;
import xfkj.elvalia.databinding.ActivityMessageNotificationTestBinding;

public class MessageNotificationTestActivity extends NewBaseActivity<ActivityMessageNotificationTestBinding> {

    /**
     * Assigned in initData and dereferenced in initListener; stays null until initData has run.
     */
    private MessageAdapter mAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        mAdapter = new MessageAdapter(getAdapterInfos());
        binding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        binding.rvList.setAdapter(mAdapter);
    }

    /**
     * Builds the rows in on-screen order. Every resource ID added here also needs a case in
     * initListener's switch, because the switch has no default and a tap on an unmatched row sends
     * nothing.
     */
    private List<MessageBean> getAdapterInfos() {
        List<MessageBean> infos = new ArrayList<>();
        infos.add(new MessageBean(R.string.tiktok));
        infos.add(new MessageBean(R.string.snap_chat));
        infos.add(new MessageBean(R.string.linkdedIn));
        infos.add(new MessageBean(R.string.kakao_talk_remind));
        infos.add(new MessageBean(R.string.whatsapp_remind));
        infos.add(new MessageBean(R.string.line_remind));
        infos.add(new MessageBean(R.string.skype_remind));
        infos.add(new MessageBean(R.string.twitter_remind));
        infos.add(new MessageBean(R.string.face_book_remind));
        infos.add(new MessageBean(R.string.qq_remind));
        infos.add(new MessageBean(R.string.wechat_remind));
        infos.add(new MessageBean(R.string.sms_remind));
        infos.add(new MessageBean(R.string.calls_remind));
        infos.add(new MessageBean(R.string.msg_viber_chat));
        infos.add(new MessageBean(R.string.msg_ten_chat));
        infos.add(new MessageBean(R.string.msg_telegram));
        infos.add(new MessageBean(R.string.msg_ok_ru));
        infos.add(new MessageBean(R.string.msg_vk));
        infos.add(new MessageBean(R.string.msg_messenger));
        return infos;
    }

    @Override
    public void initListener() {
        // The cast fixes the lambda's target type, so item arrives typed as MessageBean and
        // getResId can be called on it directly.
        mAdapter.setOnItemClickListener((DefaultAdapter.OnRecyclerViewItemClickListener<MessageBean>) (v, viewType, item, position) -> {
            // When the watch is not connected, only a toast is shown and no push is attempted.
            if (!WatchCommands.isConnected()) {
                ToastUtils.showShort(R.string.unconnected);
                return;
            }
            // Maps the tapped row's resource ID to a package name. Every case sends the same body
            // text with 0 as the last argument, so only the package differs between rows. Java
            // requires case labels to be constant expressions, so this switch compiles only while
            // the R.string fields are final constants.
            switch (item.getResId()) {
                case R.string.tiktok:
                    NotificationPusher.sendNotifyPush("com.zhiliaoapp.musically", "hello world", 0);
                    break;
                case R.string.snap_chat:
                    NotificationPusher.sendNotifyPush("com.snapchat.android", "hello world", 0);
                    break;
                case R.string.linkdedIn:
                    NotificationPusher.sendNotifyPush("com.linkedin.android", "hello world", 0);
                    break;
                case R.string.kakao_talk_remind:
                    NotificationPusher.sendNotifyPush("com.kakao.talk", "hello world", 0);
                    break;
                case R.string.whatsapp_remind:
                    NotificationPusher.sendNotifyPush("com.whatsapp", "hello world", 0);
                    break;
                case R.string.line_remind:
                    NotificationPusher.sendNotifyPush("jp.naver.line.android", "hello world", 0);
                    break;
                case R.string.skype_remind:
                    NotificationPusher.sendNotifyPush("com.skype.raider", "hello world", 0);
                    break;
                case R.string.twitter_remind:
                    NotificationPusher.sendNotifyPush("com.twitter.android", "hello world", 0);
                    break;
                case R.string.face_book_remind:
                    NotificationPusher.sendNotifyPush("com.facebook.katana", "hello world", 0);
                    break;
                case R.string.qq_remind:
                    NotificationPusher.sendNotifyPush("com.tencent.mobileqq", "hello world", 0);
                    break;
                case R.string.wechat_remind:
                    NotificationPusher.sendNotifyPush("com.tencent.mm", "hello world", 0);
                    break;
                case R.string.sms_remind:
                    NotificationPusher.sendNotifyPush("app.mms", "hello world", 0);
                    break;
                case R.string.calls_remind:
                    NotificationPusher.sendNotifyPush("com.android.incallui_deldel", "hello world", 0);
                    break;
                case R.string.msg_viber_chat:
                    NotificationPusher.sendNotifyPush("com.viber.voip", "hello world", 0);
                    break;
                case R.string.msg_ten_chat:
                    NotificationPusher.sendNotifyPush("ru.gostinder", "hello world", 0);
                    break;
                case R.string.msg_telegram:
                    NotificationPusher.sendNotifyPush("org.telegram.messenger", "hello world", 0);
                    break;
                case R.string.msg_ok_ru:
                    NotificationPusher.sendNotifyPush("ru.ok.android", "hello world", 0);
                    break;
                case R.string.msg_vk:
                    NotificationPusher.sendNotifyPush("com.vkontakte.android", "hello world", 0);
                    break;
                case R.string.msg_messenger:
                    NotificationPusher.sendNotifyPush("com.facebook.orca", "hello world", 0);
                    break;
            }
        });
    }

    /**
     * Supplies the row layout and the Holder type; list storage and click dispatch come from
     * DefaultAdapter.
     */
    private class MessageAdapter extends DefaultAdapter<MessageBean> {

        public MessageAdapter(List<MessageBean> infos) {
            super(infos);
        }

        @Override
        public BaseHolder<MessageBean> getHolder(View v, int viewType) {
            return new Holder(v);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.layout_item_message_notification_test;
        }
    }

    /**
     * Binds one MessageBean to the Button in the row layout.
     */
    private class Holder extends BaseHolder<MessageBean> {

        private final Button tvContent;

        public Holder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            // The Button would otherwise consume the tap itself. Forwarding it through
            // itemView.callOnClick runs whatever click listener the row view has, as if the row
            // itself had been tapped.
            tvContent.setOnClickListener(v -> itemView.callOnClick());
        }

        @Override
        public void setData(MessageBean data, int position) {
            // setText(int) resolves the resource ID to the localized label, so the bean needs no
            // string of its own.
            tvContent.setText(data.getResId());
        }
    }

    /**
     * Holds one string resource ID, set only in the constructor and never changed afterwards.
     */
    private class MessageBean {
        private int resId;

        public MessageBean(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

}
