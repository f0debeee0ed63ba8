/*
 * Shows a banner of permission reasons over an activity while a request is in flight, and removes
 * it afterwards. onBeforeRequest filters the requested permissions and looks up a title and
 * message for each through queryReason. It then adds, or reuses, a container tagged per activity
 * below the status bar, on the UI thread. onAfterRequest removes the items for the same
 * permissions and drops the container once it is empty. A flag stored through PermissionInterface
 * lets a reason be skipped once shown if the permission is denied without rationale. Each add and
 * removal of the container is reported to PermissionReasonLifeCycle.
 */
package com.alibaba.android.dingtalk.permission.compat.reason;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.R;
import com.alibaba.android.dingtalk.permission.compat.avoid.IPermissionExtraCallback;
import com.alibaba.android.dingtalk.permission.compat.util.PermissionUtils;
import com.alibaba.android.dingtalk.permission.compat.util.common.CommonUtils;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.DingtalkManager;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.FeatureUtils;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.PermissionInterface;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.TraceUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultReasonCallabck extends IPermissionExtraCallback {

    /**
     * The full key is this prefix followed by the permission name.
     */
    private static final String SP_KEY_PREFIX = "key_sp_show_permission_reason_pre_";

    // value stored once the reason of a permission has been shown
    private static final long SHOWN_FLAG = 100;

    @Override
    public void onBeforeRequest(final Activity activity, final String[] permissions) {
        if (!FeatureUtils.isPermissionReasonEnabled()) {
            return;
        }
        if (permissions == null || permissions.length == 0) {
            TraceUtils.trace("show permissions reason but the arg of permission is empty");
            return;
        }

        // The decor view must be a FrameLayout because the container is added to it as a child
        // with FrameLayout params.
        if (activity == null || activity.getWindow() == null || !(activity.getWindow().getDecorView() instanceof FrameLayout)) {
            TraceUtils.trace("show permissions reason but activity not valid");
            return;
        }
        TraceUtils.trace("show permissions reason and permissions: " + PermissionUtils.join(permissions));

        // Deduplicated with RequestReason.equals, which compares only title and message, so
        // READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE together yield one item.
        final List<RequestReason> reasons = new ArrayList<RequestReason>();
        for (String permission : permissions) {
            if (!shouldSkipReason(activity, permission)) {
                // remember that the reason of this permission has been shown
                markReasonShown(permission);
                // The shown flag above is written even when this lookup finds no reason.
                RequestReason reason = queryReason(activity, permission);
                if (reason != null && !reasons.contains(reason)) {
                    reasons.add(reason);
                }
            }
        }
        if (reasons.isEmpty()) {
            TraceUtils.trace("show permissions reason but we do not find the reason about the permissions");
            return;
        }
        // Recorded once per request, with every requested permission joined, not only those with
        // reasons.
        PermissionCompat.recordStatistic("PermissonReason", "ReasonShow", PermissionUtils.join(permissions));

        // The activity may die before the posted work runs, hence the liveness check inside.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!CommonUtils.isActivityAlive(activity)) {
                    return;
                }
                addReasonView(activity, reasons, permissions);
            }
        });

    }

    /**
     * Reuses a container already found by tag, so overlapping requests add items to one banner
     * instead of stacking views.
     */
    private void addReasonView(final Activity activity, List<RequestReason> reasons, final String[] permissions) {
        if (activity.getWindow() == null || !(activity.getWindow().getDecorView() instanceof FrameLayout)) {
            TraceUtils.trace("addReasonViewInternal but activity not valid");
            return;
        }
        View _reasonView = ((ViewGroup) activity.getWindow().getDecorView()).findViewWithTag(getReasonViewTag(activity));
        RequestReasonContainerView reasonView = null;
        if (_reasonView instanceof RequestReasonContainerView) {
            TraceUtils.trace("show permissions reason and current activity has reasonContainerView already");
            reasonView = (RequestReasonContainerView) _reasonView;
        } else {
            TraceUtils.trace("show permissions reason and add a new reasonContainerView");
            reasonView = new RequestReasonContainerView(activity);
            reasonView.setTag(getReasonViewTag(activity));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Places the banner just below the status bar.
            params.topMargin = getStatusBarHeight(activity);
            ((FrameLayout) activity.getWindow().getDecorView()).addView(reasonView, params);
        }
        for (RequestReason r : reasons) {
            // Items are keyed by permission name, which is how removeReasonItems later removes
            // them.
            reasonView.addPermissionReasonItem(r.getPermission(), r);
        }
        // Clicking removes the whole container, whatever requests are still pending.
        reasonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 用户手动点击
                TraceUtils.trace("show permissions reason and user click to remove reasonContainerView");
                PermissionCompat.recordStatistic("PermissonReason", "ClickRemoveReason", PermissionUtils.join(permissions));
                removeReasonView(activity);
            }
        });

        // Called on every add, including reuse, so listeners registered for this activity receive
        // onReasonShown again.
        PermissionReasonLifeCycle.getInstance().onActivityShown(activity);
    }

    @Override
    public void onAfterRequest(final Activity activity, final String[] permissions) {
        if (!FeatureUtils.isPermissionReasonEnabled()) {
            return;
        }
        if (activity == null) {
            return;
        }
        TraceUtils.trace("show permissions reason afterRequestPermissions: " + PermissionUtils.join(permissions));
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!CommonUtils.isActivityAlive(activity)) {
                    return;
                }
                removeReasonItems(activity, permissions);
            }
        });
    }

    private void removeReasonItems(Activity activity, String[] permissions) {
        if (activity.getWindow() == null || !(activity.getWindow().getDecorView() instanceof ViewGroup)) {
            return;
        }
        ViewGroup _reasonView = ((ViewGroup) activity.getWindow().getDecorView()).findViewWithTag(getReasonViewTag(activity));
        if (!(_reasonView instanceof RequestReasonContainerView)) {
            return;
        }
        if (permissions != null) {
            for (String permission : permissions) {
                ((RequestReasonContainerView) _reasonView).removePermissionReasonItem(permission);
            }
        }
        // The container goes only when empty; with two overlapping requests, the first
        // onAfterRequest leaves the second request's items in place.
        if (_reasonView.getChildCount() == 0) {
            TraceUtils.trace("removeRequestReasonView and permissions: " + PermissionUtils.join(permissions));
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(_reasonView);
            PermissionReasonLifeCycle.getInstance().onActivityHidden(activity);
        }
    }

    /**
     * Removes the container regardless of the items still inside it.
     */
    private void removeReasonView(Activity activity) {
        if (activity == null || activity.getWindow() == null || !(activity.getWindow().getDecorView() instanceof ViewGroup)) {
            return;
        }
        View _reasonView = ((ViewGroup) activity.getWindow().getDecorView()).findViewWithTag(getReasonViewTag(activity));
        if (!(_reasonView instanceof RequestReasonContainerView)) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(_reasonView);
        PermissionReasonLifeCycle.getInstance().onActivityHidden(activity);
    }

    /**
     * Query the reason via permission
     *
     * @param context    Context
     * @param permission The permission
     * @return permission corresponding reason, such like ACCESS_FINE_LOCATION
     */
    protected RequestReason queryReason(Context context, String permission) {
        return RequestReasonCenter.getReason(context, permission);
    }

    /**
     * Falls back to the library's own dimension when the platform resource is missing or reports 0
     * or less.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        if (result <= 0) {
            result = context.getResources().getDimensionPixelOffset(R.dimen.status_bar_fallback_height);
        }
        return result;
    }

    /**
     * The tag is built from the activity's hashCode, giving each activity its own container.
     */
    private String getReasonViewTag(Activity activity) {
        return activity.hashCode() + "_permission_reason_view";
    }

    /**
     * Does nothing for an empty permission name or when no PermissionInterface is available.
     */
    private void markReasonShown(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return;
        }
        PermissionInterface rimet = DingtalkManager.getInstance().getPermissionInterface();
        if (rimet == null) {
            return;
        }
        rimet.putLong(SP_KEY_PREFIX + permission, SHOWN_FLAG);
    }

    /**
     * true when the reason was shown before and the permission is neither granted
     * nor in the rationale state
     */
    private boolean shouldSkipReason(Activity context, String permission) {
        // Without a PermissionInterface, nothing is ever skipped. Example: stored 100, permission
        // denied, no rationale gives true; if the rationale should show, the reason is shown
        // again.
        PermissionInterface rimet = DingtalkManager.getInstance().getPermissionInterface();
        if (rimet == null) {
            return false;
        }
        long lastShown = rimet.getLong(SP_KEY_PREFIX + permission, 0);
        return lastShown == SHOWN_FLAG
                && !PermissionCompat.hasSelfPermissions(context, new String[]{permission})
                && !PermissionCompat.shouldShowRationale(context, new String[]{permission});
    }
}
