package com.example.sw_sdk.bean;

import java.util.List;

/**
 * The virtual backgrounds the server offers. Each record names its image (full size and
 * thumbnail) and the image's size in bytes; exist and downloading say whether the file is already
 * on the device or on its way, and are set here, not by the server.
 */
public class VirtualBgListBean {
    private List<RecordsDTO> records;

    public List<RecordsDTO> getRecords() {
        return records;
    }

    public static class RecordsDTO {
        private int id;
        private String imagePath;
        private String imageSmallPath;
        private long imageSize;
        private transient boolean exist;
        private transient boolean downloading;

        public int getId() {
            return id;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getImageSmallPath() {
            return imageSmallPath;
        }

        public long getImageSize() {
            return imageSize;
        }

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        public boolean isDownloading() {
            return downloading;
        }

        public void setDownloading(boolean downloading) {
            this.downloading = downloading;
        }
    }
}
