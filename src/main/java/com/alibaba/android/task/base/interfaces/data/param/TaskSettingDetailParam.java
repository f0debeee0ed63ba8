/*
 * Names which settings detail view is meant, as one of four enum constants; detailType stays null
 * until set.
 */
package com.alibaba.android.task.base.interfaces.data.param;

public class TaskSettingDetailParam {
    public enum DetailType {
        NOTIFICATION, ARCHIVE_LIST, MORE, HELPER_CENTER
    }

    private DetailType detailType;

    public DetailType getDetailType() {
        return detailType;
    }

    public void setDetailType(DetailType detailType) {
        this.detailType = detailType;
    }
}
