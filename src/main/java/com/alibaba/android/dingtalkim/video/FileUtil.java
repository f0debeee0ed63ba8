package com.alibaba.android.dingtalkim.video;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the chat's videos: the directory that downloaded videos are kept in, the local path
 * of a remote video there, and small file helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** A path on this device ("/..." or "file://..."), not a remote URL. */
    public static boolean isLocalFile(String path) {
        return com.alibaba.android.dingtalkbase.utils.FileUtil.isLocalFile(path);
    }

    public static boolean deleteFile(String path) {
        return com.alibaba.android.dingtalkbase.utils.FileUtil.deleteFile(path);
    }

    /** The directory of downloaded videos, made when missing. */
    public static File getVideoDir() {
        Context context = DingtalkBase.getInstance().getApplication();
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), "video");
        dir.mkdirs();
        return dir;
    }

    /**
     * Where the video of url is kept once downloaded: in the video directory, named after the
     * url's digest and the file name, so that two videos of the same name stay apart.
     */
    public static String getVideoFilePath(String fileName, String url) {
        String digest = MD5Util.md5Hex(url == null ? "" : url);
        String name = TextUtils.isEmpty(fileName) ? digest + ".mp4" : digest + "_" + new File(fileName).getName();
        return new File(getVideoDir(), name).getPath();
    }

    /** The text of an asset file, read as UTF-8; null when it can't be read. */
    public static String readAssets(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
