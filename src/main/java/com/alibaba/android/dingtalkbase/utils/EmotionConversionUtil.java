package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.span.RimetImageSpan;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shows the emotion codes of a text (such as "[微笑]") as the emotions' images. */
public final class EmotionConversionUtil {
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    /** The image size, in dp, when the caller gives none. */
    private static final int DEFAULT_SIZE_DP = 20;

    private static final EmotionConversionUtil sInstance = new EmotionConversionUtil();
    private Context context;

    private EmotionConversionUtil() {
    }

    public static EmotionConversionUtil getInstance() {
        return sInstance;
    }

    /** Keeps the application context for texts converted without one. */
    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** text with each known emotion code shown as its image, at the default size. */
    public SpannableString toSpannable(Context context, String text) {
        return toEmotionSpannable(context, text, DEFAULT_SIZE_DP);
    }

    /** text (its spans kept) with each known emotion code shown as its image, sizeDp square. */
    public SpannableString toEmotionSpannable(Context context, CharSequence text, int sizeDp) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Context ctx = context != null ? context : this.context;
        if (ctx == null || TextUtils.isEmpty(text)) {
            return spannable;
        }
        int sizePx = AndTools.dp2px(ctx, sizeDp > 0 ? sizeDp : DEFAULT_SIZE_DP);
        Matcher matcher = CODE.matcher(text);
        while (matcher.find()) {
            EmotionParser.EmotionIdentifier emotion = EmotionParser.getEmotionIdentifier(matcher.group());
            if (emotion == null || emotion.getResId() == 0) {
                continue;
            }
            Drawable drawable = ctx.getResources().getDrawable(emotion.getResId(), ctx.getTheme());
            drawable.setBounds(0, 0, sizePx, sizePx);
            spannable.setSpan(new RimetImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
