/*
 * Accepts names whose extension, lowercased, is one of the non-empty entries in
 * FileScanConstants.FILE_SUFFIXES.
 */
package com.alibaba.android.dingtalkbase.filescan.match;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.filescan.FileScanConstants;

import java.util.HashSet;

/**
 * 常见后缀名匹配
 */
public class CommonSuffixMatcher implements INameMatcher {

    final HashSet<String> suffixes = new HashSet<String>();

    public CommonSuffixMatcher() {
        for (final String s : FileScanConstants.FILE_SUFFIXES) {
            if (!TextUtils.isEmpty(s)) {
                suffixes.add(s);
            }
        }
    }

    @Override
    public boolean matches2(final String fileName) {
        // Takes the text from the last dot, dot included; a name without a dot is used whole, so
        // README is looked up as readme.
        final String s = fileName.substring(Math.max(0, fileName.lastIndexOf(".")));
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return suffixes.contains(s.toLowerCase());
    }
}
