/*
 * Holds one scan rule and decides whether a file path lies under its directory with a remainder
 * its name matcher accepts. The directory is fixed once in the constructor from root plus the
 * optional sub-path.
 */
package com.alibaba.android.dingtalkbase.filescan;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.filescan.match.INameMatcher;

import java.io.File;

/**
 * 封装一个配置，为某个文件路径配置一系列匹配规则。<br/>
 * 形如 root/path/regex，root是根路径，regex是正则，path是子路径。
 */
public class PathConfig implements IPathConfig {

    private final int configId;
    //配置
    private final String json;
    //根目录
    private final String root;
    //子路径，可以没有。
    private final String path;
    //文件名匹配器
    private final INameMatcher matcher;

    //完整的目录路径
    private final String fullPath;

    //返回值类型
    private final int returnType;

    public PathConfig(int id, String json, String root, String path, INameMatcher matcher, int returnType) {
        this.configId = id;
        this.json = json;
        this.root = root;
        this.path = path;
        this.matcher = matcher;
        // An empty sub-path leaves fullPath as root; otherwise root /sdcard with path Download
        // gives /sdcard/Download.
        if (!TextUtils.isEmpty(this.path)) {
            fullPath = this.root + File.separator + this.path;
        } else {
            fullPath = this.root;
        }
        this.returnType = returnType;
    }

    @Override
    public String getJson() {
        return json;
    }

    @Override
    public String getFullPath() {
        return fullPath;
    }

    /**
     * 路径和文件名都要匹配上
     */
    @Override
    public boolean matches(String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }

        final String fullPath = getFullPath();
        // Plain string prefix test; the separator check below rejects siblings such as
        // /sdcard/Download2 for /sdcard/Download.
        if (file.startsWith(fullPath)) {

            int fileRootIndex = fullPath.length();

            //路径字符串兼容有无结尾斜杠
            if (fileRootIndex < file.length() && file.charAt(fileRootIndex) == File.separatorChar) {
                fileRootIndex++;
            } else if (fileRootIndex < file.length() && fileRootIndex > 0
                    && !fullPath.endsWith(File.separator)) {
                // The prefix cut through a name: the next character is no separator and the
                // directory does not end with one.
                return false;
            }

            // A path equal to the directory, with or without a trailing separator, matches without
            // asking the matcher.
            if (fileRootIndex >= file.length()) {
                return true;
            }

            // The remainder keeps any deeper separators, so a file in a subfolder reaches the
            // matcher as a/b.txt.
            final String fileName = file.substring(fileRootIndex);
            if (matcher != null) {
                return matcher.matches2(fileName);
            }
        }

        return false;
    }

    @Override
    public int getReturnType() {
        return returnType;
    }

    @Override
    public INameMatcher getMatcher() {
        return matcher;
    }

    @Override
    public int getId() {
        return configId;
    }
}
