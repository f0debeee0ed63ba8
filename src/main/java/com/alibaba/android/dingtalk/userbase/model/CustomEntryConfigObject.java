package com.alibaba.android.dingtalk.userbase.model;

/**
 * The configuration of a custom entry that an ICustomEntryConfigInterceptor may change in place.
 * No caller in the tree reads a field of it yet.
 */
public class CustomEntryConfigObject {
}
