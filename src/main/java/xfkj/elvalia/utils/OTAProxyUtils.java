package xfkj.elvalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ota.DfuUpgradeActivity;
import ota.OtaFunctionActivity;
import ota.OtaScanActivity;
import ota.OtaUpgradeActivity;

/**
 * Opens the firmware upgrade page that fits the linked watch's chip platform (as the watch reports
 * it in its device info), passing the firmware file as extra "path".
 */
public class OTAProxyUtils {

    public static final int PLATFORM_PHY = 2;
    public static final int PLATFORM_BEKEN = 3;
    public static final int PLATFORM_ONMICRO = 4;

    /** Request code under which the staged upgrade page reports its result (17 success, 18 failure). */
    public static final int REQUEST_CODE_HTX_OTA = 2001;

    public static void startOTAPage(Context context, String path) {
        Class<?> page;
        switch (MySPUtils.getPlarmType()) {
            case PLATFORM_PHY:
                page = OtaScanActivity.class;
                break;
            case PLATFORM_BEKEN:
                page = OtaFunctionActivity.class;
                break;
            case PLATFORM_ONMICRO:
                page = DfuUpgradeActivity.class;
                break;
            default:
                page = OtaUpgradeActivity.class;
                break;
        }
        Intent intent = new Intent(context, page).putExtra("path", path);
        if (page == OtaUpgradeActivity.class && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_HTX_OTA);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
