/*
 * Accepts a name that ends with any non-empty given suffix, compared case-sensitively, so a.JPG
 * does not match .jpg.
 */
package com.alibaba.android.dingtalkbase.filescan.match;

import android.text.TextUtils;

/**
 * 后缀名匹配
 */
public class SuffixMatcher implements INameMatcher {

    private final String[] suffixes;

    public SuffixMatcher(String[] suffixes) {
        this.suffixes = suffixes;
    }

    @Override
    public boolean matches2(String fileName) {
        if(TextUtils.isEmpty(fileName)) {
            return false;
        }

        // Unlike CommonSuffixMatcher, a suffix here need not start with a dot.
        for (String suffix : suffixes) {
            if (!TextUtils.isEmpty(suffix)) {
                if (fileName.endsWith(suffix)) {
                    return true;
                }
            }
        }

        return false;
    }
}
