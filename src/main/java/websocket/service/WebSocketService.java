/*
 * Runs as a foreground service that owns the chat WebSocket client and dispatches server messages
 * by topic. The client's onMessage parses each frame with Gson and then does one of four things:
 * posts an event, refreshes friend requests, forwards friend changes to the watch over Bluetooth,
 * or saves an incoming voice message. A Handler loop started in onCreate checks every 30 seconds
 * whether the socket needs reconnecting. onDestroy stops that loop, closes the socket and removes
 * the notification. Other code reaches the client through the binder returned by onBind.
 */
package websocket.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.ble.manager.ProtocolPacker;
import app.ble.manager.BluetoothSppManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.net.URI;
import java.util.List;

import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.utils.CommonUtils;
import xfkj.elvalia.utils.EventBusUtils;
import xfkj.elvalia.utils.chat.ChatModel;
import xfkj.elvalia.utils.chat.SynChatHistoryHelper;
import xfkj.elvalia.websocket.event.AgreeAddFriendEvent;
import xfkj.elvalia.websocket.event.DeleteFriendEvent;
import xfkj.elvalia.websocket.event.RequestAddFriendEvent;
import xfkj.elvalia.websocket.model.BaseWebSocketModel;
import xfkj.elvalia.websocket.model.ChatRecvMsgBody;
import xfkj.elvalia.websocket.model.WebSocketUserBody;

public class WebSocketService extends Service {
    private final String TAG = "DU";
    /**
     * The channel id is prefixed with the package name, so each installed app gets its own
     * channel.
     */
    public  static final String NOTIFICATION_CHANNEL_ID =AppUtils.getAppPackageName()+"DU.Running";
    /** Overrides the chat socket address of the string resource chat_ws_url; null goes back to it. */
    public static String chatUrl;
    /**
     * This is a field initializer, so chatUrl, the user id and the token are read once for each
     * service instance, and changing chatUrl later affects only the next instance. The format
     * string receives the user id and then the token, with any spaces in the token turned into
     * hyphens.
     */
    private URI uri =  URI.create(String.format(chatUrl != null ? chatUrl : Utils.getApp().getString(R.string.chat_ws_url),DBHelper.getUserId(), DBHelper.getUserToken().replaceAll(" ","-")));    //服务器地址
    /**
     * This subclass replaces only onMessage; onClose and onError still come from
     * ChatWebSocketClient and go through WebSocketManager.startReconnect.
     */
    public ChatWebSocketClient client = new ChatWebSocketClient(uri){
        @Override
        public void onMessage(String message) {
            Log.e(TAG,"message:"+message);
            BaseWebSocketModel baseWebSocketModel = new Gson().fromJson(message, BaseWebSocketModel.class);
            // The body is turned back into JSON text so that each branch can parse it into its own
            // type.
            String convertJson = CommonUtils.convertJson(baseWebSocketModel.getBody());
            // Topics not listed here are ignored.
            switch (baseWebSocketModel.getTopic()) {
                case "addFriendRequest":
                    WebSocketUserBody webSocketUserBody = new Gson().fromJson(convertJson, WebSocketUserBody.class);

                    EventBusUtils.post(new RequestAddFriendEvent(webSocketUserBody));
                    Log.i(TAG, "addFriendRequest:" + webSocketUserBody.toString());
                    // Besides posting the event, this asks the server for the current list of add
                    // requests.
                    HttpHelper.getInstance().queryAddUserList();
                    break;
                case "addFriendAgree":
                    WebSocketUserBody webSocketUserBody2 = new Gson().fromJson(convertJson, WebSocketUserBody.class);

                    EventBusUtils.post(new AgreeAddFriendEvent(webSocketUserBody2));
                    // The watch is told about the new friend only while the Bluetooth link is up;
                    // the event is posted either way.
                    if(BluetoothSppManager.getInstance().isConnected()) {
                        BluetoothSppManager.getInstance().write(ProtocolPacker.getVoiceChadAddFriend(webSocketUserBody2.getUserId(), webSocketUserBody2.getNickname()));
                    }

                    break;
                case "delFriend":
                    // For this topic the body is just the removed user's id, parsed as a Long.
                    Long deleteFriendUserId = new Gson().fromJson(convertJson, Long.class);

                    Log.i(TAG,"delete friend:"+deleteFriendUserId);
                    BluetoothSppManager.getInstance().write(ProtocolPacker.getVoiceChatDeleteFriend(deleteFriendUserId));
                    // The event carries the whole message model, not only the parsed id.
                    EventBusUtils.post(new DeleteFriendEvent(baseWebSocketModel));
                    break;
                case "receiveMsg":
                    ChatRecvMsgBody chatBodyMessage = new Gson().fromJson(convertJson, ChatRecvMsgBody.class);
                    Log.i(TAG, "receiveMsg:" + chatBodyMessage.toString());
                    // Each voice message goes to its own file, named with the current time in
                    // milliseconds plus .amr, in the app's external music folder.
                    String amrPath = PathUtils.getExternalAppMusicPath() + File.separator + TimeUtils.getNowMills() + ".amr";
                    // The content field holds base64 audio, which is decoded straight into the
                    // file; this happens whether or not the watch is connected.
                    FileIOUtils.writeFileFromBytesByStream(amrPath, EncodeUtils.base64Decode( chatBodyMessage.getContent()));
                    if(BluetoothSppManager.getInstance().isConnected()) {
                        //显示到好用列表
                        ChatModel chatModel = new ChatModel(DBHelper.getUserId(), chatBodyMessage.getFrom(), (byte) 0, (byte) 1, amrPath);
                        chatModel.setDuration((byte) chatBodyMessage.getDuration());
                        DBHelper.saveVoiceChat(chatModel);
                        //通知手机同步消息到表
                        List<ChatModel> chatModelList = DBHelper.queryVoiceChats(chatModel.getTargetUserId());
                        SynChatHistoryHelper.getInstance().syncHistoryChat(chatModelList);
                    }
                    break;

            }
        }
    };
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();

