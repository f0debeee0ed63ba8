/*
 * Turns rich-text JSON into a list of LineInfo rows, builds styled, clickable Spannables for text,
 * mention and link nodes, measures text with a DDMeasureTextView, and pulls plain text and image
 * addresses out of the same JSON. parseRichText checks the protocol version and hands the "items"
 * array to parseLineItems, which creates lines through RichTextLineInfoFactory and lets each line
 * parse its own item. buildText later walks a text line's nodes and calls the create*Span methods.
 * Several remote switches, read once and cached in static fields, choose between newer and older
 * behaviour for paragraph spaces, dividers, code blocks, size and color tokens, and the trailing
 * character of mentions. Most builders catch every Throwable and return null, -1 or a partial
 * result instead of throwing.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.FastJsonUtils;
import com.alibaba.android.dingtalkbase.utils.MediaIdUtils;
import com.alibaba.android.dingtalkbase.utils.OneResManager;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.span.IconFontScriptSpan;
import com.alibaba.android.dingtalkbase.widgets.richtext.fallback.FallbackData;
import com.alibaba.android.dingtalkbase.widgets.richtext.fallback.FallbackLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.image.ImageData;
import com.alibaba.android.dingtalkbase.widgets.richtext.list.ListLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.list.ListStyle;
import com.alibaba.android.dingtalkbase.widgets.richtext.text.TextLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.text.TextNode;
import com.alibaba.android.dingtalkbase.widgets.richtext.text.TextNodeData;
import com.alibaba.android.dingtalkbase.widgets.richtext.text.TextNodeStyle;
import com.alibaba.android.dingtalkbase.widgets.views.DDMeasureTextView;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RichTextUtils {
    /**
     * Largest size that fits the 30 size bits of a View.MeasureSpec (2^30 - 1). It is used with
     * UNSPECIFIED so that measuring is effectively unbounded.
     */
    public static final int MAX_MEASURE_SIZE = 1073741823;

    /**
     * Versions are matched as exact strings, so "1.10" or "2" counts as unsupported and shows the
     * fallback text.
     */
    private static List<String> supportedVersions = new ArrayList<String>();
    /**
     * These switches stay null until first asked, then keep that first answer for the rest of the
     * process, so later config changes are not seen.
     */
    private static Boolean richTextEnabled;
    private static Boolean atBugfixEnabled;
    private static Boolean codeBlockEnabled;

    /**
     * Only read through isWHOptEnabled; nothing in this class branches on it.
     */
    private static Boolean wHOptEnabled;

    static {
        //当前端侧支持解析的协议版本
        supportedVersions.add("1.0");
        supportedVersions.add("1.1");
        supportedVersions.add("1.2");
        supportedVersions.add("2.0");
    }

    /**
     * Returns null for null input or on any exception while parsing. That includes a missing
     * "items" array, which makes parseLineItems fail on the null array.
     */
    public static List<LineInfo> parseRichText(JSONObject json, RichTextEnvInfo richTextEnvInfo) {
        if (json == null) {
            return null;
        }
        try {
            // An absent minSupportVersion means no check is made, and the items are parsed as if
            // supported.
            String version = json.getString("minSupportVersion");
            if (version != null && !supportedVersions.contains(version)) {
                //当存在配置，并且版本不支持的情况下，显示fallback文本
                String fallbackText = json.getString("fallbackText");
                // The factory's type 4 line is cast to FallbackLineInfo. The whole message
                // collapses to this one line, which shows only fallbackText, and that text may
                // itself be null.
                FallbackLineInfo lineInfo = (FallbackLineInfo) RichTextLineInfoFactory.createLineInfo(4);
                FallbackData data = new FallbackData();
                data.setFallbackText(fallbackText);
                lineInfo.setData(data);
                List<LineInfo> fallbackLines = new ArrayList<LineInfo>();
                fallbackLines.add(lineInfo);
                return fallbackLines;
            }

            //支持的版本进行解析
            JSONArray jsonArray = json.getJSONArray("items");
            return parseLineItems(jsonArray, richTextEnvInfo);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Delegates to FastJsonUtils.getInt; createTextSpanScaled uses it to read lineHeight with 0 as
     * the default.
     */
    public static int getIntValue(JSONObject json, String key, int defaultValue) {
        return FastJsonUtils.getInt(json, key, defaultValue);
    }

    /**
     * Builds lines in item order. jsonArray must not be null, and entries that are not JSON
     * objects are skipped. lastLine holds the most recently created line, even one never added to
     * the result, and it decides whether text merges and whether a newLine produces a row.
     */
    public static List<LineInfo> parseLineItems(JSONArray jsonArray, RichTextEnvInfo richTextEnvInfo) {
        List<LineInfo> lines = new ArrayList<LineInfo>();
        LineInfo lastLine = null;
        for (Object object : jsonArray) {
            if (object instanceof JSONObject) {
                JSONObject item = (JSONObject) object;
                final String type = item.getString("type");
                final String subType = item.getString("subType");
                // A codeBlock subType overrides the type only while code blocks are enabled;
                // otherwise the item is handled by its plain type. The string switch needs a
                // non-null type: a null one throws, and parseRichText then returns null.
                final String actualType = isCodeBlockEnabled() && "codeBlock".equals(subType) ? "codeBlock" : type;
                switch (actualType) {
                    case "text":
                    case "at":
                    case "link":
                        // Consecutive text, at and link items are appended into one text line, the
                        // factory's type 1, which is cast to TextLineInfo below. Any other item in
                        // between ends the run because it replaces lastLine. Example: text, at,
                        // text gives one line, while text, image, text gives three.
                        if (lastLine != null && lastLine.getType() == 1) {
                            //text与上一段为text时，进行合并处理
                            lastLine.parseJson(item, richTextEnvInfo);
                            // A line that contains a mention or a link is marked expanded; plain
                            // text alone leaves the flag untouched.
                            if ("at".equals(type) || "link".equals(type)) {
                                ((TextLineInfo) lastLine).getData().setExpanded(true);
                            }
                        } else {
                            lastLine = RichTextLineInfoFactory.createLineInfo(1);
                            lastLine.parseJson(item, richTextEnvInfo);
                            if ("at".equals(type) || "link".equals(type)) {
                                ((TextLineInfo) lastLine).getData().setExpanded(true);
                            }
                            lines.add(lastLine);
                        }
                        break;
                    case "image":
                        lastLine = RichTextLineInfoFactory.createLineInfo(2);
                        lastLine.parseJson(item, richTextEnvInfo);
                        lines.add(lastLine);
                        break;
                    case "quote":
                        lastLine = RichTextLineInfoFactory.createLineInfo(3);
                        lastLine.parseJson(item, richTextEnvInfo);
                        lines.add(lastLine);
                        break;
                    case "table":
                        lastLine = RichTextLineInfoFactory.createLineInfo(9);
                        lastLine.parseJson(item, richTextEnvInfo);
                        lines.add(lastLine);
                        break;
                    case "newLine":
                        // A single newLine only creates an unlisted type 5 line, which breaks the
                        // text run so the next text starts a new line. Only a newLine directly
                        // after another one is added, so N consecutive newLines give N - 1 rows.
                        // For newLine, newLine, newLine, the first is dropped and the second and
                        // third each add a row.
                        if (lastLine != null && lastLine.getType() == 5) {
                            lastLine = RichTextLineInfoFactory.createLineInfo(5);
                            lastLine.parseJson(item, richTextEnvInfo);
                            lines.add(lastLine);
                        } else {
                            lastLine = RichTextLineInfoFactory.createLineInfo(5);
                        }
                        break;
                    case "paragraphSpace":
                        // When the switch is off there is no break, so the item falls through into
                        // divider and then list handling. There it adds nothing unless it carries
                        // data.items.
                        if (RichTextUtils.isRichTextEnabled()) {
                            lastLine = RichTextLineInfoFactory.createLineInfo(6);
                            lastLine.parseJson(item, richTextEnvInfo);
                            lines.add(lastLine);
                            break;
                        }
                        //未开启时继续按后续类型处理
                    case "divider":
                        // Same fall-through: a divider with the switch off is tried as a list.
                        if (RichTextUtils.isRichTextEnabled()) {
                            lastLine = RichTextLineInfoFactory.createLineInfo(7);
                            lastLine.parseJson(item, richTextEnvInfo);
                            lines.add(lastLine);
                            break;
                        }
                        //未开启时按列表处理
                    case "unorderedList":
                    case "orderedList":
                        JSONObject data = FastJsonUtils.getJsonObject(item, "data", null);
                        JSONArray array = FastJsonUtils.getJsonArray(data, "items", null);
                        // Missing data, missing items or an empty array adds no line and leaves
                        // lastLine as it was, so text on either side can still merge.
                        if (array != null && array.size() > 0) {
                            // One ListStyle is parsed per list. The same instance is set on every
                            // item line before that line parses its own entry.
                            ListStyle listStyle = ListStyle.fromJson(FastJsonUtils.getJsonObject(item, "style", null));
                            for (int i = 0, size = array.size(); i < size; i ++) {
                                JSONObject innerItems = array.getJSONObject(i);
                                lastLine = RichTextLineInfoFactory.createLineInfo(8);
                                ((ListLineInfo) lastLine).setStyle(listStyle);
                                lastLine.parseJson(innerItems, richTextEnvInfo);
                                lines.add(lastLine);
                            }
                        }
                        break;
                    case "codeBlock":
                        // Reached either from a codeBlock subType or a literal "codeBlock" type.
                        // When the switch is off it falls through to the fallback line.
                        if (isCodeBlockEnabled()) {
                            lastLine = RichTextLineInfoFactory.createLineInfo(10);
                            lastLine.parseJson(item, richTextEnvInfo);
                            lines.add(lastLine);
                            break;
                        }
                        //未开启时处理为fallbackText
                    default:
                        //其余类型处理为fallbackText
                        lastLine = RichTextLineInfoFactory.createLineInfo(4);
                        lastLine.parseJson(item, richTextEnvInfo);
                        lines.add(lastLine);
                        break;
                }
            }
        }
        return lines;
    }

    /**
     * A source that converts to a MediaId is judged by its media type; anything else is judged by
     * a case-insensitive "gif" suffix. So "photo.GIF" counts as a gif but "x.gif?w=1" does not.
     */
    public static boolean isGifSource(String source) {
        MediaId mediaId = MediaIdUtils.toMediaId(source);
        if (mediaId != null) {
            return mediaId.getType() == MediaType.IMAGE_GIF;
        } else {
            return source.toLowerCase().endsWith("gif");
        }
    }

    /**
     * Picks the dark or light string by the current theme. An empty choice, or one
     * Color.parseColor rejects, falls back to the defRes color. So a dark-mode call with only a
     * light color gets the default, not the light color.
     */
    public static int parseColorOrDefault(String strColorLight, String strColorDark, int defRes) {
        try {
            String color = ThemeHelper.isDarkMode() ? strColorDark : strColorLight;
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            } else {
                return ContextUtils.getColor(defRes);
            }
        } catch (Throwable throwable) {
            return ContextUtils.getColor(defRes);
        }
    }

    /**
     * Same as buildTextWithClick without a click check.
     */
    public static Spannable buildText(TextLineInfo lineInfo, RichTextContext richTextContext, ITextCallback textCallback, IAtCallback atCallback, ILinkCallback linkCallback) {
        return buildTextWithClick(lineInfo, richTextContext, textCallback, atCallback, linkCallback, null);
    }

    /**
     * Always returns a builder, which is empty when the line has no nodes. Nodes are appended in
     * order, and an exception in any node stops the loop but keeps what was already appended.
     * textCallback must be non-null once nodes exist.
     */
    public static Spannable buildTextWithClick(TextLineInfo lineInfo, RichTextContext richTextContext, ITextCallback textCallback, IAtCallback atCallback, ILinkCallback linkCallback, CheckClickTextCallback check) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        if (lineInfo != null && lineInfo.getData() != null && lineInfo.getData().getNodes() != null && lineInfo.getData().getNodes().size() != 0) {
            try {
                List<TextNode> nodes = lineInfo.getData().getNodes();
                boolean isAtCookChat = textCallback.isCustomLayout();
                //仅在回调要求时处理字体缩放
                float fontScale = isAtCookChat ? PreferenceUtils.getFloat(Doraemon.getContext(), "pref_font_scale", 1) : 1;
                for (TextNode node : nodes) {
                    String type = node.getType();
                    TextNodeData data = node.getData();
                    TextNodeStyle style = node.getStyle();
                    // Size precedence per node is the callback default, then style "size", then a
                    // resolvable sizeToken when rich text is enabled. Example: default 16, size 14
                    // and a sizeToken resolving to 15.7 give 15, because intValue truncates.
                    int defaultSize = textCallback.getRichTextDefaultTextSize();
                    if (style.getJson().containsKey("size")) {
                        defaultSize = style.getJson().getInteger("size");
                    }
                    if (RichTextUtils.isRichTextEnabled() && style.getJson().containsKey("sizeToken")) {
                        String sizeToken = FastJsonUtils.getString(style.getJson(), "sizeToken", null);
                        if (sizeToken != null) {
                            Float pxSize = OneResManager.getNormalizationFloat(sizeToken);
                            if (pxSize != null) {
                                defaultSize = pxSize.intValue();
                            }
                        }
                    }

                    switch (type) {
                        case "text": {
                            SpannableString spannableString = createTextSpanScaled(data.getJson(), style.getJson(), defaultSize, textCallback, fontScale);
                            if (spannableString != null) {
                                spannableStringBuilder.append(spannableString);
                            }
                            break;
                        }
                        case "at": {
                            // Mention nodes receive the check callback, which createAtSpanScaled
                            // fires while building.
                            SpannableString spannableString = createAtSpanScaled(data.getJson(), defaultSize, richTextContext, atCallback,check,fontScale);
                            if (spannableString != null) {
                                spannableStringBuilder.append(spannableString);
                            }
                            break;
                        }
                        case "link": {
                            SpannableString spannableString = createLinkSpanScaled(data.getJson(),defaultSize, richTextContext, linkCallback, textCallback, fontScale);
                            if (spannableString != null) {
                                // The check callback fires when a link span is built, not when it
                                // is tapped.
                                if (check != null){
                                    check.onClickText();
                                }
                                spannableStringBuilder.append(spannableString);
                            }
                            break;
                        }
                        // Unknown node types add nothing.
                        default: {
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        return spannableStringBuilder;
    }

    public static SpannableString createTextSpan(JSONObject item, JSONObject style, int defaultSize, ITextCallback textCallback) {
        // Unscaled form of createTextSpanScaled.
        return createTextSpanScaled(item, style, defaultSize, textCallback, 1);
    }

    /**
     * Returns null on any exception, and buildText skips that node. The scaled size is a float dp
     * value, for example 16 * 1.25 = 20. It is converted to px only for the appearance span, while
     * emotion handling receives it unconverted.
     */
    public static SpannableString createTextSpanScaled(JSONObject item, JSONObject style, int defaultSize, ITextCallback textCallback, float scale) {
        try {
            float scaledDefaultSize = scaleSize(defaultSize, scale);
            SpannableString spannableString = handleEmotionText(textCallback, item.getString("text"), scaledDefaultSize);
            // lineHeight is in dp. When rich text is enabled, a resolvable lineHeightToken
            // replaces it. Zero or below adds no line-height span.
            int lineHeight = getIntValue(style, "lineHeight", 0);
            if (RichTextUtils.isRichTextEnabled()) {
                String lineHeightToken = FastJsonUtils.getString(style, "lineHeightToken", null);
                Float pxSize = OneResManager.getNormalizationFloat(lineHeightToken);
                if (pxSize != null) {
                    lineHeight = pxSize.intValue();
                }
            }
            if (lineHeight > 0) {
                spannableString.setSpan(new RichTextLineHeightSpan(AndTools.dp2px(Doraemon.getContext(), lineHeight)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            ColorStateList colorStateList = parseColorState(style);
            // Bold and italic each accept either the number 1 or true.
            boolean isBold = FastJsonUtils.getInt(style, "bold", 0) == 1 || FastJsonUtils.getBoolean(style, "bold", false);
            boolean isItalic = FastJsonUtils.getInt(style, "italic", 0) == 1 || FastJsonUtils.getBoolean(style, "italic", false);
            // Maps the two flags to the four Typeface styles: both give BOLD_ITALIC, italic only
            // gives ITALIC, bold only gives BOLD, and neither gives NORMAL.
            int textFlag = isBold && isItalic ? Typeface.BOLD_ITALIC : (!isBold && isItalic ? Typeface.ITALIC : (isBold && !isItalic ? Typeface.BOLD : Typeface.NORMAL));
            // No font family is passed, so only style, size and color are set by this span.
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, textFlag, AndTools.dp2px(Doraemon.getContext(), scaledDefaultSize), colorStateList, null);
            spannableString.setSpan(textAppearanceSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        } catch (Throwable e) {
            return null;
        }
    }

    public static SpannableString createAtSpan(JSONObject item, int defaultSize, RichTextContext richTextContext, IAtCallback atCallback) {
        // No click check and a scale of 1.
        return createAtSpanWithClick(item, defaultSize, richTextContext, atCallback, null);
    }

    public static SpannableString createAtSpanWithClick(JSONObject item, int defaultSize, RichTextContext richTextContext, IAtCallback atCallback, CheckClickTextCallback check) {
        // Scale 1, keeping the check.
        return createAtSpanScaled(item, defaultSize, richTextContext, atCallback, check, 1);
    }

    public static SpannableString createAtSpanScaled(JSONObject item, int defaultSize, RichTextContext richTextContext, IAtCallback atCallback, CheckClickTextCallback check, float scale) {
        try {
            float scaledDefaultSize = scaleSize(defaultSize, scale);
            SpannableString spannableString = new SpannableString(" @" + item.getString("nick") + (isAtBugfixEnabled() ? StringUtils.BLANK_PLACEHOLDER : " "));
            ColorStateList colorStateList = ColorStateList.valueOf(Doraemon.getContext().getResources().getColor(R.color.ui_common_level1_base_color));
            // This list goes into the link-color slot of TextAppearanceSpan, while the level-1
            // base color above is the text color.
            ColorStateList hintTextColors = ColorStateList.valueOf(Doraemon.getContext().getResources().getColor(R.color.ui_common_blue1_color));
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.NORMAL, AndTools.dp2px(Doraemon.getContext(), scaledDefaultSize), colorStateList, hintTextColors);
            spannableString.setSpan(textAppearanceSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // When mentions are to be inert, only the appearance and the trailing blank
            // replacement are applied: no click, highlight or read mark.
            if (atCallback.isIgnoreAtSpan()) {
                applyBlankReplace(spannableString);
                return spannableString;
            }
            final String atId = item.getString("atId");
            String uid = null;
            // A uid mapped from atId wins over the item's own uid field.
            Map<String, Long> atIdMapping = atCallback.getAtIdMapping();
            if (!TextUtils.isEmpty(atId) && atIdMapping != null) {
                Long id = atIdMapping.get(atId);
                if (id != null) {
                    uid = id.toString();
                }
            }
            if (uid == null) {
                uid = item.getString("uid");
            }
            String mediaIdUrl = "";
            // The uid becomes a FILE_UNKNOWN MediaId with version 0 and the uid as its sequence. A
            // non-numeric uid, or any conversion failure, leaves mediaIdUrl empty while uid is
            // still used.
            if (uid != null) {
                try {
                    MediaId mediaId = new MediaId(MediaType.FILE_UNKNOWN);
                    mediaId.setVersion(0);
                    mediaId.setSequence(Long.parseLong(uid));
                    mediaIdUrl = MediaIdManager.transferToMediaIdFrom(mediaId);
                } catch (Throwable e) {
                    mediaIdUrl = "";
                }
            }
            final String finalUid = uid;
            final String finalMediaIdUrl = mediaIdUrl;
            // The click span covers the whole text; without a uid a tap does nothing.
            spannableString.setSpan(new AtSpan() {
                @Override
                public void onClick(View widget) {
                    if (finalUid != null) {
                        atCallback.onClickUser(widget.getContext(), richTextContext, finalMediaIdUrl, finalUid);
                    }
                }
            }, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Fires whenever a clickable mention is built, before any tap.
            if (check != null){
                check.onClickText();
            }

            // Highlights a mention of the current user. String.valueOf never yields null, so only
            // the equality test matters.
            String uidString = String.valueOf(atCallback.getUid());
            if (uidString != null && uidString.equals(uid)){
                int blueColor = Color.parseColor("#0089FF");
                int whiteColor = Color.parseColor("#FFFFFF");

                RoundBackGroundColorSpan span = new RoundBackGroundColorSpan(blueColor, whiteColor);
                // Covers index 1 to length - 1, leaving out the leading space and the trailing
                // character. Example: nick "Ann" gives length 6, and the background covers "@Ann"
                // at 1..5.
                spannableString.setSpan(span, 1, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            //增加已读/未读的标识
            if (uid != null && atCallback.isShowReadStatus(richTextContext, mediaIdUrl, uid)) {
                IconFontScriptSpan span = IconFontScriptSpan.create(atCallback.isRead(richTextContext, mediaIdUrl, uid));
                //追加空格当已读的标识
                spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // Without a read mark, the trailing character may instead be hidden.
                applyBlankReplace(spannableString);
            }
            return spannableString;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 将末尾的占位字符替换为空白显示
     */
    private static void applyBlankReplace(SpannableString spannable) {
        // Applies only with the at switch on, on API 32 or higher, and when the last char has code
        // 7; otherwise the text is left as built.
        if (spannable != null && spannable.length() != 0 && isAtBugfixEnabled() && AndTools.isSdkAtLeast(32) && spannable.charAt(spannable.length() - 1) == 7) {
            spannable.setSpan(new BlankReplaceSpan(), spannable.length() - 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static SpannableString createLinkSpan(JSONObject item, int defaultSize, final RichTextContext richTextContext, final ILinkCallback linkCallback, ITextCallback textCallback) {
        // Scale 1.
        return createLinkSpanScaled(item, defaultSize, richTextContext, linkCallback, textCallback, 1);
    }

    /**
     * Returns null on any exception. It uses the same colors as mentions, and the click span
     * covers the whole text.
     */
    public static SpannableString createLinkSpanScaled(final JSONObject item, int defaultSize, final RichTextContext richTextContext, final ILinkCallback linkCallback, ITextCallback textCallback, float scale) {
        try {
            float scaledDefaultSize = scaleSize(defaultSize, scale);
            SpannableString spannableString = handleEmotionText(textCallback, item.getString("text"), scaledDefaultSize);
            AtSpan span = new AtSpan() {
                @Override
                public void onClick(View widget) {
                    // url is read from item at tap time, so it reflects the item's state when
                    // tapped and may be null.
                    final String url = item.getString("url");
                    linkCallback.onClickLink(widget.getContext(), richTextContext, url);
                }
            };
            ColorStateList colorStateList = ColorStateList.valueOf(Doraemon.getContext().getResources().getColor(R.color.ui_common_level1_base_color));
            ColorStateList hintTextColors = ColorStateList.valueOf(Doraemon.getContext().getResources().getColor(R.color.ui_common_blue1_color));
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.NORMAL, AndTools.dp2px(Doraemon.getContext(), scaledDefaultSize), colorStateList, hintTextColors);
            spannableString.setSpan(textAppearanceSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Resolution order: the colorTokenV2 theme value when rich text is on, then a color resource
     * named "ui_" + colorToken, then the theme's light or dark string, then light alone, then the
     * level-1 base color. Any failure gives the base color, including a null colorObject or an
     * unparseable string.
     */
    private static ColorStateList parseColorState(JSONObject colorObject) {
        try {
            String light = colorObject.getString("lightColor");
            String dark = colorObject.getString("darkColor");
            String colorToken = colorObject.getString("colorToken");
            if (RichTextUtils.isRichTextEnabled()) {
                String colorTokenV2 = FastJsonUtils.getString(colorObject, "colorTokenV2", null);
                if (!TextUtils.isEmpty(colorTokenV2)) {
                    String colorTokenV2Value = OneResManager.getThemeString(colorTokenV2);
                    if (colorTokenV2Value != null) {
                        return ColorStateList.valueOf(Color.parseColor(colorTokenV2Value));
                    }
                }
            }

            if (!TextUtils.isEmpty(colorToken)) {
                Resources resource = Doraemon.getContext().getResources();
                // Looks the resource up by name at runtime. An unknown token returns 0 and falls
                // through to the plain strings.
                int resId = resource.getIdentifier("ui_" + colorToken, "color", Doraemon.getContext().getPackageName());
                if (resId != 0) {
                    return ColorStateList.valueOf(resource.getColor(resId));
                }
            }
            String color = ThemeHelper.isDarkMode() ? dark : light;
            // In dark mode with no dark color, the light color is used.
            if (TextUtils.isEmpty(color)) {
                if (!TextUtils.isEmpty(light)) {
                    return ColorStateList.valueOf(Color.parseColor(light));
                } else {
                    return ColorStateList.valueOf(Doraemon.getContext().getResources().getColor(R.color.ui_common_level1_base_color));
                }
            } else {
                return ColorStateList.valueOf(Color.parseColor(color));
            }
        } catch (Throwable e) {
            return ColorStateList.valueOf(Doraemon.getContext().getResources().getColor(R.color.ui_common_level1_base_color));
        }
    }

    private static SpannableString handleEmotionText(ITextCallback textCallback, CharSequence source, float scaledDefaultSize) {
        // Emotion replacement is fully delegated to the callback. It must return non-null, since
        // callers set spans on the result.
        return textCallback.handleEmotions(source, scaledDefaultSize);
    }

    /**
     * Sets the text on the view and measures at an exact width with unbounded height, returning -1
     * on any failure. The view keeps the new text afterwards.
     */
    public static int measureHeight(DDMeasureTextView textView, int width, CharSequence source) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(MAX_MEASURE_SIZE, View.MeasureSpec.UNSPECIFIED);
        try {
            textView.setText(source);
            textView.onMeasure(widthSpec, heightSpec);
            // MeasureSpec.getSize strips state bits such as MEASURED_STATE_TOO_SMALL from the
            // packed value.
            int intHeight = View.MeasureSpec.getSize(textView.getMeasuredHeightAndState());
            return intHeight;
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Both dimensions are unbounded, so the result is the width the view asks for with no limit;
     * returns -1 on failure.
     */
    public static int measureWidth(DDMeasureTextView textView, CharSequence source) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(MAX_MEASURE_SIZE, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(MAX_MEASURE_SIZE, View.MeasureSpec.UNSPECIFIED);
        try {
            textView.setText(source);
            textView.onMeasure(widthSpec, heightSpec);
            int intWidth = View.MeasureSpec.getSize(textView.getMeasuredWidthAndState());
            return intWidth;
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Returns the "text" object of the first contents entry typed "markdown". Returns null when
     * the input, the array or a match is missing.
     */
    public static JSONObject getMarkdownText(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray jsonArray = json.getJSONArray("contents");
        if (jsonArray == null) {
            return null;
        }
        final int size = jsonArray.size();
        if (size == 0) {
            return null;
        }
        for (int i = 0; i < size; i++) {
            JSONObject contentItem = jsonArray.getJSONObject(i);
            String type = contentItem.getString("type");
            if ("markdown".equals(type)) {
                return contentItem.getJSONObject("text");
            }
        }
        return null;
    }

    /**
     * Collects value.src of every "img" entry in items. Returns null, not an empty list, when
     * nothing is found.
     */
    public static List<String> getImageSources(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray jsonArray = json.getJSONArray("items");
        if (jsonArray == null) {
            return null;
        }
        final int size = jsonArray.size();
        if (size == 0) {
            return null;
        }
        List<String> sources = null;
        for (int i = 0; i < size; i++) {
            JSONObject contentItem = jsonArray.getJSONObject(i);
            String url = getImageSource(contentItem);
            if (!TextUtils.isEmpty(url)) {
                if (sources == null) {
                    sources = new ArrayList<String>();
                }
                sources.add(url);
            }
        }
        return sources;
    }

    /**
     * Any other type, or an img entry without value, yields null.
     */
    private static String getImageSource(JSONObject json) {
        String type = json.getString("type");
        if (TextUtils.equals("img", type)) {
            JSONObject imgJson = json.getJSONObject("value");
            if (imgJson != null) {
                return imgJson.getString("src");
            }
        }
        return null;
    }

    /**
     * Unlike getImageSources, this reads "image" items through ImageData. It returns an empty
     * list, not null, when items exist but none has a display url.
     */
    public static List<String> getImageUrls(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray jsonArray = json.getJSONArray("items");
        if (jsonArray == null) {
            return null;
        }
        final int size = jsonArray.size();
        if (size == 0) {
            return null;
        }
        List<String> imageUrls = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            JSONObject lineItem = jsonArray.getJSONObject(i);
            String type = lineItem.getString("type");
            if ("image".equals(type)) {
                ImageData imageData = ImageData.parse(lineItem);
                if (!TextUtils.isEmpty(imageData.getDisplayUrl())) {
                    imageUrls.add(imageData.getDisplayUrl());
                }
            }
        }
        return imageUrls;
    }

    public static String toPlainText(Context context, JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray jsonArray = json.getJSONArray("items");
        if (jsonArray == null) {
            return null;
        }
        final int size = jsonArray.size();
        if (size == 0) {
            return null;
        }
        StringBuilder plainText = new StringBuilder();
        boolean isFirstItem = true;
        boolean lastLineImage = false;
        boolean lastLineNewLine = false;
        for (Object object : jsonArray) {
            if (object instanceof JSONObject) {
                JSONObject item = (JSONObject) object;
                final String type = item.getString("type");

                JSONObject data = item.getJSONObject("data");
                if (("text".equals(type) || "link".equals(type)) && data != null) {
                    String text = data.getString("text");
                    if (!TextUtils.isEmpty(text)) {
                        // Text right after an image starts a new line. Example: image then "hi"
                        // gives "[placeholder]\nhi".
                        if (lastLineImage) {
                            plainText.append("\n");
                        }
                        plainText.append(text);
                    }
                }

                if ("at".equals(type) && data != null) {
                    String text = data.getString("nick");
                    if (!TextUtils.isEmpty(text)) {
                        if (lastLineImage) {
                            plainText.append("\n");
                        }
                        plainText.append(" @");
                        plainText.append(text);
                    }
                }

                if ("image".equals(type) && data != null) {
                    String url = data.getString("url");
                    String authMediaId = data.getString("authMediaId");
                    if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(authMediaId)) {
                        // An image starts a new line unless it is first or follows a newLine. So
                        // "a", image gives "a\n[placeholder]", while newLine, image gives only the
                        // single "\n" before it.
                        if (!isFirstItem && !lastLineNewLine) {
                            plainText.append("\n");
                        }
                        plainText.append("[").append(context.getString(R.string.dt_rich_text_copy_image_seat)).append("]");
                    }
                }
                if ("newLine".equals(type)) {
                    plainText.append("\n");
                }
                // Set from the type alone, so an image with neither url nor authMediaId still
                // forces a break before the text that follows.
                lastLineImage = "image".equals(type);
                lastLineNewLine = "newLine".equals(type);
                isFirstItem = false;
            }
        }
        return plainText.toString();
    }

    /**
     * Defaults to true; read once and cached.
     */
    public static  boolean isRichTextEnabled(){
        if (richTextEnabled == null) {
            richTextEnabled = GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "rich_text_0706_android", true, true);
        }
        return richTextEnabled;
    }

    private static boolean isAtBugfixEnabled(){
        if (atBugfixEnabled == null){
            atBugfixEnabled = GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "rich_text_at_bugfix_0727_android", true, true);
        }
       return atBugfixEnabled;
    }

    /**
     * The default is on only in debug or gray running mode; read once and cached.
     */
    private static boolean isCodeBlockEnabled(){
        if (codeBlockEnabled == null){
            final boolean isDebugOrGray = Doraemon.getRunningMode() == Doraemon.MODE_DEBUG || Doraemon.getRunningMode() == Doraemon.MODE_GRAY;
            codeBlockEnabled = GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "rich_text_code_block_android", isDebugOrGray, true);
        }
        return codeBlockEnabled;
    }

    public static boolean isWHOptEnabled(){
        if (wHOptEnabled == null){
            final boolean isDebugOrGray = Doraemon.getRunningMode() == Doraemon.MODE_DEBUG || Doraemon.getRunningMode() == Doraemon.MODE_GRAY;
            wHOptEnabled = GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "rich_text_w_h_opt_android", isDebugOrGray, true);
        }
        return wHOptEnabled;
    }

    /**
     * Not cached: the config is read on every call, with false as the last argument unlike the
     * cached switches.
     */
    public static boolean isBugFixEnabled(){
        final boolean isDebugOrGray = Doraemon.getRunningMode() == Doraemon.MODE_DEBUG || Doraemon.getRunningMode() == Doraemon.MODE_GRAY;
        return GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "i_r_ly_bug_fix_android", isDebugOrGray, false);
    }

    /**
     * Plain float product; a scale of 1 leaves the size unchanged.
     */
    private static float scaleSize(int defaultSize, float scale) {
        return defaultSize * scale;
    }
}
