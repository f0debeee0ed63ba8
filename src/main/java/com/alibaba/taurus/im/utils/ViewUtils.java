/*
 * Holds view helpers for enlarging a child's touch target and for rendering message text with
 * clickable links. The touch helpers run after the parent's next layout pass. They grow the
 * child's hit rectangle by dp amounts and install it as the parent's TouchDelegate. The link
 * helper reuses a parsed Spannable from a static LRU cache keyed by the message text's hash.
 * Otherwise it has LinkSpannableCache parse the links asynchronously, applying each link and
 * caching and showing the finished Spannable once the activity is still valid.
 */
package com.alibaba.taurus.im.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.Utils;
import com.alibaba.android.dingtalkbase.utils.span.LinkSpec;
import com.alibaba.android.dingtalkbase.utils.span.SJLinkify;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;
import com.alibaba.android.dingtalkim.adapters.LinkMoveNoLongClickResMethod;
import com.alibaba.android.dingtalkim.chat.LinkSpannableCache;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.ThreadPool;

public class ViewUtils {
    //解决view点击区域偏小的问题
    public static void expandTouchArea(final View view, int touchSize) {
        // The view must already be attached to a parent, otherwise nothing happens.
        if (null == view || null == view.getParent()) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posting to the parent defers the work until after layout, when getHitRect returns the
        // view's real position inside the parent.
        parent.post(() -> {
            int extraSpace = AndroidUtil.dpToPx(view.getContext(), touchSize);
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.top -= extraSpace;
            bounds.bottom += extraSpace;
            bounds.left -= extraSpace;
            bounds.right += extraSpace;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }

    /**
     * Same as expandTouchArea, but each side gets its own dp margin. A zero margin leaves that
     * edge where it is.
     */
    public static void expandTouchAreaByMargins(final View view, int leftMarginSize, int topMarginSize, int rightMarginSize, int bottomMarginSize) {
        if (null == view || null == view.getParent()) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(() -> {
            int leftExtraSpace = AndroidUtil.dpToPx(view.getContext(), leftMarginSize);
            int topExtraSpace = AndroidUtil.dpToPx(view.getContext(), topMarginSize);
            int rightExtraSpace = AndroidUtil.dpToPx(view.getContext(), rightMarginSize);
            int bottomExtraSpace = AndroidUtil.dpToPx(view.getContext(), bottomMarginSize);
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.top -= topExtraSpace;
            bounds.bottom += bottomExtraSpace;
            bounds.left -= leftExtraSpace;
            bounds.right += rightExtraSpace;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }

    /**
     * Holds at most 50 parsed Spannables and is shared by all callers of this class. It persists
     * until clearCache is called.
     */
    private static final LruCache<String, Spannable> spannableCache = new LruCache<>(50);

    public static void setLinkifiedText(final Activity activity, Spannable spannableContentNull, final TextView contentTv, final String messageContent) {
        // messageContent must be non-null, since its hashCode forms the cache key.
        final String linkSpanableKey = messageContent.hashCode() + "_";
        if (contentTv instanceof EmojiconTextView) {
            ((EmojiconTextView) contentTv).setEmotionEnabled(true);
        }
        // On a cache hit the parsed text is set directly, and no parsing or link callbacks happen.
        Spannable spannableContent = spannableCache.get(linkSpanableKey);
        if (null != spannableContent) {
            contentTv.setMovementMethod(LinkMoveNoLongClickResMethod.getInstance());
            contentTv.setText(spannableContent);
        } else {
            contentTv.setMovementMethod(LinkMoveNoLongClickResMethod.getInstance());
            LinkSpannableCache.getInstance().parseLinks(spannableContentNull, contentTv, activity, new LinkSpannableCache.OnLinkHandleListener() {
                @Override
                public void onLinkHandled(final LinkSpec linkSpec, final TextView linkTextView, final Spannable spannableContent) {
                    // Both callbacks can arrive after the screen is gone, so each returns early
                    // once the activity is no longer valid.
                    if (!AndTools.isActivityValid(activity)) {
                        return;
                    }
                    if (null == linkSpec || null == spannableContent) {
                        return;
                    }
                    // Links are applied directly on the main thread. From any other thread, the
                    // same call is handed to ThreadPool's post.
                    if (Utils.isMainThread()) {
                        SJLinkify.applyLink(linkSpec.url, linkSpec.start, linkSpec.end, spannableContent, linkTextView);
                    } else {
                        ThreadPool.getInstance().post(() -> SJLinkify.applyLink(linkSpec.url, linkSpec.start, linkSpec.end, spannableContent, linkTextView));
                    }
                }

                @Override
                public void onSpannableReady(final Spannable spannableContent) {
                    if (!AndTools.isActivityValid(activity)) {
                        return;
                    }
                    if (null == spannableContent) {
                        return;
                    }
                    // The result is cached before the text check, so later calls for the same
                    // content hit the cache.
                    spannableCache.put(linkSpanableKey, spannableContent);
                    // The TextView is updated only when the parsed text matches the requested
                    // message content exactly.
                    if (TextUtils.equals(spannableContent.toString(), messageContent)) {
                        contentTv.setText(spannableContent);
                    }
                }
            });
        }
    }

    /**
     * Clears every cached Spannable, so the next call for any message parses again.
     */
    public static void clearCache() {
        spannableCache.evictAll();
    }

}
