/*
 * Serializable value object for one recent contact: account id, names, avatar, memo, a list of
 * key/type sign entries, and domain and job-path strings.
 */
package com.alibaba.taurus.fragment;

import java.io.Serializable;
import java.util.List;

public class RecentContactUser implements Serializable {
    public static class SignItem implements Serializable {
        public String key;
        public String type;
    }
    public String accountId;
    public String name;
    public String avatar;
    public String memo;
    public String displayName;
    /**
     * Defaults to 1 when not set.
     */
    public int intent = 1;
    public List<SignItem> signList;
    public String myDomainCode;
    public String domainCode;
    public String mainJobPathLine;

    @Override
    public String toString() {
        // Prints only accountId and name.
        return "RecentContactUser{" +
                "accountId='" + accountId + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
