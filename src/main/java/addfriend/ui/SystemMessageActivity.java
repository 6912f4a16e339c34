/*
 * Lists stored friend requests and lets the user accept or reject each one. initData reads the
 * saved AddUserResponse rows from DBHelper into MyAdapter, which builds a MyHolderView for each
 * row. Each holder's buttons send the agree or reject call through HttpHelper with that row's user
 * id. On a successful reply the holder changes the row's status in memory and in the database and
 * redraws only that row, and setData then swaps the buttons for a label. Accepting also sets a
 * result for the caller and sends an add-friend packet to the watch over Bluetooth.
 */
package addfriend.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ble.manager.ProtocolPacker;
import app.ble.manager.BluetoothSppManager;

import com.blankj.utilcode.util.ToastUtils;

import app.ui.grade.SettingTextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.base.adapter.BaseHolder;
import xfkj.elvalia.base.adapter.DefaultAdapter;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.utils.HttpErrorTips;
import xfkj.elvalia.websocket.model.AddUserResponse;

public class SystemMessageActivity extends NewBaseActivity  {

    /**
     * Filled once in initData from the database list; holders read their row back from it by
     * adapter position.
     */
    MyAdapter myAdapter;
    RecyclerView recylist;
    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_chat_user_ideas;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.system_msgs));
        // Rows are loaded only here; the holders below change them in place rather than reloading
        // the list.
        myAdapter = new MyAdapter(DBHelper.getAddUserResponse());
        // recylist is looked up in initViews, so this line depends on initViews having run before
        // initData.
        recylist.setAdapter(myAdapter);
        recylist.setLayoutManager(new LinearLayoutManager(mContext));

    }

    @Override
    protected void initViews() {
        super.initViews();
        recylist = findViewById(R.id.recylist);
    }
    @Override
    public void initListener() { }


    private class MyAdapter extends DefaultAdapter<AddUserResponse> {

        public MyAdapter(List<AddUserResponse> infos) {
            super(infos);
        }

        @Override
        public BaseHolder<AddUserResponse> getHolder(View v, int viewType) {
            return new MyHolderView(v);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.layout_item_voice_chat_ideas;
        }
    }
    /**
     * Declared as an inner class rather than a static one so its listeners can reach myAdapter and
     * the activity's getString and setResult.
     */
    class MyHolderView extends BaseHolder<AddUserResponse> {

        SettingTextView tvAddFriendTips;
        Button btnAgree;
        Button btnReject;
        TextView tvLabel;


        public MyHolderView(View itemView) {
            super(itemView);
            tvAddFriendTips = itemView.findViewById(R.id.tv_add_friend_tips);
            btnAgree = itemView.findViewById(R.id.btn_agree);
            btnReject = itemView.findViewById(R.id.btn_reject);
            tvLabel = itemView.findViewById(R.id.tv_label);

            btnAgree.setOnClickListener(v -> {
                // The position is read at click time and reused in the reply to refresh the same
                // row, so the row object is also taken now and kept in data.
                int pos = getAbsoluteAdapterPosition();

                AddUserResponse data = myAdapter.getInfos().get(pos);
                Log.e(TAG, "data info:"+data.toString());
                HttpHelper.getInstance().agreeFrend(new Observer<BaseResponse<AddUserResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<AddUserResponse> baseResponse) {
                        // Status 1 marks the request as accepted; setData reads it to hide both
                        // buttons and show the accepted label.
                        if(baseResponse.isSuccess()){
                            data.setStatus(1);
                            // The row is written back so the new status is still there the next
                            // time initData reloads from the database.
                            DBHelper.getDaoSession().getAddUserResponseDao().update(data);
                            setResult(889);
                            myAdapter.notifyItemChanged(pos);
                            // Only accepting notifies the watch; the packet carries the new
                            // friend's user id and nickname.
                            BluetoothSppManager.getInstance().write(ProtocolPacker.getVoiceChadAddFriend(data.getUserId(),data.getNickname()));
                            //通知手表添加好友

                        }else
                            ToastUtils.showShort(baseResponse.getError().toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                },data.getUserId());
            });

            btnReject.setOnClickListener(v -> {
                int pos = getAbsoluteAdapterPosition();
                AddUserResponse data = myAdapter.getInfos().get(pos);
                Log.e(TAG, "data info:"+data.toString());
                HttpHelper.getInstance().rejectFrend(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if(baseResponse.isSuccess()){
                            // Status 2 makes setData show the rejected label; unlike accepting, no
                            // result code is set and nothing is sent to the watch.
                            data.setStatus(2);
                            DBHelper.getDaoSession().getAddUserResponseDao().update(data);
                            myAdapter.notifyItemChanged(pos);
                        }else
                            HttpErrorTips.showHttpError(baseResponse.getError(),true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures show a fixed network message, while server-side
                        // failures above go through HttpErrorTips.
                        ToastUtils.showShort(R.string.network_error);
                    }

                    @Override
                    public void onComplete() {

                    }
                },data.getUserId());
            });



        }

        @Override
        public void setData(AddUserResponse data, int position) {
            tvAddFriendTips.setText(getString(R.string.add_user_list_label,data.getNickname()));
            Integer status =  data.getStatus();
            // Worked cases: status 0 shows both buttons and hides the label; 1 hides the buttons
            // and shows the accepted text; 2 shows the rejected text; any other positive value
            // hides the buttons and shows the label with whatever text it last held.
            if(status>0){
                btnReject.setVisibility(View.GONE);
                btnAgree.setVisibility(View.GONE);
                tvLabel.setVisibility(View.VISIBLE);
                if(status ==1){
                    tvLabel.setText(R.string.already_agree2);
                }else if(status ==2){
                    tvLabel.setText(R.string.already_reject);
                }
            }else{
                btnReject.setVisibility(View.VISIBLE);
                btnAgree.setVisibility(View.VISIBLE);
                tvLabel.setVisibility(View.GONE);
            }

        }


    }

}
