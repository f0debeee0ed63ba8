package com.alibaba.taurus.constant;

/**
 * What a category search looks through: all contacts, friends (staff), the user's groups, public
 * groups, organization contacts or chat messages.
 */
public enum SearchCategoryType {
    AllContact,
    Friend,
    Group,
    PublicGroup,
    OrgContact,
    ChatMsg
}
