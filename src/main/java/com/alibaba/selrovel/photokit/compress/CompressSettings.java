/*
 * Holds compression defaults, set by the constructor and read through getters.
 */
package com.alibaba.selrovel.photokit.compress;

public class CompressSettings {
    /**
     * Every field is static, so all instances share one set of values. Constructing a new instance
     * resets them for everyone, and a setter on any instance changes what every instance returns.
     */
    private static int maxWidth;
    private static int maxHeight;

    private static float bitPerPixel;
    private static float longPicBitPerPixel;
    private static int limitSize;
    private static int longPicLimitSize;
    private static int maxArea;
    private static int targetPixel;

    public CompressSettings(){
        maxWidth = 1280;
        maxHeight = 1280;
        bitPerPixel = 0.6f;
        longPicBitPerPixel = 0.8f;
        // 100 * 1024 = 102400, and the long-picture limit below is 250 * 1024 = 256000.
        limitSize = 100 * 1024;
        maxArea = 153600;
        longPicLimitSize = 250 * 1024;
        targetPixel = 1280;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public float getBitPerPixel() {
        return bitPerPixel;
    }

    public void setBitPerPixel(float bitPerPixel) {
        this.bitPerPixel = bitPerPixel;
    }

    public float getLongPicBitPerPixel() {
        return longPicBitPerPixel;
    }

    public void setLongPicBitPerPixel(float longPicBitPerPixel) {
        this.longPicBitPerPixel = longPicBitPerPixel;
    }

    public int getLimitSize() {
        return limitSize;
    }

    public void setLimitSize(int limitSize) {
        this.limitSize = limitSize;
    }

    public int getLongPicLimitSize() {
        return longPicLimitSize;
    }

    public void setLongPicLimitSize(int longPicLimitSize) {
        this.longPicLimitSize = longPicLimitSize;
    }

    public int getTargetPixel() {
        return targetPixel;
    }

    public void setTargetPixel(int targetPixel) {

    }

    public int getMaxArea() {
        return maxArea;
    }

    public void setMaxArea(int maxArea) {

    }

}
