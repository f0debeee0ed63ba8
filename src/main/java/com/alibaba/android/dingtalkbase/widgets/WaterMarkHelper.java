/*
 * Places watermarks over an activity's window and supplies the text filters that WaterDrawable
 * uses. The setWatermark variants resolve a text color and alpha and pass them to
 * setWatermarkWithAlpha. On API 16 and above that paints a WaterDrawable; below 16 it tiles a
 * WaterBitmap. setWatermarkParam follows the same shape, using a WaterMarkDrawableV2 built by
 * createDrawable. When no ImageView is passed, createWatermarkView adds one to the decor view and
 * keeps it above later children. filterEmojiText picks one of two character filters by a gray
 * switch.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.watermark.WaterMarkDrawableParam;
import com.alibaba.android.dingtalkbase.widgets.watermark.WaterMarkDrawableV2;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.regex.Pattern;

/**
 * 水印工具类
 *
 */
public final class WaterMarkHelper {

    /** 过滤 emoji */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|"
            + "[\u2100-\u2129]|[\u212B-\u21FF]|[\u2300-\u23FF]|[\u2500-\u25FF]|[\u2600-\u27FF]|[\u2B00-\u2BFF]|"
            + "[\u20E3\u21AA\u21A9\u00A9\u00AE\u3299\u3297\u2934\u2935\u3030\u303D\u24C2]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);


    /**
     * Both branches drop every surrogate half, so characters outside the BMP vanish. The pattern
     * branch also drops BMP symbols that match EMOJI_PATTERN and control chars other than tab, LF
     * and CR.
     */
    public static final String filterEmojiText(String content) {
        if (BaseGrayUtil.isExclusiveEmojiUtfFilterEnabled()) {
            return removeSurrogates(content);
        } else {
            return filterValidChars(content);
        }
    }

    /**
     * 过滤掉 emoj 表情和非法字符
     * 实现原理：
     * 1：过滤所有的非法 xml 字符
     * 2：使用正则表达式 EMOJI_PATTERN 过滤所有识别出的表情字符
     * @param text 原文字
     * @return 过滤后的文字
     */
    private static String filterValidChars(String text) {
        // Tests one UTF-16 unit at a time, so isValidXmlChar rejects each half of a surrogate pair
        // on its own.
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        for (int i = 0, length = text.length(); i < length; ++i) {
            char codePoint = text.charAt(i);
            boolean isValidChar = isValidXmlChar(codePoint) && isNonEmojiChar(codePoint);
            if (isValidChar) {
                sb.append(codePoint);
            }
        }
        return sb.toString();
    }

    /**
     * 返回 true 的时候表示该字符不是 emoj
     * @param ch 待判断字符
     * @return 是否不是 emoj
     */
    public static boolean isNonEmojiChar(char ch) {
        String text = String.valueOf(ch);
        final boolean result;
        // 判断字符是否为空
        try {
            // A one-char string that StringUtils.isBlank reports as blank is kept without running
            // the pattern.
            if (StringUtils.isBlank(text)) {
                return true;
            }
            // find on a one-char string is true exactly when that char falls in one of the
            // pattern's ranges or listed chars.
            result = EMOJI_PATTERN.matcher(text).find();
        } catch (Exception e) {
            // 表情过滤失败，保留该字符
            return true;
        }
        return !result;
    }

    /**
     * 移除所有代理字符
     * @param str 原文字
     * @return 移除后的文字
     */
    public static String removeSurrogates(String str) {
        DDStringBuilder ret = DDStringBuilderProxy.getDDStringBuilder();
        // Dropping both halves removes a supplementary character whole, while BMP symbols stay.
        for (char ch : str.toCharArray()) {
            if (!Character.isHighSurrogate(ch) && !Character.isLowSurrogate(ch)) {
                ret.append(ch);
            }
        }
        return ret.toString();
    }

    /**
     * Accepts ASCII letters only: null or empty text gives false, and any digit, space, accented
     * letter or CJK char gives false. WaterDrawable uses this to choose which end of long text to
     * keep.
     */
    final static boolean isLettersOnly(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (char c : name.toCharArray()) {
            boolean isUpper = (c >= 'A' && c <= 'Z');
            boolean isLower = (c >= 'a' && c <= 'z');
            //大小写字母都不匹配，就返回false
            if (!isUpper && !isLower) {
                return false;
            }
        }
        return true;
    }

    /**
     * 通过参数构建水印
     *
     * @param param 水印参数
     * @return 水印 drawable，参数为空时返回 null
     */
    public static WaterMarkDrawableV2 createDrawable(Context context, WaterMarkDrawableParam param) {
        if (param == null) {
            return null;
        }

        // Copies texts, color, spacing and angle from param into a new drawable.
        WaterMarkDrawableV2 drawable = new WaterMarkDrawableV2(context);
        drawable.addTexts(param.getTexts());
        drawable.setColor(param.getColor());
        drawable.setSpacing(param.getSpacing());
        drawable.setAngle(param.getAngle());

        return drawable;
    }

    /**
     * 设置水印
     *
     * @param waterTxt 水印文字
     */
    public static ImageView setWatermark(Activity va, ImageView container, String waterTxt,
             String nick) {
        if (va == null) {
            return null;
        }

        // Default path: resource color c5 as the text color, view alpha 0.5 and no layout params.
        int factsize = va.getResources().getColor(R.color.uidic_global_color_c5);
        return setWatermarkWithAlpha(va, container, waterTxt, nick, factsize, 0.5f, null);
    }

