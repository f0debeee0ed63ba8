package com.alibaba.android.dingtalk.permission.compat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.permission.annotation.PermissionRequest;
import com.alibaba.android.dingtalk.permission.compat.avoid.AvoidOnRequestPermission;
import com.alibaba.android.dingtalk.permission.compat.avoid.IPermissionCallback;
import com.alibaba.android.dingtalk.permission.compat.avoid.IPermissionExtraCallback;
import com.alibaba.android.dingtalk.permission.compat.constant.Constants;
import com.alibaba.android.dingtalk.permission.compat.control.LimitRequestControl;
import com.alibaba.android.dingtalk.permission.compat.page.PermissionPageManager;
import com.alibaba.android.dingtalk.permission.compat.reason.DefaultReasonCallabck;
import com.alibaba.android.dingtalk.permission.compat.statistic.Statistics;
import com.alibaba.android.dingtalk.permission.compat.util.PermissionDeniedUtils;
import com.alibaba.android.dingtalk.permission.compat.util.PermissionNeverAskUtils;
import com.alibaba.android.dingtalk.permission.compat.util.PermissionRationUtils;
import com.alibaba.android.dingtalk.permission.compat.util.PermissionUtils;
import com.alibaba.android.dingtalk.permission.compat.util.common.CommonUtils;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.TraceUtils;

/**
 * Static entry point for permission requests, grant checks, denial handling, settings pages and
 * optional statistics.
 */
public class PermissionCompat {
    /**
     * Optional sink set through setStatistics; while it is null, statistic calls are dropped.
     */
    private static PermissionStatistics statistics;

    private PermissionCompat() {
    }

    /**
     * 权限请求，结果回调{@code IPermissionCallback}，额外信息使用默认的{@link DefaultReasonCallabck}，
     * 同{@link #requestPermissionsWithExtra(Fragment, int, String[], IPermissionCallback, IPermissionExtraCallback)}
     *
     * @param fragment      {@link Fragment}
     * @param requestCode   int
     * @param permissions   请求的权限列表
     * @param permCallback  请求回调
     */
    public static void requestPermissions(
            Fragment fragment, int requestCode, String[] permissions,
            IPermissionCallback permCallback) {
        // Uses a fresh DefaultReasonCallabck on every call.
        requestPermissionsWithExtra(fragment, requestCode, permissions, permCallback, new DefaultReasonCallabck());
    }

    /**
     * 权限请求，结果回调{@code IPermissionCallback}, 额外信息回调自定义{@code IPermissionExtraCallback extraCallback}， 如无特殊需求, 可调用{@link #requestPermissions(Fragment, int, String[], IPermissionCallback)}
     *
     * @param fragment      {@link Fragment}
     * @param requestCode   int
     * @param permissions   请求的权限列表
     * @param permCallback  请求回调
     * @param extraCallback 额外信息的回调
     */
    public static void requestPermissionsWithExtra(
            Fragment fragment, int requestCode, String[] permissions,
            IPermissionCallback permCallback,
            IPermissionExtraCallback extraCallback) {
        AvoidOnRequestPermission.requestPermissions(fragment, requestCode, permissions, permCallback, extraCallback);
    }

    /**
     * 权限请求，结果回调{@code IPermissionCallback}，额外信息使用默认的{@link DefaultReasonCallabck}，
     * 同{@link #requestPermissionsWithExtra(Activity, int, String[], IPermissionCallback, IPermissionExtraCallback)}
     *
     * @param act           {@link Activity}
     * @param requestCode   int
     * @param permissions   请求的权限列表
     * @param permCallback  请求回调
     */
    public static void requestPermissions(
            Activity act, int requestCode, String[] permissions,
            IPermissionCallback permCallback) {
        requestPermissionsWithExtra(act, requestCode, permissions, permCallback, new DefaultReasonCallabck());
    }

