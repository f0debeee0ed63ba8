/*
 * Pairs a group code with a name; the one-argument and empty constructors leave groupName null.
 */
package com.alibaba.taurus.contactselect.models;

public class ContactItem {
    public ContactItem(){}
    public ContactItem(String code,String name){
        groupCode = code;
        groupName = name;
    }
    public ContactItem(String code){
        groupCode = code;
    }

    public String groupCode;
    public String groupName;
}
