/*
 * Helpers for DinamicX cards: media id strings become http urls, and a rich-text JSON object
 * becomes a Spannable. It also builds the default auth parameters for images and opens a
 * single-picture preview. richJsonToSpan walks the "items" array and sends each item by its type
 * to getTextSpan, getAtSpan or getLinkSpan. Each builder applies size, color and click spans to
 * its piece, and the pieces are appended in order. Colors come from getColorStateList, or from
 * fixed resource colors for links and mentions. Clicks go through RuntimeNavigator.
 */
package com.alibaba.lightapp.runtime.dinamicx;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.alibaba.android.dingtalkbase.utils.MediaIdUtils;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextLineHeightSpan;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.selrovel.photokit.utils.AndTools;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.nav.RuntimeNavigator;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.util.HashMap;
import java.util.Map;

public class DXUtils {
    private static final String TAG = "DXUtils";
    private static final String MEDIA_ID_PROTOCOL_START = "mediaId://";


    public static String mediaId2Url(String url) {
        try {
            if (MediaIdManager.isMediaIdString(url)) {
                url = MediaIdManager.transferToHttpUrl(url);
            } else if (!TextUtils.isEmpty(url) && url.startsWith(MEDIA_ID_PROTOCOL_START)) {
                String[] split = url.split("//");
                if (split.length > 1) {
                    String mediaId = split[1];
                    if (MediaIdManager.isMediaIdString(mediaId)) {
                        url = MediaIdManager.transferToHttpUrl(mediaId);
                    }
                }

            }
        } catch (Throwable e) {
            DXLogger.traceE(DXUtils.TAG, "mediaId2Url error, url =", url, e.getMessage());
        }
        return url;
    }

