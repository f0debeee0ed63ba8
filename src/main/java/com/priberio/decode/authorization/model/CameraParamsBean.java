package com.priberio.decode.authorization.model;

/**
 * The camera parameters that SDKManager caches as JSON under "key_camera_params".
 */
public class CameraParamsBean {
    private String cameraType;
    private String cameraZoom;
    private String scanServiceUrl;

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public String getCameraZoom() {
        return cameraZoom;
    }

    public void setCameraZoom(String cameraZoom) {
        this.cameraZoom = cameraZoom;
    }

    public String getScanServiceUrl() {
        return scanServiceUrl;
    }

    public void setScanServiceUrl(String scanServiceUrl) {
        this.scanServiceUrl = scanServiceUrl;
    }
}
