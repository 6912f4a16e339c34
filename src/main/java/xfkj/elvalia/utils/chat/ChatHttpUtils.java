/*
 * Fetches the user's watch contact list from the server and pushes it to the watch over the SPP
 * link. requestWatchUser first requires a login and a 5-second gap since the previous call. On a
 * successful non-empty response it converts each entry to a WatchUser and hands the list to
 * SynUserListHelper if connected; an empty list instead writes a reset-list packet. Server errors
 * are shown through HttpErrorTips, while transport errors are only logged.
 */
package xfkj.elvalia.utils.chat;

import android.util.Log;

import app.ble.manager.BluetoothSppManager;
import app.ble.manager.ProtocolPacker;

import com.blankj.utilcode.util.CollectionUtils;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.utils.HttpErrorTips;
import xfkj.elvalia.websocket.model.WatchUserResponse;

public class ChatHttpUtils {
    private static final String TAG = "ChatHttpUtils";

    private static long lastRequestTime;
    private static int minInterval = 5 * 1000;

    /**
     * The timestamp is updated even when a call is rejected, so a burst keeps being refused: calls
     * at 0 s, 3 s and 7 s give pass (lastRequestTime starts at 0), fast (3-0=3), fast (7-3=4,
     * still within 5).
     */
    private static boolean isFastHttp() {
        long currentTime = System.currentTimeMillis();
        boolean fast = currentTime - lastRequestTime <= minInterval;
        lastRequestTime = currentTime;
        return fast;
    }

    /**
     * 请求观察用户的列表
     */
    public static void requestWatchUser() {
        if (!DBHelper.isLogin()) {
            Log.e(TAG, "not login can not requestWatchUser");
            return;
        }

        // Checked after the login test, so calls made while logged out never move the throttle
        // window.
        if (isFastHttp()) {
            Log.e(TAG, "is too fast sync watch user");
            return;
        }

        HttpHelper.getInstance().queryWatchUserList(new ResourceObserver<BaseResponse<List<WatchUserResponse>>>() {
            @Override
            public void onNext(BaseResponse<List<WatchUserResponse>> listBaseResponse) {
                Log.i(TAG, "queryWatchUserList onNext:" + listBaseResponse);

                if (listBaseResponse.isSuccess()) {
                    List<WatchUserResponse> watchUserResponses = listBaseResponse.getData();
                    int size = CollectionUtils.size(watchUserResponses);
                    Log.i(TAG, "watch user size:" + size);
                    if (size > 0) {
                        List<WatchUser> watchUsers = convertWatchUser(watchUserResponses);
                        if (BluetoothSppManager.getInstance().isConnected()) {
                            SynUserListHelper.getInstance().syncUserList(watchUsers);
                        } else {
                            Log.e(TAG, "设备已断开,同步手表联系人失败");
                        }
                    } else {
                        // A null or empty list (CollectionUtils.size gives 0) sends the reset
                        // packet instead of syncing.
                        BluetoothSppManager.getInstance().write(ProtocolPacker.getVoiceRestUserList());
                    }
                } else {
                    HttpErrorTips.showHttpError(listBaseResponse.getError(), true);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "queryWatchUserList onError:" + e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Copies only the friend id and nickname; the third WatchUser argument is always 0 here.
     */
    private static List<WatchUser> convertWatchUser(List<WatchUserResponse> watchUserResponses) {
        List<WatchUser> watchUserList = new ArrayList<>();

        for (WatchUserResponse watchUserResponse : watchUserResponses) {
            WatchUser watchUser = new WatchUser(watchUserResponse.getFriendUserId(), watchUserResponse.getFriendNickname(),
                    (byte) 0);

            watchUserList.add(watchUser);
        }

        return watchUserList;
    }

}
