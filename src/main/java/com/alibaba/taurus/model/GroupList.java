/*
 * Describes one group in a list result. Equality and hashing use only cid, so entries with the
 * same cid count as one in sets and maps. GroupExtension bundles tenant id, interconnection data
 * and a default icon.
 */
package com.alibaba.taurus.model;

import java.util.List;
import java.util.Objects;

public class GroupList {
    public String title;

    public String icon;

    public String cid;

    public String owner;

    public String nick;

    public String desc;

    public List<String> intimacyTags;

    public String extension;

    public String groupNick;

    public String groupNumber;

    public int member_count;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupList groupList = (GroupList) o;
        return Objects.equals(cid, groupList.cid);
    }

    /**
     * Hashes cid alone, matching equals.
     */
    @Override
    public int hashCode() {
        int result = cid.hashCode();
        return result;
    }

    public static class GroupExtension {
        /**
         * 用户租户ID
         */
        public String tenantId;
        /**
         * 群跨域互通信息
         */
        public GroupInterconnection interconnection;
        /**
         * 跨域群默认头像
         */
        public String groupDefaultIcon;
    }
}
