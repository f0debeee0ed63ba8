package com.alibaba.dingtalk.telebase.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TelPhoneContactObject {

    /**
     * 联系人ID
     */
    public String contactId;

    /**
     * 联系人ID 类型
     */
    public int type;

    /**
     * 联系人 avatar
     */
    public byte[] avatar;

    /**
     * 联系人名字
     */
    public String name;

    /**
     * 联系人 phoneNumber, E164格式的phoneNumber
     */
    public List<String> phoneNumbers;

    /**
     * 联系人 email
     */
    public String email;

    /**
     * 联系人 company
     */
    public String company;

    /**
     * 联系人 jobTitle
     */
    public String jobTitle;

    /**
     * 联系人 note
     */
    public String note;

    /**
     * Leaves every field null or 0.
     */
    public TelPhoneContactObject() {
    }

    /**
     * @param contactId 联系人ID
     * @param type      联系人ID 类型
     * @param avatar    联系人 avatar
     * @param name      联系人名字
     * @param phoneNums    联系人 phoneNumber, E164格式的phoneNumber
     * @param email     联系人 email
     * @param company   联系人 company
     * @param jobTitle  联系人 jobTitle
     * @param note      联系人 note
     */
    public TelPhoneContactObject(String contactId, int type, byte[] avatar, String name, List<String> phoneNums, String email, String company, String jobTitle, String note) {
        this.contactId = contactId;
        this.type = type;
        // The avatar is copied, so later edits to the caller's array do not reach this object. A
        // null or empty array leaves avatar null.
        if (avatar != null && avatar.length > 0) {
            this.avatar = Arrays.copyOf(avatar, avatar.length);
        }
        this.name = name;
        // The numbers are copied into a new list. A null or empty input leaves phoneNumbers null,
        // never an empty list.
        if (phoneNums != null && !phoneNums.isEmpty()) {
            this.phoneNumbers = new ArrayList<String>();
            this.phoneNumbers.addAll(phoneNums);
        }
        this.email = email;
        this.company = company;
        this.jobTitle = jobTitle;
        this.note = note;
    }
}
