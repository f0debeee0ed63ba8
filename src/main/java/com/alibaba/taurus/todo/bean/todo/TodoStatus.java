/*
 * Groups schedule status codes built from bit values, and fragment tags.
 */
package com.alibaba.taurus.todo.bean.todo;

public class TodoStatus {
    /**
     * 日程类型
     */
    public interface TodoScheduleStatus {
        int ACTIVE = 1;
        int PENDING = 1 << 1;
        /**
         * 4 + 8 = 12, the bits of CANCELLED and FINISHED together.
         */
        int DRAFT = (1 << 2) + (1 << 3);
        int ONGOING = ACTIVE + PENDING;
        int CANCELLED = 1 << 2;
        int ADDED = (1 << 2) + (1 << 3) + ACTIVE;
        int FINISHED = 1 << 3;
        /**
         * 2 + 4 + 16 = 22.
         */
        int ALL = (1 << 1) + (1 << 2) + (1 << 4);
    }

    /**
     * 日程Fragment类型
     */
    public interface TodoFragmentTag {
        int LIST = 1;
        int DETAIL = 1 << 1;
        int EDIT = 1 << 2;
    }
}
