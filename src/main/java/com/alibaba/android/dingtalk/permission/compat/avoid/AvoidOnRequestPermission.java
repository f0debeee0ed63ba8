/*
 * Decides whether and how to ask for runtime permissions for a Fragment or an Activity, and turns
 * the outcome into calls on an IPermissionCallback. The requestPermissions overloads check, in
 * order, whether the permissions are already held, whether flow control blocks the request,
 * whether a request limit is reached, and whether a rationale should be shown. Only when none of
 * these applies do they fall back to forceRequestPermissions. That method lets an installed
 * PermissionInterface take over; otherwise it wraps the callback in an AvoidOnRequestCallback and
 * hands it to an AvoidOnRequest helper on the UI thread. The wrapper later maps the result to
 * grant, onNeverAsk or onDenied, records statistics, and calls the extra callback's after hook.
 */
package com.alibaba.android.dingtalk.permission.compat.avoid;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.avoid.v4.AvoidOnRequest;
import com.alibaba.android.dingtalk.permission.compat.constant.Constants;
import com.alibaba.android.dingtalk.permission.compat.control.LimitRequestControl;
import com.alibaba.android.dingtalk.permission.compat.control.RequestFlowControl;
import com.alibaba.android.dingtalk.permission.compat.reason.DefaultReasonCallabck;
import com.alibaba.android.dingtalk.permission.compat.statistic.Statistics;
import com.alibaba.android.dingtalk.permission.compat.util.common.CommonUtils;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.DingtalkManager;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.PermissionInterface;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.TraceUtils;

/**
 * 适配Fragment与Activity的申请权限工具
 */
public class AvoidOnRequestPermission {

    /**
     * Supplies a new DefaultReasonCallabck as the extra callback, so its before and after hooks
     * run around any request that is actually made.
     */
    public static void requestPermissions(Fragment fragment, final int requestCode, final String[] permissions,
                                          IPermissionCallback callback) {
        requestPermissions(fragment, requestCode, permissions, callback, new DefaultReasonCallabck());
    }

    /**
     * At most one of grant, onNeverAsk or showRation is called synchronously, or the request is
     * forced and its result arrives later, or nothing happens at all when flow control blocks it.
     */
    public static void requestPermissions(Fragment fragment, final int requestCode, final String[] permissions,
                                          IPermissionCallback callback, IPermissionExtraCallback extraCallback) {
        // A null fragment, a fragment with no activity, or a null callback ends the call quietly,
        // with no callback and before the permissions are validated.
        if (fragment == null || (fragment != null && fragment.getActivity() == null) || callback == null) {
            return;
        }

        // Null, empty, or mixed background-plus-other arrays are treated as caller errors and
        // throw, unlike the null checks above.
        if (!isValidPermissions(permissions)) {
            throw new IllegalArgumentException("Params permissions is incorrect");
        }

        // The adapter needs fragment, request code and permissions bound before any of its default
        // actions below can run.
        if (callback instanceof PermissionCallbackAdapter) {
            ((PermissionCallbackAdapter) callback).init(fragment, requestCode, permissions);
        }

        // Order matters: a held permission always wins, flow control comes next and ends the call
        // with no callback, then the request limit maps to onNeverAsk, and only then is the
        // rationale considered. For example, permissions that are already held are reported as
        // granted even when the limit is reached.
        if (PermissionCompat.hasSelfPermissions(fragment.getActivity(), permissions)) {
            //已申请权限
            callback.grant();
        } else if (RequestFlowControl.getInstance().shouldBlock(fragment.getClass().getName(), fragment.hashCode(), permissions)) {
            //流程控制
            return;
        } else if (LimitRequestControl.isOverLimit(permissions)) {
            //限制申请次数
            callback.onNeverAsk();
        } else if (PermissionCompat.shouldShowRationale(fragment.getActivity(), permissions)) {
            //当权限弹框本身的“不再询问”选项未选中，却已经拒绝(或忽略)弹框，该方法返回true
            callback.showRation();
        } else {
            // No short-cut applied, so the system request is made and the result comes back later
            // through the wrapped callback.
            forceRequestPermissions(fragment, requestCode, permissions, callback, extraCallback);
        }
    }

    /**
     * Activity counterpart of the fragment entry point, again defaulting the extra callback to a
     * new DefaultReasonCallabck.
     */
    public static void requestPermissions(Activity activity, final int requestCode, final String[] permissions,
                                          IPermissionCallback callback) {
        requestPermissions(activity, requestCode, permissions, callback, new DefaultReasonCallabck());
    }

