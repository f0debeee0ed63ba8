/*
 * Renders a person's working status into a TextView or an ImageView: an optional leading icon,
 * taken from an emotion name, emoji text or a default emoji, followed by the status text. When the
 * working-status flag is on and the target is a TextView, bindPersonStatus goes through
 * buildLinkStatus. That method preloads link icons into a shared static drawable map and reports
 * back through callbacks. It then rewrites each link URL in the status as a placeholder character
 * plus a title, with an image span and an optional clickable span. Emotion-name lookups are
 * memoized in a small LRU cache, and limitStatusWidth caps the status width only when a status
 * exists.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusLinkObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkbase.utils.span.LaiWangClickableSpan;
import com.alibaba.android.dingtalkbase.widgets.CenterAlignImageSpan;
import com.alibaba.android.dingtalkbase.widgets.DynamicDefaultEmotionParser;
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.GifUtil;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconHandler;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.PersonStatusShowParamObject;
import com.alibaba.android.dingtalkim.imtools.scene.ImageMagicianUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All members are static; the only mutable state is the two static caches below, shared by every
 * caller.
 */
public class WorkingStatusUtil {
    private static final String TAG = "WorkingStatusUtil";

    /**
     * Used as dp in buildIconText, as the size passed to handleEmotions, and as the requested
     * width and height of the resized icon URL in preloadIcons.
     */
    private static final int ICON_SIZE = 14;
    /**
     * Queued for preloading in place of any link object whose iconUrl is empty.
     */
    private static final String DEFAULT_LINK_ICON_URL = "https://gw.alicdn.com/imgextra/i4/O1CN01A6oIlE1V30up4XgFm_!!6000000002596-2-tps-96-96.png";
    /**
     * One-character text inserted before each link title; the image span covers exactly this
     * character, so the clickable title starts at index plus its length.
     */
    public static final String LINK_PLACEHOLDER = "1";
    /**
     * Holds up to 32 results of isEmotionName, keyed by the bracketed name; negative results are
     * stored too, so failed lookups are not repeated.
     */
    private static final LruCache<String, Boolean> emotionCache = new LruCache(32);
    /**
     * Preloaded link icons keyed by the original icon string, not the resized display URL, with
     * bounds already set to 14dp; entries are only added, never removed.
     */
    private static final Map<String, Drawable> iconDrawables = new HashMap<>();

    /**
     * A TextView needs a non-null status, otherwise the call is traced and the view is left as it
     * was; an ImageView gets only the icon and ignores status. Any other view, including null, is
     * only traced.
     */
    public static void applyStatus(View view, String emotion, String icon, CharSequence status, boolean defaultIcon) {
        if (view instanceof TextView) {
            if (status == null) {
                IMTraceUtils.trace(" status is null");
                return;
            }

            setTextWithIcon((TextView) view, emotion, icon, status, defaultIcon);
        } else if (view instanceof ImageView) {
            setIconImage((ImageView) view, emotion, icon, defaultIcon);
        } else {
            IMTraceUtils.trace(" illegal view.");
        }
    }

    /**
     * A null param hides the view. With the flag off this falls back to applyStatus with the
     * default icon enabled; with it on, a TextView's text is set only when buildLinkStatus reports
     * success, so an exception leaves the previous text in place.
     */
    public static void bindPersonStatus(View view, final PersonStatusShowParamObject param) {
        if (param == null) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return;
        }

        if (!IMGrayUtil.isWorkingStatusEnabled()) {
            applyStatus(view, param.mDynamicIcon, param.mLocalIcon, param.mStatus, true);
            return;
        }

