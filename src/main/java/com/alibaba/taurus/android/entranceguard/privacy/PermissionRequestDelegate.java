/*
 * Permission-request hook installed as the `ActivityCompat` delegate. `requestPermissions` runs
 * `checkAndReport` first. A true result from that check means the request is handled here, with
 * denial results sent back. A false result lets the normal request go ahead. `checkAndReport`
 * looks for any requested permission in the static list. On a hit it captures the current call
 * stack, and when `TaurusEntranceGuardCallStackUtil` matches it, the request is reported along
 * with its stack details.
 */
package com.alibaba.taurus.android.entranceguard.privacy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardManager;
import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardCallStackUtil;
import com.alibaba.taurus.android.entranceguard.utils.TaurusEntranceGuardLogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionRequestDelegate
        implements ActivityCompat.PermissionCompatDelegate {

    private static final String logTag = "PermissionRequestDelegate";

    /**
     * Static and shared by every instance. It is filled by the constructor, and `contains` checks
     * it by exact string equality.
     */
    private static final List<String> dangerousPermissions = new ArrayList<>();

    public PermissionRequestDelegate() {
        dangerousPermissions.add("android.permission.READ_CALENDAR");
        dangerousPermissions.add("android.permission.WRITE_CALENDAR");

        dangerousPermissions.add("android.permission.CAMERA");

        dangerousPermissions.add("android.permission.READ_CONTACTS");
        dangerousPermissions.add("android.permission.WRITE_CONTACTS");
        dangerousPermissions.add("android.permission.GET_ACCOUNTS");

        dangerousPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        dangerousPermissions.add("android.permission.ACCESS_COARSE_LOCATION");

        dangerousPermissions.add("android.permission.RECORD_AUDIO");

        dangerousPermissions.add("android.permission.READ_PHONE_STATE");
        dangerousPermissions.add("android.permission.CALL_PHONE");
        dangerousPermissions.add("android.permission.READ_CALL_LOG");
        dangerousPermissions.add("android.permission.WRITE_CALL_LOG");
        dangerousPermissions.add("com.android.voicemail.permission.ADD_VOICEMAIL");
        dangerousPermissions.add("android.permission.USE_SIP");
        dangerousPermissions.add("android.permission.PROCESS_OUTGOING_CALLS");

        dangerousPermissions.add("android.permission.BODY_SENSORS");

        dangerousPermissions.add("android.permission.SEND_SMS");
        dangerousPermissions.add("android.permission.RECEIVE_SMS");
        dangerousPermissions.add("android.permission.READ_SMS");
        dangerousPermissions.add("android.permission.RECEIVE_WAP_PUSH");
        dangerousPermissions.add("android.permission.RECEIVE_MMS");

        dangerousPermissions.add("android.permission.ACCEPT_HANDOVER");

        dangerousPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        dangerousPermissions.add("android.permission.ACCESS_MEDIA_LOCATION");
        dangerousPermissions.add("android.permission.ACTIVITY_RECOGNITION");

        dangerousPermissions.add("android.permission.ANSWER_PHONE_CALLS");
        dangerousPermissions.add("android.permission.READ_PHONE_NUMBERS");

        dangerousPermissions.add("android.permission.BLUETOOTH_ADVERTISE");
        dangerousPermissions.add("android.permission.BLUETOOTH_CONNECT");
        dangerousPermissions.add("android.permission.BLUETOOTH_SCAN");
        dangerousPermissions.add("android.permission.UWB_RANGING");

        dangerousPermissions.add("android.permission.WRITE_SETTINGS");
        dangerousPermissions.add("android.permission.SYSTEM_ALERT_WINDOW");
    }

    @Override
    public boolean requestPermissions(
            Activity activity, String[] permissions, int requestCode) {
        // In `ActivityCompat`, a true return from the delegate means the request is handled and
        // the system request is not made.
        if (checkAndReport(permissions)) {
            TaurusEntranceGuardLogUtil.warn(logTag, "intercepted for ext bundle illegal permission requesting!");
            deliverDeniedResults(activity, permissions, requestCode);
            return true;
        }

        return false;
    }

    @Override
    public boolean onActivityResult(
            Activity activity, int requestCode, int resultCode, Intent data) {
        // Returning false leaves every activity result to the normal handling.
        return false;
    }

    private boolean checkAndReport(String[] permissions) {
        boolean containDangerPermission = false;
        // Stops at the first listed permission: for ["android.permission.CAMERA",
        // "android.permission.INTERNET"] the loop ends on the first element.
        for (String permission : permissions) {
            if (dangerousPermissions.contains(permission)) {
                containDangerPermission = true;
                break;
            }
        }

        if (containDangerPermission) {
            // A fresh Throwable records the current thread's stack, that is, the chain of callers
            // that asked for the permission.
            TaurusEntranceGuardCallStackUtil.CallStackCheckResult checkResult =
                    TaurusEntranceGuardCallStackUtil.checkCallStack(new Throwable());
            if (checkResult.matched) {
                reportRequest(permissions, checkResult);
            }
        }

        return false;
    }

    private void reportRequest(
            String[] permissions,
            TaurusEntranceGuardCallStackUtil.CallStackCheckResult checkResult) {
        // The record mirrors the crash record: the permission list, a time in milliseconds, the
        // bundle id, and the first and last stack entries.
        Map<String, String> logs = new HashMap<>(5);
        // `Arrays.toString` gives text such as "[android.permission.CAMERA]".
        logs.put("p_list", Arrays.toString(permissions));
        logs.put("p_t", String.valueOf(System.currentTimeMillis()));
        logs.put("p_bu_id", checkResult.bundleId);
        logs.put("p_fst_st", checkResult.firstStack);
        logs.put("p_lst_st", checkResult.lastStack);

        TaurusEntranceGuardReporter reporter = TaurusEntranceGuardManager.getInstance().getReporter();
        // Without a reporter, the record is only written to the log.
        if (reporter != null) {
            reporter.reportEvent(logs);
        } else {
            TaurusEntranceGuardLogUtil.info(logTag, logs.toString());
        }
    }

    private void deliverDeniedResults(
            Activity activity, String[] permissions, int requestCode) {
        // Only an activity that implements the result callback hears back. Each grant result is
        // `PERMISSION_DENIED`, and the array matches the permissions array in length, so indexes
        // line up.
        if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
            int[] grantResults = new int[permissions.length];
            for (int i = 0, len = permissions.length; i < len; i++) {
                grantResults[i] = PackageManager.PERMISSION_DENIED;
            }

            ((ActivityCompat.OnRequestPermissionsResultCallback) activity)
                    .onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
