/*
 * Keeps emotion data as plain text files named by key, inside an im_emotion folder under the app's
 * files directory. getEmotionDir creates that folder on every lookup and falls back to the files
 * directory itself when it cannot be made. getEmotionFile, writeFileText and readEmotionText
 * resolve keys through it, and getUserEmotionKey derives a per-user key from the current uid.
 * listFileNames and stripExtensions turn a directory listing into names without suffixes.
 */
package com.alibaba.android.dingtalkim.mgr.emotion;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.MD5Util;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * imEmotion  读写文件
 *
 */

public class ImEmotionFileUtils {

    private static final String MANAGER_TAG = "ImEmotionManager";
    private static final String EMOTION_DIR_NAME = "im_emotion";

    /**
     * Runs on every key lookup, so the folder is recreated if it was removed; when mkdirs fails,
     * files are placed directly in the files directory.
     */
    private static File getEmotionDir() {
        File emotionDir = DingtalkBase.getInstance().getApplication().getApplicationContext().getFilesDir();
        if (!emotionDir.exists()) {
            emotionDir.mkdirs();
        }
        emotionDir = new File(emotionDir, EMOTION_DIR_NAME);
        if (!emotionDir.exists() && !emotionDir.mkdirs()) {
            emotionDir = DingtalkBase.getInstance().getApplication().getApplicationContext().getFilesDir();
        }
        return emotionDir;
    }

    /**
     * 读写文件 专用 返回表情文件
     */
    public static File getEmotionFile(String emotionKey) {
        // A null or empty key gives null; otherwise the File is returned whether or not it exists
        // yet.
        if (TextUtils.isEmpty(emotionKey)) {
            return null;
        }
        return new File(getEmotionDir(), emotionKey);
    }

    /**
     * 读文件内容
     *
     * @param file 文件
     * @return 文件字符串 or null;
     */
    public static String readFileText(File file) {
        // A null argument, a missing file or a directory all give null, which a caller can tell
        // apart from the empty string of an empty file.
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        // Only the initial capacity is capped. A 2048-byte file starts at 2048 and a 300000-byte
        // file at 102400, but the loop below still reads the whole file.
        int bufferSize = file.length() > 102400L ? 102400 : (int) file.length();
        DDStringBuilder stringBuilder = new DDStringBuilder(bufferSize);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            char[] buffer = new char[1024];
            int count;
            // Characters are copied as read, so line separators are kept. After a read error the
            // partial text is returned, not null.
            while ((count = reader.read(buffer)) != -1) {
                stringBuilder.append(new String(buffer, 0, count));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(reader);
        }
        return stringBuilder.toString();
    }

    /**
     * 写文件
     *
     * @param key  文件名
     * @param text 字符串
     */
    public static void writeFileText(final String key, final String text) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        final File emotionsFile = getEmotionFile(key);
        // The old file is deleted first, so empty text leaves no file behind and a later
        // readEmotionText returns null.
        if (emotionsFile.exists()) {
            emotionsFile.delete();
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        BufferedWriter writer = null;
        try {
            emotionsFile.createNewFile();
            writer = new BufferedWriter(new FileWriter(emotionsFile));
            writer.write(text);
        } catch (IOException e) {
            // Write errors are only printed, and the caller gets no signal that the write failed.
            e.printStackTrace();
        } finally {
            IOUtils.close(writer);
        }
    }

    /**
     * get readfile with key
     */
    public static String readEmotionText(final String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return readFileText(getEmotionFile(key));
    }


    /**
     * 根据uid生成表情的key
     *
     * @return md5 key
     */
    public static String getUserEmotionKey() {
        // The key is the MD5 hex of the uid, "-" and "ImEmotionManager". For example, uid 42
        // hashes "42-ImEmotionManager", which gives each user a separate file.
        return MD5Util.md5Hex(StringUtils.concat(new String[]{String.valueOf(UserEngineInterface
                .getInterfaceImpl().getCurrentUid()), "-", MANAGER_TAG}));
    }

    /**
     * 列出该目录下的所有文件
     */
    public static List<String> listFileNames(String dir) {
        List<String> result = new ArrayList<String>();
        if (!TextUtils.isEmpty(dir)) {
            File file = new File(dir);
            // listFiles returns null for a missing path or a non-directory, and that case ends as
            // an empty list.
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; ++i) {
                    result.add(files[i].getName());
                }
            }
        }
        return result;
    }

    /**
     * 去掉文件名的后缀
     */
    public static List<String> stripExtensions(List<String> names) {
        List<String> result = new ArrayList<String>();
        if (!CollectionUtils.isEmpty(names)) {
            for (String name : names) {
                if (!TextUtils.isEmpty(name)) {
                    // Only the text before the first dot is kept, and names without a dot are
                    // dropped. For example, "smile.gif" gives "smile", "a.b.png" gives "a", ".gif"
                    // gives an empty string and "readme" gives nothing.
                    String[] parts = name.split("\\.");
                    if (parts != null && parts.length > 1) {
                        result.add(parts[0]);
                    }
                }
            }
        }
        return result;
    }

}
