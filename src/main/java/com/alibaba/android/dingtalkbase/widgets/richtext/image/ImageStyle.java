/*
 * Parses an image line's "style" object into display size, margins, alignment, viewport and crop
 * flag. For mode 0 or 1 it rewrites the given width and height into preset display sizes. Without
 * a mode, width and height are used as dp. With a mode, applyMode treats them as pixel sizes and
 * converts or replaces them. When the size-opt config is on, the pre-mode values are kept as
 * originalWidth and originalHeight, so ImageLineUtils.getImageSize can use them as the image's
 * aspect ratio.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.image;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSONObject;

public class ImageStyle {
    private int marginTop;
    private int marginBottom;
    private int width;
    private int height;
    private String align;
    private String viewport;
    /**
     * Set only by applyMode for tall mode-0 images; ImageLineUtils then draws a corner badge.
     */
    private boolean cropped;
    private boolean sizeOptApplied;
    private int originalWidth;
    private int originalHeight;

    private static Boolean calcOptCache;

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }

    public boolean isCropped() {
        return cropped;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getViewport() {
        return viewport;
    }

    public void setViewport(String viewport) {
        this.viewport = viewport;
    }

    public boolean isSizeOptApplied() {
        return sizeOptApplied;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    /**
     * A null line object or a missing "style" object returns all defaults: zero sizes and margins,
     * and null align and viewport. The default margins passed in apply only when a style object
     * exists but lacks the margin key. An absent width or height reads as 0 through fastjson's
     * getIntValue.
     */
    public static ImageStyle parse(JSONObject jsonObject, int defaultTopMargin, int defaultBottomMargin) {
        ImageStyle style = new ImageStyle();
        if (jsonObject == null) {
            return style;
        }
        JSONObject styleObj = jsonObject.getJSONObject("style");
        if (styleObj == null) {
            return style;
        }
        style.setAlign(styleObj.getString("align"));
        style.setViewport(styleObj.getString("viewport"));
        style.setWidth(styleObj.getIntValue("width"));
        style.setHeight(styleObj.getIntValue("height"));
        style.setMarginTop(RichTextUtils.getIntValue(styleObj, "marginTop", defaultTopMargin));
        style.setMarginBottom(RichTextUtils.getIntValue(styleObj, "marginBottom", defaultBottomMargin));

        // Mode defaults to -1, which leaves the parsed sizes untouched. The original size is
        // copied before applyMode overwrites width and height.
        final int mode = RichTextUtils.getIntValue(styleObj, "mode", -1);
        if (mode == 0 || mode == 1) {
            if (isSizeOptConfigEnabled()) {
                style.sizeOptApplied = true;
                style.originalWidth = style.width;
                style.originalHeight = style.height;
            }
            applyMode(style, mode);
        }
        return style;
    }

    /**
     * Forces left alignment, then picks a size by thresholds. With the calculation switch on, the
     * thresholds are raw numbers (130, then 78); otherwise they are dip2px of 120 and 72. A height
     * of 0 hands the height to the aspect-ratio path in ImageLineUtils.
     */
    private static void applyMode(ImageStyle style, int mode) {
        boolean calcOpt = isCalcOptEnabled();
        style.setAlign("left");
        int threshold;
        if (calcOpt) {
            threshold = 130;
        } else {
            threshold = AndTools.dip2px(Doraemon.getContext(), 120.0f);
        }
        if (style.getWidth() < threshold && style.getHeight() < threshold) { // 宽高均小于阈值时按原尺寸换算
            style.setWidth(AndTools.px2dip(Doraemon.getContext(), style.getWidth()));
            style.setHeight(AndTools.px2dip(Doraemon.getContext(), style.getHeight()));
        } else {
            // For example, with the calculation switch on, 300 by 200 in mode 1 is not below 130
            // on both sides, and its width of 300 is at least 78, so it becomes 236 dp wide.
            if (mode == 1) {
                threshold = calcOpt ? 78 : AndTools.dip2px(Doraemon.getContext(), 72.0f);
                if (style.getWidth() >= threshold) { // 宽不小于阈值时固定宽度，高按比例计算
                    style.setWidth(236);
                    style.setHeight(0);
                } else { // 宽小于阈值时宽放大 3 倍，高按比例计算
                    style.setWidth(AndTools.px2dip(Doraemon.getContext(), 3 * style.getWidth()));
                    style.setHeight(0);
                }
            } else if (mode == 0) {
                // For example, in mode 0, 300 by 1000 is taller than three widths (1000 > 900), so
                // it becomes a cropped 130 by 232 box, with viewport top unless one was given. 400
                // by 300 becomes 130 wide, with its height taken from the ratio.
                if (style.getWidth() > style.getHeight()) {
                    style.setWidth(130);
                    style.setHeight(0);
                } else if (style.getHeight() > 3 * style.getWidth()) {
                    style.setWidth(130);
                    style.setHeight(232);
                    style.setCropped(true);
                    if (TextUtils.isEmpty(style.getViewport())) {
                        style.setViewport("top");
                    }
                } else {
                    style.setWidth(130);
                    style.setHeight(0);
                }
            }
        }
    }

    private static boolean isSizeOptConfigEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(),
                "enable_rich_text_image_size_opt_android", true, true);
    }

    /**
     * Read from config once per process; later config changes are not seen by this switch.
     */
    private static boolean isCalcOptEnabled() {
        if (calcOptCache == null) {
            calcOptCache = GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(),
                    "enable_rich_text_image_calculation_opt_android", true, true);
        }
        return calcOptCache;
    }
}
