/*
 * Holds one position as strings (latitude, longitude and heading) and converts between a location
 * fix, the service model and itself. Values stay as text throughout, so no parsing or range check
 * happens here.
 */
package com.alibaba.android.dingtalkim.chat.gis.object;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.chat.gis.idl.model.RLSLocationModel;
import com.amap.api.location.AMapLocation;

public class RLSLocationObject {

    public String latitude;//纬度
    public String longitude;//经度
    public String toward;//方向，0~360度

    /**
     * Builds from a location fix via String.valueOf, e.g. latitude 30.25 becomes "30.25"; a null
     * argument throws NullPointerException.
     */
    public RLSLocationObject(AMapLocation dtLocation) {
        this.latitude = String.valueOf(dtLocation.getLatitude());
        this.longitude = String.valueOf(dtLocation.getLongitude());
        this.toward = String.valueOf(dtLocation.getBearing());
    }

    public RLSLocationObject() {
    }

    /**
     * Returns null when the model is null or lacks latitude or longitude; toward is copied even
     * when it is empty or null.
     */
    public static RLSLocationObject fromModel(RLSLocationModel rlsLocationModel) {
        if (rlsLocationModel == null || TextUtils.isEmpty(rlsLocationModel.latitude) || TextUtils.isEmpty(rlsLocationModel.longitude)) {
            return null;
        }

        RLSLocationObject obj = new RLSLocationObject();
        obj.latitude = rlsLocationModel.latitude;
        obj.longitude = rlsLocationModel.longitude;
        obj.toward = rlsLocationModel.toward;

        return obj;
    }

    /**
     * Straight field copy with no validation, so null fields carry into the model.
     */
    public RLSLocationModel toModel() {
        RLSLocationModel model = new RLSLocationModel();
        model.latitude = this.latitude;
        model.longitude = this.longitude;
        model.toward = this.toward;
        return model;
    }
}
