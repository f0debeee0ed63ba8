/*
 * One recent contact, with names, account, domain codes, avatar, memo, main job path line and
 * signature items.
 */
package com.alibaba.dinggov.bundle.contact.model;

import java.util.List;

public class RecentContactUser {

    /**
     * Key and type pair of one signature entry.
     */
    public static class SignItem {
        public String key;
        public String type;
    }

    // 用户昵称
    public String name;

    // 花名
    public String displayName;

    // 用户accountId
    public String accountId;

    // 域code
    public String domainCode;

    // 当前用户的域code
    public String myDomainCode;

    // 头像
    public String avatar;

    // 备注名称
    public String memo;

    // 主职条线
    public String mainJobPathLine;

    // 签名
    public List<SignItem> signList;
}
