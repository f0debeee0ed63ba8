/*
 * One page of specially followed contacts, with page size, total and a next-page cursor. Items
 * compare by tenant and user, and hasNext decides from the counts alone whether another page
 * exists.
 */
package com.alibaba.dinggov.bundle.contact.model;

import java.util.List;
import java.util.Objects;

public class PageSpecialAttentionModel {

    /**
     * One followed contact. Equality ignores every field except tenantId and userId.
     */
    public static class PageSpecialAttentionItem {
        public long tenantId;
        public long id;
        public long userId;
        public String avatar;
        public String account;
        public String orgName;
        public String name;
        public String firstAlphabet;
        public String memoName;
        public String sexCode;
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
            PageSpecialAttentionItem that = (PageSpecialAttentionItem) o;
            // Matches hashCode, which hashes the same two ids, so equal items land in the same
            // bucket.
            return Objects.equals(tenantId, that.tenantId) &&
                    Objects.equals(userId, that.userId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(userId, tenantId);
        }
    }

    public List<PageSpecialAttentionItem> specialAttentionModelList;
    // 单页最大数量限制
    public int pageSize;
    // 总数
    public int totalSize;
    // 下一页起始索引
    public String nextIndex;

    /**
     * 判断是否还有下一页
     *
     * @param currentPage 当前页值
     * @return true:还有下一页 false:已经是最后一页了
     */
    public boolean hasNext(int currentPage) {
        return currentPage * pageSize < totalSize;
    }
}
