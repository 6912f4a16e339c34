/*
 * Turns phone call state changes into pushes sent through NotificationPusher under a fixed package
 * key. Each state maps to a type code, and the number is resolved to a contact name when the
 * contacts lookup finds exactly one row. The pushed text is that name, or else the number. The
 * last ringing or off-hook state is kept between callbacks, so an idle state without a number can
 * still be pushed.
 */
package app.ble;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;

import xfkj.elvalia.utils.MySPUtils;

import app.ElvaLiaApplication;

public class CallStateListener extends PhoneStateListener {

    private final String TAG = "HN";
    /**
     * Starts at -1 and only an unknown state resets it; idle leaves it set, so after any ringing
     * or off-hook, later idle states keep passing the push check.
     */
    int lastComeState = -1;

    @Override
    public void onCallStateChanged(int state, String incomingNum) {
        super.onCallStateChanged(state, incomingNum);
        int callType = -1;
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                callType = 0;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                callType = 1;
                lastComeState = TelephonyManager.CALL_STATE_RINGING;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                callType = 2;
                lastComeState = TelephonyManager.CALL_STATE_OFFHOOK;
                break;
            default:
                lastComeState = -1;
                break;
        }
        // Off-hook and idle may come with a null number; it is taken as an empty one.
        incomingNum = StringUtils.null2Length0(incomingNum);
        String name = queryNameByNum(incomingNum);
        String nickName = StringUtils.isEmpty(name) ? incomingNum : name;
        // The pushed type is 0 for idle, 1 for ringing and 2 for off-hook.
        // Idle after a call usually comes without a number; it is pushed all the same so the call ends on the watch.
        if (callType >= 0) {
            // For example, idle with an empty number after ringing (lastComeState 1) still pushes
            // type 0 with empty content. With no earlier ringing or off-hook, idle with no number
            // is skipped.
            if (!StringUtils.isEmpty(nickName) || callType == 0 && lastComeState != -1) {
                // 支持语音播报时发送“名字/号码”
                String content = nickName;
                if (MySPUtils.isSurpportVoicePlay()) {
                    // A blank name gives "/" plus the number; name "Ann" with number "5551234"
                    // gives "Ann/5551234". The trim below only strips whitespace.
                    content = StringUtils.isTrimEmpty(name) ? "" : name;
                    content = content + "/" + incomingNum;
                }
                NotificationPusher.sendNotifyPush("com.android.incallui_deldel", content.trim(), callType);
                Log.i(TAG, "发送通话状态");
            }
        }

        ElvaLiaApplication.Logdebug(TAG, "电话监听收到--ID : 内容：" + nickName + "--包名：com.android.incallui_deldel--号码--" + incomingNum + "---t_call---" + callType);

    }

    /**
     * 根据号码查询联系人名字，匹配到多个联系人时返回null
     */
    public String queryNameByNum(String phoneNumber) {
        // Without contacts permission or with an empty number the lookup returns null. An
        // exception from these checks is printed and the query still runs.
        try {
            if (!PermissionUtils.isGranted("android.permission.READ_CONTACTS"))
                return null;

            if (StringUtils.isEmpty(phoneNumber))
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored numbers may be formatted, so three forms are matched. For example, "13812345678"
        // also gives "138-1234-5678" and "138 1234 5678".
        String dashedNumber = separateString(phoneNumber, 3, 4, '-');
        String spacedNumber = separateString(phoneNumber, 3, 4, ' ');

        String contactName = null;
        Cursor cursor = ElvaLiaApplication.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                ContactsContract.CommonDataKinds.Phone.NUMBER + "=?"
                        + " or " + ContactsContract.CommonDataKinds.Phone.NUMBER + "=?"
                        + " or " + ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
                new String[]{phoneNumber, dashedNumber, spacedNumber},
                null);

        if (cursor != null) {
            try {
                // Several matching rows leave the name null, so the caller shows by number. No
                // rows leaves it null as well.
                if (cursor.getCount() > 1) {
                    contactName = null;
                } else if (cursor.moveToFirst()) {
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                }
            } finally {
                cursor.close();
            }
        }
        return contactName;
    }

    /**
     * <p>从第start位起，每隔length个字符插入分隔符ch，其他位置上的ch会被删除</p>
     */
    private String separateString(String str, int start, int length, char ch) {
        StringBuilder sb = new StringBuilder(str);
        int count = 0;
        // Separators go at index start, then every length characters plus one for each separator
        // already placed: 3, 8, 13 and so on. A separator found anywhere else is deleted and the
        // scan restarts from zero, because the indexes have shifted.
        for (int i = 0; i < sb.length(); i++) {
            if (i == (start + (length * count) + count)) {
                if (ch != sb.charAt(i)) {
                    sb.insert(i, ch);
                }
                count++;
            } else if (ch == sb.charAt(i)) {
                sb.deleteCharAt(i);
                //重置
                i = -1;
                count = 0;
            }
        }
        return sb.toString();
    }

}
