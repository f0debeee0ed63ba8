/*
 * Badge data for a tab app: a count, a possibly different count to display, a type, a priority
 * taken from that type, and an optional image.
 */
package com.alibaba.dingtalk.launcherbase.home;

public class TabAppNotificationModel {
    public final TYPE type;
    public final int count;
    public final int displayCount;
    public int priority;
    public ImageNoticeModel image;

    public TabAppNotificationModel(int count, TYPE type) {
        this.count = count;
        this.type = type;
        this.displayCount = count;
        // A null type leaves priority at 0, below every type's priority.
        if(type != null) {
            this.priority = type.getPriority();
        }

    }

    public TabAppNotificationModel(int count, int displayCount, TYPE type) {
        this.count = count;
        this.type = type;
        this.displayCount = displayCount;
        if(type != null) {
            this.priority = type.getPriority();
        }

    }

    public enum TYPE {
        /**
         * Priorities do not follow declaration order: NEW 400, NUM 300, IMG 200, DOT 100, so
         * compare getPriority rather than ordinal.
         */
        NEW(400), NUM(300), DOT(100), IMG(200);

        private int priority;
        TYPE(int priority) {
            this.priority = priority;
        }
        public int getPriority() {
            return priority;
        }
    }

}
