package com.priberio.decode.authorization.model;

/**
 * The answer of scan-service/sdk/verify: resultCode "0" grants the authorization.
 */
public class DemoModelBean {
    private String resultCode;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String range;
        private String scanServiceUrl;
        private CameraParamBean cameraParam;

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public String getScanServiceUrl() {
            return scanServiceUrl;
        }

        public void setScanServiceUrl(String scanServiceUrl) {
            this.scanServiceUrl = scanServiceUrl;
        }

        public CameraParamBean getCameraParam() {
            return cameraParam;
        }

        public void setCameraParam(CameraParamBean cameraParam) {
            this.cameraParam = cameraParam;
        }

        public static class CameraParamBean {
            private String cameraTypeNew;
            private String cameraZoomNew;
            private String previewSizeWidth;
            private String previewSizeHeight;

            public String getCameraTypeNew() {
                return cameraTypeNew;
            }

            public void setCameraTypeNew(String cameraTypeNew) {
                this.cameraTypeNew = cameraTypeNew;
            }

            public String getCameraZoomNew() {
                return cameraZoomNew;
            }

            public void setCameraZoomNew(String cameraZoomNew) {
                this.cameraZoomNew = cameraZoomNew;
            }

            public String getPreviewSizeWidth() {
                return previewSizeWidth;
            }

            public void setPreviewSizeWidth(String previewSizeWidth) {
                this.previewSizeWidth = previewSizeWidth;
            }

            public String getPreviewSizeHeight() {
                return previewSizeHeight;
            }

            public void setPreviewSizeHeight(String previewSizeHeight) {
                this.previewSizeHeight = previewSizeHeight;
            }
        }
    }
}