    /**
     * 构建富文本
     *
     * @param rich
     */
    public static Spannable richJsonToSpan(JSONObject rich) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        if (rich == null) {
            return spannableString;
        }
        // One try covers the whole loop, so an item that throws, for example one with a missing
        // type or style or no "size", ends the build; only the items appended before it are
        // returned.
        try {
            JSONArray items = rich.getJSONArray("items");
            // Items that are not JSON objects and items with an unknown type are skipped.
            for (Object item : items) {
                if (!(item instanceof JSONObject)) {
                    continue;
                }
                JSONObject baseItem = (JSONObject) item;
                String type = baseItem.getString("type");
                JSONObject data = baseItem.getJSONObject("data");
                JSONObject style = baseItem.getJSONObject("style");
                switch (type) {
                    case DXConstant.DX_DATA_RICH_TEXT_TYPE_TEXT:
                        // Each builder returns null when it fails inside, and a null piece is
                        // skipped rather than appended.
                        SpannableString textSpan = getTextSpan(data, style, style.getInteger("size"));
                        if (null != textSpan) {
                            spannableString.append(textSpan);
                        }
                        break;
                    case DXConstant.DX_DATA_RICH_TEXT_TYPE_AT:
                        SpannableString atSpan = getAtSpan(data, style.getInteger("size"));
                        if (null != atSpan) {
                            spannableString.append(atSpan);
                        }
                        break;
                    case DXConstant.DX_DATA_RICH_TEXT_TYPE_LINK:
                        SpannableString linkSpan = getLinkSpan(data, style.getInteger("size"));
                        if (null != linkSpan) {
                            spannableString.append(linkSpan);
                        }
                        break;
                }
            }
        } catch (Throwable e) {
            DXLogger.traceE(DXUtils.TAG, "richJsonToSpan error", e.getMessage());
        }
        return spannableString;
    }

    /**
     * The link text comes from data "text". The size is in dp and converted to pixels with dp2px.
     * The span is null if building it throws.
     */
    private static SpannableString getLinkSpan(JSONObject data, int size) {
        SpannableString spannableString;
        try {
            spannableString = new SpannableString(data.getString("text"));
            AtSpan at = new AtSpan() {
                @Override
                public void onClick(View view) {
                    // The url is read from data when the span is clicked, not when it is built.
                    String url = data.getString(DXConstant.DX_DATA_PARAM_TEXT_URL);
                    final Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    RuntimeNavigator.open(view.getContext(), bundle);
                }
            };
            ColorStateList primary_text = ColorStateList.valueOf(Doraemon.getContext().getResources().getColor(R.color.ui_common_level1_text_color));
            ColorStateList blue = ColorStateList.valueOf(Doraemon.getContext().getResources().getColor(R.color.ui_common_blue1_color));
            // The fifth argument sets the link color, and AtSpan.updateDrawState then draws the
            // text in that color.
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, 0, AndTools.dp2px(Doraemon.getContext(), size), primary_text, blue);
            spannableString.setSpan(textAppearanceSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(at, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        } catch (Throwable e) {
            DXLogger.traceE(DXUtils.TAG, "getLinkSpan error ", data.toJSONString(), e.getMessage());
        }
        return null;
    }

    private static SpannableString getAtSpan(JSONObject data, int size) {
        SpannableString spannableString;
        try {
            spannableString = new SpannableString(" @" + data.getString(DXConstant.DX_DATA_PARAM_TEXT_NICK) + " ");
            String mediaId = "";
            try {
                // The uid becomes the sequence of a version-0 media id, converted to a string. If
                // that fails the id stays empty, and the click opens the bare profile prefix.
                MediaId mediaId1 = new MediaId(MediaType.FILE_UNKNOWN);
                mediaId1.setVersion(0);
                mediaId1.setSequence(data.getLongValue(DXConstant.DX_DATA_PARAM_TEXT_UID));
                mediaId = MediaIdManager.transferToMediaIdFrom(mediaId1);
            } catch (Throwable e) {
                DXLogger.traceE(DXUtils.TAG, "trans mediaId error ", data.toJSONString(), e.getMessage());
            }
            final String profileId = mediaId;

            AtSpan at = new AtSpan() {
                @Override
                public void onClick(View view) {
                    String profileUrl = DXConstant.DX_EVENT_PROFILE_URL + profileId;

                    final Bundle bundle = new Bundle();
                    bundle.putString("url", profileUrl);
                    RuntimeNavigator.open(view.getContext(), bundle);

                }
            };
            String uid = String.valueOf(MainModuleInterface.getInterfaceImpl().getUid());
            ColorStateList primary_text = ColorStateList.valueOf(Doraemon.getContext().getResources().getColor(R.color.ui_common_level1_text_color));
            ColorStateList blue = ColorStateList.valueOf(Doraemon.getContext().getResources().getColor(R.color.ui_common_blue1_color));
            String textUid = data.getString(DXConstant.DX_DATA_PARAM_TEXT_UID);
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, 0, AndTools.dp2px(Doraemon.getContext(), size), primary_text, blue);
            spannableString.setSpan(textAppearanceSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(at, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // A mention of the logged-in user gets a rounded background span covering from index 1
            // to length minus 1, which is just "@nick" without the outer spaces; for nick "Amy", "
            // @Amy " is 6 long and the span covers 1 to 5.
            if (uid.equals(textUid)) {
                RoundBackGroundColorSpan span = new RoundBackGroundColorSpan(Color.parseColor("#0089FF"), Color.parseColor("#FFFFFF"));
                spannableString.setSpan(span, 1, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        } catch (Throwable e) {
            DXLogger.traceE(DXUtils.TAG, "getAtSpan error ", data.toJSONString(), e.getMessage());
        }
        return null;
    }

    /**
     * Text first goes through emotion handling at the given size. A positive lineHeight in dp then
     * adds a line height span, and one appearance span supplies typeface style, pixel size and
     * color.
     */
    private static SpannableString getTextSpan(JSONObject data, JSONObject style, int size) {
        SpannableString spannableString;
        try {
            String text = data.getString(DXConstant.DX_DATA_RICH_TEXT_TYPE_TEXT);
            spannableString = handleEmotions(text, size);
            int lineHeightDp = style.getIntValue(DXConstant.DX_DATA_PARAM_TEXT_LINE_HEIGHT);
            if (lineHeightDp > 0) {
                RichTextLineHeightSpan lineHeightSpan = new RichTextLineHeightSpan(AndTools.dp2px(Doraemon.getContext(), lineHeightDp));
                spannableString.setSpan(lineHeightSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            ColorStateList colorStateList = getColorStateList(style);
            boolean bold = style.getIntValue(DXConstant.DX_DATA_PARAM_TEXT_BOLD) == 1;
            boolean italic = style.getIntValue(DXConstant.DX_DATA_PARAM_TEXT_ITALIC) == 1;
            // Style flags count only when equal to 1: bold 1 and italic 1 give BOLD_ITALIC, only
            // italic gives ITALIC, only bold gives BOLD, and anything else gives NORMAL.
            int flag = (bold && italic) ? Typeface.BOLD_ITALIC : (!bold && italic) ? Typeface.ITALIC : (bold && !italic) ? Typeface.BOLD : Typeface.NORMAL;
            TextAppearanceSpan fontSpan = new TextAppearanceSpan(null, flag, AndTools.dp2px(Doraemon.getContext(), (float) size), colorStateList, null);
            spannableString.setSpan(fontSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        } catch (Throwable e) {
            DXLogger.traceE(DXUtils.TAG, "getAtSpan error ", data.toJSONString(), e.getMessage());
        }
        return null;
    }

    public static SpannableString handleEmotions(CharSequence message, float textSize) {
        return IMInterface.getInterfaceImpl().handleEmotions(Doraemon.getContext(), message, textSize, true, false);
    }

    /**
     * Outside dark mode the dark color is replaced by the light one. A present color is parsed
     * with Color.parseColor. With neither present, or on a parse error, the level-1 text resource
     * color is used.
     */
    private static ColorStateList getColorStateList(JSONObject data) {
        try {
            String light = data.getString(DXConstant.DX_DATA_PARAM_TEXT_LIGHT_COLOR);
            String dark = data.getString(DXConstant.DX_DATA_PARAM_TEXT_DARK_COLOR);
            if (!ThemeHelper.isDarkMode()) {
                dark = light;
            }

            // Only reached with an empty dark color in dark mode, or an empty light color in light
            // mode; the light color is then used if set.
            if (TextUtils.isEmpty(dark)) {
                if (!TextUtils.isEmpty(light)) {
                    return ColorStateList.valueOf(Color.parseColor(light));
                } else {
                    return ColorStateList.valueOf(Doraemon.getContext().getResources().getColor(R.color.ui_common_level1_text_color));
                }
            } else {
                return ColorStateList.valueOf(Color.parseColor(dark));
            }
        } catch (Throwable e) {
            DXLogger.traceE(DXUtils.TAG, "getColorStateList ", e.getMessage());
        }
        return ColorStateList.valueOf(Doraemon.getContext().getResources().getColor(R.color.ui_common_level1_text_color));
    }

    /**
     * Image auth parameters with business type "im" and a biz entity whose cid and msgId are both
     * "0".
     */
    public static Map<String, String> getDefaultAuthImageParams() {
        JSONObject bizEntity = new JSONObject();
        bizEntity.put("cid", "0");
        bizEntity.put("msgId", "0");
        Map<String, String> urlParams = new HashMap<>();

        urlParams.put("auth_bizType", "im");
        urlParams.put("auth_bizEntity", bizEntity.toJSONString());
        urlParams.put("bizType", "im");
        return urlParams;
    }

    /**
     * Opens the preview page with this one photo as both the list and the current item. The
     * extension map hides the picture's entries and its save-to-phone entry. The extras turn off
     * the remove and list buttons and turn on swipe to dismiss.
     */
    public static void jumpPicPreView(Activity context, String url, String originUrl) {

        PhotoObject photoObject = new PhotoObject();
        photoObject.url = url;
        photoObject.originUrl = originUrl;
        photoObject.picFlag = 1;
        HashMap<String, String> extension = new HashMap<>();
        extension.put("all_enters_hide", "true");
        extension.put("save_to_phone_enter_hide", "true");
        photoObject.extension = extension;
        // Auth parameters are added, as a fresh map, only when originUrl is a media id url.
        if (MediaIdUtils.isMediaIdUrl(originUrl)) {
            photoObject.urlParams = new HashMap<>(getDefaultAuthImageParams());
        }
        PhotoObject[] photoObjectList = new PhotoObject[1];
        photoObjectList[0] = photoObject;
        Bundle extras = new Bundle();
        extras.putBoolean("showRemove", false);
        extras.putBoolean("hide_list_button", true);
        extras.putBoolean("intent_key_enable_swipe_to_dismiss", true);
        MainModuleInterface.getInterfaceImpl().nav2PicPreviewPage(context, photoObjectList, photoObject, true, extras);
    }
}
