/*
 * Mutable data holder for one punch event detail, reached only through its getter and setter
 * pairs. It nests a PunchEventDetailActionObject and is itself listed by
 * PunchEventDetailResultObject.
 */
package com.alibaba.android.dingtalk.smartwork.model.detail;

public final class PunchEventDetailObject {
    private String id;
    private String name;
    /**
     * Start and end times stay raw strings; nothing here parses, validates or orders them, so
     * format checks fall to whoever reads them.
     */
    private String startTime;
    private String endTime;
    private String status;
    /**
     * Stores a reference, not a copy: changes made to the action object after setAction are
     * visible through getAction.
     */
    private PunchEventDetailActionObject action;
    private String location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PunchEventDetailActionObject getAction() {
        return action;
    }

    public void setAction(PunchEventDetailActionObject action) {
        this.action = action;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
