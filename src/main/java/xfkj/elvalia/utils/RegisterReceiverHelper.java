package xfkj.elvalia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.Iterator;

/**
 * Registers runtime broadcast receivers the way Android 13+ requires (an export flag). A filter
 * made only of system actions ("android.*", sent by the system and the Bluetooth stack) is
 * registered exported; any other filter carries the app's own broadcasts and is not exported.
 * Registering a receiver that is already registered replaces the earlier registration instead of
 * adding a second one.
 */
public class RegisterReceiverHelper {

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null || receiver == null || filter == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // was not registered
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int flags = isSystemOnly(filter) ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED;
            context.registerReceiver(receiver, filter, flags);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private static boolean isSystemOnly(IntentFilter filter) {
        if (filter.countActions() == 0) {
            return false;
        }
        Iterator<String> actions = filter.actionsIterator();
        while (actions.hasNext()) {
            if (!actions.next().startsWith("android.")) {
                return false;
            }
        }
        return true;
    }
}
