/*
 * Gives the app a single shared entry point to the chat socket that lives in WebSocketService.
 * Binding the service hands its client back through the ServiceConnection, and the other methods
 * work on that cached reference, so they have no effect until the bind has completed. Opening and
 * reconnecting both depend on the Bluetooth link to the watch being up. The client's callbacks
 * route reconnects back through startReconnect.
 */
package websocket.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import app.ble.manager.BluetoothSppManager;

import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ViewUtils;

public class WebSocketManager {
    private final String TAG = "HG";
    private static WebSocketManager mInstance = new WebSocketManager();
    private WebSocketService.JWebSocketClientBinder binder;
    private WebSocketService webSocketService;
    private ChatWebSocketClient client;

    public WebSocketManager() {

    }

    public void bindWebSocketService() {
        // BIND_AUTO_CREATE creates the service if it is not running; the connection callbacks
        // below then fill in client.
        ServiceUtils.bindService(WebSocketService.class, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindWebSocketService() {
        if(ServiceUtils.isServiceRunning(WebSocketService.class)){
            ServiceUtils.unbindService(serviceConnection);
        }
    }


    //服务连接
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "服务与活动成功绑定");
            binder = (WebSocketService.JWebSocketClientBinder) service;
            webSocketService = binder.getService();
            client = webSocketService.client;
            // The socket is opened at bind time only while the watch is connected; otherwise it
            // waits for a later openWebSocket call or the service's periodic check.
            if(BluetoothSppManager.getInstance().isConnected())
                 openWebSocket();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "服务与活动成功断开");
            // The socket is closed before client is cleared, because closeWebSocket needs the
            // reference.
            closeWebSocket();
            binder = null;
            client = null;
            webSocketService = null;
        }
    };


    public boolean sendData(String content) {
        if (client != null && client.isOpen()) {
            client.send(content);
            return true;
        } else {
            Log.e(TAG, "websocket is disconnected");
            return false;
        }
    }

    public void openWebSocket() {
        // connect() is skipped for a client that is already open; a null client, meaning the
        // service is not bound yet, only logs the failure.
        if (client != null  && !isOpen()) {
            client.connect();
            Log.e(TAG, "start open webSocket");
            return;
        }
        Log.e(TAG, "openWebSocket failed");
    }

    public void closeWebSocket() {
        if (isOpen()) {
            client.close();
            Log.e(TAG, "start close webSocket");

        }else{
            Log.e(TAG, "closeWebSocket failed");
        }

    }

    public boolean isOpen() {
        return client != null  && client.isOpen();
    }
    public void startReconnect(){
        if(BluetoothSppManager.getInstance().isConnected()){
            if(client!=null && client.isClosed()){
                // The reconnect is posted to the main thread rather than run on the socket
                // callback thread that calls this method.
                ViewUtils.runOnUiThread(()->{
                    Log.e(TAG,"startReconnect");
                    client.reconnect();
                });

            }
        }

    }


    public static WebSocketManager getInstance() {
        return mInstance;
    }
}
