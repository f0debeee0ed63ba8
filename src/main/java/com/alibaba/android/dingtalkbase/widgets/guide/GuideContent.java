/*
 * Texts and options for one guide popup; CommonGuideView reads the package-private fields
 * directly. The four-argument constructor fills the texts used by the standard popup. The other
 * fields come from setters and default to 0, null or false.
 */
package com.alibaba.android.dingtalkbase.widgets.guide;

public class GuideContent {

    /**
     * Used only when subtitle is null or empty.
     */
    int titleResId;

    String subtitle;

    /**
     * Only guideV2 reads this and primaryButtonText; the other guide calls ignore both.
     */
    boolean useAltButton;

    String primaryButtonText;

    String titleText;
    String messageText;
    /**
     * Read only by createDialog.
     */
    String hintText;
    String secondaryButtonText;

    public GuideContent(){

    }

    public GuideContent(String titleText, String messageText, String hintText, String secondaryButtonText) {
        this.titleText = titleText;
        this.messageText = messageText;
        this.hintText = hintText;
        this.secondaryButtonText = secondaryButtonText;
    }


    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUseAltButton(boolean useAltButton) {
        this.useAltButton = useAltButton;
    }

    public void setPrimaryButtonText(String primaryButtonText) {
        this.primaryButtonText = primaryButtonText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setSecondaryButtonText(String secondaryButtonText) {
        this.secondaryButtonText = secondaryButtonText;
    }
}
