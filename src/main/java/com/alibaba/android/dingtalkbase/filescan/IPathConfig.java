/*
 * Contract for one scan rule: source JSON, id, result type, directory, name matcher and path test.
 */
package com.alibaba.android.dingtalkbase.filescan;

import com.alibaba.android.dingtalkbase.filescan.match.INameMatcher;

public interface IPathConfig {

    String getJson();

    boolean matches(String file);

    String getFullPath();

    int getReturnType();

    INameMatcher getMatcher();

    int getId();
}
