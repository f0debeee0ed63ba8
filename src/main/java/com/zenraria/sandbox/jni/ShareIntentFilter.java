/*
 * Decides for each outgoing Intent whether to block it, pass it unchanged or swap in a rewritten
 * intent, based on a share mode set through setEnableShare and several allow-lists. intentFilter
 * is the entry point: it clears resultIntent and calls match, which unwraps chooser intents
 * through setResultIntentFromChooser and then runs the startSwitchIntent chain, where each check
 * answers block, allow or defer. Any check may store a replacement in the static resultIntent,
 * which intentFilter clones and returns. In modes 1 and 3, filterMatchingApps fills matchList with
 * permitted targets, which become one explicit intent or a chooser. All state is static, so each
 * filtering call reads and overwrites the same fields.
 */
package com.zenraria.sandbox.jni;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.zenraria.sandboxImpl.jni.SandboxBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.device.CleanupHelper;
import app.device.ConfigManager2;
import app.device.ControlShareData;
import app.device.CoralController;
import app.device.SdkLog;

public class ShareIntentFilter {

    static private int enableShare = 2;
    /**
     * Main-looper handler that receives the numeric event codes posted when a check denies an
     * intent or when an event is requested.
     */
    static private PolicyHandler shareHandler = null;
    /**
     * When non-null, mode 1 keeps only targets in these packages. setEnableShare resets it to
     * null, and in that case mode 1 falls back to the cs_app meta-data test.
     */
    static private List<String> allowedPackages;
    /**
     * Holds ControlShareData.toString() keys. verifyLocalWhitelist matches them by exact string
     * equality. addShareData does not check for duplicates, so the same key can appear more than
     * once.
     */
    static private List<String> controlShareList = null;
    /**
     * One list serves both the URL check and the package check. Entries are tested with
     * CleanupHelper.matches. While the list is null, both checks defer.
     */
    private static List<String> whitelist = null;

    static {
        shareHandler = new PolicyHandler(Looper.getMainLooper());
    }

    /**
     * Package name of the sandbox context. It is used to let intents aimed at this app pass
     * through. If it stays null here, match and setEnableShare look it up again.
     */
    private static String ownPackage = null;

