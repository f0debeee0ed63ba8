package com.jaltatix.emm.watermark.entity;

/**
 * @类描述：水印数据常量
 *
 */

public class EmmWatermarkContants {

    /**
     * 水印数据显示逻辑常量-居中显示
     */
    public final static int MODEL_CENTER = 0x01;

    /**
     * 水印显示逻辑常量拉伸显示
     */
    public final static int MODEL_STRETCHING = 0x02;

    /**
     * 水印显示逻辑常平铺显示
     */
    public final static int MODEL_REPEAT = 0x04;

    /**
     * 水印显示逻辑常量拉顶层居中显示
     */
    public final static int MODEL_SELF = 0x08;

    /**
     * 字体样式正常
     */
    public final static int FONT_STYLE_NORMAL = 0x01;

    /**
     * 字体样式粗体
     */
    public final static int FONT_STYLE_BOLD = 0x02;

    /**
     * 字体样式 斜体
     */
    public final static int FONT_STYLE_ITALIC = 0x03;
}
