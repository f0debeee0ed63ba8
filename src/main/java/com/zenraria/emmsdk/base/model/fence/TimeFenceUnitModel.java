package com.zenraria.emmsdk.base.model.fence;

/**
 * One period of a time fence: type (daily, weekly, dated), the day(s) and the start and end time.
 */
public class TimeFenceUnitModel {
    public String type;
    public String day;
    public String startTime;
    public String endTime;
}
