package app.receiver2;

import android.content.Context;
import android.content.IntentFilter;

import app.drawer.SyncBroadcastReceiver;

public abstract class ReceiverUtils {
    public static void doNothing() {}

    public static void registerReceiver(Context context, SyncBroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED lets broadcasts sent by other apps reach this receiver, not only the
        // app's own.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
