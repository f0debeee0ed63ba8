package com.alibaba.android.dingtalkbase.dso;

/** How a registered native library is treated: never available, or skipped as if ready. */
public enum DynamicSoType {
    UNAVAILABLE,
    IGNORE
}
