/*
 * Tracks whether READ_PHONE_STATE is held and drives requesting it, through a lazily created
 * process-wide singleton. checkPermission and requestPermission share a cached granted flag: once
 * it is true, both return at once, and when the gray switch reports disabled the flag is forced
 * true without asking the system. A request goes through PermissionCompat.requestPermissions, and
 * its callback either sets the flag, re-requests on rationale, or shows a non-cancelable dialog
 * that leads to settings or finishes the activity. Registered callbacks hear onGranted after a
 * granted request, and when checkPermission first finds the permission held.
 */
package com.alibaba.android.dingtalk.permission.compat.necessary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.R;
import com.alibaba.android.dingtalk.permission.compat.avoid.AvoidOnRequestPermission;
import com.alibaba.android.dingtalk.permission.compat.avoid.IPermissionCallback;
import com.alibaba.android.dingtalk.permission.compat.util.PermissionGrayUtils;
import com.alibaba.android.dingtalk.permission.compat.util.common.CommonUtils;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.TraceUtils;

import java.util.HashSet;

public class NecessaryPermissionsManager {

    /**
     * The same code is used for the first request and for the forced re-request after a rationale.
     */
    private static final int REQUEST_CODE = 1009;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile NecessaryPermissionsManager instance;
    private static Context appContext;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Guarded by its own monitor, separate from the instance lock taken by the synchronized
     * methods.
     */
    private final HashSet<NecessaryPermissionsCallback> callbacks;
    /**
     * Cached result: once true, checkPermission and requestPermission return without consulting
     * the system again.
     */
    private boolean granted;

    private NecessaryPermissionsManager(Context context) {
        // Keeps the application context when the given context has one, otherwise the given
        // context itself.
        if (context.getApplicationContext() == null) {
            appContext = context;
        } else {
            appContext = context.getApplicationContext();
        }
        callbacks = new HashSet<>();
        // Starts as not granted, so the first checkPermission or requestPermission consults the
        // system.
        granted = false;
    }

    /**
     * Only the context passed on the very first call is used; contexts passed later are ignored.
     */
    public static NecessaryPermissionsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NecessaryPermissionsManager.class) {
                if (instance == null) {
                    instance = new NecessaryPermissionsManager(context);
                }
            }
        }

        return instance;
    }

    public void addCallback(NecessaryPermissionsCallback callback) {
        // Null is ignored, and adding the same callback twice keeps one entry because the set
        // deduplicates.
        if (callback == null) {
            return;
        }

        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(NecessaryPermissionsCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    @Deprecated
    public boolean isGranted() {
        return granted;
    }

    /**
     * Example: the flag is false, the gray switch is enabled and the permission is held; the flag
     * becomes true, callbacks are notified and true is returned, and later calls return at the
     * first check.
     */
    public synchronized boolean checkPermission() {
        if (granted) {
            return true;
        }

        // Disabled means the flag is treated as granted; registered callbacks are not notified on
        // this path.
        if (!PermissionGrayUtils.isEnabled(appContext)) {
            TraceUtils.trace("NecessaryPermissionsManager disabled");
            granted = true;
            return granted;
        }

        // from can only be false here, because a true flag already returned above, so
        // notifyGranted runs whenever the system reports the permission held.
        boolean from = granted;
        granted = PermissionCompat.hasSelfPermissions(appContext, PERMISSIONS);
        TraceUtils.trace("NecessaryPermissionsManager.check=" + granted);
        if (!from && granted) {
            notifyGranted();
        }
        return granted;
    }

    public synchronized void requestPermission(Activity activity) {
        requestPermission(activity, null);
    }

    /**
     * Only the callback passed here receives onGranted directly; registered callbacks are reached
     * through notifyGranted, and only from grant().
     */
    public synchronized void requestPermission(final Activity activity, final NecessaryPermissionsCallback callback) {
        if (granted) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        // The gray check uses the activity here, while checkPermission uses the stored appContext.
        if (!PermissionGrayUtils.isEnabled(activity)) {
            TraceUtils.trace("NecessaryPermissionsManager disabled");
            granted = true;
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        // The callbacks below run after the request resolves, outside this method's lock.
        PermissionCompat.requestPermissions(activity, REQUEST_CODE, PERMISSIONS, new IPermissionCallback() {
            @Override
            public void grant() {
                granted = true;
                if (callback != null) {
                    callback.onGranted();
                }
                notifyGranted();
                TraceUtils.trace("NecessaryPermissionsManager.checkRequest, grant");
            }

            @Override
            public void showRation() {
                granted = false;
                AvoidOnRequestPermission.forceRequestPermissions(activity, REQUEST_CODE, PERMISSIONS, this);
                TraceUtils.trace("NecessaryPermissionsManager.checkRequest, showRation");
            }

            @Override
            public void onDenied() {
                granted = false;
                showDeniedDialog(activity, false);
                TraceUtils.trace("NecessaryPermissionsManager.checkRequest, onDenied");
            }

            @Override
            public void onNeverAsk() {
                granted = false;
                showDeniedDialog(activity, true);
                TraceUtils.trace("NecessaryPermissionsManager.checkRequest, onNeverAsk");
            }
        });
    }

    /**
     * Iterates over a copy taken under the lock, so a callback may add or remove callbacks without
     * a ConcurrentModificationException.
     */
    private void notifyGranted() {
        HashSet<NecessaryPermissionsCallback> callbacks;
        synchronized (this.callbacks) {
            callbacks = (HashSet<NecessaryPermissionsCallback>) this.callbacks.clone();
        }

        for (NecessaryPermissionsCallback callback : callbacks) {
            if (callback != null) {
                callback.onGranted();
            }
        }

        TraceUtils.trace("NecessaryPermissionsManager, onGrant");
    }

    /**
     * Nothing is shown for a dead activity; if the permission turns out to be held, the flag is
     * set true without notifying callbacks.
     */
    private void showDeniedDialog(final Activity activity, boolean fromNeverAsk) {
        if (!CommonUtils.isActivityAlive(activity)) {
            return;
        }

        // Zero means there is no message, which is the case only when the permission is already
        // held.
        int message = 0;
        if (!PermissionCompat.hasSelfPermissions(activity, PERMISSIONS)) {
            if (fromNeverAsk) {
                message = R.string.dt_permission_request_message_read_phone_state;
            } else {
                message = R.string.dt_permission_read_phone_state_request;
            }
        }

        if (message <= 0) {
            granted = true;
            return;
        }

        TraceUtils.trace("NecessaryPermissionsManager, showDeniedDialog");
        int posText = fromNeverAsk ? R.string.dt_common_go_setting : R.string.dt_permission_go_allow;
        // Both buttons finish the activity when it is alive; the positive button first opens the
        // permission settings page.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.dt_permission_request_title).setMessage(message).setNegativeButton(R.string.dt_common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!CommonUtils.isActivityAlive(activity)) {
                    return;
                }
                activity.finish();
            }
        }).setPositiveButton(posText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!CommonUtils.isActivityAlive(activity)) {
                    return;
                }
                PermissionCompat.openDefaultPermissionPage(activity);
                activity.finish();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Consumes the back key so it cannot dismiss the dialog; with setCancelable(false) and
            // outside touches disabled, only the buttons close it.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        }).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);

        // A failure to show is traced and ignored; the flag stays false.
        try {
            dialog.show();
        } catch (Throwable e) {
            TraceUtils.trace("NecessaryPermissionsManager, showDeniedDialog failed, error=" + e.getMessage());
        }
    }
}
