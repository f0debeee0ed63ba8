/*
 * Serializable holder of a user's basic profile with public fields read and written directly:
 * account identity and namespace, display name and avatar, queried domain data, short and full
 * pinyin name forms, memo, attention flag, existence flag and main position line.
 */
package com.alibaba.taurus.user.core.server.model;

import com.alibaba.taurus.user.interfaze.model.Ownness;
import com.alibaba.taurus.user.interfaze.model.User;

import java.io.Serializable;
import java.util.List;

public class UserBaseBean implements Serializable {

    public String name;
    public String accountId;
    public String accountNamespace;
    public String displayName;
    public String avatar;
    public String queryedDomain;
    public String queryedDomainTag;
    public String queryDomain;
    public Ownness ownness;
    public String memo;
    public boolean specialAttention;
    public String nameShortPinyin;
    public String nameFullPinyin;
    public Boolean notExist;
    public List<User.SimpleOrganization> mainPositionLine;
}
