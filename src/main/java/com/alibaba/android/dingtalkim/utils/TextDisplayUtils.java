/*
 * Turns message text into styled spannables and puts them on TextViews, plus a few plain-string
 * helpers for trimming and line-limited ellipsizing. displayMessageText is the main path. It reads
 * an int of Flag bits and builds a cache key from the message and text. If a spannable is already
 * cached, it reapplies the at-nick spans and plugin styles to it; otherwise it builds one from
 * scratch, adding at-role, at-nick, plugin style, emotion and system-link spans in that order.
 * When the LINK bit is set, links are parsed by LinkSpannableCache, and the finished spannable is
 * stored in one of four static LRU caches. Which cache is used depends on a memory switch, read on
 * every call, and on whether the text is longer than 100 characters.
 */
package com.alibaba.android.dingtalkim.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.drawabletext.util.DrawableTextUtil;
import com.alibaba.android.dingtalkbase.utils.span.AtNickSpec;
import com.alibaba.android.dingtalkbase.utils.span.LinkSpec;
import com.alibaba.android.dingtalkbase.utils.span.SJLinkify;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.LinkMoveNoLongClickResMethod;
import com.alibaba.android.dingtalkim.at.AtRoleSpanHelper;
import com.alibaba.android.dingtalkim.at.AtRoleSpec;
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils;
import com.alibaba.android.dingtalkim.at.BlankReplaceSpan;
import com.alibaba.android.dingtalkim.at.ChatAtNickSpanHelper;
import com.alibaba.android.dingtalkim.at.NormalAtNickSpanUtils;
import com.alibaba.android.dingtalkim.base.model.SystemLinkDo;
import com.alibaba.android.dingtalkim.base.model.SystemLinkElementDo;
import com.alibaba.android.dingtalkim.chat.LinkSpannableCache;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.plugininterface.IMessageContentTextStylePlugin;
import com.alibaba.android.dingtalkim.plugininterface.container.MessageContentContainer;
import com.alibaba.android.dingtalkim.views.spans.AtNickBackgroundTextSpan;
import com.alibaba.android.dingtalkim.views.spans.AtNickClickableSpan;
import com.alibaba.android.dingtalkim.views.spans.SystemLinkClickableSpan;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.utils.ListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
不同类型消息统一展示文本的工具
*/
public class TextDisplayUtils {

    /**
     * Read once when the class loads. When true, each cached spannable is run through
     * fillBlankSpans before it is reused.
     */
    private static final boolean spanCacheEnabled = IMGrayUtil.isAndroid13AtFix0525Enabled();

    private static final char NEWLINE = '\n';
    private static final String SEPARATOR = "_";
    private static final String ELLIPSIS = "…";
    /**
     * Length of the kept tail in ellipsizeToLines: the one-character ellipsis plus 6, so 7.
     */
    private static final int ELLIPSIS_TAIL_LENGTH = ELLIPSIS.length() + 6;

    /**
     * span缓存
     */
    private static final LruCache<String, Spannable> spanCache = new LruCache<>(400);
    /**
     * Holds spannables for texts longer than 100 characters, but only while the memory switch is
     * on; the other caches follow the same split.
     */
    private static final LruCache<String, Spannable> longTextSpanCache = new LruCache<>(20);
    /**
     * The weak variants are used when the memory switch is on, so a cached spannable can be
     * collected once nothing else holds it.
     */
    private static final LruCache<String, WeakReference<Spannable>> weakSpanCache = new LruCache<>(400);
    private static final LruCache<String, WeakReference<Spannable>> weakLongTextSpanCache = new LruCache<>(20);


    @Nullable
    public static String replaceTabs(@Nullable String text) {
        // Every match of the pattern becomes a single space. replaceAll treats the pattern as a
        // regular expression, and null or empty input comes back unchanged.
        return TextUtils.isEmpty(text) ? text : text.replaceAll("	", " ");
    }

