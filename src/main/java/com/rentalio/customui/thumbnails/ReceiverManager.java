/*
 * Keeps one app-wide instance that registers receivers on the application context and records each
 * one in a list. Unregistering a receiver the list does not hold, because it was never registered
 * here or was already removed, does nothing and never reaches the context.
 */
package com.rentalio.customui.thumbnails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;

/**
 * Registers broadcast receivers with the app and unregisters only those it registered.
 */
public class ReceiverManager {
    private static ReceiverManager instance;
    private final Context context;
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();

    private ReceiverManager(Context context) {
        // The application context outlives any activity passed in, so the singleton keeps no
        // activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized ReceiverManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReceiverManager(context);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        // On API 33 and later, RECEIVER_NOT_EXPORTED stops other apps from sending broadcasts to
        // this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receivers.remove(receiver)) {
            context.unregisterReceiver(receiver);
        }
    }
}
