/*
 * Connects to the chat server using the RFC 6455 draft and mostly just logs its lifecycle events.
 * A server-side close and any error both call WebSocketManager.startReconnect, which decides
 * whether to reconnect; a close started locally does not.
 */
package websocket.service;

import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class ChatWebSocketClient extends WebSocketClient {
    private final String TAG = "HF";

    public ChatWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e(TAG, "onOpen()");
        //链接建立成功
    }

    @Override
    public void onMessage(String message) {

        //收到消息反馈
        Log.e(TAG, "onMessage()");

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e(TAG, "onClose() code:" + code + ";reason:" + reason + ";remote:" + remote);
        //连接关闭
        if(remote){
            WebSocketManager.getInstance().startReconnect();
        }
    }

    @Override
    public void onError(Exception ex) {
        Log.e(TAG, "onError():"+ex.toString());
        //连接出错时
        WebSocketManager.getInstance().startReconnect();


    }
}