    private final int MSG_RECONNECT = 1000;
    /**
     * 0x7530 is 30000, which sendEmptyMessageDelayed treats as milliseconds.
     */
    private final int RECONNECT_DURATION = 0x7530;  //30 seconds

    /**
     * Each handled message schedules the next one, making a repeating timer that runs until
     * onDestroy removes the pending message.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECONNECT:
                    checkReconnect();
                    mHandler.sendEmptyMessageDelayed(MSG_RECONNECT, RECONNECT_DURATION);
                    break;
            }
            return false;
        }
    });

    /**
     * Does nothing while the watch is disconnected; otherwise it reconnects only when isClosed
     * reports the closed state.
     */
    private void checkReconnect() {
        if(!BluetoothSppManager.getInstance().isConnected()){
            Log.e(TAG,"spp is disconnected");
            return;
        }
        if (client.isClosed()) {
            client.reconnect();
            Log.i(TAG, "websocket disconnected reconnectting");
        }

        Log.i(TAG, "checkReconnect");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startNotifi();
        // The first check runs 30 seconds after creation, not immediately.
        mHandler.sendEmptyMessageDelayed(MSG_RECONNECT, RECONNECT_DURATION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 1005 matches the id passed to startForeground in startNotifi.
        NotificationUtils.cancel(1005);
        client.close();
        // Removing the pending message stops the repeating check, so it does not run against the
        // closed client.
        mHandler.removeMessages(MSG_RECONNECT);
    }


    private void startNotifi() {
            NotificationChannel channel = null;

            // Low importance keeps the ongoing notification from making a sound.
            channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "MainService", NotificationManager.IMPORTANCE_LOW);

            ((NotificationManager) getSystemService(
                    NOTIFICATION_SERVICE)).createNotificationChannel(channel);

            Notification notification = new NotificationCompat
                    .Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(AppUtils.getAppIconId())
                    .setContentTitle("DU running...")
                    .setOnlyAlertOnce(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .build();

            // Puts the service in the foreground, tied to notification id 1005.
            startForeground(1005, notification);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Returned from onBind so a bound caller such as WebSocketManager can reach this instance and
     * its public client.
     */
    public class JWebSocketClientBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }
}
