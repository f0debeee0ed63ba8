/*
 * Builds directory paths for app storage by picking a root (internal files or cache, external
 * files or cache) and appending module, business and optional file-type segments. Each public
 * getter resolves a context, falling back to Doraemon.getContext(), and asks it for the platform
 * directory. When the platform returns no path, it substitutes one built from the package name.
 * getDir then only assembles the final string, with no trailing separator. isPrivateStoragePath
 * separately tests whether a path starts under this package's private storage, using a pattern
 * compiled on first use.
 */
package com.alibaba.doraemon.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageUtils {

    /**
     * Each constant's value is the directory segment appended after the business name; NONE
     * appends nothing, and getDir treats a null type as OTHER.
     */
    public static enum FileType {
        MULTIMEDIA("multimedia"),
        IMAGES("images"),
        VIDEOS("videos"),
        AUDIOS("audios"),
        DOCUMENTS("documents"),
        DATABASE("database"),
        LIBRARY("library"),
        OTHER("other"),
        NONE("none");

        private final String mValue;

        private FileType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Used in place of an empty module or business name when not in debug mode.
     */
    private static final String DEFAULT_MODULE = "common";
    private static final String DEFAULT_BIZ    = "common";

    /**
     * 获取内部存储的FilesDir目录，不以"/"结尾。
     *
     * 我们会把第三方的文件尽量分类存储，因此该目录下面分为两层，即我们常见的{moduleName}和{bizName}。
     *
     * NOTE: 下层目录名不推荐使用中文、符号等。
     *
     * @param context 上文环境
     * @param moduleName 模块名称，一般是各个SDK的名称
     * @param bizName 业务名称， 一般是某个具体Feature的名称，为空时使用默认值（调试模式下抛出异常）
     * @return result
     */
    public static String getInternalFilesDir(Context context, String moduleName, String bizName) {
        return getInternalFilesDir(context, moduleName, bizName, FileType.NONE);
    }

    public static String getInternalFilesDir(Context context, String moduleName, String bizName, FileType fileType) {
        if (null == context) {
            context = Doraemon.getContext();
        }

        // dir stays null when no context is available, and getDir then returns that null
        // unchanged.
        String dir = null;
        if (null != context) {
            File file = context.getFilesDir();
            if (null != file) {
                dir = file.getPath();
            }

            // Fallback when getFilesDir yields no path; for example, package "com.example" gives
            // "/data/user/0/com.example/files".
            if (TextUtils.isEmpty(dir)) {
                dir = StringUtils.getAppendString("/data/user/0/", context.getPackageName(), "/files");
            }
        }

        return getDir(dir, moduleName, bizName, fileType);
    }

    /**
     * 获取内部存储的CacheDir目录，不以"/"结尾。
     *
     * 我们会把第三方的Cache文件尽量分类存储，因此该目录下面分为两层，即我们常见的{moduleName}和{bizName}。
     *
     * NOTE: 下层目录名不推荐使用中文、符号等。
     *
     * @param context 上文环境
     * @param moduleName 模块名称，一般是各个SDK的名称
     * @param bizName 业务名称， 一般是某个具体Feature的名称，为空时使用默认值（调试模式下抛出异常）
     * @return result
     */
    public static String getInternalCacheDir(Context context, String moduleName, String bizName) {
        return getInternalCacheDir(context, moduleName, bizName, FileType.NONE);
    }

    public static String getInternalCacheDir(Context context, String moduleName, String bizName, FileType fileType) {
        if (null == context) {
            context = Doraemon.getContext();
        }

        String dir = null;
        if (null != context) {
            File file = context.getCacheDir();
            if (null != file) {
                dir = file.getPath();
            }

            if (TextUtils.isEmpty(dir)) {
                dir = StringUtils.getAppendString("/data/user/0/", context.getPackageName(), "/cache");
            }
        }

        return getDir(dir, moduleName, bizName, fileType);
    }

    /**
     * 获取外部存储的FilesDir目录，不以"/"结尾。 使用此目录要关注SD卡挂载状态。
     *
     * 我们会把第三方的文件尽量分类存储，因此该目录下面分为两层，即我们常见的{moduleName}和{bizName}。
     *
     * NOTE: 下层目录名不推荐使用中文、符号等。
     *
     * @param moduleName 模块名称，一般是各个SDK的名称
     * @param bizName 业务名称， 一般是某个具体Feature的名称，为空时使用默认值（调试模式下抛出异常）
     * @return result
     */
    public static String getExternalFilesDir(Context context, String moduleName, String bizName) {
        return getExternalFilesDir(context, moduleName, bizName, FileType.NONE);
    }

    public static String getExternalFilesDir(Context context, String moduleName, String bizName, FileType fileType) {
        if (null == context) {
            context = Doraemon.getContext();
        }

        String dir = null;
        if (null != context) {
            // The platform can return null here, for example when external storage is unavailable,
            // which leads to the fallback path below.
            File file = context.getExternalFilesDir("");
            if (null != file) {
                dir = file.getPath();
            }

            if (TextUtils.isEmpty(dir)) {
                // The fallback is based on the external root, giving for example
                // "/storage/emulated/0/Android/data/<package>/files" when the platform root is
                // also unavailable.
                dir = StringUtils.getAppendString(getExternalRootDir() + "/Android/data/", context.getPackageName(), "/files");
            }
        }

        return getDir(dir, moduleName, bizName, fileType);
    }

    /**
     * 获取外部存储的CacheDir目录，不以"/"结尾。 使用此目录要关注SD卡挂载状态。
     *
     * 我们会把第三方的Cache文件尽量分类存储，因此该目录下面分为两层，即我们常见的{moduleName}和{bizName}。
     *
     * NOTE: 下层目录名不推荐使用中文、符号等。
     *
     * @param context 上文环境
     * @param moduleName 模块名称，一般是各个SDK的名称
     * @param bizName 业务名称， 一般是某个具体Feature的名称，为空时使用默认值（调试模式下抛出异常）
     * @return result
     */
    public static String getExternalCacheDir(Context context, String moduleName, String bizName) {
        return getExternalCacheDir(context, moduleName, bizName, FileType.NONE);
    }

    public static String getExternalCacheDir(Context context, String moduleName, String bizName, FileType fileType) {
        if (null == context) {
            context = Doraemon.getContext();
        }

        String dir = null;
        if (null != context) {
            File file = context.getExternalCacheDir();
            if (null != file) {
                dir = file.getPath();
            }

            if (TextUtils.isEmpty(dir)) {
                dir = StringUtils.getAppendString(getExternalRootDir() + "/Android/data/", context.getPackageName(), "/cache");
            }
        }

        return getDir(dir, moduleName, bizName, fileType);
    }

    /**
     * Falls back to the usual primary-storage path when Environment returns no directory or an
     * empty path.
     */
    private static String getExternalRootDir() {
        File file = Environment.getExternalStorageDirectory();
        String sdCardPath = null;
        if (null != file) {
            sdCardPath = file.getAbsolutePath();
        }
        if (TextUtils.isEmpty(sdCardPath)) {
            sdCardPath = "/storage/emulated/0";
        }

        return sdCardPath;
    }

    private static String getDir(String rootDir, String moduleName, String bizName, FileType fileType) {
        // A null or empty root is returned as is, so the module and business checks are skipped
        // and nothing is thrown in that case.
        if (TextUtils.isEmpty(rootDir)) {
            return rootDir;
        }

        DDStringBuilder dir = DDStringBuilderProxy.getDDStringBuilder();
        dir.append(rootDir);

        // In debug mode an empty module name throws InvalidParameterException; otherwise it
        // becomes "common". The business name below follows the same rule.
        if (TextUtils.isEmpty(moduleName)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw new InvalidParameterException("param moduleName is empty");
            }
            moduleName = DEFAULT_MODULE;
        }
        dir.append(File.separator).append(moduleName);

        if (TextUtils.isEmpty(bizName)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw new InvalidParameterException("param bizName is empty");
            }
            bizName = DEFAULT_BIZ;
        }
        dir.append(File.separator).append(bizName);

        // Example: root "/data/user/0/com.example/files", module "im", biz "avatar" and IMAGES
        // give ".../files/im/avatar/images"; NONE gives ".../files/im/avatar"; null gives
        // ".../files/im/avatar/other".
        if(null == fileType){
            fileType = FileType.OTHER;
        }
        if(fileType != FileType.NONE){
            dir.append(File.separator).append(fileType.getValue());
        }

        return dir.toString();
    }

    /**
     * The alternatives cover an Android subdirectory under emulated, sdcard or volume-id external
     * storage, the per-user or legacy internal data directory, and a data directory nested under a
     * virtual path; the package name is appended after the whole group, so every alternative must
     * be followed by it.
     */
    private static String sPrivateStoragePathRegex = "^((/(storage/emulated/[0-9]*|sdcard|storage/\\w{4}-\\w{4})/Android/\\w+/)" +
            "|(/(data/user/[0-9]*|data/data)/)|(/(data/user/[0-9]*|data/data)/.*/virtual/(data/user/[0-9]*|data/data)/))";
    private static Pattern sPrivateStoragePathPattern;
    public static boolean isPrivateStoragePath(String path) {
        boolean isPrivate = false;

        // Null or empty paths are never reported as private.
        if(false == TextUtils.isEmpty(path)){
            // Compiled once, on the first non-empty path; the package name read then, or a fixed
            // name when no context exists yet, stays in the pattern for the rest of the process.
            if(null == sPrivateStoragePathPattern) {
                String packageName = null;
                Context context = Doraemon.getContext();
                if(null != context){
                    packageName = context.getPackageName();
                }else{
                    packageName = "com.alibaba.android.rimet";
                }
                sPrivateStoragePathPattern = Pattern.compile(sPrivateStoragePathRegex + packageName);
            }

            Matcher matcher = sPrivateStoragePathPattern.matcher(path);
            // With the leading ^ and no multiline flag, find only matches at the start of the
            // path, so a path that merely contains such a prefix further in is not private.
            if(matcher.find()){
                isPrivate = true;
            }
        }
        return isPrivate;
    }
}