        if (view instanceof TextView) {
            if (param.mStatus == null) {
                IMTraceUtils.trace(" status is null");
                return;
            }

            final TextView textView = (TextView) view;

            // This callback can run after the method returns, or before it returns when there are
            // no links or every icon is already cached.
            buildLinkStatus(textView.getContext(), param, new Callback<SpannableStringBuilder>() {
                @Override
                public void onSuccess(SpannableStringBuilder result) {
                    applyResult(result);
                }

                @Override
                public void onException(String code, String reason) {

                }

                @Override
                public void onProgress(SpannableStringBuilder spannableStringBuilder, int i) {
                    updateProgress(spannableStringBuilder, i);
                }

                // The link-built text is passed as the status, so the emotion or icon span is
                // prepended ahead of the placeholder and link spans; a null result yields just the
                // icon.
                public void applyResult(SpannableStringBuilder result) {
                    setTextWithIcon(textView, param.mDynamicIcon, param.mLocalIcon, result, true);
                    // The clickable title spans only receive taps once LinkMovementMethod is
                    // installed; it is set when links are enabled and is not cleared here.
                    if (param.mLinkEnable) {
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }

                public void updateProgress(SpannableStringBuilder spannableStringBuilder, int i) {

                }
            });
        } else if (view instanceof ImageView) {
            setIconImage((ImageView) view, param.mDynamicIcon, param.mLocalIcon, true);
        } else {
            IMTraceUtils.trace(" illegal view.");
        }
    }

    /**
     * Starts one load per uncached URL and calls callback.onSuccess once, when the shared counter
     * reaches zero. Empty and already cached entries count down immediately, and failures count
     * down too, so onException is never called from here. Example: three URLs with one cached take
     * the counter from 3 to 2 in the loop, then two load callbacks bring it to 0. With everything
     * cached, completion happens synchronously inside this call.
     */
    private static void preloadIcons(final Context context, List<String> icons, final Callback<Void> callback) {
        final ImageMagician artifactImpl = (ImageMagician) Doraemon.getArtifact("IMAGE");
        final AtomicInteger counter = new AtomicInteger(icons.size());
        // Needed before the loop: with no entries nothing would ever decrement the counter, so the
        // callback would never fire.
        if (icons.isEmpty()) {
            callback.onSuccess(null);
            return;
        }
        for (final String icon : icons) {
            if (TextUtils.isEmpty(icon)) {
                finishOneLoad(counter, callback);
                continue;
            }

            Drawable iconDrawable = iconDrawables.get(icon);
            if (iconDrawable != null) {
                finishOneLoad(counter, callback);
                continue;
            }
            // Loading uses a URL resized to ICON_SIZE by ICON_SIZE, while the cache key stays the
            // original string so applyLinks can find it through object.iconUrl.
            final String displayUrl = TFSImageStrategy.getInstance().getResizedUrl(ImageMagicianUtils.toDisplayUrl(icon), ICON_SIZE, ICON_SIZE);
            ImageMagician.DrawableLoadCallback loadCallback = new ImageMagician.DrawableLoadCallback() {

                @Override
                public void onException(String code, String msg) {
                    finishOneLoad(counter, callback);
                    IMTraceUtils.trace(TAG, new String[]{"loadImageDrawable fail, url:", displayUrl, ", code:" , code, ", reason:" , msg});
                }

                @Override
                public void onSuccess(Drawable drawable) {
                    if (drawable != null) {
                        // Image spans need bounds to draw; setting them here makes cached
                        // drawables ready to use. A null drawable is not cached but still counts
                        // as finished.
                        drawable.setBounds(0, 0, DimenConsts.dp14, DimenConsts.dp14);
                        iconDrawables.put(icon, drawable);
                    }
                    finishOneLoad(counter, callback);
                }
            };

            if (context instanceof Activity) {
                loadCallback =  EventButlerUtil.bindToActivity(loadCallback, ImageMagician.DrawableLoadCallback.class, (Activity) context);
            }

            artifactImpl.loadImageDrawable(displayUrl, 29, false, null, null, loadCallback);
        }
    }

    /**
     * decrementAndGet makes the countdown atomic, so completion fires once even when load
     * callbacks arrive on different threads, on whichever thread reaches zero.
     */
    private static void finishOneLoad(AtomicInteger counter, Callback<Void> callback) {
        int count = counter.decrementAndGet();
        if (count == 0) {
            callback.onSuccess(null);
        }
    }

