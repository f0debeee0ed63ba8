/*
 * Test applied to a file name, or a relative path, within a scan rule.
 */
package com.alibaba.android.dingtalkbase.filescan.match;

/**
 * 对文件名的匹配
 */
public interface INameMatcher {
    boolean matches2(String name);
}
