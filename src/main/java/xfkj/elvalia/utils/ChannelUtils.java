/*
 * Reads the build's channel string resource on every call and compares it with fixed channel
 * names.
 */
package xfkj.elvalia.utils;

import com.blankj.utilcode.util.Utils;

import xfkj.elvalia.R;

/**
 * The distribution channel this build is made for (R.string.app_channel).
 */
public class ChannelUtils {

    public static String getChannelName() {
        return Utils.getApp().getString(R.string.app_channel);
    }

    public static boolean isElvaLia() {
        // Exact, case-sensitive match; any other channel value makes both checks return false.
        return "elvalia".equals(getChannelName());
    }

    public static boolean isFontafit() {
        return "fontafit".equals(getChannelName());
    }
}
