package com.alibaba.android.dingtalk.search.base;

/**
 * The kinds of result a category search looks for.
 */
public enum SearchCategoryType {
    AllContact,
    Group,
    PublicGroup
}
