package com.zenraria.emmsdk.base.model.fence;

import java.util.List;

/**
 * A time fence: its periods and the dates it is in force.
 */
public class TimeFenceInfoModel {
    public List<TimeFenceUnitModel> unit;
    public String effectiveDate;
    public String expiredDate;
}
