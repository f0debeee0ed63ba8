/*
 * Checks each intercepted startActivity call and, when device policy forbids the launch, swaps the
 * call's Intent argument for one that opens EMMHookTipsActivity. handleHook takes the first Intent
 * in the argument array and unwraps chooser intents to their EXTRA_INTENT target. It then asks
 * isNeedHook whether a policy applies, and isNeedHook reads the file-sharing, camera, third-app
 * and white-list settings from EmmSDK's device manager. The redirect works by writing into the
 * caller's args array in place, so the caller must forward that same array to the real call. Every
 * path of handleHook returns SYSTEM_FUNCTION.
 */
package com.jaltatix.emm.hook.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jaltatix.emm.base.ui.EMMHookTipsActivity;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;

import java.util.List;

import static com.jaltatix.emm.hook.activity.ActivityTaskHook.SYSTEM_FUNCTION;

/**
 * Decides whether a startActivity call is intercepted and redirected to EMMHookTipsActivity.
 */

public class ActivityNewHook {
    public static final String  TAG = "ActivityNewHook";

    /**
     * Used to resolve activities, to build the tips-activity component and to tell this app's own
     * package apart from other packages.
     */
    public             Context mContext;

    public ActivityNewHook(Context context) {
        mContext = context;
    }

    /**
     * Returns SYSTEM_FUNCTION on every path, so its only effect is on args, where the first Intent
     * element may be replaced by the tips intent; receiver is never read.
     */
    public int handleHook(Object receiver, Object[] args) {
        Intent intent = null;
        
        // Only the first Intent among the arguments is examined; any later Intent argument is
        // ignored.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Intent) {
                intent = (Intent) args[i];
                break;
            }
        }
        String action = intent.getAction();
        EmmLogUtils.i("EmmSDK", "ActivityTaskHookHandler startActivity hook action：" + action);
        // Three chooser actions are recognised; for these the policy is checked on the wrapped
        // target intent rather than on the chooser itself.
        if (!"android.intent.action.CHOOSER".equals(action)
                && !"android.intent.action.hwCHOOSER".equals(action)
                && !"com.huawei.intent.action.hwCHOOSER".equals(action)) {

            if (isNeedHook(intent)) {
                // The availability check copies only the action and data, so the launch goes
                // through whenever some activity in this app handles that action and data, even if
                // the original intent named another component.
                Intent tempIntent = new Intent();
                tempIntent.setAction(action);
                tempIntent.setData(intent.getData());
                boolean isAvailable = isIntentAvailable(mContext, tempIntent);
                EmmLogUtils.i("EmmSDK", "isNeedHook() isIntentAvailable:" + isAvailable
                        + " action:" + action + " intent:" + intent.getData());
                // Example: a VIEW of a content: URI that an activity of this app also declares a
                // handler for resolves as available and is forwarded unchanged.
                if (isAvailable) {
                    return SYSTEM_FUNCTION;
                }
                // Replaces the Intent in the same slot found above, so the forwarded call starts
                // EMMHookTipsActivity with the blocked action passed as the "action" extra.
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof Intent) {
                        args[i] = createHookIntent(mContext, action);
                        break;
                    }
                }
                return SYSTEM_FUNCTION;
            } else {
                EmmLogUtils.i("EmmSDK", action + " intent action:" + intent.getAction());
                return SYSTEM_FUNCTION;
            }

        } else {
            // A chooser that has no Intent in EXTRA_INTENT is passed through unchanged.
            Parcelable intentParceable = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (intentParceable != null && intentParceable instanceof Intent) {
                Intent tempIntent = (Intent) intentParceable;
                if (isNeedHook(tempIntent)) {

                    EmmLogUtils.i("EmmSDK", "isNeedHook() intent.getPackage ==" + intent.getPackage());

                    // No availability check on this path: the whole chooser call is redirected,
                    // and the extra carries the chooser's action, not the wrapped one.
                    for (int i = 0; i < args.length; i++) {
                        if (args[i] instanceof Intent) {
                            args[i] = createHookIntent(mContext, action);
                            break;
                        }
                    }
                    return SYSTEM_FUNCTION;
                } else {
                    EmmLogUtils.i("EmmSDK",
                            action + " tempIntent actiion:" + tempIntent.getAction()
                                    + " tempIntent.getData:" + tempIntent.getData()
                                    + " getExtras:" + tempIntent.getExtras());
                    return SYSTEM_FUNCTION;
                }

            } else {
                EmmLogUtils.i("EmmSDK", "EXTRA_INTENT = null actiion:" + action);
                return SYSTEM_FUNCTION;
            }

        }
    }

    /**
     * Builds the intent that opens EMMHookTipsActivity in place of the blocked one.
     */
    private Intent createHookIntent(Context context, String action) {
        Intent hookIntent = new Intent();
        // An explicit component in this app, so the tips activity starts without any intent-filter
        // matching.
        ComponentName componentName = new ComponentName(context, EMMHookTipsActivity.class);
        hookIntent.setComponent(componentName);
        hookIntent.putExtra("action", action);
        EmmLogUtils.i("EMMHook", "createHookIntent() EMMHookTipsActivity");
        return hookIntent;
    }

    /**
     * True when some activity of this app matches the intent; any exception is also reported as
     * available, which lets the launch through unchanged.
     */
    private boolean isIntentAvailable(Context context, Intent intent) {
        try {
            // Works on a copy so that setting the package does not change the intent passed in.
            Intent tempIntent = (Intent) intent.clone();
            final PackageManager packageManager = context.getPackageManager();
            // Limits resolution to this package; the loop below still checks each result's
            // packageName before answering true.
            tempIntent.setPackage(context.getPackageName());
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(
                    tempIntent,
                    PackageManager.MATCH_ALL);
            if (resolveInfos.size() > 0) {
                EmmLogUtils.i("ActivityNewHook", " after isIntentAvailable tempIntent pkg:" + tempIntent.getPackage() + " resolveInfos.size:" + resolveInfos.size());
                for (ResolveInfo resolveInfo : resolveInfos) {
                    if (resolveInfo.activityInfo != null && context.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                        EmmLogUtils.i("ActivityNewHook", "isIntentAvailable pkg:" + resolveInfo.activityInfo.packageName + " resolveInfo.activityInfo:" + resolveInfo.activityInfo.name);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            EmmLogUtils.i("ActivityNewHook", "isIntentAvailable exception:" + e.getMessage());
            return true;
        }
        return false;
    }

    private boolean isNeedHook(Intent intent) {
        String action = intent.getAction();
        String uri = null;
        if (intent.getData() != null) {
            uri = intent.getData().toString();
        }
        
        ComponentName componentName = intent.getComponent();

        if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            // isOpenFileWithOtherEnable
            boolean isFile = false;
            if (!TextUtils.isEmpty(uri)) {
                isFile = uri.startsWith("file:") || uri.startsWith("content:");
            }
            // When opening files in other apps is allowed, the check does not end here; the intent
            // falls through to the third-app rule below.
            if (isFile) {
                boolean result = EmmSDK.getDeviceManager().isOpenFileWithOtherEnable();
                if (!result) {
                    // APK files are not intercepted
                    boolean isApkFile = false;
                    if (!TextUtils.isEmpty(uri)) {
                        isApkFile = uri.endsWith(".apk");
                    }

                    if (isApkFile) {
                        EmmLogUtils.e("EmmSDK", "isNeedHook return false isApkFile true action:" + action + " uri:" + uri);
                        return false;
                    }
                    EmmLogUtils.e("EmmSDK", "isNeedHook isOpenFileWithOtherEnable false action:" + action + " uri:" + uri);
                    return true;
                }
            }
        } else if (!TextUtils.isEmpty(action) && action.startsWith("android.settings")) {
            // Any action starting with android.settings is never redirected, even when third-app
            // opening is disabled, because this returns before that rule.
            EmmLogUtils.i("EmmSDK", "isNeedHook return false action:" + action);
            return false;
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)
                || MediaStore.ACTION_IMAGE_CAPTURE_SECURE.equals(action)
                || MediaStore.ACTION_VIDEO_CAPTURE.equals(action)) {
            boolean cameraEnable = EmmSDK.getDeviceManager().isCameraEnable();
            // With the camera enabled, capture intents continue on to the third-app rule.
            if (!cameraEnable) {
                EmmLogUtils.i("EmmSDK", "isNeedHook return true isCameraEnable false action:" + action);
                return true;
            }
        }

        // Explicit launches of this app's own components are exempt only from the third-app rule;
        // the file and camera rules above have already returned by now.
        if (componentName != null && componentName.getPackageName().equals(mContext.getPackageName())) {
            EmmLogUtils.i("EmmSDK", "isNeedHook return false ignore self action:" + action + " componentName:" + componentName.toString());
            return false;
        }
        // When opening third-party apps is allowed, every intent that reaches this point gives
        // false.
        boolean result = EmmSDK.getDeviceManager().isOpenThirdAppEnable();
        if (!result) {
            // Without data, only text sharing through a non-empty EXTRA_TEXT is blocked; other
            // launches without data pass.
            if (TextUtils.isEmpty(uri)) {
                if (intent.getExtras() != null
                        && !TextUtils.isEmpty(intent.getStringExtra(Intent.EXTRA_TEXT))) {
                    EmmLogUtils.i("EmmSDK", "isNeedHook EXTRA_TEXT has data");
                    return true;
                } else {
                    EmmLogUtils.e("EmmSDK", "isNeedHook  not need hook uri:" + uri);
                    return false;
                }
            } else {
                boolean isFile2 = false;
                if (!TextUtils.isEmpty(uri)) {
                    isFile2 = uri.startsWith("file:") || uri.startsWith("content:");
                }
                boolean isApkFile = false;
                if (!TextUtils.isEmpty(uri)) {
                    isApkFile = uri.endsWith(".apk");
                }
                // APK files are not intercepted
                if (isFile2 && isApkFile) {
                    EmmLogUtils.e("EmmSDK", "isNeedHook false isOpenThirdAppEnable:false isApkFile true uri:" + uri);
                    return false;
                }

                // A missing or empty white list blocks every remaining intent that carries data,
                // for example an https URI.
                boolean whiteListEmpty = isAppWhiteListEmpty();
                if (whiteListEmpty) {
                    return true;
                } else {
                    boolean isThirdAppWhiteList = isThirdAppWhiteList(uri);
                    if (!isThirdAppWhiteList) {
                        EmmLogUtils.e("EmmSDK", "isNeedHook isThirdAppWhiteList = false uri:" + uri);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Prefix match of the data URI against each white-list entry, skipping empty entries; for
     * example an entry "tel:" allows "tel:123". Returns false for a null or empty list and for an
     * empty URI.
     */
    private boolean isThirdAppWhiteList(String uri) {
        List<String> appWhiteList = EmmSDK.getDeviceManager().getOpenThirdAppWhiteList();
        if (appWhiteList != null && !appWhiteList.isEmpty()) {
            if (TextUtils.isEmpty(uri)) {
                return false;
            }
            for (String key : appWhiteList) {
                if (TextUtils.isEmpty(key)) {
                    EmmLogUtils.i(TAG, "isThirdAppWhiteList key is isEmpty:" + key);
                    continue;
                }
                if (uri.startsWith(key)) {
                    EmmLogUtils.i(TAG, "isThirdAppWhiteList key:" + key + " uri:" + uri);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Is the third-party white list empty?
     */
    private boolean isAppWhiteListEmpty() {
        boolean isEmpty = true;
        List<String> appWhiteList = EmmSDK.getDeviceManager().getOpenThirdAppWhiteList();
        if (appWhiteList != null && !appWhiteList.isEmpty()) {
            isEmpty = false;
        }
        return isEmpty;
    }


    /**
     * Logs the start of activity hooking.
     */
    public void hookActivity() {
        EmmLogUtils.i("EmmSDK", "hookActivity start");
    }
}
