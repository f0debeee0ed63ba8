/*
 * Accepts a name exactly equal to one of the given non-empty values, compared case-sensitively; an
 * empty name never matches.
 */
package com.alibaba.android.dingtalkbase.filescan.match;

import android.text.TextUtils;

/**
 * equal数组
 */
public class EqualMatcher implements INameMatcher {

    private final String[] values;

    public EqualMatcher(String[] values) {
        // The array is stored as passed, not copied.
        this.values = values;
    }

    @Override
    public boolean matches2(String fileName) {
        if(TextUtils.isEmpty(fileName)) {
            return false;
        }

        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                if (fileName.equals(value)) {
                    return true;
                }
            }
        }

        return false;
    }
}