    /**
     * Follows the order emotion, then emoji text, then the default icon; an emotion is rendered by
     * handleEmotions at ICON_SIZE. A space separates icon and status. When no icon applies it
     * returns null even if status is non-null. Example: emotion "smile" is checked as "[smile]";
     * if that is unknown, icon is tried next.
     */
    public static SpannableStringBuilder buildStatusText(String emotion, String icon, String status, boolean defaultIcon) {
        if (!TextUtils.isEmpty(emotion)) {
            String emotionFullName = wrapBrackets(emotion);
            if (isEmotionName(emotionFullName)) {
                SpannableStringBuilder result = new SpannableStringBuilder();
                SpannableString emotionSpan = IMInterface.getInterfaceImpl().handleEmotions(DingtalkBase.getInstance().getApplication(), emotionFullName, ICON_SIZE, true);

                if (emotionSpan != null) {
                    result.append(emotionSpan);
                }

                if (status != null) {
                    result.append(" ").append(status);
                }

                return result;
            }
        }

        if (!TextUtils.isEmpty(icon)) {
            int iconRes = EmojiconHandler.getDrawableResIdForText(icon);
            if (iconRes > 0) {
                return buildIconText(iconRes, status);
            }
        }

        // The fixed default emoji applies only when the caller asks for it.
        if(defaultIcon) {
            int defaultRes = getDefaultStatusIcon();
            if (defaultRes > 0) {
                return buildIconText(defaultRes, status);
            }
        }

        return null;
    }