    /**
     * 权限请求，结果回调{@code IPermissionCallback}, 额外信息回调自定义{@code IPermissionExtraCallback extraCallback}， 如无特殊需求, 可调用{@link #requestPermissions(Activity, int, String[], IPermissionCallback)}
     *
     * @param act           {@link Activity}
     * @param requestCode   int
     * @param permissions   请求的权限列表
     * @param permCallback  请求回调
     * @param extraCallback 额外信息的回调
     */
    public static void requestPermissionsWithExtra(
            Activity act, int requestCode, String[] permissions,
            IPermissionCallback permCallback,
            IPermissionExtraCallback extraCallback) {
        AvoidOnRequestPermission.requestPermissions(act, requestCode, permissions, permCallback, extraCallback);
    }

    /**
     * 判断权限是否同意
     *
     * @param context     {@link Context}
     * @param permissions 请求的权限列表
     * @return 没有未授权的权限时返回true
     */
    public static boolean hasSelfPermissions(
            Context context,
            String... permissions) {
        // A null context or a null or empty list counts as granted, and no statistic is recorded
        // for it.
        if (context == null || permissions == null || permissions.length <= 0) {
            return true;
        }
        for (String permission : permissions) {
            // Permissions that shouldCheck rejects are skipped and never make the result false.
            // The first missing permission is traced and ends the check.
            if (PermissionUtils.shouldCheck(permission)
                    && !PermissionUtils.hasPermission(context, permission)) {
                TraceUtils.trace("Has not permission=" + permission);
                return false;
            }
        }
        // Recorded only when every checked permission is held.
        Statistics.record(context, permissions, Statistics.Type.hasSelfPermissions);
        return true;
    }

    /**
     * 结果是否有拒绝的，授权返回true, 拒绝返回false
     * 必要时再次检查权限
     *
     * @param context
     * @param permissions
     * @param grantResults
     * @return
     */
    public static boolean verifyPermissions(Context context, String[] permissions, int[] grantResults) {
        // When getSdkInt (the target SDK) is 23 or more, outside the Xiaomi API 23 case,
        // grantResults is trusted on its own. Otherwise the permissions are checked again. For
        // example, with target 22, all-granted results but one permission missing, this returns
        // false.
        if ((getSdkInt(context) >= 23 && !CommonUtils.isXiaomiApi23())
                || hasSelfPermissions(context, permissions)) {
            return allGranted(grantResults);
        }
        return false;
    }

