package com.zenraria.emmsdk.component.mam.util;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;

import app.device.AdminReceiver;

/**
 * Asks the user to activate this app as device administrator before enterprise apps are
 * installed; the listener is kept until the activation is reported through notifyActivated.
 */
public class ListenerHelper {

    /** Told when the device administrator has been activated. */
    public interface Listener {
        default void onActivated() {
        }
    }

    private static Listener pending;

    public static void attach(Context context, Listener listener) {
        pending = listener;
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, AdminReceiver.getComponentName(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void notifyActivated() {
        Listener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onActivated();
        }
    }
}
