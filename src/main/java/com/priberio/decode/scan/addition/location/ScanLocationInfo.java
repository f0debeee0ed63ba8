package com.priberio.decode.scan.addition.location;

/**
 * Where a scan takes place, sent with each scan.
 */
public class ScanLocationInfo {
    private double longitude;
    private double latitude;
    private String detailAddress;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }
}
