package com.alibaba.android.dingtalkbase.amap;

import android.location.Location;

/** A location from Google's location service, with the address found for it (any part may be null). */
public class GMapLocation extends Location {
    private String address;
    private String country;
    private String city;
    private String street;

    public GMapLocation(Location location) {
        super(location);
    }

    /** 0: a located fix. This client hands on fixes only, so it is always 0. */
    public int getErrorCode() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
