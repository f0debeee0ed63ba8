/*
 * Records which user is logged in as an empty marker file in a login_status folder under the app's
 * external files directory, and lets another package's copy of that folder be checked.
 * markLoggedIn clears the folder before creating a new user's marker, clearLoginStatus deletes the
 * markers, and isLoggedInInPackage rewrites the path to the other package and looks for the
 * current uid's marker. All three are synchronized on the class and swallow any Throwable,
 * printing it instead.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;

import java.io.File;
import java.io.IOException;

/**
 * 用于设置和获取当前是否有用户登陆
 */
public class ShareLoginStatusUtils {

    public static final String LOGIN_STATUS_DIR = "login_status";

    /**
     * The marker name is the digest of "dt_" plus the id, for example "dt_1001".
     * isLoggedInInPackage depends on computing the same name for the current uid.
     */
    private static String fileNameForUser(long userId) {
        return DigestUtils.digest("dt_" + String.valueOf(userId));
    }


    /**
     * 标记用户已登录；该用户的状态文件不存在时，先清除其他登录状态再创建
     */
    public synchronized static void markLoggedIn(long userId) {
        try {
            File f = new File(DingtalkBase.getInstance().getApplication().getExternalFilesDir(null), LOGIN_STATUS_DIR);
            if (!f.exists()) {
                f.mkdirs();
            }
            // The second exists check catches a failed mkdirs; in that case the method returns
            // without marking anyone.
            if (!f.exists()) {
                return;
            }

            String fileName = fileNameForUser(userId);
            File userFile = new File(f, fileName);
            if (userFile.exists()) {
                // An existing marker is kept and only its modification time is refreshed; other
                // users' markers are not touched on this path.
                userFile.setLastModified(System.currentTimeMillis());
            } else {
                // Clearing first means a switch to a new user deletes the previous user's marker
                // before the new one is created. The nested call takes the same class lock again,
                // which is reentrant.
                clearLoginStatus();
                try {
                    userFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public synchronized static void clearLoginStatus() {
        try {
            File f = new File(DingtalkBase.getInstance().getApplication().getExternalFilesDir(null), LOGIN_STATUS_DIR);
            if (!f.exists()) {
                return;
            }

            File[] files = f.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File file : files) {
                // Only regular files are deleted; any subfolder and its contents stay.
                if (file.isFile()) {
                    file.delete();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static boolean isRimetLoggedIn() {
        return isLoggedInInPackage("com.alibaba.android.rimet");
    }

    /**
     * 是否在指定包名的apk下已经登陆了
     */
    public synchronized static boolean isLoggedInInPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            File externalFilesDir = DingtalkBase.getInstance().getApplication().getExternalFilesDir(null);
            if (externalFilesDir == null) {
                return false;
            }
            String externalPath = externalFilesDir.getAbsolutePath();
            // String.replace swaps every occurrence of this app's package name in the path. For
            // example, .../Android/data/pkg.one/files with target pkg.two becomes
            // .../Android/data/pkg.two/files.
            externalPath = externalPath.replace(DingtalkBase.getInstance().getApplication().getPackageName(),
                    packageName);

            File f = new File(externalPath);
            f = new File(f, LOGIN_STATUS_DIR);

            if (!f.exists()) {
                return false;
            }
            // Only the marker of the uid currently held in the context counts; a marker left by a
            // different user returns false.
            String fileName = fileNameForUser(
                    DingtalkBase.getInstance().getDDContext().getUid()
            );
            File file = new File(f, fileName);
            return file.exists();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

}