    @Nullable
    private static String buildCacheKey(@Nullable Message message, @Nullable CharSequence originalText, int flags, float textSize) {
        // A null key tells displayMessageText to show nothing at all, so a message with empty text
        // leaves the view as it was.
        if (message == null || TextUtils.isEmpty(originalText)) {
            return null;
        }

        DDStringBuilder cacheKeyBuilder = DDStringBuilderProxy.getDDStringBuilder();
        // The key joins message id, the hash of the raw text, the flag bits and the text size with
        // underscores. For example, id 123, hash 456, flags 3 and size 16.0 give "123_456_3_16.0",
        // so changing any of these four misses the cache.
        cacheKeyBuilder.append(message.messageId())
                .append(SEPARATOR).append(originalText.toString().hashCode())
                .append(SEPARATOR).append(flags)
                .append(SEPARATOR).append(textSize);

        return cacheKeyBuilder.toString();
    }

    // 获取文字高度
    public static float getDpLineHeight(@Nullable final TextView textView, float defaultSize) {
        // Falls back to defaultSize when there is no view or paint; otherwise the view's line
        // height in pixels is converted to dp.
        return textView == null ? defaultSize :
                (textView.getPaint() == null ? defaultSize : AndTools.pxToDp(null, (float) textView.getLineHeight()));
    }

    /**
     * 显示@与我消息的特殊样式
     */
    public static void showAtMeRole(@Nullable Activity activity, @Nullable Message message, @Nullable TextView textView) {
        if (activity == null || message == null || textView == null) {
            return;
        }

        UserProfileExtensionObject userProfileObj = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        // Without a nickname, a fixed resource string is shown with no spans.
        if (userProfileObj == null || TextUtils.isEmpty(userProfileObj.nick)) {
            DrawableTextUtil.setText(textView, activity.getString(R.string.dt_at_role_with_me));

        } else {
            // Builds the prefix, then "@", the nickname and a trailing space. replaceAtNicks then
            // turns the mention into display text using a one-entry map from the current user's
            // uid to the nickname, and fills atNickSpecList with the positions that receive the
            // highlight spans.
            String originalText = StringUtils.concat(new String[]{activity.getString(R.string.dt_at_role_with_me_prefix),
                    "@", userProfileObj.nick, " "});

            List<AtNickSpec> atNickSpecList = new ArrayList<AtNickSpec>();
            Map<Long, String> myUidNickMap = new HashMap<>();
            myUidNickMap.put(userProfileObj.uid, userProfileObj.nick);
            String realText = StringUtils.replaceAtNicks(originalText, myUidNickMap, atNickSpecList, true);
            Spannable spannableInfo = new SpannableString(realText);
            // 给@选人加背景的Span
            ChatAtNickSpanHelper.applyAtNickSpans(message, spannableInfo, atNickSpecList);

            DrawableTextUtil.setText(textView, spannableInfo);
            textView.setMovementMethod(LinkMoveNoLongClickResMethod.getInstance());
        }
    }

    public static void displayText(@Nullable Activity activity,
                                   @Nullable Message message,
                                   @Nullable TextView textView,
                                   @Nullable CharSequence originalText,
                                   float textSize,
                                   int flags) {
        displayTextWithFlags(activity, message, textView, originalText, textSize, false, flags);
    }

    public static void displayTextWithFlags(@Nullable Activity activity,
                                            @Nullable Message message,
                                            @Nullable TextView textView,
                                            @Nullable CharSequence originalText,
                                            float textSize,
                                            boolean largeEmoji,
                                            int flags) {
        displayMessageText(activity, message, textView, originalText, textSize, largeEmoji, flags, false);
    }

    public static void displayMessageText(@Nullable Activity activity, @Nullable Message message,
            @Nullable TextView textView, @Nullable CharSequence originalText, float textSize,
            boolean largeEmoji, int flags, boolean normalAtSpans) {
        if (activity == null || message == null || textView == null || originalText == null) {
            return;
        }

        // Each feature is one bit of flags. For example, flags 0x3 turns on links and at-nick
        // spans only, and 0x80 turns on the content style plugins.
        boolean isLinkable = (flags & Flag.LINK) > 0;
        boolean needAtNick = (flags & Flag.AT_NICK) > 0;
        boolean needEmotion = (flags & Flag.EMOTION) > 0;
        boolean needAtRole = (flags & Flag.AT_ROLE) > 0;
        boolean needFollowMsgAtRole = (flags & Flag.FOLLOW_MSG_AT_ROLE) > 0;
        boolean messageContentPlugin = (flags & Flag.MESSAGE_CONTENT) > 0;

        // When this switch is on, either the AT_ROLE or the FOLLOW_MSG_AT_ROLE bit is enough to
        // build at-role spans; when it is off, only AT_ROLE counts.
        if (ImSwitchUtils.isAtRoleInRealComMessageEnabled()) {
            if (needAtRole || needFollowMsgAtRole) {
                needAtRole = true;
            } else {
                needAtRole = false;
            }
        }

        String cacheKey = buildCacheKey(message, originalText, flags, textSize);
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }

        // Open ids in the raw text are replaced first, so every later step works on this rewritten
        // text.
        String secOriginalText = StringUtils.replaceAtOpenIds(originalText.toString(), message.atOpenIds());

        // Cache hit path. Only at-nick spans and plugin styles are reapplied here. Emotion,
        // system-link and link spans are kept from when the spannable was stored.
        Spannable spannable = getSpanCache(originalText, cacheKey);
        if (spanCacheEnabled) {
            fillBlankSpans(spannable);
        }
        if (spannable != null) {
            // The text is resolved again only so replaceAtNicks can produce fresh span positions;
            // the resulting string is not displayed.
            String noTagText = AtRoleTextUtils.resolveAtRoleDisplayTextGov(secOriginalText, message.atCustomRoleIds(), null);

            if (needAtNick) {
                List<AtNickSpec> atNickSpecList = new ArrayList<>();
                noTagText = StringUtils.replaceAtNicks(noTagText, message.atOpenIds(), atNickSpecList, false);
                if (normalAtSpans) {
                    NormalAtNickSpanUtils.applyAtNickSpans(message, message.conversation(), spannable, atNickSpecList);
                } else {
                    ChatAtNickSpanHelper.applyAtNickSpans(message, spannable, atNickSpecList);
                }
            }

            if (messageContentPlugin) {
                // border and text color
                List<IMessageContentTextStylePlugin> mediaPlayers = new MessageContentContainer().textStyles();
                if (!ListUtils.isEmpty(mediaPlayers)) {
                    IMessageContentTextStylePlugin.TextInfo textInfo = new IMessageContentTextStylePlugin.TextInfo();
                    textInfo.styleType = textView.getCurrentTextColor();
                    for (IMessageContentTextStylePlugin p : mediaPlayers) {
                        p.applyStyle(activity, message, textInfo, spannable);
                    }
                }
            }

            // The movement method is set before the text here, but after it in the uncached path.
            textView.setMovementMethod(LinkMoveNoLongClickResMethod.getInstance());
            DrawableTextUtil.setText(textView, spannable);
            return;
        }

        String noTagText;
        List<AtRoleSpec> atRoleSpecs = null;
        // A spec list is created only when at-role spans are wanted. Passing null tells the
        // resolver not to collect role positions.
        if (needAtRole) {
            atRoleSpecs = new ArrayList<AtRoleSpec>();
        }
        noTagText = AtRoleTextUtils.resolveAtRoleDisplayTextGov(secOriginalText, message.atCustomRoleIds(), atRoleSpecs);

        if (needAtNick) {
            List<AtNickSpec> atNickSpecList = new ArrayList<AtNickSpec>();
            noTagText = StringUtils.replaceAtNicks(noTagText, message.atOpenIds(), atNickSpecList, true);
            // 给@选人加背景的Span
            spannable = new SpannableString(noTagText);
            if (normalAtSpans) {
                NormalAtNickSpanUtils.applyAtNickSpans(message, message.conversation(), spannable, atNickSpecList);
            } else {
                ChatAtNickSpanHelper.applyAtNickSpans(message, spannable, atNickSpecList);
            }
        } else {
            spannable = new SpannableString(noTagText);
        }

        // The last argument is the inverse of the FOLLOW_MSG_AT_ROLE bit, so follow-message role
        // styling is chosen only when that bit is set.
        if (atRoleSpecs != null) {
            AtRoleSpanHelper.applyAtRoleSpans(message, spannable, atRoleSpecs, !needFollowMsgAtRole);
        }

