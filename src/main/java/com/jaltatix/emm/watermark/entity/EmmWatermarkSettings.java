/*
 * Holds page-selection settings for the watermark: a show-on-all-pages flag and three arrays of
 * activity classes to include, exclude or treat as child pages. Getters return the stored arrays
 * themselves. The varargs setters for included and excluded classes store an empty array, not
 * null, when called with no arguments, while the child-class setter stores exactly the array it
 * receives.
 */
package com.jaltatix.emm.watermark.entity;

/**
 * 水印的设置
 */
public class EmmWatermarkSettings {

    /**
     * 是否所有页面都显示水印
     */
    public boolean isShowAllPage;

    /**
     * 需要设置水印的页面
     */
    public Class[] needWattermarkClass;

    /**
     * 不需要设置水印的页面
     */
    public Class[] unNeedWattermarkClass;

    /**
     * 需要设置水印的子页面
     */
    public Class[] needWattermarkChildClass;

    public Class[] getNeedWattermarkChildClass() {
        return needWattermarkChildClass;
    }

    public Class[] getNeedWattermarkClass() {
        return needWattermarkClass;
    }

    public Class[] getUnNeedWattermarkClass() {
        return unNeedWattermarkClass;
    }

    public boolean isShowAllPage() {
        return isShowAllPage;
    }

    public void setNeedWattermarkChildClass(Class[] needWattermarkChildClass) {
        this.needWattermarkChildClass = needWattermarkChildClass;
    }

    public void setNeedWattermarkClass(Class... needWattermarkClass) {
        this.needWattermarkClass = needWattermarkClass;
    }

    public void setShowAllPage(boolean showAllPage) {
        isShowAllPage = showAllPage;
    }

    public void setUnNeedWattermarkClass(Class... unNeedWattermarkClass) {
        this.unNeedWattermarkClass = unNeedWattermarkClass;
    }

}
