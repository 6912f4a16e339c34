package xfkj.elvalia.utils;

import com.blankj.utilcode.util.Utils;

/**
 * Resource text for code that has no context at hand, from the running application.
 */
public class UIHelper {

    /** The string resource, formatted with args when given. */
    public static String getString(int resId, Object... args) {
        return args.length == 0 ? Utils.getApp().getString(resId) : Utils.getApp().getString(resId, args);
    }
}