    /**
     * 检测是否全部授权
     *
     * @param grantResults {@link #requestPermissions(Fragment, int, String[], IPermissionCallback)}
     * @return true 为已经全部授权，false为有拒绝的存在
     */
    public static boolean allGranted(int... grantResults) {
        // Null or empty results count as not granted. hasSelfPermissions treats an empty list the
        // opposite way.
        if (null == grantResults || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否需要提示
     *
     * @param activity
     * @param permissions 等检测的权限
     * @return true 需要显示原因
     */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        // Invalid input means no rationale.
        if (activity == null
                || permissions == null
                || permissions.length <= 0) {
            return false;
        }
        for (String permission : permissions) {
            // Listed permissions always need a rationale, whatever the system reports.
            if (Constants.ALWAYS_SHOW_RATIONALE_PERMISSIONS.contains(permission)) {
                return true;
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前api 版本
     *
     * @return
     */
    public static int getSdkInt(Context context) {
        // This is the app's target SDK, not the device's Build.VERSION.SDK_INT, which the other
        // version checks here use.
        return CommonUtils.getTargetSdkVersion(context);
    }

    /**
     * 显示提示
     *
     * @param fragment
     * @param permissions
     * @param request
     */
    public static void showRationale(Fragment fragment, String[] permissions,
                                     PermissionRequest request) {
        PermissionRationUtils.showRationale(fragment, permissions, request);
    }

    /**
     * 显示提示
     *
     * @param activity
     * @param permissions
     * @param request
     */
    public static void showRationale(Activity activity, String[] permissions,
                                     PermissionRequest request) {
        PermissionRationUtils.showRationale(activity, permissions, request);
    }

    /**
     * 拒绝授权情况
     *
     * @param fragment
     * @param permissions
     */
    public static void handleDenied(Fragment fragment, String[] permissions) {
        // Below device API 23, a denial goes to never-ask handling. From 23 on it goes to denied
        // handling with the host activity, which is null if the fragment is detached.
        if (Build.VERSION.SDK_INT < 23) {
            PermissionNeverAskUtils.handleNeverAsk(fragment, permissions);
        } else {
            PermissionDeniedUtils.handleDenied(fragment.getActivity(), permissions);
        }
    }

    /**
     * 拒绝授权情况
     *
     * @param activity
     * @param permissions 操作授权的权限集合
     */
    public static void handleDenied(Activity activity, String[] permissions) {
        // Same split as the Fragment overload, keyed on the device API level.
        if (Build.VERSION.SDK_INT < 23) {
            PermissionNeverAskUtils.handleNeverAsk(activity, permissions);
        } else {
            PermissionDeniedUtils.handleDenied(activity, permissions);
        }
    }

    /**
     * 总是拒绝授权情况
     *
     * @param fragment
     * @param permissions 操作授权的权限集合
     */
    public static void handleNeverAsk(Fragment fragment, String[] permissions) {
        PermissionNeverAskUtils.handleNeverAsk(fragment, permissions);
    }

    /**
     * 总是拒绝授权情况
     *
     * @param activity
     * @param permissions 操作授权的权限集合
     */
    public static void handleNeverAsk(Activity activity, String[] permissions) {
        PermissionNeverAskUtils.handleNeverAsk(activity, permissions);
    }

    /**
     * 打开基本权限设置页面
     *
     * @param context
     * @return 是否成功打开
     */
    public static boolean openDefaultPermissionPage(Context context) {
        // A null permission selects the default permission page.
        return openPermissionPage(context, null);
    }

    /**
     * 打开权限设置页
     *
     * @param context
     * @param permission 权限
     * @return true 打开, false 打开失败
     */
    public static boolean openPermissionPage(Context context, String permission) {
        // This tries to open the page and reports whether that worked.
        return PermissionPageManager.openPermissionPage(context, permission);
    }

    /**
     * M +
     * {@link Settings#ACTION_MANAGE_OVERLAY_PERMISSION}
     * {@link Settings#canDrawOverlays(Context)} check it
     * 顶层显示
     *
     * @param context
     * @return
     */
    public static boolean canDrawOverlays(Context context) {
        if (context == null) {
            return false;
        }
        // Settings.canDrawOverlays exists from API 23; below that this returns false, unlike
        // canInstallPackages.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        return false;
    }

    /**
     * M +
     * {@link Settings#ACTION_MANAGE_WRITE_SETTINGS}
     * {@link Settings.System#canWrite(Context)} check it
     * 应用更改设置
     *
     * @param context
     * @return
     */
    public static boolean canWriteSettings(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.System.canWrite(context);
        }
        return false;
    }

    /**
     * O +
     * {@link android.Manifest.permission#REQUEST_INSTALL_PACKAGES}
     * {@link android.content.pm.PackageManager#canRequestPackageInstalls()} check it
     * 安装未知源
     *
     * @param context
     * @return
     */
    public static boolean canInstallPackages(Context context) {
        if (context == null) {
            return false;
        }
        // canRequestPackageInstalls exists from API 26; below that the answer is true.
        if (Build.VERSION.SDK_INT >= 26) {
            PackageManager packageManager = context.getPackageManager();
            // With no package manager, the answer is no.
            if (packageManager != null) {
                return packageManager.canRequestPackageInstalls();
            }
            return false;
        }
        return true;
    }

    /**
     * 注册统计事件
     *
     * @param statistics
     */
    public static void setStatistics(PermissionStatistics statistics) {
        // Replaces any earlier sink; pass null to stop recording.
        PermissionCompat.statistics = statistics;
    }

    public static void recordStatistic(String label, String action) {
        // The local copy keeps a concurrent setStatistics(null) from causing a
        // NullPointerException between the check and the call.
        PermissionStatistics local = statistics;
        if (local == null) {
            return;
        }
        local.record(label, action);
    }

    public static void recordStatistic(String label, String action, String param) {
        PermissionStatistics local = statistics;
        if (local == null) {
            return;
        }
        // Every event records the fixed value 1.0; param carries the detail.
        local.recordValue(label, action, param, 1.0);
    }

    public static boolean isRequestLimited(Activity activity, String... permissions) {
        // The activity is not consulted; only the permissions decide.
        return LimitRequestControl.isRequestLimited(permissions);
    }
}
