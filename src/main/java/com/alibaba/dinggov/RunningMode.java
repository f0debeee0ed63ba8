package com.alibaba.dinggov;

/** How the app was built to run: with debugging on, or as released. */
public enum RunningMode {
    DEBUG,
    RELEASE
}
