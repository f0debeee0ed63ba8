package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Location content. */
public class AIMMsgGeoContent implements java.io.Serializable {
    public String picLocalPath;
    public String picUploadPath;
    public String mimeType;
    public String picUrl;
    public String picMediaId;
    public AIMMsgImageFileType picFileType;
    public int picWidth;
    public int picHeight;
    public double latitude;
    public double longitude;
    public String locationName;

    public AIMMsgGeoContent() {
    }

    public AIMMsgGeoContent(String picLocalPath, String picUploadPath, String mimeType, String picUrl, String picMediaId, AIMMsgImageFileType picFileType, int picWidth, int picHeight, double latitude, double longitude, String locationName) {
        this.picLocalPath = picLocalPath;
        this.picUploadPath = picUploadPath;
        this.mimeType = mimeType;
        this.picUrl = picUrl;
        this.picMediaId = picMediaId;
        this.picFileType = picFileType;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
    }

    public String getPicLocalPath() {
        return picLocalPath;
    }

    public String getPicUploadPath() {
        return picUploadPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicMediaId() {
        return picMediaId;
    }

    public AIMMsgImageFileType getPicFileType() {
        return picFileType;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocationName() {
        return locationName;
    }
}
