/*
 * Carries the strings for a share (title, description, url, imageUrl, shareUrl, thumbUrl and icon)
 * and exposes them only through getters. The private constructor leaves the nested Builder as the
 * only way to create an instance. Each Builder setter writes straight into one instance and
 * returns the Builder for chaining, and build hands back that same instance.
 */
package com.alibaba.android.dingtalk.userbase.model;

public class ConnectionShareParams {
    private String title;
    private String description;
    private String url;
    private String imageUrl;
    private String shareUrl;
    private String thumbUrl;
    private String icon;
    
    private ConnectionShareParams() {
    }
    
    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
    
    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getIcon() {
        return icon;
    }
    
    public static final class Builder {
        /**
         * Created once in the Builder constructor, and build does not copy it. Setters called
         * after build therefore still change the object already returned, and repeated build calls
         * return the same object.
         */
        private ConnectionShareParams params;
        public Builder() {
            params = new ConnectionShareParams();
        }
        
        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }
        
        public Builder setDescription(String description) {
            params.description = description;
            return this;
        }
        
        public Builder setUrl(String url) {
            params.url = url;
            return this;
        }
        
        public Builder setImageUrl(String imageUrl) {
            params.imageUrl = imageUrl;
            return this;
        }
        
        public Builder setShareUrl(String shareUrl) {
            params.shareUrl = shareUrl;
            return this;
        }
        
        public Builder setThumbUrl(String thumbUrl) {
            params.thumbUrl = thumbUrl;
            return this;
        }
        
        public Builder setIcon(String icon) {
            params.icon = icon;
            return this;
        }
        
        /**
         * Any field that was never set stays null.
         */
        public ConnectionShareParams build() {
            return params;
        }
    }
}