    /**
     * The four-character text "icon" is fully covered by the image span, so only the drawable
     * shows, sized ICON_SIZE dp.
     */
    private static SpannableStringBuilder buildIconText(int iconRes, String status) {
        Drawable drawable = ContextCompat.getDrawable(DingtalkBase.getInstance().getApplication(), iconRes);
        int size = AndTools.dp2px(null, ICON_SIZE);
        drawable.setBounds(0, 0, size, size);
        SpannableStringBuilder result = new SpannableStringBuilder("icon");
        result.setSpan(new CenterAlignImageSpan(drawable), 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (status != null) {
            result.append(" ").append(status);
        }
        return result;
    }

    /**
     * A null context or callback returns without calling back. A null status gives
     * onSuccess(null). With links, icons are preloaded before the text is built; without links the
     * result is the plain status, or null when it is empty.
     */
    public static void buildLinkStatus(final Context context, final PersonStatusShowParamObject status, final Callback<SpannableStringBuilder> callback) {
        if (context == null || callback == null) {
            return;
        }

        if (status == null) {
            callback.onSuccess(null);
            return;
        }

        // Adds one URL per non-null link object, falling back to the default, so the preload count
        // matches the usable links.
        if (!CollectionUtils.isEmpty(status.mLinkObjects)) {
            List<String> iconUrls = new ArrayList<>();
            IMTraceUtils.trace(TAG, new Object[]{"link object:", status.mLinkObjects});
            for (PersonStatusLinkObject object : status.mLinkObjects) {
                if (object == null) {
                    continue;
                }

                if (TextUtils.isEmpty(object.iconUrl)) {
                    iconUrls.add(DEFAULT_LINK_ICON_URL);
                } else {
                    iconUrls.add(object.iconUrl);
                }
            }

            preloadIcons(context, iconUrls, new Callback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    applyLinks(aVoid);
                }

                @Override
                public void onException(String code, String reason) {
                    callback.onException(code, reason);
                }

                @Override
                public void onProgress(Void aVoid, int i) {
                    updateProgress(aVoid, i);
                }

                // Walks the sorted links, finds each linkUrl at or after offset, and replaces it
                // with placeholder plus title. statusStr is reassigned from result each time so
                // later searches see the replaced text. Example: status "see abc now", linkUrl
                // "abc", title "Doc": index 4, text becomes "see 1Doc now", offset 8, image span
                // [4,5), clickable span [5,8).
                public void applyLinks(Void aVoid) {
                    String statusStr = status.mStatus;
                    SpannableStringBuilder result = new SpannableStringBuilder(statusStr);
                    // Sorts the caller's list in place with the objects' natural ordering, nulls
                    // last. Because matching only moves forward, this order decides which links
                    // are found.
                    Collections.sort(status.mLinkObjects, new Comparator<PersonStatusLinkObject>() {
                        @Override
                        public int compare(PersonStatusLinkObject a, PersonStatusLinkObject b) {
                            if (a == null) {
                                return b == null ? 0 : 1;
                            }
                            if (b == null) {
                                return -1;
                            }
                            return a.compareTo(b);
                        }
                    });
                    // Advancing past each replacement keeps a title from being searched again; a
                    // link whose URL appears only before the offset is skipped.
                    int offset = 0;
                    for (final PersonStatusLinkObject object : status.mLinkObjects) {
                        if (object == null || object.linkUrl == null) {
                            continue;
                        }

                        // Only the first occurrence at or after offset is replaced; a miss leaves
                        // offset unchanged.
                        int index = statusStr.indexOf(object.linkUrl, offset);
                        if (index == -1) {
                            continue;
                        }

                        final String title;
                        if (!TextUtils.isEmpty(object.title)) {
                            title = object.title;
                        } else {
                            title = object.linkUrl;
                        }
                        String replacedText = LINK_PLACEHOLDER + title;
                        statusStr = result.replace(index, index + object.linkUrl.length(), replacedText).toString();
                        offset = index + replacedText.length();
                        String iconUrl = object.iconUrl;
                        // Looked up by object.iconUrl; when no drawable is cached under that key,
                        // the bundled default drawable at 14dp is used.
                        Drawable iconDrawable = iconDrawables.get(iconUrl);
                        if (iconDrawable == null) {
                            iconDrawable = context.getResources().getDrawable(R.drawable.working_status_link_icon_default);
                            iconDrawable.setBounds(0, 0, DimenConsts.dp14, DimenConsts.dp14);
                        }
                        int iconIndex = index + LINK_PLACEHOLDER.length();
                        result.setSpan(new CenterAlignImageSpan(iconDrawable),
                                index,
                                iconIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The clickable span covers only the title. A tap opens the original
                        // linkUrl, not the title, in the common web view under the "url" key, then
                        // notifies the optional listener.
                        if (status.mLinkEnable) {
                            result.setSpan(new LaiWangClickableSpan(ContextUtils.getColor(R.color.ui_common_link_color)) {
                                @Override
                                public void onSpanClick(View widget) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", object.linkUrl);
                                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
                                    if (status.mUrlClickListener != null) {
                                        status.mUrlClickListener.onUrlClick(object);
                                    }
                                }
                            }, iconIndex, iconIndex + title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // Delivered on whatever thread completed preloading, which is the calling
                    // thread when no load was needed.
                    callback.onSuccess(result);
                }

                public void updateProgress(Void aVoid, int i) {
                }
            });
        } else {
            // Without links the status is returned as is, with no spans.
            IMTraceUtils.trace(TAG, "link is empty, status:" + status.mStatus);
            if (TextUtils.isEmpty(status.mStatus)) {
                callback.onSuccess(null);
            } else {
                callback.onSuccess(new SpannableStringBuilder(status.mStatus));
            }
        }
    }

    /**
     * Produces only the icon span for setTextWithIcon, 12dp on a single space, with no separator.
     * Unlike buildStatusText, the default icon is used only when icon is empty; a non-empty but
     * unknown icon gives null.
     */
    private static SpannableString buildStatusSpannable(String emotion, String icon, boolean defaultIcon) {
        boolean isEmotion = !TextUtils.isEmpty(emotion);
        if (isEmotion) {
            String emotionFullName = wrapBrackets(emotion);
            if (isEmotionName(emotionFullName)) {
                return IMInterface.getInterfaceImpl().handleEmotions(DingtalkBase.getInstance().getApplication(), emotionFullName, ICON_SIZE, true);
            }
        }
        int iconRes = !TextUtils.isEmpty(icon) ? EmojiconHandler.getDrawableResIdForText(icon) : defaultIcon ? getDefaultStatusIcon() : 0;
        if (iconRes > 0) {
            Drawable iconDrawable = ContextUtils.getDrawable(iconRes);
            if (iconDrawable != null) {
                iconDrawable.setBounds(0, 0, DimenConsts.dp12, DimenConsts.dp12);
                SpannableString iconSize = new SpannableString(" ");
                iconSize.setSpan(new CenterAlignImageSpan(iconDrawable), 0, iconSize.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return iconSize;
            }
        }
        return null;
    }

    /**
     * Appending keeps any spans already on status, such as link spans. The view is always made
     * visible, even when the result is empty.
     */
    private static void setTextWithIcon(TextView view, String emotion, String icon, CharSequence status, boolean defaultIcon) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        SpannableString statusSpannable = buildStatusSpannable(emotion, icon, defaultIcon);
        if (statusSpannable != null) {
            result.append(statusSpannable);
        }

        if (status != null) {
            result.append(status);
        }

        view.setText(result);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Order: dynamic emotion URL loaded through the image loader, then static emotion resource,
     * then emoji text, then default. If defaultIcon is true but no default resource exists, the
     * view is left untouched; with defaultIcon false and nothing matched, it is cleared and
     * hidden.
     */
    private static void setIconImage(ImageView iconView, String emotion, String icon, boolean defaultIcon) {
        if (!TextUtils.isEmpty(emotion)) {
            String emotionFullName = wrapBrackets(emotion);
            if (isEmotionName(emotionFullName)) {
                DynamicEmotionIdentifier emotionIdentifer = DynamicDefaultEmotionParser.getInstance().findEmotion(emotionFullName);
                if (emotionIdentifer != null && !TextUtils.isEmpty(emotionIdentifer.getUrl())) {
                    String emotionIcon = emotionIdentifer.getUrl();
                    iconView.setVisibility(View.VISIBLE);
                    ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(iconView, emotionIcon, null, GifUtil.isGif(emotionIcon) ? 2 : 0, false, false, null);
                    return;
                }
                EmotionParser.EmotionIdentifier emotionIdentifer1 = EmotionParser.getEmotionIdentifier(emotionFullName);
                if (emotionIdentifer1 != null) {
                    int resId = emotionIdentifer1.getResId();
                    if (resId > 0) {
                        iconView.setImageResource(resId);
                        iconView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(icon)) {
            int iconRes = EmojiconHandler.getDrawableResIdForText(icon);
            if (iconRes > 0) {
                iconView.setImageResource(iconRes);
                iconView.setVisibility(View.VISIBLE);
                return;
            }
        }

        if(defaultIcon) {
            int defaultRes = getDefaultStatusIcon();
            if (defaultRes > 0) {
                iconView.setImageResource(defaultRes);
                iconView.setVisibility(View.VISIBLE);
            }
        } else {
            iconView.setImageDrawable(null);
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the resource for a fixed code point turned into a string by Character.toChars;
     * callers treat values of 0 or less as no icon.
     */
    private static int getDefaultStatusIcon() {
        return EmojiconHandler.getDrawableResIdForText(new String(Character.toChars(0x1F4AC)));
    }

    /**
     * Which parser decides depends on whether the dynamic parser is enabled at the first lookup; a
     * cached answer is reused afterwards even if that setting changes.
     */
    private static boolean isEmotionName(String emotion) {
        if (emotion == null) {
            return false;
        }

        Boolean matched = emotionCache.get(emotion);
        if (matched != null) {
            return matched;
        }

        boolean isMatch = false;
        if (DynamicDefaultEmotionParser.getInstance().isEnabled()) {
            DynamicEmotionIdentifier identifier = DynamicDefaultEmotionParser.getInstance().findEmotion(emotion);
            isMatch = identifier != null && !TextUtils.isEmpty(identifier.getUrl());
        } else {
            EmotionParser.EmotionIdentifier identifier = EmotionParser.getEmotionIdentifier(emotion);
            isMatch = identifier != null && identifier.getResId() > 0;
        }

        emotionCache.put(emotion, isMatch);
        return isMatch;
    }

    /**
     * Adds only the missing brackets, so "smile", "[smile" and "[smile]" all become "[smile]";
     * callers check for empty input first.
     */
    private static String wrapBrackets(String emotion) {
        String result = emotion;
        if (!result.startsWith("[")) {
            result = "[" + result;
        }
        if (!result.endsWith("]")) {
            result += "]";
        }
        return result;
    }

    /**
     * Caps the width at 200dp when the user has a non-empty status; otherwise Integer.MAX_VALUE
     * lifts the cap, so a reused TextView is reset.
     */
    public static void limitStatusWidth(TextView textView, UserProfileObject user) {
        if (textView == null || user == null) {
            return;
        }

        PersonStatusObject statusObject = ContactInterface.getInterfaceImpl().getPersonStatusObject(user);
        if (statusObject == null || TextUtils.isEmpty(statusObject.status)) {
            textView.setMaxWidth(Integer.MAX_VALUE);
        } else {
            int maxWidth = AndTools.dp2px(textView.getContext(), 200);
            textView.setMaxWidth(maxWidth);
        }
    }
}
