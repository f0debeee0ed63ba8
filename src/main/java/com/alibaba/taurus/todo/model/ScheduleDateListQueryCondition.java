/*
 * Describes a deprecated schedule list query by id, start and end time, status values and types.
 * Instances come only from Builder.build, since the constructor is private, and fields are exposed
 * through getters only.
 */
package com.alibaba.taurus.todo.model;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ScheduleDateListQueryCondition {
    private String bizId;
    private ScheduleTime start;
    private ScheduleTime end;
    private List<String> status;
    private List<String> types;

    public ScheduleTime getEnd() {
        return end;
    }

    public ScheduleTime getStart() {
        return start;
    }

    public List<String> getStatus() {
        return status;
    }

    public List<String> getTypes() {
        return types;
    }

    public String getBizId() {
        return bizId;
    }

    /**
     * Copies the builder's references, not its lists, so a later addStatus or addType on the same
     * builder also changes this condition's list.
     */
    private ScheduleDateListQueryCondition(Builder builder) {
        status = builder.status;
        types = builder.types;
        bizId = builder.bizId;
        start = builder.start;
        end = builder.end;
    }

    public static class Builder {
        private List<String> status;
        private List<String> types;
        private String bizId;
        private ScheduleTime start;
        private ScheduleTime end;

        public Builder() {

        }

        public Builder setEnd(ScheduleTime end) {
            this.end = end;
            return this;
        }

        public Builder setStart(ScheduleTime start) {
            this.start = start;
            return this;
        }

        public Builder setBizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        /**
         * Replaces any list built by addStatus; the list passed in is kept, and later addStatus
         * calls append to it.
         */
        public Builder setStatus(List<String> status) {
            this.status = status;
            return this;
        }

        public Builder setTypes(List<String> types) {
            this.types = types;
            return this;
        }

        /**
         * Creates the list on first use; e.g. addType("a").addType("b") gives [a, b].
         */
        public Builder addType(String type) {
            if (types == null) {
                types = new ArrayList<>();
            }
            types.add(type);
            return this;
        }

        public Builder addStatus(String status) {
            if (this.status == null) {
                this.status = new ArrayList<>();
            }
            this.status.add(status);
            return this;
        }

        /**
         * Each call makes a new condition, but conditions built from one builder share its lists.
         */
        public ScheduleDateListQueryCondition build() {
            return new ScheduleDateListQueryCondition(this);
        }
    }

}
