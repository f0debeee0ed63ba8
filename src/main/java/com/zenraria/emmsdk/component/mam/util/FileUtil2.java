package com.zenraria.emmsdk.component.mam.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** File helpers of the agent: recursive delete, content hash, and the saved device id. */
public final class FileUtil2 {
    static final String DEVICE_ID_FILE = "device_id";

    private FileUtil2() {
    }

    /** Deletes the directory (or file) with everything in it; false when something stays. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /** MD5 of the file's content as lower-case hex, or "" when it cannot be read. */
    public static String getFileHash(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Keeps the device id that the server gave in the app's files. */
    public static void saveDeviceId(Context context, String deviceId) {
        if (deviceId == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), DEVICE_ID_FILE))) {
            out.write(deviceId.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the id stays in the preferences as well
        }
    }
}
