/*
 * Accepts names that match a regex compiled once in the constructor. An empty regex leaves no
 * pattern and matches nothing.
 */
package com.alibaba.android.dingtalkbase.filescan.match;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 匹配正则
 */
public class RegexMatcher implements INameMatcher {

    private final Pattern pattern;

    public RegexMatcher(String regex) {
        if (TextUtils.isEmpty(regex)) {
            pattern = null;
        } else {
            pattern = Pattern.compile(regex);
        }
    }

    @Override
    public boolean matches2(String fileName) {
        if(TextUtils.isEmpty(fileName)) {
            return false;
        }

        if (pattern != null) {
            return pattern.matcher(fileName).matches();
        }

        return false;
    }
}
