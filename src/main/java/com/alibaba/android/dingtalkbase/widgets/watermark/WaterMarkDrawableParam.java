package com.alibaba.android.dingtalkbase.widgets.watermark;

import java.util.List;

/**
 * 水印绘制参数
 */
public interface WaterMarkDrawableParam {

    /**
     * 获取文案
     *
     */
    List<String> getTexts();

    /**
     * 获取颜色
     *
     */
    int getColor();

    /**
     * 获取间距
     *
     */
    int getSpacing();

    /**
     * 获取角度
     *
     */
    double getAngle();

}
