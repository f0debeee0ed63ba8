package com.alibaba.android.dingtalkbase.tools;

/** Turns a server error code and reason into the text shown to the user. */
public interface ErrorConverter {
    String convert(String code, String reason);
}
