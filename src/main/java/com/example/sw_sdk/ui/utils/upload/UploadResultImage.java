package com.example.sw_sdk.ui.utils.upload;

/**
 * What the file server answers for an uploaded chat image: where the image and its thumbnail can
 * be fetched.
 */
public class UploadResultImage {
    private String imageUrl;
    private String thumbUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
