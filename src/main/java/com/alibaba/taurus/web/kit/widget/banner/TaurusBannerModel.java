package com.alibaba.taurus.web.kit.widget.banner;

/**
 * One cell of an extend modal (showExtendModal): an image with its title and text. fastjson fills
 * the fields from the page's cell.
 */
public class TaurusBannerModel {
    private String image;
    private String title;
    private String content;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
