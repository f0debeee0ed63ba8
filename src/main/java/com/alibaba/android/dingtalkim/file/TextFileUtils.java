/*
 * Builds absolute paths for new text and document files in a "text" folder under the app file
 * directory, and can empty that folder. createFilePath chooses a base name, then getUniqueFilePath
 * adds "(1)", "(2)" and so on until no file exists at the path. Every path lookup goes through
 * getTextDir, which creates the folder when needed. Only paths are returned; no file is written
 * here.
 */
package com.alibaba.android.dingtalkim.file;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.selrovel.photokit.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TextFileUtils {

    private static final String textDirName = "text";

    private static final String txtSuffix = ".txt";

    private static final String dingdocSuffix = ".dingdocasl";

    private static final int maxNameLength = 15;

    private static File getTextDir() {
        // 初始化text文件夹
        File rootDir = FileUtil.getAppFileDir(DingtalkBase.getInstance().getApplication().getApplicationContext());

        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        File textDir = new File(rootDir, textDirName);
        if (!textDir.exists()) {
            // If the folder cannot be created, paths are built directly in the root directory, and
            // clearTextFiles then lists and deletes the root's entries instead.
            if (!textDir.mkdirs()) {
                textDir = rootDir;
            }
        }

        return textDir;
    }

    private static String getTxtPath(String fileName) {
        return buildFilePath(fileName, txtSuffix);
    }

    private static String buildFilePath(String fileName, String suffix) {
        return StringUtils.concat(getTextDir().getAbsolutePath(), File.separator, fileName, suffix);
    }

    private static String getUniqueTxtPath(String fileName) {
        return getUniqueFilePath(fileName, txtSuffix);
    }

    /**
     * Probes names in order until one is free. Example: with "note.txt" and "note(1).txt" present,
     * "note" is taken, then index 1 is taken, so "note(2).txt" is returned.
     */
    private static String getUniqueFilePath(String fileName, String suffix) {
        String newFilePath = buildFilePath(fileName, suffix);
        File file = new File(newFilePath);
        int index = 1;
        while (file.exists()) {
            newFilePath = buildFilePath(fileName + "(" + index + ")", suffix);
            file = new File(newFilePath);
            index++;
        }
        return newFilePath;
    }

    /**
     * Deletes only the direct children of the folder and ignores each delete result; a non-empty
     * subdirectory is left in place because File.delete fails on it.
     */
    public static void clearTextFiles() {
        File textDir = getTextDir();
        if (textDir != null && textDir.exists()) {
            File[] files = textDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The given name is passed as the suffix argument with a null name, so it goes through the
     * character filter and 15-character cap before ".txt" is added.
     */
    public static String newTxtPath(String fileName) {
        return createFilePath(null, fileName, txtSuffix);
    }

    /**
     * The suffix argument only feeds the name when fileName is empty; the extension is always
     * ".dingdocasl".
     */
    public static String newPathWithSuffix(String fileName, String suffix) {
        return createFilePath(fileName, suffix, dingdocSuffix);
    }

    /**
     * Name rule: with no name, keep the valid characters of suffix, stopping once 15 are kept.
     * Example: fileName null and suffix "a b/c?d" keeps a, b, c and d, giving "abcd" and then a
     * unique path with fileDefaultType as extension.
     */
    public static String createFilePath(String fileName, String suffix, String fileDefaultType) {
        if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(suffix)) {
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            for (int i = 0; i < suffix.length(); i++) {
                char c = suffix.charAt(i);
                if (isValidNameChar(c)) {
                    sb.append(suffix.charAt(i));
                    if (sb.length() >= maxNameLength) {
                        break;
                    }
                }
            }
            fileName = sb.toString();
        }

        // Reached when both inputs are empty or the filter dropped every character (for example a
        // suffix of only spaces); the name is then the dt_im_long_text string filled with today's
        // date as yyyy-MM-dd.
        if (TextUtils.isEmpty(fileName)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            fileName = DingtalkBase.getInstance().getApplication()
                    .getString(R.string.dt_im_long_text, sdf.format(new Date()));
        }

        String newFilePath = getUniqueFilePath(fileName, fileDefaultType);
        return newFilePath;
    }


    /**
     * Rejects path separators, colon, wildcard, angle-bracket, pipe and quote characters, space,
     * tab, CR and LF.
     */
    private static boolean isValidNameChar(char c) {
        return !(c == '\\' ||  c == '/' || c == ':' || c == '*' || c == '?'
                || c == '<' || c == '>' || c == ' ' || c == '|' || c == '\"'
                || c == '\r' || c == '\n' || c=='\t');
    }


}
