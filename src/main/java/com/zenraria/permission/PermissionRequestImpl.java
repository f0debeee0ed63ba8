/*
 * Builder and coordinator for one permission request. The caller sets a source and the
 * permissions, then calls request, which keeps only the permissions not yet granted and, if any
 * remain, either hands control to a rationale listener or launches PermissionActivity; onResult
 * later receives the outcome from that activity. The source hears the result only if it implements
 * PermissionCallback, through onGranted with the full requested list or onDenied with those still
 * refused.
 */
package com.zenraria.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.device.LaunchHost;

public class PermissionRequestImpl implements PermissionActivity.ResultCallback, PermissionRequestHandle, PermissionBuilder {

    private LaunchHost host;
    private Object source;
    private String[] permissions;
    /**
     * Permissions found missing by the last request call; this, not the full list, is what
     * PermissionActivity is asked to request.
     */
    private String[] deniedPermissions;
    private int requestCode;
    private RationaleListener rationaleListener;

    public PermissionRequestImpl(LaunchHost host) {
        if (host == null) {
            throw new IllegalArgumentException("The target can not be null.");
        }
        this.host = host;
    }

    private void notifyGranted() {
        // onGranted reports the whole requested list, including permissions that were already
        // held.
        if (source != null && source instanceof PermissionCallback) {
            ((PermissionCallback) source).onGranted(requestCode, Arrays.asList(permissions));
        }
    }

    private void notifyDenied(List<String> deniedPermissions) {
        if (source != null && source instanceof PermissionCallback) {
            ((PermissionCallback) source).onDenied(requestCode, deniedPermissions);
        }
    }

    /**
     * Returns the permissions not yet granted, in input order; an empty array means nothing needs
     * asking.
     */
    private static String[] filterDenied(Context context, String... permissions) {
        List<String> denied = new ArrayList<>(1);
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[denied.size()]);
    }

    @Override
    public PermissionBuilder with(Object source) {
        return setSource(source);
    }

    @Override
    public PermissionBuilder permissions(String[] permissions) {
        return setPermissions(permissions);
    }

    @Override
    public void onResult(String[] permissions, int[] grantResults) {
        List<String> deniedList = new ArrayList<String>();
        // Empty grantResults, which the platform gives when the request is interrupted, counts
        // every permission that was asked for as denied.
        if (grantResults.length == 0 && deniedPermissions != null) {
            deniedList.addAll(Arrays.asList(deniedPermissions));
        }
        // Each result matches the permission at the same index; for example permissions [CAMERA,
        // RECORD_AUDIO] with results [GRANTED, DENIED] lead to onDenied with [RECORD_AUDIO].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }
        if (deniedList.isEmpty()) {
            notifyGranted();
        } else {
            notifyDenied(deniedList);
        }
    }

    /**
     * 设置回调源，通常是一个Activity或Fragment
     *
     * @param source 源对象
     * @return 构建者
     */
    public PermissionBuilder setSource(Object source) {
        this.source = source;
        return this;
    }

    /**
     * 设置要申请的权限
     *
     * @param permissions 权限
     * @return 构建者
     */
    public PermissionBuilder setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * 启动权限申请流程
     */
    public void launch() {
        // The listener must be registered before the activity starts, because PermissionActivity
        // finishes immediately if it finds none.
        PermissionActivity.setListener(this);
        Intent intent = new Intent(host.getContext(), PermissionActivity.class);
        intent.putExtra("KEY_INPUT_PERMISSIONS", deniedPermissions);
        // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.startIntent(intent);
    }

    /**
     * 开始申请权限
     */
    @Override
    public void request() {
        // On API 23 and above the flow moves on to the rationale listener or the activity only
        // when something is missing; otherwise, and on older versions, onGranted is reported
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deniedPermissions = filterDenied(host.getContext(), permissions);
            if (deniedPermissions.length > 0) {
                if (host.hasPermissions(deniedPermissions) && rationaleListener != null) {
                    rationaleListener.onRationale(requestCode, this);
                } else {
                    launch();
                }
                return;
            }
        }
        notifyGranted();
    }
}