    /**
     * Follows the same null checks, validation and decision order as the fragment version.
     */
    public static void requestPermissions(Activity activity, final int requestCode, final String[] permissions,
                                          IPermissionCallback callback, IPermissionExtraCallback extraCallback) {
        if (activity == null || callback == null) {
            return;
        }

        if (!isValidPermissions(permissions)) {
            throw new IllegalArgumentException("Params permissions is incorrect");
        }

        if (callback instanceof PermissionCallbackAdapter) {
            ((PermissionCallbackAdapter) callback).init(activity, requestCode, permissions);
        }

        if (PermissionCompat.hasSelfPermissions(activity, permissions)) {
            //已申请权限
            callback.grant();
        } else if (RequestFlowControl.getInstance().shouldBlock(activity.getClass().getName(), activity.hashCode(), permissions)) {
            //流程控制
            return;
        } else if (LimitRequestControl.isOverLimit(permissions)) {
            //限制申请次数
            callback.onNeverAsk();
        } else if (PermissionCompat.shouldShowRationale(activity, permissions)) {
            //当权限弹框本身的“不再询问”选项未选中，却已经拒绝(或忽略)弹框，该方法返回true
            callback.showRation();
            // Recorded only after showRation returns, so it follows any synchronous work that
            // callback does.
            Statistics.record(activity, permissions, Statistics.Type.showRation);
        } else {
            forceRequestPermissions(activity, requestCode, permissions, callback, extraCallback);
        }
    }

    /**
     * This four-argument form is the one the rationale's proceed path uses; it supplies a new
     * DefaultReasonCallabck as the extra callback.
     */
    public static void forceRequestPermissions(Fragment fragment, final int requestCode, final String[] permissions,
                                               IPermissionCallback callback) {
        forceRequestPermissions(fragment, requestCode, permissions, callback, new DefaultReasonCallabck());
    }

