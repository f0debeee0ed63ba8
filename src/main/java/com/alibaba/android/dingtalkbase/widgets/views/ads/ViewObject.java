package com.alibaba.android.dingtalkbase.widgets.views.ads;

/**
 * What an ads badge shows. A new object is visible and shows its red dot, so a caller sets only
 * the style and the one flag it changes.
 */
public class ViewObject {

    private int styleType = AdsStyleType.STYLE_REDDOT.getValue();
    private boolean showRedDot = true;
    private boolean visible = true;
    /** Text of the badge, also the name an avatar is drawn from. */
    private String text;
    /** Media id or URL of the badge's picture or avatar. */
    private String mediaUrl;
    /** Text beside an avatar. */
    private String subText;
    private int imageResId;
    private int number;

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getText() {
        return text;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getSubText() {
        return subText;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getNumber() {
        return number;
    }
}
