/*
 * Describes the chosen virtual background: an id and an optional image record. getImagePath and
 * getImageSize reach into the nested image record and return null or 0 when no record is set, so
 * callers need not check for the record first. The nested record keeps a path and size for the
 * full image and for middle and small variants, plus its id, creation time and enterprise id.
 */
package com.example.sw_sdk.bean;

public class PVirtualBgSetting {
    private int background_id;
    private BackgroundImageDTO background_image;

    public int getBackground_id() {
        return background_id;
    }

    public void setBackground_id(int background_id) {
        this.background_id = background_id;
    }

    public BackgroundImageDTO getBackground_image() {
        return background_image;
    }

    public void setBackground_image(BackgroundImageDTO background_image) {
        this.background_image = background_image;
    }

    /**
     * Returns null both when no image record exists and when the record's own path is null, so
     * callers must handle null either way.
     */
    public String getImagePath() {
        if (background_image == null) {
            return null;
        } else {
            return background_image.getImagePath();
        }
    }

    /**
     * Returns 0 when no image record exists, which reads the same as a record whose size is 0.
     */
    public long getImageSize() {
        if (background_image == null) {
            return 0;
        } else {
            return background_image.getImageSize();
        }
    }

    /**
     * Static nested class, so it can be created on its own without an enclosing PVirtualBgSetting
     * instance.
     */
    public static class BackgroundImageDTO {
        private int id;
        private long createtime;
        private String enterpriseId;
        private String imageMiddlePath;
        private long imageMiddleSize;
        private String imagePath;
        private long imageSize;
        private String imageSmallPath;
        private long imageSmallSize;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public String getImageMiddlePath() {
            return imageMiddlePath;
        }

        public void setImageMiddlePath(String imageMiddlePath) {
            this.imageMiddlePath = imageMiddlePath;
        }

        public long getImageMiddleSize() {
            return imageMiddleSize;
        }

        public void setImageMiddleSize(long imageMiddleSize) {
            this.imageMiddleSize = imageMiddleSize;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public long getImageSize() {
            return imageSize;
        }

        public void setImageSize(long imageSize) {
            this.imageSize = imageSize;
        }

        public String getImageSmallPath() {
            return imageSmallPath;
        }

        public void setImageSmallPath(String imageSmallPath) {
            this.imageSmallPath = imageSmallPath;
        }

        public long getImageSmallSize() {
            return imageSmallSize;
        }

        public void setImageSmallSize(long imageSmallSize) {
            this.imageSmallSize = imageSmallSize;
        }
    }
}
