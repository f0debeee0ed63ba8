/*
 * Data holder for a forwarded image message: image and thumbnail references, orientation and pixel
 * size. The image holder truncates width and height to int before sizing its view.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.model;

public class ImageMergeForwardModel extends MergeForwardModel {

    /**
     * 图片，complex type
     */
    public String image;
    /**
     * 缩略图，complex type
     */
    public String thumbnail;
    /**
     * 图片方向
     */
    public int orientation;
    /**
     * 宽度，单位是像素
     */
    public double width;
    /**
     * 高度，单位是像素
     */
    public double height;
}
