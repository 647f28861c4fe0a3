package app.notification;

import android.content.Context;
import android.content.IntentFilter;

import app.drawer.SyncBroadcastReceiver;

public abstract class ReceiverUtils {
    public static void doNothing() {}

    public static void registerReceiver(Context context, SyncBroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED lets only the app's own broadcasts reach this receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
