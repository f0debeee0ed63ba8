/*
 * One page of blocked contacts as returned by a paged query, along with the page size, the total
 * count and a cursor for the next page. Items are identified by tenant and user, so two entries
 * with the same pair are equal even when their display fields differ.
 */
package com.alibaba.dinggov.bundle.contact.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Objects;

public class PageBlockedModel {

    /**
     * One blocked contact. Only tenantId and userId take part in equality.
     */
    public static class BlockedModel {
        public long tenantId;
        public long id;
        public long userId;
        public String avatar;
        public String orgName;
        public String name;
        public String firstAlphabet;
        public String memoName;
        public String sexCode;
        public String sexDesc;
        public String addSrcCode;
        public String addSrcDesc;
        public String domainCode;
        public String domainTag;
        public String domainIsDing;
        public String queryDomainCode;
        public String queryDomainTag;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            BlockedModel that = (BlockedModel) o;
            // Both ids are boxed for comparison. A user blocked in two tenants gives two distinct
            // items.
            return Objects.equals(tenantId, that.tenantId) &&
                    Objects.equals(userId, that.userId);
        }

        @Override
        public int hashCode() {
            // Uses the same two ids as equals, so hash-based collections treat equal items as
            // duplicates.
            return Objects.hash(userId, tenantId);
        }
    }

    /**
     * Filled from the JSON key blockModelList.
     */
    @JSONField(name = "blockModelList")
    public List<BlockedModel> blockedModelList;

    // 单页最大数量
    public int pageSize;
    // 总数
    public int totalSize;
    // 下一页起始索引
    public String nextIndex;
}
