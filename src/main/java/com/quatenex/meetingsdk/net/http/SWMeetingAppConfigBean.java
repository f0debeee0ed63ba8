/*
 * Holds meeting app settings: display name and title, boolean toggles for mirror, watermark,
 * audio, join mute, sharer and speaker display, beauty and video enhance, an enterprise user id, a
 * background image record with a separate background id, and minimum and maximum resolutions for
 * pad and app kept as strings. Every field is public and also has a getter and setter, so both
 * routes touch the same storage. The nested BackgroundImageDTO stores one image at three sizes.
 */
package com.quatenex.meetingsdk.net.http;

public class SWMeetingAppConfigBean {

    public String name;
    public String title;
    /**
     * Each boolean toggle reads false until set, since that is the Java default for a field.
     */
    public boolean mirror;
    public boolean add_watermark;
    public boolean audio;
    /**
     * A String id, the same type as enterprise_user_id in UserTokenBean.UserBeanInfo.
     */
    public String enterprise_user_id;
    public boolean join_mute;
    public boolean show_sharer;
    public boolean show_speaker;
    public boolean beauty;
    /**
     * Null until assigned, so callers of getBackground_image must check for null before reading
     * its paths or sizes.
     */
    public BackgroundImageDTO background_image;
    /**
     * Held apart from background_image.id; nothing in this class keeps the two values in step, and
     * it reads 0 until set.
     */
    public int background_id;
    public boolean video_enhance;
    /**
     * The four resolution bounds are plain strings; this class does not parse them or check that a
     * minimum is below its maximum, and each is null until set.
     */
    public String padMinResolution;
    public String padMaxResolution;
    public String appMinResolution;
    public String appMaxResolution;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMirror() {
        return mirror;
    }

    public boolean isAdd_watermark() {
        return add_watermark;
    }

    public boolean isAudio() {
        return audio;
    }

    public String getEnterprise_user_id() {
        return enterprise_user_id;
    }

    public boolean isJoin_mute() {
        return join_mute;
    }

    public boolean isShow_sharer() {
        return show_sharer;
    }

    public boolean isShow_speaker() {
        return show_speaker;
    }

    public boolean isBeauty() {
        return beauty;
    }

    public BackgroundImageDTO getBackground_image() {
        return background_image;
    }

    public int getBackground_id() {
        return background_id;
    }

    public boolean isVideo_enhance() {
        return video_enhance;
    }

    public String getPadMinResolution() {
        return padMinResolution;
    }

    public String getPadMaxResolution() {
        return padMaxResolution;
    }

    public String getAppMinResolution() {
        return appMinResolution;
    }

    public String getAppMaxResolution() {
        return appMaxResolution;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setAdd_watermark(boolean add_watermark) {
        this.add_watermark = add_watermark;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public void setEnterprise_user_id(String enterprise_user_id) {
        this.enterprise_user_id = enterprise_user_id;
    }

    public void setJoin_mute(boolean join_mute) {
        this.join_mute = join_mute;
    }

    public void setShow_sharer(boolean show_sharer) {
        this.show_sharer = show_sharer;
    }

    public void setShow_speaker(boolean show_speaker) {
        this.show_speaker = show_speaker;
    }

    public void setBeauty(boolean beauty) {
        this.beauty = beauty;
    }

    public void setBackground_image(BackgroundImageDTO background_image) {
        this.background_image = background_image;
    }

    public void setBackground_id(int background_id) {
        this.background_id = background_id;
    }

    public void setVideo_enhance(boolean video_enhance) {
        this.video_enhance = video_enhance;
    }

    public void setPadMinResolution(String padMinResolution) {
        this.padMinResolution = padMinResolution;
    }

    public void setPadMaxResolution(String padMaxResolution) {
        this.padMaxResolution = padMaxResolution;
    }

    public void setAppMinResolution(String appMinResolution) {
        this.appMinResolution = appMinResolution;
    }

    public void setAppMaxResolution(String appMaxResolution) {
        this.appMaxResolution = appMaxResolution;
    }

    /**
     * Static nested, so it can be created without an outer instance; it holds full, middle and
     * small variants of one image, each as a path string with a long size.
     */
    public static class BackgroundImageDTO {

        public int id;
        public String imagePath;
        public String enterpriseId;
        public long imageSize;
        public String imageMiddlePath;
        public long imageMiddleSize;
        public String imageSmallPath;
        public long imageSmallSize;
        /**
         * A long whose unit this class does not fix; it reads 0 until set.
         */
        public long createtime;

        public int getId() {
            return id;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public long getImageSize() {
            return imageSize;
        }

        public String getImageMiddlePath() {
            return imageMiddlePath;
        }

        public long getImageMiddleSize() {
            return imageMiddleSize;
        }

        public String getImageSmallPath() {
            return imageSmallPath;
        }

        public long getImageSmallSize() {
            return imageSmallSize;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public void setImageSize(long imageSize) {
            this.imageSize = imageSize;
        }

        public void setImageMiddlePath(String imageMiddlePath) {
            this.imageMiddlePath = imageMiddlePath;
        }

        public void setImageMiddleSize(long imageMiddleSize) {
            this.imageMiddleSize = imageMiddleSize;
        }

        public void setImageSmallPath(String imageSmallPath) {
            this.imageSmallPath = imageSmallPath;
        }

        public void setImageSmallSize(long imageSmallSize) {
            this.imageSmallSize = imageSmallSize;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }
    }
}
