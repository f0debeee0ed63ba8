package com.alibaba.taurus.constant;

/**
 * What a category search looks through: all contacts, the user's groups, or public groups.
 */
public enum SearchCategoryType {
    AllContact,
    Group,
    PublicGroup
}
