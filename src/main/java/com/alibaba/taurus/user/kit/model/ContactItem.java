/*
 * Plain mutable group item with public code and name fields. The one-argument constructor leaves
 * groupName null, and the empty constructor leaves both fields null.
 */
package com.alibaba.taurus.user.kit.model;

public class ContactItem {
    public String groupCode;
    public String groupName;

    public ContactItem() {

    }

    public ContactItem(String groupCode, String groupName) {
        this.groupCode = groupCode;
        this.groupName = groupName;
    }

    public ContactItem(String groupCode) {
        this.groupCode = groupCode;
    }
}
