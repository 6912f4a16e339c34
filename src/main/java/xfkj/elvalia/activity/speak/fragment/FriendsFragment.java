/*
 * Keeps one friend list that setData refills and a RecyclerView adapter built once in initData
 * over that same list, so every later change shows after notifyDataSetChanged. A tap on a row's
 * delete button asks the server to end that friendship. Only a successful answer removes the entry
 * locally and writes the voice-chat delete packet for that friend's id to the watch over Bluetooth
 * SPP. A failed answer shows the server's error, and the list and the watch stay as they were.
 */
package xfkj.elvalia.activity.speak.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ble.manager.BluetoothSppManager;
import app.ble.manager.ProtocolPacker;
import io.reactivex.observers.ResourceObserver;
import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseFragment;
import xfkj.elvalia.base.adapter.BaseHolder;
import xfkj.elvalia.base.adapter.DefaultAdapter;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.utils.HttpErrorTips;
import xfkj.elvalia.websocket.model.WatchUserResponse;

/**
 * The voice-chat friends: each by nickname, with a button that ends the friendship (the watch is
 * told too).
 */
public class FriendsFragment extends NewBaseFragment {
    /**
     * The adapter reads this exact instance, so it is only cleared and refilled, never reassigned;
     * a new list object would leave the adapter showing the old one.
     */
    private final List<WatchUserResponse> friends = new ArrayList<>();
    private FriendAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friends;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        RecyclerView list = findViewById(R.id.recylist);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FriendAdapter(friends);
        list.setAdapter(adapter);
    }

    @Override
    public void initListener() {
    }

    /** Shows the friend list (a List of WatchUserResponse). */
    @Override
    @SuppressWarnings("unchecked")
    public void setData(Object obj) {
        friends.clear();
        friends.addAll((List<WatchUserResponse>) obj);
        // setData can run before initData has made the adapter; the list is still filled, and the
        // adapter shows it once it is built over this list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void deleteFriend(WatchUserResponse friend) {
        HttpHelper.getInstance().deleteFriend(friend.getFriendUserId(), new ResourceObserver<BaseResponse<String>>() {
            @Override
            public void onNext(BaseResponse<String> baseResponse) {
                // The local removal and the watch packet follow only the server's success, so the
                // phone, the watch and the server agree on who is still a friend.
                if (baseResponse.isSuccess()) {
                    // Removes the first entry equal to this friend; the adapter is then refreshed
                    // as a whole.
                    friends.remove(friend);
                    adapter.notifyDataSetChanged();
                    BluetoothSppManager.getInstance().write(ProtocolPacker.getVoiceChatDeleteFriend(friend.getFriendUserId()));
                } else {
                    HttpErrorTips.showHttpError(baseResponse.getError(), true);
                }
            }

            // A network failure or an answer that is not the envelope ends here: nothing is shown,
            // and the list and the watch are left unchanged.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private class FriendAdapter extends DefaultAdapter<WatchUserResponse> {
        FriendAdapter(List<WatchUserResponse> infos) {
            super(infos);
        }

        @Override
        public BaseHolder<WatchUserResponse> getHolder(View v, int viewType) {
            return new FriendHolder(v);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.layout_item_friend;
        }
    }

    private class FriendHolder extends BaseHolder<WatchUserResponse> {
        private final TextView tvNickname;
        private final Button btnDelete;

        FriendHolder(View itemView) {
            super(itemView);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            btnDelete = itemView.findViewById(R.id.btn_delete);
        }

        @Override
        public void setData(WatchUserResponse data, int position) {
            tvNickname.setText(data.getFriendNickname());
            // The listener is set on every bind, so a recycled holder deletes the friend it shows
            // now, not the one it showed before.
            btnDelete.setOnClickListener(v -> deleteFriend(data));
        }
    }
}
