/*
 * Accepts a name that starts with any non-empty given prefix. Empty prefixes are skipped so they
 * cannot match everything, and an empty name never matches.
 */
package com.alibaba.android.dingtalkbase.filescan.match;

import android.text.TextUtils;

/**
 * 前缀匹配
 */
public class PrefixMatcher implements INameMatcher {

    private final String[] prefixes;

    public PrefixMatcher(String[] prefixes) {
        this.prefixes = prefixes;
    }

    @Override
    public boolean matches2(String fileName) {
        if(TextUtils.isEmpty(fileName)) {
            return false;
        }

        for (String prefix : prefixes) {
            if (!TextUtils.isEmpty(prefix)) {
                if (fileName.startsWith(prefix)) {
                    return true;
                }
            }
        }

        return false;
    }
}
