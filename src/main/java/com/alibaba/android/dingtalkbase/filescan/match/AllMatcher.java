/*
 * Name matcher that accepts every name, including empty or null.
 */
package com.alibaba.android.dingtalkbase.filescan.match;

/**
 * 直接全部匹配
 */
public class AllMatcher implements INameMatcher {

    @Override
    public boolean matches2(String path) {
        return true;
    }
}
