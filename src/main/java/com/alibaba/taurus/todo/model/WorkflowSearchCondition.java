/*
 * Search condition for workflow tasks that can only be made through its Builder. The private
 * constructor copies the builder's keyword, page number, page size and type, and the class has
 * getters but no setters.
 */
package com.alibaba.taurus.todo.model;

public class WorkflowSearchCondition {
    private String type;
    private String keyword;
    private int pageNum;
    private int pageSize;

    public String getType() {
        return type;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getKeyword() {
        return keyword;
    }

    private WorkflowSearchCondition(Builder builder) {
        this.keyword = builder.keyword;
        this.pageNum = builder.pageNum;
        this.pageSize = builder.pageSize;
        this.type = builder.type;
    }

    public static class Builder {
        private String keyword;
        private int pageNum;
        private int pageSize;
        private String type = "todo";

        public Builder() {

        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder pageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder pageNum(int pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Builder keyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        /**
         * Each call makes a new condition from the builder's current values, so one builder can
         * produce several conditions, and later builder changes leave earlier ones as they were.
         */
        public WorkflowSearchCondition build() {
            return new WorkflowSearchCondition(this);
        }
    }

}
