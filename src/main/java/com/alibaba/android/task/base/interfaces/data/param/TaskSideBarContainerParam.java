/*
 * Mutable holder that describes a side bar container by name, side and type, all plain strings
 * that stay null until set.
 */
package com.alibaba.android.task.base.interfaces.data.param;

public class TaskSideBarContainerParam {
    private String containerName;
    private String side;
    private String containerType;

    /**
     * side is a free String; these two constants give its left and right values, but setSide does
     * not check input against them.
     */
    public static final String POSITION_LEFT = "left";

    public static final String POSITION_RIGHT = "right";

    public String getContainerName() {
        return containerName;
    }

    public String getSide() {
        return side;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }
}
