/*
 * Holds the parameters for a paged user lookup: team id, name keyword, page size and the cursor
 * for the next page. They are set through the Builder and fixed once build() runs.
 */
package com.alibaba.taurus.user.interfaze.condition;

public class UserObtainCondition {
    private String corpId;
    private String keyword;
    private int pageSize;
    private String nextToken;

    /**
     * corpId 团队id
     * keyword 过滤名字关键字
     * pageSize 每页返回数据量，默认为16
     * nextToken (可选)下一页数据分页游标，数据请求首次可以不给
     */

    private UserObtainCondition(Builder builder) {
        // Copies the four builder fields. pageSize is 16 unless setPageSize was called, and the
        // other fields stay null when not set.
        corpId = builder.corpId;
        keyword = builder.keyword;
        pageSize = builder.pageSize;
        nextToken = builder.nextToken;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getNextToken() {
        return nextToken;
    }



    public static class Builder {
        //团队id 参数可为空
        private String corpId;

        //查询关键词 参数可为空
        private String keyword;

        //每页返回数据量，默认为16
        private int pageSize = 16;

        //(可选)下一页数据分页游标，数据请求首次可以不给
        private String nextToken;



        /**
         * No range check is made, so zero or a negative size passes through to the condition
         * unchanged.
         */
        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }


        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder setCorpId(String corpId) {
            this.corpId = corpId;
            return this;
        }

        /**
         * Leave this unset on the first request, and pass the next-page cursor on later requests.
         */
        public Builder setNextToken(String nextToken) {
            this.nextToken = nextToken;
            return this;
        }





        public UserObtainCondition build() {
            return new UserObtainCondition(this);
        }
    }
}
