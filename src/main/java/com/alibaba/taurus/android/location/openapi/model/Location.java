package com.alibaba.taurus.android.location.openapi.model;

import java.io.Serializable;

/**
 * A place as the location and map plug-ins report it: the fix (coordinates, accuracy, how it was
 * got), the address parts from reverse geocoding, and for a picked place its name, its distance
 * from the device and the path of its map snapshot. Any part not known stays null.
 */
public class Location implements Serializable {
    private Double latitude;
    private Double longitude;
    private Double altitude;
    private Float accuracy;
    private Float bearing;
    private Float speed;
    private Float distance;
    private Integer locationType;
    private String provider;
    private String country;
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String road;
    private String address;
    private String postCode;
    private String adName;
    private String adCode;
    private String locationName;
    private String locationImgPath;
    private boolean fromMock;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public Float getBearing() {
        return bearing;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Integer getLocationType() {
        return locationType;
    }

    public void setLocationType(Integer locationType) {
        this.locationType = locationType;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationImgPath() {
        return locationImgPath;
    }

    public void setLocationImgPath(String locationImgPath) {
        this.locationImgPath = locationImgPath;
    }

    /** Whether the fix came from a mock location provider. */
    public boolean isFromMock() {
        return fromMock;
    }

    public void setFromMock(boolean fromMock) {
        this.fromMock = fromMock;
    }
}
