/*
 * Describes one queued popup: the dialog or dialog fragment to show, its callbacks and
 * precondition, its display limits and time window, and the id used to reject duplicates.
 * Instances are built from a Builder, whose fields carry the defaults and are copied once in the
 * constructor. Tasks order by ascending priority, so a priority queue yields the smallest value
 * first.
 */
package com.alibaba.dinggov.ui.task;

import android.app.Dialog;

public class PopTask implements Comparable {

    private String tag;

    private Dialog dialog;

    private TaurusDialogFragment dialogFragment;

    /**
     * Wraps whichever of dialogFragment or dialog was given; it stays null when neither was.
     */
    private TaurusPopDialog popDialog;

    private String routePath;

    /**
     * Receives onShow and onDismiss from TaurusPopTaskManager when this task's popup is shown and
     * dismissed.
     */
    private IPopCallback callback;

    /**
     * When set, TaurusPopTaskManager checks it before showing and skips the task unless it reports
     * true.
     */
    private IPopPreCondition preCondition;
    /**
     * 取消方式，取值见{@link PopConfig}
     */
    private int cancelType;
    /**
     * 最大显示时间
     */
    private int maxShowTimeLength;
    /**
     * 最大显示次数 默认2147483646次
     */
    private int maxShowCount;

    /**
     * 开始时间
     */
    private long beginDate;
    /**
     * 结束时间
     */
    private long endDate;
    /**
     * 用于判断任务是否已在队列中
     */
    private String popId;
    /**
     * 默认Integer.MAX_VALUE，最不重要的弹窗
     * 值越小越先展示
     */
    private int priority;

    /**
     * Starts a Builder with the defaults declared in it; call build to get the task.
     */
    public static Builder builder() {
        return new Builder();
    }


    /**
     * Values for cancelType; only FLAG_ON makes the constructor keep the builder's
     * maxShowTimeLength.
     */
    interface PopConfig {
        int FLAG_ON = 1;
        int FLAG_OFF = 0;
    }

    public IPopCallback getCallback() {
        return callback;
    }

    public IPopPreCondition getPreCondition() {
        return preCondition;
    }

    public String getPopId() {
        return popId;
    }

    public int getCancelType() {
        return cancelType;
    }

    /**
     * Setters change the task after it is built; changing cancelType here does not copy
     * maxShowTimeLength again.
     */
    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }

    public int getMaxShowTimeLength() {
        return maxShowTimeLength;
    }

    public void setMaxShowTimeLength(int maxShowTimeLength) {
        this.maxShowTimeLength = maxShowTimeLength;
    }

    public int getMaxShowCount() {
        return maxShowCount;
    }

    public void setMaxShowCount(int maxShowCount) {
        this.maxShowCount = maxShowCount;
    }

    public TaurusPopDialog getPopDialog() {
        return popDialog;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getPriority() {
        return priority;
    }


    @Override
    public int compareTo(Object o) {
        return comparePriority((PopTask) o);
    }

    /**
     * 弹窗任务
     */
    public PopTask(Builder builder) {
        this.tag = builder.tag;
        this.priority = builder.priority;
        this.dialog = builder.dialog;
        this.dialogFragment = builder.dialogFragment;
        // A dialog fragment takes precedence when both a fragment and a plain dialog were set.
        if (dialogFragment != null) {
            this.popDialog = TaurusPopDialog.fromDialogFragment(dialogFragment);
        } else if (dialog != null) {
            this.popDialog = TaurusPopDialog.fromDialog(dialog);
        }
        this.cancelType = builder.cancelType;
        this.routePath = builder.routePath;
        this.beginDate = builder.beginDate;
        this.preCondition = builder.preCondition;
        this.endDate = builder.endDate;
        //popId加上priority
        this.popId = builder.popId + priority;
        this.callback = builder.callback;
        // popId is built by string concatenation: popId "a" with priority 3 gives "a3", and an
        // unset popId gives "null" followed by the priority. TaurusPopDialog does not override
        // hashCode and each task makes its own wrapper, so tasks with a dialog almost always get
        // distinct ids, even when built from the same dialog.
        if (this.popDialog != null) {
            //相同的priority无法区别时，再加上弹窗的hashCode
            this.popId = builder.popId + priority + popDialog.hashCode();
        }
        this.maxShowCount = builder.maxShowCount;
        // Otherwise maxShowTimeLength stays 0: with the builder defaults, cancelType FLAG_OFF and
        // a length of 60, the task reports 0.
        if (cancelType == PopConfig.FLAG_ON) {
            this.maxShowTimeLength = builder.maxShowTimeLength;
        }
    }

    /**
     * @param third 另一个弹窗任务
     * @return 按priority比较的结果
     */
    public int comparePriority(PopTask third) {
        // Comparison rather than subtraction keeps the default Integer.MAX_VALUE from overflowing
        // against negative priorities.
        if (priority > third.getPriority()) {
            return 1;
        } else if (priority < third.getPriority()) {
            return -1;
        }
        return 0;
    }

    /**
     * Labels popDialog as content and leaves out tag and callbacks.
     */
    @Override
    public String toString() {
        return "Popi{" +
                "popId=" + popId +
                ", maxShowCount=" + maxShowCount +
                ", cancelType=" + cancelType +
                ", maxShowTimeLength=" + maxShowTimeLength +
                ", content=" + popDialog +
                ", beginDate=" + beginDate +
                ", endDate=" + endDate +
                ", priority=" + priority +
                ", routePath='" + routePath + '\'' +
                '}';
    }

    /**
     * Fluent builder; each setter returns this, and fields left unset keep the defaults declared
     * below.
     */
    public static class Builder {
        private String tag;

        private Dialog dialog;

        private TaurusDialogFragment dialogFragment;

        private IPopCallback callback;

        private IPopPreCondition preCondition;

        private String popId;

        private String routePath;

        public Builder setCallback(IPopCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setPreCondition(IPopPreCondition preCondition) {
            this.preCondition = preCondition;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDialog(Dialog dialog) {
            this.dialog = dialog;
            return this;
        }

        public Builder setDialogFragment(TaurusDialogFragment dialogFragment) {
            this.dialogFragment = dialogFragment;
            return this;
        }

        public Builder setMaxShowTimeLength(int maxShowTimeLength) {
            this.maxShowTimeLength = maxShowTimeLength;
            return this;
        }

        public Builder setMaxShowCount(int maxShowCount) {
            this.maxShowCount = maxShowCount;
            return this;
        }

        public Builder setPopId(String popId) {
            this.popId = popId;
            return this;
        }

        public Builder setBeginDate(long beginDate) {
            this.beginDate = beginDate;
            return this;
        }

        public Builder setEndDate(long endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setRoutePath(String routePath) {
            this.routePath = routePath;
            return this;
        }

        private int cancelType = PopConfig.FLAG_OFF;
        //默认最大显示次数、时间
        private int maxShowCount = 2147483646;
        private int maxShowTimeLength = 60;
        /**
         * MIN_VALUE and MAX_VALUE leave the display window open at both ends unless they are set.
         */
        private long beginDate = Long.MIN_VALUE, endDate = Long.MAX_VALUE;
        /**
         * Integer.MAX_VALUE sorts last in ascending priority order.
         */
        private int priority = Integer.MAX_VALUE;

        public Builder setCancelType(int cancelType) {
            this.cancelType = cancelType;
            return this;
        }

        public PopTask build() {
            return new PopTask(this);
        }
    }
}
