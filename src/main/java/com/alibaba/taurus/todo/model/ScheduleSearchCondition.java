/*
 * Describes a schedule search by calendar, schedule id, principal account, agent type, time range,
 * status, confirm status, types and event type. Time bounds can be given both as ScheduleTime
 * objects and as boxed Long timestamps, which stay null when unset. Instances come only from
 * Builder.build, which hands every field over by reference, and fields are read through getters.
 */
package com.alibaba.taurus.todo.model;

import com.alibaba.taurus.todo.model.agency.Principal;

import java.util.ArrayList;
import java.util.List;

public class ScheduleSearchCondition {
    private String calendarId;
    private String bizId;
    private Principal principal;
    private String agentType;
    private ScheduleTime start;
    private ScheduleTime end;
    private List<String> status;
    /**
     * Public unlike the other fields, so callers can read or replace it directly after building.
     */
    public List<String> confirmStatus;
    private List<String> types;
    private Long startTimeStamp;
    private Long endTimeStamp;
    private String eventType;

    public ScheduleTime getStart() {
        return start;
    }

    public ScheduleTime getEnd() {
        return end;
    }

    public List<String> getConfirmStatus() {
        return confirmStatus;
    }

    public String getEventType() {
        return eventType;
    }

    public String getAgentType() {
        return agentType;
    }

    public Principal getPrincipal() {
        return principal;
    }

    /**
     * Returns null when the builder never set a start timestamp.
     */
    public Long getStartTimeStamp() {
        return startTimeStamp;
    }

    public Long getEndTimeStamp() {
        return endTimeStamp;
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

    public String getCalendarId() {
        return calendarId;
    }

    /**
     * Assigns all twelve fields from the builder by reference, so lists added to on the builder
     * after build also change in this condition.
     */
    private ScheduleSearchCondition(Builder builder) {
        endTimeStamp = builder.endTimeStamp;
        startTimeStamp = builder.startTimeStamp;
        status = builder.status;
        types = builder.types;
        bizId = builder.bizId;
        calendarId = builder.calendarId;
        start = builder.start;
        end = builder.end;
        principal = builder.principal;
        agentType = builder.agentType;
        eventType = builder.eventType;
        confirmStatus = builder.confirmStatus;
    }

    public static class Builder {
        private ScheduleTime start;
        private ScheduleTime end;
        private List<String> status;
        /**
         * Filled only through addConfirmStatus; the Builder has no setter that replaces it.
         */
        private List<String> confirmStatus;
        private List<String> types;
        private Long startTimeStamp;
        private Long endTimeStamp;
        private String bizId;
        private String calendarId;
        private Principal principal;
        private String agentType;
        private String eventType;

        public Builder() {

        }

        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setAgentType(String agentType) {
            this.agentType = agentType;
            return this;
        }

        public Builder setPrincipal(Principal principal) {
            this.principal = principal;
            return this;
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

        public Builder setCalendarId(String calendarId) {
            this.calendarId = calendarId;
            return this;
        }

        /**
         * Replaces any list built by addStatus; later addStatus calls append to the list passed
         * in, which the caller still holds.
         */
        public Builder setStatus(List<String> status) {
            this.status = status;
            return this;
        }

        /**
         * Boxed, so passing null clears a previously set bound.
         */
        public Builder setEndTimeStamp(Long endTimeStamp) {
            this.endTimeStamp = endTimeStamp;
            return this;
        }

        public Builder setStartTimeStamp(Long startTimeStamp) {
            this.startTimeStamp = startTimeStamp;
            return this;
        }

        public Builder setTypes(List<String> types) {
            this.types = types;
            return this;
        }

        /**
         * Creates the list on first use; e.g. addType("a").addType("b") gives types [a, b], and a
         * later setTypes discards them.
         */
        public Builder addType(String type) {
            if (types == null) {
                types = new ArrayList<>();
            }
            types.add(type);
            return this;
        }

        public Builder addStatus(String s) {
            if (status == null) {
                status = new ArrayList<>();
            }
            status.add(s);
            return this;
        }

        /**
         * Same lazy creation as addStatus, for the confirm-status list.
         */
        public Builder addConfirmStatus(String s) {
            if (confirmStatus == null) {
                confirmStatus = new ArrayList<>();
            }
            confirmStatus.add(s);
            return this;
        }

        /**
         * Each call returns a new condition, but all of them share the builder's current lists.
         */
        public ScheduleSearchCondition build() {
            return new ScheduleSearchCondition(this);
        }
    }

}
