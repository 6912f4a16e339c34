/*
 * Watches a content URI and, on each change that is not a raw-SMS URI, reads the first row of the
 * SMS inbox. It builds a "sender:body" line from that row, using the contact name when one is
 * found and the address otherwise. The line goes to NotificationPusher under the "app.mms" key,
 * unless NoFastClickUtils reports the call came too soon. The pushed line is kept in lastContent.
 */
package app.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import app.ble.NotificationPusher;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import xfkj.elvalia.utils.NoFastClickUtils;
import xfkj.elvalia.utils.NotifiUtils;

public class SmsObserver extends ContentObserver {
    private final String TAG = "HL";
    Context context;

    /**
     * The handler passed to super decides which thread runs onChange; the context supplies the
     * ContentResolver for the inbox query.
     */
    public SmsObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);

        LogUtils.i(TAG, "=========uri:" + uri + ";selfChange:" + selfChange);

        // uri 不能是 null，且不包含 "content://sms/raw"
        if (uri != null && !uri.toString().contains("content://sms/raw")) {

            // 没有短信权限时捕获异常
            // No selection or sort order is passed, so the first row the provider returns is
            // taken as the latest message.
            try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null)) {
                if (cursor != null) {
                    cursor.moveToFirst();

                    String address = cursor.getString(cursor.getColumnIndex("address")); //发件人
                    String body = cursor.getString(cursor.getColumnIndex("body")); // 内容
                    String date = cursor.getString(cursor.getColumnIndex("date")); // 获取短信时间戳
                    StringBuilder sb = new StringBuilder("address=" + address).append(", body=" + body).append(", date=" + date);
                    LogUtils.i(TAG,"短信内容:"+sb+";disSecond:");

                    // 有联系人名称时优先显示名称
                    String displayName = NotifiUtils.getContactName(Utils.getApp(), address);
                    // For example, a null body with no contact match gives the address followed by
                    // a colon and nothing after it.
                    String sender = displayName != null ? displayName : address;
                    String msg = sender + ":" + (body == null ? "" : body);
                    if (msg != null) {
                        // A change that comes too soon is logged and dropped, not queued for a
                        // later push.
                        if (!NoFastClickUtils.isFastClick()) {
                            LogUtils.i(TAG, "发送短信到手环!");
                            lastContent = msg;
                            // The instance is only checked for null; the push itself goes through
                            // a static call.
                            if ( NotificationPusher.getInstance() != null)
                                NotificationPusher.sendNotifyPush("app.mms", msg, 0);
                        } else {
                            LogUtils.i(TAG, "短信发送过快!");
                        }
                    }

                }

            } catch (SecurityException e) {
                Log.e(TAG, "获取短信权限失败", e);
            } catch (Exception e) {
                // Other failures, such as a missing column, are written to the file log and not
                // rethrown.
                LogUtils.file(TAG, "获取短信出现异常:"+e.toString());
                e.printStackTrace();
            }
        }
    }




    /**
     * Assigned only just before a push, so it holds the last line sent, not the last one read.
     */
    String lastContent;
}
