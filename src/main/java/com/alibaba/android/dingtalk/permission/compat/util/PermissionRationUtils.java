package com.alibaba.android.dingtalk.permission.compat.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.permission.annotation.PermissionRequest;
import com.alibaba.android.dingtalk.permission.compat.R;
import com.alibaba.android.dingtalk.permission.compat.reason.RequestReason;
import com.alibaba.android.dingtalk.permission.compat.reason.RequestReasonCenter;
import com.alibaba.android.dingtalk.permission.compat.util.common.CommonUtils;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.TraceUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The rationale dialog: tells why the permissions are needed, then goes on to ask for them
 * (proceed) or drops the request (cancel, also on back or a touch outside).
 */
public class PermissionRationUtils {

    private PermissionRationUtils() {
    }

    public static void showRationale(Fragment fragment, String[] permissions, PermissionRequest request) {
        showRationale(fragment == null ? null : fragment.getActivity(), permissions, request);
    }

    public static void showRationale(Activity activity, String[] permissions, final PermissionRequest request) {
        if (!CommonUtils.isActivityAlive(activity) || request == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.dt_permission_request_title)
                .setMessage(describe(activity, permissions))
                .setPositiveButton(R.string.dt_permission_go_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.dt_common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        request.cancel();
                    }
                })
                .create();
        try {
            dialog.show();
        } catch (Throwable e) {
            TraceUtils.trace("showRationale failed, error=" + e.getMessage());
        }
    }

    /**
     * The reasons of the permissions, one a line, each once; the generic title when none is known.
     */
    static String describe(Context context, String[] permissions) {
        Set<String> messages = new LinkedHashSet<>();
        if (permissions != null) {
            for (String permission : permissions) {
                RequestReason reason = RequestReasonCenter.getReason(context, permission);
                if (reason != null) {
                    messages.add(reason.getMessage());
                }
            }
        }
        if (messages.isEmpty()) {
            return context.getString(R.string.dt_permission_request_title);
        }
        StringBuilder builder = new StringBuilder();
        for (String message : messages) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(message);
        }
        return builder.toString();
    }
}