    /**
     * Unlike requestPermissions, nothing here checks held permissions, flow control, the limit or
     * the rationale. The request goes straight to the system unless an installed
     * PermissionInterface intercepts it.
     */
    public static void forceRequestPermissions(Fragment fragment, final int requestCode, final String[] permissions,
                                               IPermissionCallback callback, IPermissionExtraCallback extraCallback) {
        if (fragment == null || (fragment != null && fragment.getActivity() == null) || callback == null) {
            return;
        }

        if (!isValidPermissions(permissions)) {
            throw new IllegalArgumentException("Params permissions is incorrect");
        }

        // The interceptor receives the raw callback. When it returns true it owns the whole
        // request, so the adapter is not initialised, no wrapper is built and no statistic is
        // recorded here.
        PermissionInterface permissionInterface = DingtalkManager.getInstance().getPermissionInterface();
        if (permissionInterface != null
                && permissionInterface.requestPermissions(fragment, permissions, callback)) {
            TraceUtils.trace("other intercept requestPermissions");
            return;
        }

        // Runs again even if requestPermissions already initialised the adapter, which also resets
        // its disable-default-action flag to false.
        if (callback instanceof PermissionCallbackAdapter) {
            ((PermissionCallbackAdapter) callback).init(fragment, requestCode, permissions);
        }

        // The wrapper captures the fragment so that results are recorded against it rather than
        // against its activity.
        final AvoidOnRequestCallback requestCallback = createRequestCallback(fragment, fragment.getActivity(),
                permissions, callback, extraCallback);

        // The request is dispatched on the UI thread. When called from another thread, it is
        // posted to the activity's UI thread and runs later.
        if (CommonUtils.isMainThread()) {
            dispatchRequest(fragment, requestCode, permissions, requestCallback, extraCallback);
        } else {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatchRequest(fragment, requestCode, permissions, requestCallback, extraCallback);
                }
            });
        }

        // Runs right away on the calling thread, so when the dispatch was posted, this statistic
        // is recorded before the request is actually made.
        Statistics.record(fragment, permissions, Statistics.Type.requestPermissions);
    }

    public static void forceRequestPermissions(Activity activity, final int requestCode, final String[] permissions,
                                               IPermissionCallback callback) {
        forceRequestPermissions(activity, requestCode, permissions, callback, new DefaultReasonCallabck());
    }

    public static void forceRequestPermissions(Activity activity, final int requestCode, final String[] permissions,
                                               IPermissionCallback callback, IPermissionExtraCallback extraCallback) {
        if (activity == null || callback == null) {
            return;
        }

        if (!isValidPermissions(permissions)) {
            throw new IllegalArgumentException("Params permissions is incorrect");
        }

        // Interception works as in the fragment variant: a true result ends the call before
        // anything else happens.
        PermissionInterface permissionInterface = DingtalkManager.getInstance().getPermissionInterface();
        if (permissionInterface != null
                && permissionInterface.requestPermissions(activity, permissions, callback)) {
            TraceUtils.trace("other intercept requestPermissions");
            return;
        }

        if (callback instanceof PermissionCallbackAdapter) {
            ((PermissionCallbackAdapter) callback).init(activity, requestCode, permissions);
        }

        // Passing a null fragment makes the wrapper record every result against the activity.
        final AvoidOnRequestCallback requestCallback = createRequestCallback(null, activity,
                permissions, callback, extraCallback);

        if (CommonUtils.isMainThread()) {
            dispatchRequest(activity, requestCode, permissions, requestCallback, extraCallback);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatchRequest(activity, requestCode, permissions, requestCallback, extraCallback);
                }
            });
        }

        Statistics.record(activity, permissions, Statistics.Type.requestPermissions);
    }

    /**
     * Runs the before hook with the fragment's host activity, then asks the fragment-based
     * AvoidOnRequest helper to issue the request.
     */
    private static void dispatchRequest(Fragment fragment, final int requestCode, final String[] permissions,
                                        AvoidOnRequestCallback requestCallback, IPermissionExtraCallback extraCallback) {
        if (extraCallback != null && fragment != null) {
            extraCallback.onBeforeRequest(fragment.getActivity(), permissions);
        }

        AvoidOnRequest.requestPermissions(fragment, permissions, requestCode, requestCallback);
    }

    private static void dispatchRequest(Activity activity, final int requestCode, final String[] permissions,
                                        AvoidOnRequestCallback requestCallback, IPermissionExtraCallback extraCallback) {
        if (extraCallback != null) {
            extraCallback.onBeforeRequest(activity, permissions);
        }

        // A FragmentActivity goes through the androidx-based helper; any other Activity uses the
        // helper in the app package.
        if (activity instanceof FragmentActivity) {
            AvoidOnRequest.requestPermissions((FragmentActivity) activity, permissions, requestCode, requestCallback);
        } else {
            com.alibaba.android.dingtalk.permission.compat.avoid.app.AvoidOnRequest.requestPermissions(activity, permissions, requestCode, requestCallback);
        }
    }

    /**
     * Returns false for null or empty arrays, and for any array that holds a permission from
     * Constants.BACKGROUND_PERMISSIONS together with anything else. For example, a one-element
     * array holding only such a permission passes, but a two-element array containing one fails.
     */
    private static boolean isValidPermissions(String[] permissions) {
        if (permissions == null || permissions.length <= 0) {
            return false;
        }

        boolean hasBg = false;

        // Stops at the first background permission found, since one is enough to trigger the
        // single-permission rule.
        for (String pg : permissions) {
            if (Constants.BACKGROUND_PERMISSIONS.contains(pg)) {
                hasBg = true;
                break;
            }
        }

        // 此类权限只能单独申请
        if (hasBg && permissions.length > 1) {
            return false;
        }

        return true;
    }

    /**
     * Builds the bridge from the low-level result to the caller's callback. Fragment is null for
     * activity requests, while activity is always the host used for the permission checks.
     */
    private static AvoidOnRequestCallback createRequestCallback(final Fragment fragment, final Activity activity,
                                                                final String[] permissions,
                                                                final IPermissionCallback callback,
                                                                final IPermissionExtraCallback extraCallback) {
        return new AvoidOnRequestCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // Uses the permissions array delivered with the result, which shadows the captured
                // one. A result that is not a grant is split by shouldShowRationale: false means
                // the system will no longer ask (onNeverAsk), and true means an ordinary denial
                // (onDenied).
                if (PermissionCompat.verifyPermissions(activity, permissions, grantResults)) {
                    callback.grant();

                    if (fragment != null) {
                        Statistics.record(fragment, permissions, Statistics.Type.grant);
                    } else {
                        Statistics.record(activity, permissions, Statistics.Type.grant);
                    }
                } else if (!PermissionCompat.shouldShowRationale(activity, permissions)) {
                    //权限被拒绝，且权限弹框本身的“不再询问”选项被选中了，该方法返回false
                    callback.onNeverAsk();

                    if (fragment != null) {
                        Statistics.record(fragment, permissions, Statistics.Type.onNeverAsk);
                    } else {
                        Statistics.record(activity, permissions, Statistics.Type.onNeverAsk);
                    }
                } else {
                    callback.onDenied();

                    if (fragment != null) {
                        Statistics.record(fragment, permissions, Statistics.Type.onDenied);
                    } else {
                        Statistics.record(activity, permissions, Statistics.Type.onDenied);
                    }
                }

                // Runs after whichever of the three outcomes fired, so the after hook sees the
                // callback's work already done.
                if (extraCallback != null) {
                    extraCallback.onAfterRequest(activity, permissions);
                }
            }

            // An activity result carries no grant results, so the current state is read again with
            // hasSelfPermissions and mapped to the same three outcomes.
            @Override
            public void onActivityResult(int requestCode, int resultCode, String[] permissions, Intent data) {
                if (PermissionCompat.hasSelfPermissions(activity, permissions)) {
                    callback.grant();
                    if (fragment != null) {
                        Statistics.record(fragment, permissions, Statistics.Type.grant);
                    } else {
                        Statistics.record(activity, permissions, Statistics.Type.grant);
                    }
                } else if (!PermissionCompat.shouldShowRationale(activity, permissions)) {
                    callback.onNeverAsk();
                    if (fragment != null) {
                        Statistics.record(fragment, permissions, Statistics.Type.onNeverAsk);
                    } else {
                        Statistics.record(activity, permissions, Statistics.Type.onNeverAsk);
                    }
                } else {
                    callback.onDenied();
                    if (fragment != null) {
                        Statistics.record(fragment, permissions, Statistics.Type.onDenied);
                    } else {
                        Statistics.record(activity, permissions, Statistics.Type.onDenied);
                    }
                }

                if (extraCallback != null) {
                    extraCallback.onAfterRequest(activity, permissions);
                }
            }
        };
    }
}