    static {
        try {
            // A failure at class load is swallowed, so ownPackage can still be null when the first
            // checks run.
            ownPackage = SandboxBridge.getContext().getPackageName();
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Installed packages taken from a chooser's EXTRA_INITIAL_INTENTS. In modes 1 and 3 they
     * narrow the targets further. filterMatchingApps clears the list at the end of every pass, so
     * it limits only the pass that directly follows setResultIntentFromChooser.
     */
    private static List<String> chooserPackages = null;

    /**
     * Replacement intent set by the checks. intentFilter sets it to null before matching and again
     * after copying it, so a stale value is not returned for a later intent.
     */
    private static Intent resultIntent = null;

    /**
     * Reused result list of filterMatchingApps. The same list object is cleared and refilled on
     * every pass.
     */
    private static List<ShareTarget> matchList = null;

    private static Intent changeToSandboxFile(Intent intent) {
        try {
            SdkLog.debug("CoralShare", "===changeToSandboxFile===");
            Uri uri = (Uri) intent.getExtras().get("output");
            String coralFile = uri.getPath();
            File file = new File(coralFile);
            // Deleting first means createNewFile starts from no file. createNewFile only returns
            // false, without throwing, if the file still exists.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            try {
                String sdCardFile = SandboxBridge.JniGetCoralFileName(coralFile);
                uri = Uri.fromFile(new File(sdCardFile));
            } catch (Throwable e) {
                SdkLog.error("CoralShare", "===changeToSandboxFile===exception: "
                        + e);
            }
            intent.putExtra("output", uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Makes one explicit intent per ShareTarget, each copying action, data, type, extras and flags
     * and adding FLAG_ACTIVITY_NEW_TASK. These copies get no categories or ClipData. With three
     * targets, the chooser wraps the first one and EXTRA_INITIAL_INTENTS holds the other two. A
     * null or empty matchList gives a chooser over a blank Intent, and an exception gives null.
     */
    private static Intent createChooserIntent(Intent in, CharSequence title) {
        SdkLog.debug("CoralShare", "createChooserIntent");

        Intent chooser = null;

        try {
            if (matchList != null && matchList.size() > 0) {

                List<Intent> targetIntents = new ArrayList<Intent>();
                for (ShareTarget obj : matchList) {
                    Intent intent = new Intent(in.getAction());
                    intent.setDataAndType(in.getData(), in.getType());
                    if (in.getExtras() != null) {
                        intent.putExtras(in.getExtras());
                    }
                    intent.addFlags(in.getFlags());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName(
                            obj.packageName,
                            obj.className));
                    targetIntents.add(intent);
                }

                // remove(0) takes the main target out of the list, so it is not offered a second
                // time among the initial intents.
                chooser = Intent.createChooser(targetIntents.remove(0), title);
                chooser.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        targetIntents.toArray(new Parcelable[]{}));
            } else {
                SdkLog.debug("CoralShare", "mMatchList: null");
                chooser = Intent.createChooser(new Intent(), title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chooser;
    }

    /**
     * Rebuilds matchList from the activities that resolve a reduced copy of the intent, carrying
     * action, data, type and flags but no extras or categories. Mode 1 keeps packages listed in
     * allowedPackages or, when that is null, apps whose meta-data has a cs_app string. Mode 3
     * drops bluetooth targets. In both modes a non-empty chooserPackages narrows the result
     * further. Mode 0 keeps nothing, and any other mode keeps every match.
     */
    private static List<ShareTarget> filterMatchingApps(Intent in, int mode, boolean extraIn) {

        try {
            SdkLog.debug("CoralShare", "====appFilter===");

            Intent intent = new Intent(in.getAction());
            intent.setDataAndType(in.getData(), in.getType());
            intent.addFlags(in.getFlags());

            String packageName = in.getPackage();
            ComponentName componentName = in.getComponent();
            // For an inner chooser intent (extraIn true), package and component are dropped, so
            // resolution runs against every installed app instead of the originally named one.
            if (!extraIn) {
                if (packageName != null) {
                    intent.setPackage(in.getPackage());
                }

                if (componentName != null) {
                    intent.setComponent(in.getComponent());
                }

            }

            // Callers that kept the previous return value see it cleared here, because the same
            // list object is reused.
            if (matchList == null) {
                matchList = new ArrayList<ShareTarget>();
            } else {
                matchList.clear();
            }

            Context context = SandboxBridge.getContext();

            PackageManager packageManager = context.getPackageManager();
            // With flags 0, MATCH_DEFAULT_ONLY is not applied, so activities lacking
            // CATEGORY_DEFAULT also appear.
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(
                    intent,
                    0);

            if (!resolveInfoList.isEmpty()) {
                for (ResolveInfo info : resolveInfoList) {
                    ActivityInfo activityInfo = info.activityInfo;
                    // Mode 0 skips every activity and leaves the list empty. startSwitchIntent
                    // routes mode 0 elsewhere before calling this.
                    if (mode == 0) {
                        continue;
                    } else if (mode == 1) {
                        if (allowedPackages != null) {
                            if (!allowedPackages.contains(activityInfo.packageName))
                                continue;
                            else {
                                if (chooserPackages != null && chooserPackages.size() > 0) {
                                    if (!chooserPackages.contains(activityInfo.packageName))
                                        continue;
                                }
                            }
                        } else {
                            // A NameNotFoundException here goes to the outer catch. That ends the
                            // loop, and matchList keeps only the entries added so far.
                            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                                    activityInfo.packageName,
                                    PackageManager.GET_META_DATA);
                            if (appInfo != null) {
                                Bundle metaData = appInfo.metaData;
                                if (metaData != null) {
                                    if (metaData.getString("cs_app") == null)
                                        continue;
                                    if (metaData.getString("cs_app") != null) {
                                        if (chooserPackages != null && chooserPackages.size() > 0) {
                                            if (!chooserPackages.contains(activityInfo.packageName))
                                                continue;
                                        }
                                    }
                                } else {
                                    continue;
                                }
                            }
                        }
                    } else if (mode == 3) {
                        // This is a case-sensitive substring test. For example, a package named
                        // com.android.bluetooth is excluded.
                        if (activityInfo.packageName.contains("bluetooth")
                                || activityInfo.name.contains("bluetooth")) {
                            continue;
                        }
                        if (chooserPackages != null && chooserPackages.size() > 0) {
                            if (!chooserPackages.contains(activityInfo.packageName)) {
                                continue;
                            }
                        }
                    }

                    SdkLog.debug("CoralShare", "appFilter packageName: "
                            + activityInfo.packageName);

                    ShareTarget obj = new ShareTarget(
                            activityInfo.packageName,
                            activityInfo.name);

                    matchList.add(obj);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared on every path, including after an exception, so a chooser's package set
        // restricts one pass only.
        if (chooserPackages != null) {
            chooserPackages.clear();
        }

        return matchList;
    }

    // Returns 0 to block the intent, 1 to let it pass unchanged and 2 when it may be replaced by the result intent.
    private static int match(Intent intent, int mode) {

        // The chooser test runs on intent.toString(), so the marker strings may come from any part
        // of that text, not only the action. An allow from setResultIntent, like an exception,
        // falls through to the final 1. A check may still have set resultIntent on that path, and
        // intentFilter returns it even when the answer is 1.
        String intentStr = intent.toString();
        try {

            // Retries the lookup in case it failed during class loading.
            if (ownPackage == null || ownPackage.equals("")) {
                ownPackage = SandboxBridge.getContext().getPackageName();
            }

            if ((intentStr.contains("android.intent.action")
                    || intentStr.contains("com.huawei.intent.action"))
                    && intentStr.contains("CHOOSER")) {
                return setResultIntentFromChooser(intent, mode);
            }

            int result = setResultIntent(intent, mode, false);
            if (result == 2 || result == 0) {
                return result;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1;
    }

    /**
     * When post is true, it also posts event 10004 before returning the current mode.
     */
    public static int getEnableShare(boolean post) {
        if (post) {
            sendEventMessage(0);
        }
        return enableShare;
    }

    /**
     * Package and activity class pair used to build an explicit ComponentName.
     */
    static class ShareTarget {
        public String packageName;
        public String className;

        public ShareTarget(String pkg, String cls) {
            this.packageName = pkg;
            this.className = cls;
        }
    }

    private static Intent redirectInstallApk(Intent in) {
        Uri uri;
        SdkLog.debug("CoralShare", "===changeInstallApkPath===");
        uri = in.getData();
        if (uri != null) {
            String path = uri.getPath();
            File file = new File(path);
            if (file.exists()) {

                try {

                    String sdcardPath = SandboxBridge.JniGetCoralFileName(path);

                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(SandboxBridge.getContext(),
                                uri.getAuthority(), new File(sdcardPath));
                    } else {
                        uri = Uri.fromFile(new File(sdcardPath));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // setDataAndType is needed because setData alone clears the type. The intent is
                // changed in place and returned, and checkIntentTarget stores it as resultIntent.
                in.setDataAndType(uri, "application/vnd.android.package-archive");
            }
        }

        return in;
    }

    /**
     * The mode argument is only logged. Every caller ends up posting the same message code, 10004.
     * If the handler is missing, nothing is sent.
     */
    private static void sendEventMessage(int mode) {
        SdkLog.debug("CoralShare", "send 10004 -> " + mode);
        Handler handler = shareHandler;
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(10004);
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list affect
     * the URL and package checks.
     */
    public static void setWhitelist(List<String> list) {
        whitelist = list;
    }

    /**
     * Keys are the ControlShareData string form, which is also what verifyLocalWhitelist builds.
     * Adding the same data twice stores two equal entries.
     */
    public static void addShareData(ControlShareData controlShareData) {
        if (controlShareList == null) {
            controlShareList = new ArrayList<String>();
            SdkLog.debug("CoralShare", "new controlShareDataList");
        }
        SdkLog.debug("CoralShare", "addShareData controlShareData=" + controlShareData.toString());
        // The key is kept as a string, so changing the ControlShareData object afterwards does not
        // change the stored entry.
        controlShareList.add(controlShareData.toString());
    }

    /**
     * Returns true (allowed) in mode 2 without any check. In other modes it returns false and
     * posts an event when the text contains any entry from the locally stored URL list.
     * checkIntentTarget passes the whole extras bundle as text here.
     */
    public static boolean checkUrl(String url) {
        SdkLog.debug("CoralShare", "checkUrl uri: " + url + " ==mEnableShare: " + enableShare);

        if (enableShare != 2) {
            if (matchesBlockedUrl(url)) {
                sendEventMessage(1);
                return false;
            }
        }
        return true;
    }

    /**
     * For example, setEnableShare(5) stores 2. Every call also resets allowedPackages to null,
     * which sends mode 1 back to the cs_app meta-data test.
     */
    public static void setEnableShare(int value) {
        SdkLog.debug("CoralShare", "setEnableShare: " + value);
        if (value == 0 || value == 1 || value == 3) {
            enableShare = value;
        } else {
            enableShare = 2;
        }
        allowedPackages = null;
        if (ownPackage == null) {
            ownPackage = SandboxBridge.getContext().getPackageName();
        }
    }

    /**
     * List.remove(Object) removes only the first equal key, so a key added twice needs two calls
     * to remove it fully.
     */
    public static void removeShareData(ControlShareData controlShareData) {
        if (controlShareList != null) {
            if (!controlShareList.isEmpty()
                    && controlShareList.contains(controlShareData.toString())) {
                controlShareList.remove(controlShareData.toString());
            }
        }
    }

    /**
     * Records the installed packages named by the chooser's initial intents, then runs the full
     * check chain on the wrapped EXTRA_INTENT as a chooser call. If there are no extras, or no
     * EXTRA_INTENT, the answer is 1 and the chooser passes unchanged. If EXTRA_INITIAL_INTENTS is
     * absent, chooserPackages is left as it was.
     */
    private static int setResultIntentFromChooser(Intent intent, int mode) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Parcelable[] parcelables =
                    intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
            if (parcelables != null) {
                if (chooserPackages == null) {
                    chooserPackages = new ArrayList<String>();
                } else {
                    chooserPackages.clear();
                }
                PackageManager packageManager = SandboxBridge.getContext().getPackageManager();
                for (int i = 0; i < parcelables.length; i++) {
                    // An initial intent with no component throws on getPackageName. The per-item
                    // catch skips that entry and the loop continues.
                    if (parcelables[i] instanceof Intent) {
                        ComponentName componentName =
                                ((Intent) parcelables[i]).getComponent();
                        try {
                            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                                    componentName.getPackageName(),
                                    PackageManager.GET_META_DATA);
                            if (appInfo != null) {
                                chooserPackages.add(componentName.getPackageName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                SdkLog.debug("CoralShare", "Intent.EXTRA_INITIAL_INTENTS null");
            }

            // A non-Intent value under EXTRA_INTENT throws ClassCastException. That is caught in
            // match, which then answers 1.
            Intent extra_intent =
                    (Intent) bundle.get(Intent.EXTRA_INTENT);
            if (extra_intent != null) {
                SdkLog.debug("CoralShare", "extra_in: " + extra_intent.toString());

                return setResultIntent(extra_intent, mode, true);
            } else {
                SdkLog.debug("CoralShare", "Intent.EXTRA_INTENT null");
            }
        }

        return 1;
    }

    /**
     * Any exception from the check chain becomes 1 (allow). A resultIntent set before the
     * exception is still used by intentFilter.
     */
    private static int setResultIntent(Intent intent, int mode, boolean fromIntent) {
        try {
            return startSwitchIntent(intent, mode, fromIntent);
        } catch (Exception e) {
            SdkLog.info("CoralShare", "matchIntentAction err: " + Log.getStackTraceString(e));
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Prefers the explicit package and falls back to the component's package. It returns null when
     * the intent names neither.
     */
    private static String getTargetPackage(Intent intent) {
        String targetPackage = intent.getPackage();
        if (targetPackage == null) {
            ComponentName cn = intent.getComponent();
            if (cn != null) {
                targetPackage = cn.getPackageName();
            }
        }

        return targetPackage;
    }

    /**
     * A null return means the intent is blocked, whether because the input was null or because
     * match answered 0. The original intent is returned when no check set a replacement or when an
     * exception occurs. Otherwise a copy of the replacement is returned.
     */
    public static Intent intentFilter(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            SdkLog.debug("CoralShare", "intentFilter: " + enableShare + ", intent: " + intent.toString());
            if (intent.getExtras() != null) {
                SdkLog.debug("CoralShare", "extras: " + intent.getExtras());
            }
            resultIntent = null;
            if (match(intent, enableShare) == 0) {
                return null;
            }
            if (resultIntent == null) {
                return intent;
            }
            // Cloning gives the caller its own intent, and the field is reset so the next call
            // starts with no replacement.
            Intent result = (Intent) resultIntent.clone();
            resultIntent = null;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return intent;
        }
    }

    private static boolean matchesBlockedUrl(String url) {
        if (url == null) {
            return false;
        }
        try {
            Context context = SandboxBridge.getContext();
            String urls = ConfigManager2.loadShareUrlsFromLocal(context);

            String[] smsUrlArray = urls.split(",");
            for (String smsUrl : smsUrlArray
            ) {
                if (!TextUtils.isEmpty(smsUrl)) {
                    if (url.contains(smsUrl)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Each check returns 0 to block the intent, 1 to allow it and 2 to leave it to the next check.
    private static int startSwitchIntent(
            Intent intent, int mode, boolean fromChooser) {
        // Check order: target gate, action checks (or the null-action check when there is no
        // action), inner-scheme list, server URL list, then package list. The first check that
        // answers 0 or 1 wins. After that the share mode decides. A return of 2 here means
        // resultIntent holds the intent to launch.
        SdkLog.debug("CoralShare", "matchIntentAction: "
                + intent.toString() + "  type: " + mode + "   isChooser: " + fromChooser);

        int result = checkIntentTarget(intent);
        if (result == 1 || result == 0) {
            return result;
        }

        String action = intent.getAction();
        SdkLog.debug("CoralShare", "matchIntentAction action: " + action);

        if (action == null) {
            int nullActionResult = matchNullAction(intent);
            if (nullActionResult == 1 || nullActionResult == 0) {
                return nullActionResult;
            }
        } else {
            result = checkPermissionByAction(intent);
            if (result == 1 || result == 0) {
                return result;
            }
        }

        result = verifySchemeWhite(intent);
        if (result == 1 || result == 0) {
            return result;
        }

        result = verifyServerUrlWhitelist(intent);
        if (result == 1 || result == 0) {
            return result;
        }

        result = verifyPkgWhitelist(intent);
        if (result == 1 || result == 0) {
            return result;
        }

        // Mode 0 lets only targets stored through addShareData pass.
        if (mode == 0) {
            return verifyLocalWhitelist(intent);
        }
        if (mode != 1 && mode != 3) {
            return 1;
        }

        filterMatchingApps(intent, mode, fromChooser);

        // No permitted target in mode 1 or 3 blocks the intent and posts event 10004.
        if (matchList == null || matchList.size() <= 0) {
            sendEventMessage(3);
            return 0;
        }

        // A single target gets an explicit copy with action, data, type, ClipData, extras and
        // categories. On N and later it also gets read and write URI grant flags, so the chosen
        // app can open content Uris held in the data or the ClipData.
        if (matchList.size() == 1) {
            resultIntent = new Intent(intent.getAction());
            resultIntent.setDataAndType(intent.getData(), intent.getType());

            resultIntent.setClipData(intent.getClipData());

            ShareTarget obj = matchList.get(0);

            resultIntent.setComponent(new ComponentName(
                    obj.packageName,
                    obj.className));

            if (intent.getExtras() != null) {
                resultIntent.putExtras(intent.getExtras());
            }

            Set<String> categories = intent.getCategories();
            if (categories != null) {
                for (String string : categories) {
                    resultIntent.addCategory(string);
                }
            }

            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                resultIntent.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            return 2;
        }

        // With several targets, the answer is a chooser limited to them. If createChooserIntent
        // returns null, resultIntent stays null and intentFilter returns the original intent.
        resultIntent = createChooserIntent(intent, " 沙箱应用列表");
        return 2;
    }

    /**
     * First gate. Action intents whose text lacks the listed platform prefixes pass, as do home or
     * own-package MAIN launches, APK views (after rewriting) and DELETE. Extras whose text
     * checkUrl rejects block the intent. An own-package target passes. An explicit component in
     * another package, other than com.android.systemui, defers to the later checks. Everything
     * else defers.
     */
    private static int checkIntentTarget(Intent intent) {
        try {
            String intentStr = intent.toString();
            if (intent.getAction() != null) {
                // The test uses intent.toString(), so a prefix anywhere in the component or data
                // text also counts.
                if (!intentStr.contains("android.intent")
                        && !intentStr.contains("android.media")
                        && !intentStr.contains("android.print")
                        && !intentStr.contains("com.android.camera.action")) {
                    return 1;
                }
                if (intent.getAction().equals(Intent.ACTION_MAIN)) {
                    if (intent.getCategories() != null
                            && intent.getCategories().contains(Intent.CATEGORY_HOME)) {
                        return 1;
                    }
                    if (intent.getPackage() != null && intent.getPackage().equals(ownPackage)) {
                        return 1;
                    }
                    if (intent.getComponent() != null
                            && intent.getComponent().getPackageName().equals(ownPackage)) {
                        return 1;
                    }
                } else if (intent.getAction().equals(Intent.ACTION_VIEW)) {
                    String type = intent.getType();
                    if (type != null && type.equals("application/vnd.android.package-archive")) {
                        resultIntent = redirectInstallApk(intent);
                        return 1;
                    }
                } else if (intent.getAction().equals(Intent.ACTION_DELETE)) {
                    return 1;
                }
            }
            Bundle extras = intent.getExtras();
            // The whole extras bundle is tested as text, so a blocked entry appearing in any key
            // or value blocks the intent, except in mode 2.
            if (extras != null && !checkUrl(extras.toString())) {
                return 0;
            }
            if (ownPackage != null && intent.getPackage() != null
                    && ownPackage.equals(intent.getPackage())) {
                return 1;
            }
            // An explicit component in systemui or in this app passes. Any other explicit
            // component continues to the later checks.
            if (intent.getComponent() != null && ownPackage != null
                    && intent.getComponent().getPackageName() != null) {
                if (!ownPackage.equals(intent.getComponent().getPackageName())
                        && !intent.getComponent().getPackageName().equals("com.android.systemui")) {
                    return 2;
                }
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Tries four keys in order: package; package plus class; package, class and MIME type; then
     * package plus MIME type. For example, a target com.x/.Send with type image/png passes if any
     * of those four keys was stored. Without a component, package and class are null, so only
     * entries stored with a null package can match. With no match, or with an empty or null list,
     * it posts an event and blocks.
     */
    private static int verifyLocalWhitelist(
            Intent intent) {
        SdkLog.debug("CoralShare", "verify local pkg whitelist: "
                + ShareIntentFilter.controlShareList);
        if (ShareIntentFilter.controlShareList != null) {
            if (!ShareIntentFilter.controlShareList.isEmpty()) {

                String mimeType = intent.getType();
                ComponentName cn = intent.getComponent();
                String packName = null;
                String className = null;
                if (cn != null) {
                    packName = cn.getPackageName();
                    className = cn.getClassName();
                }
                SdkLog.debug("CoralShare", "verify local pkg mime:"
                        + mimeType + " pkg:" + packName + " cls:" + className);
                ControlShareData controlShareData = new ControlShareData();

                controlShareData.packageName = packName;
                if (ShareIntentFilter.controlShareList.contains(controlShareData.toString())) {
                    return 1;
                }
                controlShareData.className = className;
                if (ShareIntentFilter.controlShareList.contains(controlShareData.toString())) {
                    return 1;
                }
                controlShareData.mimeType = mimeType;
                if (ShareIntentFilter.controlShareList.contains(controlShareData.toString())) {
                    return 1;
                }
                controlShareData.className = null;
                if (ShareIntentFilter.controlShareList.contains(controlShareData.toString())) {
                    return 1;
                }
            }
        }

        sendEventMessage(2);
        return 0;
    }

    private static int verifySchemeWhite(Intent intent) {
        if (intent.getData() == null) {
            return 2;
        }
        if (TextUtils.isEmpty(intent.getData().toString())) {
            return 2;
        }
        SdkLog.debug("CoralShare", "verify local scheme whitelist");

        String url = intent.getData().toString();

        List<String> sandboxInnerSchemes = ConfigManager2.getInnerSchemeWhiteList(SandboxBridge.getContext());
        if (sandboxInnerSchemes != null) {
            SdkLog.debug("CoralShare", "SANDBOX_INNER_SCHEMES:" + TextUtils.join(",", sandboxInnerSchemes) + " ---> url: " + url);
            for (String scheme : sandboxInnerSchemes) {
                SdkLog.debug("CoralShare", "SANDBOX_INNER_SCHEME:" + scheme + " ---> url: " + url);
                if (url.trim().toLowerCase().startsWith(scheme.trim().toLowerCase())) {
                    SdkLog.debug("CoralShare", "SANDBOX_INNER_SCHEME return ALLOW");
                    return 1;
                }
            }
        }
        return 2;
    }

    /**
     * Intents without an action pass (1) unless the target package is installed, has meta-data
     * without a cs_app string, is not the VPN dialog package, and the mode is not 2. That
     * combination defers (2). An unknown package, missing meta-data or no target package at all
     * also gives 1.
     */
    private static int matchNullAction(
            Intent intent) {
        String pkg = intent.getPackage();
        if (pkg == null) {
            ComponentName cn = intent.getComponent();
            if (cn != null) {
                pkg = cn.getPackageName();
            }
        }
        SdkLog.debug("CoralShare", "match null action pkg: " + pkg);
        if (pkg != null) {
            Context context = SandboxBridge.getContext();

            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                appInfo = packageManager
                        .getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (appInfo != null) {
                SdkLog.debug("CoralShare", "appInfo not null");
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    if (metaData.getString("cs_app") == null) {
                        if ("com.android.vpndialogs".equals(pkg)) {
                            SdkLog.debug("CoralShare", "处理vpn确认页面" + pkg);
                            return 1;
                        }
                        if (enableShare != 2) {
                            return 2;
                        }
                    }
                }
            }
        }

        return 1;
    }

    /**
     * Each action group is gated by one CoralController flag, and a denial posts a code-specific
     * message. Call, dial and tel: views follow isNfcEnabled. Capture actions follow
     * isCameraEnabled. Media picks, GET_CONTENT and OPEN_DOCUMENT follow isMobileDataEnabled.
     * Contact picks and insert/edit follow isUsbEnabled. Send and view go through matchSms.
     * Anything unmatched defers.
     */
    private static int checkPermissionByAction(
            Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CALL.equals(intent.getAction()) ||
                Intent.ACTION_CALL_BUTTON.equals(intent.getAction()) ||
                Intent.ACTION_DIAL.equals(intent.getAction()) ||
                (Intent.ACTION_VIEW.equals(intent.getAction())
                        && intent.getData() != null &&
                        intent.getData().toString().startsWith("tel:"))
        ) {

            SdkLog.debug("CoralShare", "====enable call===" + CoralController.isNfcEnabled());
            if (!CoralController.isNfcEnabled()) {
                shareHandler.sendEmptyMessage(10016);
                return 0;
            }
            return 1;
        }

        if (Intent.ACTION_VIEW
                .equals(intent.getAction())
                && intent.getData() != null
                && intent.getData()
                .toString()
                .startsWith("file://")
                && enableShare == 2) {
            return 1;
        }

        // The contains() tests also catch longer action names that include these strings, such as
        // IMAGE_CAPTURE_SECURE.
        if (action.contains(MediaStore.ACTION_IMAGE_CAPTURE)
                || action.contains(MediaStore.ACTION_VIDEO_CAPTURE)
                || action.contains("android.media.action.VIDEO_CAMERA")) {
            SdkLog.debug("CoralShare", "====enable camera===" + CoralController.isCameraEnabled());
            if (!CoralController.isCameraEnabled()) {
                SdkLog.debug("CoralShare", "deny cam");
                shareHandler.sendEmptyMessage(10005);
                return 0;
            }
            // An allowed capture has its output Uri redirected. The answer is still 1, but
            // intentFilter returns that rewritten intent.
            resultIntent = changeToSandboxFile(intent);
            return 1;
        }

        // Because && binds tighter than ||, GET_CONTENT and OPEN_DOCUMENT match here no matter
        // what their data or type is. PICK matches only with a media store Uri or a media MIME
        // type.
        if (Intent.ACTION_PICK.equals(intent.getAction())
                && (MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                .equals(intent.getData())
                || MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                .equals(intent.getData())
                || MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                .equals(intent.getData())
                || MediaStore.Images.Media.INTERNAL_CONTENT_URI
                .equals(intent.getData())
                || MediaStore.Video.Media.INTERNAL_CONTENT_URI
                .equals(intent.getData())
                || MediaStore.Audio.Media.INTERNAL_CONTENT_URI
                .equals(intent.getData())
                || (intent.getType() != null
                && (intent.getType().contains("image/")
                || intent.getType().contains("video/")
                || intent.getType().contains("audio/"))))
                || Intent.ACTION_GET_CONTENT.equals(intent.getAction())
                || Intent.ACTION_OPEN_DOCUMENT.equals(intent.getAction())
        ) {
            SdkLog.debug("CoralShare", "====enable media store===" + CoralController.isMobileDataEnabled());
            if (!CoralController.isMobileDataEnabled()) {
                shareHandler.sendEmptyMessage(10017);
                return 0;
            }
            return 1;
        }

        // A PICK whose text contains "contacts" is blocked only when isUsbEnabled is false. Every
        // other PICK passes.
        if (intent.getAction().equals(Intent.ACTION_PICK)) {
            if (intent
                    .toString().contains("contacts")
                    && !CoralController.isUsbEnabled()) {
                shareHandler.sendEmptyMessage(10020);
                return 0;
            }
            return 1;
        }

        if (action.equals(Intent.ACTION_INSERT_OR_EDIT)
                || action.equals(Intent.ACTION_INSERT)
                || action.equals(Intent.ACTION_EDIT)) {
            if (!CoralController.isUsbEnabled()) {
                shareHandler.sendEmptyMessage(10020);
                return 0;
            }
            return 1;
        }

        if ((action.equals(Intent.ACTION_GET_CONTENT))) {
            if (!CoralController.isUsbEnabled()) {
                shareHandler.sendEmptyMessage(10020);
                return 0;
            }
            return 1;
        }

        if ((action.equals(Intent.ACTION_SEND)
                || action.equals(Intent.ACTION_SEND_MULTIPLE)
                || action.equals(Intent.ACTION_SENDTO)
                || action.equals(Intent.ACTION_VIEW))) {

            // An SMS or MMS intent is decided by matchSms. In mode 2, other send and view intents
            // pass. In other modes they continue to the whitelist checks.
            int matchSmsResult = matchSms(intent);
            if (matchSmsResult == 0) {
                shareHandler.sendEmptyMessage(10018);
                return matchSmsResult;
            }
            if (matchSmsResult == 1) {
                return matchSmsResult;
            }
            if (enableShare == 2) {
                return 1;
            }
        }

        return 2;
    }

    /**
     * Marks the intent as SMS when "sms" or "mms" appears, case-sensitively, in the intent text or
     * else in the extras text. For example, data "smsto:123" counts. If so, isBrowserEnabled
     * decides: false gives 0 and true gives 1. Non-SMS intents give 2.
     */
    private static int matchSms(
            Intent intent) {
        SdkLog.debug("CoralShare", "match sms");
        boolean sms = false;
        String intentStr = intent.toString();
        Bundle extras = intent.getExtras();
        if (intentStr.contains("sms")
                || intentStr.contains("mms")) {
            sms = true;
        } else {
            if (extras != null) {
                String extraStr = extras.toString();
                if (extraStr.contains("sms")
                        || extraStr.contains("mms")) {
                    sms = true;
                }
            }
        }
        if (sms) {
            if (!CoralController.isBrowserEnabled()
            ) {

                return 0;
            } else {

                return 1;
            }
        }

        return 2;
    }

    /**
     * Passes when the data Uri text matches any non-empty whitelist entry through
     * CleanupHelper.matches. Missing data, an empty Uri text, a null list or no match all defer.
     */
    private static int verifyServerUrlWhitelist(Intent intent) {
        if (intent.getData() == null) {
            return 2;
        }
        if (TextUtils.isEmpty(intent.getData().toString())) {
            return 2;
        }

        SdkLog.debug("CoralShare", "verify server url whitelist: " + whitelist);
        if (whitelist == null) {
            return 2;
        }

        String url = intent.getData().toString();
        SdkLog.debug("CoralShare", "url whitelist: " + TextUtils.join(",", whitelist) + " ---> url: " + url);
        for (String item : whitelist
        ) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            SdkLog.debug("CoralShare", "item: " + item + " ---> url: " + url);
            if (CleanupHelper.matches(url, item)) {
                SdkLog.debug("CoralShare", "url whitelist find return ALLOW");
                return 1;
            }
        }

        return 2;
    }

    /**
     * Uses the same whitelist as the URL check, but tests the target package from
     * getTargetPackage. An intent that names no package defers.
     */
    private static int verifyPkgWhitelist(Intent intent) {
        String targetPackage = getTargetPackage(intent);
        SdkLog.debug("CoralShare", "verify pkg: " + targetPackage);
        if (TextUtils.isEmpty(targetPackage)) {
            return 2;
        }
        if (whitelist == null) {
            return 2;
        }
        SdkLog.debug("CoralShare", "pkg whitelist: " + TextUtils.join(",", whitelist) + " ---> pkg: " + targetPackage);
        for (String item : whitelist
        ) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            SdkLog.debug("CoralShare", "item: " + item + " ---> pkg: " + targetPackage);
            if (CleanupHelper.matches(targetPackage, item)) {
                SdkLog.debug("CoralShare", "pkg whitelist find return ALLOW");
                return 1;
            }
        }

        return 2;
    }

}
