/*
 * Adds, removes and detects home-screen shortcuts using the launcher shortcut broadcasts and the
 * launcher's favorites content provider. The two installShortcut overloads build the same
 * INSTALL_SHORTCUT broadcast and differ only in whether the icon is a bitmap or a resource
 * reference; uninstallShortcut sends the matching UNINSTALL broadcast. hasShortcut queries the
 * favorites table by title, and optionally by the target intent, at a URI that getFavoritesUri
 * builds from the launcher's authority or from a default chosen by SDK level.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * 快捷方式helper类
 */
public class ShortCutUtil {


    private static final String INSTALL_ACTION =
            "com.android.launcher.action.INSTALL_SHORTCUT";

    private static final String UNINSTALL_ACTION =
            "com.android.launcher.action.UNINSTALL_SHORTCUT";

    public static boolean installShortcut(Context context, Intent shortcutIntent,
                                          String shortcutName, boolean duplicate, Bitmap iconBitmap) {

        // result is never changed, so true only means the broadcast was sent, not that a launcher
        // created the shortcut.
        boolean result = true;

        Intent shortcut = new Intent(INSTALL_ACTION);

        // "duplicate" is the launcher extra that lets a receiver that honours it refuse a second
        // shortcut with the same name.
        shortcut.putExtra("duplicate", duplicate);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        // sendBroadcast is asynchronous, so hasShortcut called right after this may not yet see
        // the new row.
        context.sendBroadcast(shortcut);

        return result;

    }

    public static boolean installShortcut(Context context, Intent shortcutIntent,
                                          String shortcutName, boolean duplicate, Intent.ShortcutIconResource iconBitmap) {

        boolean result = true;

        Intent shortcut = new Intent(INSTALL_ACTION);

        shortcut.putExtra("duplicate", duplicate);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);

        // A ShortCutIconResource lets the launcher load the icon from this app's resources instead
        // of receiving a bitmap in the intent.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconBitmap);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        context.sendBroadcast(shortcut);

        return result;

    }


    public static void uninstallShortcut(Context context,
                                         Intent shortcutIntent, String shortcutName) {

        Intent shortcut = new Intent(UNINSTALL_ACTION);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);

        shortcut.putExtra("duplicate", false);

        // The launcher matches the shortcut to remove by this name and target intent, so both must
        // equal the values used at install time.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        context.sendBroadcast(shortcut);
    }

    public static boolean hasShortcut(Context context, String shortcutName) {
        boolean hasShortCut = false;
        try {
            ContentResolver cr = context.getContentResolver();
            Uri CONTENT_URI = getFavoritesUri(context);
            // The title is bound as a selection argument, so only an exact title match counts; any
            // matching row makes the result true.
            Cursor c = cr.query(CONTENT_URI, new String[] { "title" }, "title=? ",
                    new String[] { shortcutName }, null);
            if ((c != null) && (c.getCount() > 0)) {
                hasShortCut = true;
            }
            if (null != c && !c.isClosed()) c.close();
        } catch (Exception e) {
            // Any exception, such as a missing permission to read the launcher provider, is
            // treated as no shortcut.
            e.printStackTrace();
            hasShortCut = false;
        }
        return hasShortCut;
    }

    public static boolean hasShortcut(Context context, String shortcutName, Intent shortcutIntent) {
        boolean hasShortCut = false;
        try {
            ContentResolver cr = context.getContentResolver();
            Uri CONTENT_URI = getFavoritesUri(context);
            Cursor c = cr.query(CONTENT_URI, new String[] { "title",
                            "intent" }, "title=?  and intent=?",
                    new String[] { shortcutName, shortcutIntent.toUri(0) }, null);
            if ((c != null) && (c.getCount() > 0)) {
                hasShortCut = true;
            }
            if (null != c && !c.isClosed()) c.close();
        } catch (Exception e) {
            e.printStackTrace();
            hasShortCut = false;
        }
        return hasShortCut;
    }

    /**
     * 获取连接favorites表的url
     */
    private static Uri getFavoritesUri(Context context) {
        StringBuilder sb = new StringBuilder();
        String authority = LauncherUtil.getAuthority(context);

        // A null or blank authority from LauncherUtil falls back to looking it up through the
        // launcher's READ_SETTINGS permission.
        if (authority == null || authority.trim().equals("")) {
            // 取不到launcher authority时，再通过READ_SETTINGS权限去获取
            String permission = null;
            String rimetPackageName = LauncherUtil.getLauncherPackageName(context);
            if (!TextUtils.isEmpty(rimetPackageName)) {
                // For a launcher package such as "pkg.launcher", the permission looked up is
                // "pkg.launcher.permission.READ_SETTINGS".
                permission = StringUtils.concat(new String[] { rimetPackageName, ".permission.READ_SETTINGS" });
            }
            if (!TextUtils.isEmpty(permission)) {
                authority = LauncherUtil.getAuthorityByPermission(context, permission);
            }
        }

        sb.append("content://");
        if (TextUtils.isEmpty(authority)) {
            // 按系统版本选择默认launcher的authority
            if (Build.VERSION.SDK_INT < 8) {
                sb.append("com.android.launcher.settings");
            } else if (Build.VERSION.SDK_INT < 19) {
                sb.append("com.android.launcher2.settings");
            } else {
                sb.append("com.android.launcher3.settings");
            }
        } else {
            sb.append(authority);
        }
        sb.append("/favorites?notify=true");
        return Uri.parse(sb.toString());
    }
}
