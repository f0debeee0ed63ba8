package app.device;

/**
 * A fence entry or exit reported to the server, with the fence that caused it.
 */
public class FenceEvent {
    public String policyId;
    public String eventType;
    public String fenceType;
    public String isGeoFenceType;
    public String occurTime;
    public String latitude;
    public String longitude;
    public String distance;
    public String unit;
    public String effectiveDate;
    public String expiredDate;
    public String type;
    public String day;
    public String startTime;
    public String endTime;
}
