package com.zenraria.emmsdk.base.model.fence;

/**
 * A geographic fence: centre, radius and its unit, and the dates it is in force.
 */
public class GeoFenceInfoModel {
    public String latitude;
    public String longitude;
    public String radius;
    public String unit;
    public String effectiveDate;
    public String expiredDate;
}