        if (messageContentPlugin) {
            // border and text color
            List<IMessageContentTextStylePlugin> mediaPlayers = new MessageContentContainer().textStyles();
            if (!ListUtils.isEmpty(mediaPlayers)) {
                IMessageContentTextStylePlugin.TextInfo textInfo = new IMessageContentTextStylePlugin.TextInfo();
                textInfo.styleType = textView.getCurrentTextColor();
                for (IMessageContentTextStylePlugin p : mediaPlayers) {
                    p.applyStyle(activity, message, textInfo, spannable);
                }
            }
        }

        // Emotion parsing may return a new spannable, so it replaces the variable; the system
        // links added next go onto that result.
        if (needEmotion) {
            spannable = EmotionUtils.parseEmotion(DingtalkBase.getInstance().getApplication(), spannable, textSize);
        }

        SystemLinkDo systemLinkDo = MessageUtils.getSystemLink(message);
        if (systemLinkDo != null) {
            spannable = applySystemLinks(activity, spannable, systemLinkDo);
        }

        // The text is shown at once, before any link parsing; links, if requested, are added later
        // through the listener below.
        DrawableTextUtil.setText(textView, spannable);
        textView.setMovementMethod(LinkMoveNoLongClickResMethod.getInstance());

        if (isLinkable) {
            // The cache is written only in onSpannableReady, so texts shown without the LINK flag
            // are never cached and are rebuilt on every call.
            LinkSpannableCache.getInstance().parseLinks(spannable, textView, activity, new LinkSpannableCache.OnLinkHandleListener() {
                @Override
                public void onLinkHandled(LinkSpec link, TextView view, Spannable text) {
                    // 如果有AT高亮的区域不需要再加链接
                    if (hasAtSpanCovering(text, link)) {
                        return;
                    }
                    if (AndTools.isActivityAlive(activity)
                            && link != null
                            && text != null) {
                        SJLinkify.applyLink(link.url, link.start, link.end, text, view);
                    }
                }

                @Override
                public void onSpannableReady(Spannable ready) {
                    // A finished Activity gets neither a cache entry nor a view update.
                    if (!AndTools.isActivityAlive(activity)) {
                        return;
                    }
                    if (ready == null) {
                        return;
                    }

                    // The finished spannable is cached first. It is pushed to the view only if the
                    // view still shows the same characters, so a view that has since been given
                    // other text is not overwritten.
                    putSpanCache(originalText, cacheKey, ready);
                    if (TextUtils.equals(ready.toString(), textView.getText())) {
                        DrawableTextUtil.setText(textView, ready);
                    }
                }
            });
        }
    }

    /**
     * The memory switch is read again on every put and get. If it changes between a put and a
     * later get, the lookup goes to a different cache set and misses.
     */
    private static void putSpanCache(@NonNull CharSequence originalText, @NonNull String key, @NonNull Spannable spannable) {
        boolean memoryOptEnabled = IMGrayUtil.isMemoryOptEnabled();
        if (memoryOptEnabled) {
            selectWeakSpanCache(originalText, memoryOptEnabled)
                    .put(key, new WeakReference<>(spannable));
        } else {
            selectStrongSpanCache(originalText, memoryOptEnabled)
                    .put(key, spannable);
        }
    }

    private static Spannable getSpanCache(CharSequence originalText, String key) {
        boolean memoryOptEnabled = IMGrayUtil.isMemoryOptEnabled();
        // A weak entry whose spannable has already been collected is removed and treated as a
        // miss.
        if (memoryOptEnabled) {
            LruCache<String, WeakReference<Spannable>> weakCache = selectWeakSpanCache(originalText, memoryOptEnabled);
            WeakReference<Spannable> reference = weakCache.get(key);
            Spannable spannable = null;
            if (reference != null) {
                spannable = reference.get();
                if (spannable == null) {
                    weakCache.remove(key);
                }
            }
            return spannable;
        }
        // In this branch the switch is passed as false, so the lookup always goes to spanCache,
        // whatever the text length.
        return selectStrongSpanCache(originalText, memoryOptEnabled)
                .get(key);
    }

    private static LruCache<String, WeakReference<Spannable>> selectWeakSpanCache(@NonNull CharSequence originalText, boolean memoryOptEnabled) {
        if (!memoryOptEnabled) {
            return weakSpanCache;
        }
        // With the switch on, text over 100 characters goes to the 20-entry cache, and anything
        // shorter goes to the 400-entry cache.
        return originalText.length() > 100 ? weakLongTextSpanCache : weakSpanCache;
    }

    private static LruCache<String, Spannable> selectStrongSpanCache(@NonNull CharSequence originalText, boolean memoryOptEnabled) {
        if (!memoryOptEnabled) {
            return spanCache;
        }
        return originalText.length() > 100 ? longTextSpanCache : spanCache;
    }

    /**
     * Empties all four caches at once, so later displays rebuild their spannables.
     */
    public static void clearSpanCaches() {
        spanCache.evictAll();
        longTextSpanCache.evictAll();
        weakSpanCache.evictAll();
        weakLongTextSpanCache.evictAll();
    }

    /**
     * A link is skipped when an at-nick clickable or background span lies inside the link's range
     * widened by one character on each side. For a link from 5 to 15, a span from 4 to 16 counts,
     * but one from 3 to 16 does not.
     */
    private static boolean hasAtSpanCovering(@Nullable Spannable text, @Nullable LinkSpec link) {
        if (text == null || link == null) {
            return false;
        }
        AtNickClickableSpan[] atSpans = text.getSpans(link.start,
                link.end,
                AtNickClickableSpan.class);
        if (atSpans != null) {
            for (AtNickClickableSpan span : atSpans) {
                if (span.getStartIndex() >= link.start - 1
                        && span.getEndIndex() <= link.end + 1) {
                    return true;
                }
            }
        }
        // 背景 span
        AtNickBackgroundTextSpan[] bgSpans = text.getSpans(link.start,
                link.end,
                AtNickBackgroundTextSpan.class);
        if (bgSpans != null) {
            for (AtNickBackgroundTextSpan bgSpan : bgSpans) {
                if (bgSpan.getStartIndex() >= link.start - 1
                        && bgSpan.getEndIndex() <= link.end + 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    private static Spannable applySystemLinks(Activity activity, @Nullable Spannable spannable, @Nullable SystemLinkDo systemLinkDo) {
        if (systemLinkDo == null) {
            return spannable;
        }
        SystemLinkElementDo[] links = systemLinkDo.links;
        if (links == null || links.length <= 0) {
            return spannable;
        }
        if (spannable == null) {
            return spannable;
        }
        for (SystemLinkElementDo link : links) {
            if (link == null || TextUtils.isEmpty(link.url)) {
                continue;
            }
            String color = link.color;
            // The default colour comes from a resource; a colour string that parses replaces it,
            // and one that fails to parse leaves the default in place.
            int colorValue = activity.getResources().getColor(R.color.ui_common_blue1_color);
            if (!TextUtils.isEmpty(color)) {
                try {
                    colorValue = Color.parseColor(color);
                } catch (Exception e) {
                }
            }
            // The range is clamped to the spannable. For a length of 12, loc 8 with len 10 gives
            // start 8 and end 12.
            int start = link.loc;
            start = start < 0 ? 0 : (start <= spannable.length() ? start : spannable.length());
            int end = link.loc + link.len;
            end = end <= spannable.length() ? end : spannable.length();
            // If any system-link span already overlaps the range, no new span is added; this keeps
            // a cached or reused spannable from getting duplicates.
            SystemLinkClickableSpan[] aSpans = spannable.getSpans(start, end, SystemLinkClickableSpan.class);
            if (aSpans == null || aSpans.length <= 0) {
                // if not exist add
                spannable.setSpan(new SystemLinkClickableSpan(colorValue, link.url),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }

    /**
     * 以换行结尾时，去除尾部的换行及更小的控制字符。
     */
    public static String trimTrailingNewline(@Nullable final String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        // Only text ending in a newline is trimmed, so trailing characters before a non-newline
        // end are kept.
        if (text.endsWith(String.valueOf(NEWLINE))) {
            return trimTrailingWhitespace(text);
        }

        return text;
    }

    private static String trimTrailingWhitespace(@NonNull final String source) {
        String text = source;
        int i = text.length();

        // Strips every trailing character whose code is 10 or lower, which covers tab and newline
        // but not space. For example, "hi\n\t\n" becomes "hi", while "hi \n" becomes "hi " with
        // its space kept.
        while (i > 0 && text.charAt(i - 1) <= 10) {
            --i;
        }

        if (i < text.length()) {
            text = text.substring(0, i);
        }

        return text;
    }

    /**
     * Sets the text on the view in every case. Returns null when the text was set unchanged, or
     * the shortened string when truncation happened.
     */
    @Nullable
    public static String ellipsizeToLines(@Nullable final TextView textView,
                                          @NonNull final String text) {

        if (textView == null) {
            return null;
        }

        int maxLines = TextViewCompat.getMaxLines(textView);
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        // A view that has no laid-out width, or allows fewer than two lines, gets the full text.
        if (width <= 0) {
            textView.setText(text);
            return null;
        }

        if (maxLines < 2) {
            textView.setText(text);
            return null;
        }

        TextPaint textPaint = textView.getPaint();
        // Lines are measured with the view's paint and inner width; each Point holds a line's
        // start offset in x and its end offset in y.
        List<Point> lines = computeLineBounds(textPaint, text, width);
        if (lines.size() <= maxLines) {
            textView.setText(text);
            return null;
        }

        int textLength = text.length();
        if (textLength < ELLIPSIS_TAIL_LENGTH) {
            textView.setText(text);
            return null;
        }

        String tailString = text.substring(textLength - ELLIPSIS_TAIL_LENGTH);

        if (textLength < ELLIPSIS_TAIL_LENGTH + 1) {
            textView.setText(text);
            return null;
        }

        // The text is cut so it ends where the last allowed line ends. For length 200, 3 max lines
        // and a third line ending at 60, the prefix is substring(0, 52), followed by the ellipsis
        // and the final 7 characters, which gives 60 characters.
        Point lastVisibleLine = lines.get(maxLines - 1);
        int lastVisibleLineEnd = lastVisibleLine.y;

        String newText = text.substring(0, lastVisibleLineEnd - ELLIPSIS_TAIL_LENGTH - 1);
        newText += ELLIPSIS + tailString;

        textView.setText(newText);

        return newText;
    }

    private static List<Point> computeLineBounds(@NonNull TextPaint paint, @NonNull CharSequence text, int width) {
        // Line breaking uses normal alignment, a spacing multiplier of 1, no extra spacing, and
        // includes font padding.
        StaticLayout line = new StaticLayout(text,
            paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        int lineCount = line.getLineCount();
        List<Point> list = new ArrayList<>();
        for (int i = 0; i < lineCount; i++) {
            list.add(new Point(line.getLineStart(i), line.getLineEnd(i)));
        }
        return list;
    }

    public static void fillBlankSpans(@Nullable Spannable spannable) {
        if (spannable == null) {
            return;
        }
        // Each character with code 7 that has no BlankReplaceSpan yet gets one, so running this
        // again on the same spannable adds nothing.
        for (int i = 0; i < spannable.length(); i ++) {
            char c = spannable.charAt(i);
            if (c == 7) {
                BlankReplaceSpan[] allSpan = spannable.getSpans(i, i + 1, BlankReplaceSpan.class);
                if (allSpan == null || allSpan.length == 0) {
                    spannable.setSpan(new BlankReplaceSpan(), i, i + 1, 17);
                }
            }
        }
    }

    /**
     * Bit masks read by displayMessageText; callers combine them into its flags argument.
     */
    private static final class Flag {
        private static final int LINK = 0x1;
        private static final int AT_NICK  = 0x2;
        private static final int EMOTION = 0x4;
        private static final int AT_ROLE = 0x8;
        // 是否展示@跟随消息的特殊样式
        private static final int FOLLOW_MSG_AT_ROLE = 0x10;

        private static final int MESSAGE_CONTENT = 0x80;
    }
}