    public static ImageView setWatermarkWithColors(Activity va, ImageView container, String waterTxt,
             String nick, int focusColor, int blendColor, float alpha, ViewGroup.LayoutParams layoutParams) {
        // The text color is the per-channel average of the two colors; see blendColors.
        int factsize = blendColors(focusColor, blendColor);
        return setWatermarkWithAlpha(va, container, waterTxt, nick, factsize, alpha, layoutParams);
    }

    public static ImageView setWatermarkParam(Activity va, ImageView container,
             WaterMarkDrawableParam param, ViewGroup.LayoutParams layoutParams) {
        // Returns null without creating a view when the param has no texts.
        if (va == null || param == null || ListUtils.isEmpty(param.getTexts())) {
            return null;
        }

        if (container == null) {
            container = createWatermarkView(va, layoutParams);
        }

        if (Build.VERSION.SDK_INT >= 16) {
            WaterMarkDrawableV2 drawable = createDrawable(va, param);
            if (drawable != null) {
                container.setBackground(drawable);
            }
        } else {
            // The pre-16 fallback joins non-empty texts, each preceded by a space: ["a", "", "b"]
            // gives " a b". This is drawn once into a bitmap and tiled.
            StringBuilder b = new StringBuilder();
            for (String s : param.getTexts()) {
                if (!TextUtils.isEmpty(s)) {
                    b.append(" ");
                    b.append(s);
                }
            }
            Bitmap b2 = WaterBitmap.createBitmap(va, b.toString(), null, null, param.getColor(), ContextUtils.getColor(R.color.window_background));
            BitmapDrawable bd2 = new BitmapDrawable(b2);
            bd2.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            container.setBackgroundDrawable(bd2);
        }

        // Unlike setWatermarkWithAlpha, this leaves the view alpha unchanged.
        container.setVisibility(View.VISIBLE);
        return container;
    }

    public static ImageView setWatermarkWithAlpha(Activity va, ImageView container, String waterTxt,
             String nick, int factsize, float alpha, ViewGroup.LayoutParams layoutParams) {
        if (va == null) {
            return null;
        }

        if (container == null) {
            container = createWatermarkView(va, layoutParams);
        }
        Resources res = va.getResources();
        // Below API 16 the text is rendered into a bitmap on the window background color and
        // tiled; otherwise a WaterDrawable draws it at whatever size the view has.
        if (Build.VERSION.SDK_INT < 16) {
            Bitmap b2 = WaterBitmap.createBitmap(va, waterTxt, nick, factsize, res.getColor(R.color.window_background));
            BitmapDrawable bd2 = new BitmapDrawable(b2);
            bd2.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            container.setBackgroundDrawable(bd2);
        } else {
            WaterDrawable drawable = new WaterDrawable(va);
            // The suffix must be set before setWatermarkText, which reads it while building the
            // final text.
            drawable.setSuffixText(nick);
            drawable.setWatermarkText(waterTxt);
            drawable.setTextColor(factsize);
            // A transparent background lets the content beneath show through; the view alpha set
            // below then fades the text.
            drawable.setBackgroundColorLegacy(Color.TRANSPARENT);
            container.setBackground(drawable);
        }

        container.setVisibility(View.VISIBLE);
        container.setAlpha(alpha);
        return container;
    }

    private static ImageView createWatermarkView(Activity va, ViewGroup.LayoutParams layoutParams) {
        final ImageView container = new ImageView(va);
        if (layoutParams != null) {
            container.setLayoutParams(layoutParams);
        }
        // Returning false leaves touches unconsumed, so the overlay does not block the views under
        // it.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        ViewGroup root = (ViewGroup) va.getWindow().getDecorView();
        // The view is added on top of the decor view, and the listener brings it to the front
        // whenever another child joins the decor view. setOnHierarchyChangeListener holds a single
        // listener, so this one takes the decor view's slot.
        root.addView(container);
        root.setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        if (container != null) {
                            container.bringToFront();
                        }
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        return container;
    }

    public static int blendColors(int from, int to) {
        // Channel averages use integer division: 0xFF000000 and 0x80FFFFFF give alpha
        // (255+128)/2=191 and red (0+255)/2=127.
        int a = averageChannel(Color.alpha(from), Color.alpha(to));
        int r = averageChannel(Color.red(from), Color.red(to));
        int g = averageChannel(Color.green(from), Color.green(to));
        int b = averageChannel(Color.blue(from), Color.blue(to));
        return Color.argb(a, r, g, b);
    }

    private static int averageChannel(int c1, int c2) {
        return (c1 + c2) / 2;
    }

    /**
     * 判断字符是否为合法的 xml 字符，代理区字符(0xD800-0xDFFF)返回 false
     */
    public static boolean isValidXmlChar(char c) {
        // Controls below 0x20 other than tab, LF and CR also return false, as do 0xFFFE and
        // 0xFFFF.
        return c == 0x9 || c == 0xA || c == 0xD ||  // 0x9 (9) 0xA (10) 0xD (13)
                (c >= 0x20 && c <= 0xD7FF) ||
                (c >= 0xE000 && c <= 0xFFFD) ||
                (c >= 0x10000 && c <= 0x10FFFF);
    }
}
