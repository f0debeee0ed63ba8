/*
 * Colour skin attribute that resolves to the configured skin colour for its full name, falling
 * back to its default colour and then to transparent.
 */
package com.alibaba.android.dingtalkui.skin.attribute;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.alibaba.android.dingtalkui.skin.DtSkin;

public class DtSkinColorAttr extends DtSkinAttribute {
    /**
     * 默认的颜色，在获取到皮肤颜色之前，先使用该颜色
     */
    private ColorStateList defaultColor;

    public DtSkinColorAttr(String group, String attr, String resName,
                           ColorStateList defaultColor) {
        super(group, attr, resName);
        this.defaultColor = defaultColor;
    }

    public ColorStateList getColorStateList() {
        // UNSET_COLOR is passed as the default, so a returned 1 means there is no usable skin
        // value; because defaults are not cached, this lookup parses the string again each time
        // the skin value is missing.
        int color = DtSkin.getInstance().getColor(fullName, DtSkin.UNSET_COLOR);
        if (color != DtSkin.UNSET_COLOR) {
            // 当skin config里面存在color配置时，则使用skin覆盖的颜色
            return ColorStateList.valueOf(color);
        } else if (this.defaultColor != null) {
            return this.defaultColor;
        } else {
            return ColorStateList.valueOf(Color.TRANSPARENT);
        }
    }

    public void setDefaultColor(ColorStateList defaultColor) {
        this.defaultColor = defaultColor;
    }

}
