package com.alibaba.android.dingtalkim.utils;

import android.text.TextUtils;

/** Appends a member's organisation domain to the shown name: "name@domain". */
public class DomainAppender {

    public static String append(String name, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return name;
        }
        return (name == null ? "" : name) + "@" + domain;
    }
}
