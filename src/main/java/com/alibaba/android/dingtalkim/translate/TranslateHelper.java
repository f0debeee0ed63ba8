/*
 * Renders a chat message's original text, translated text and translation status into the views of
 * a message row. The constructor either binds the views at once or, with lazyInflate, keeps a
 * ViewStub that is inflated only when a translation has to be shown. updateTranslation builds a
 * TranslateModel (plain when forced, auto otherwise), puts the original into sourceTextView and
 * the translation into contentTextView, then refreshStatus chooses the status text and the
 * visibility of the status line, dividers and placeholder. The status comes from translate_status
 * and, for the user's own messages, translate_rpc_status, read from local extras first and from
 * the extension as a fallback.
 */
package com.alibaba.android.dingtalkim.translate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.LinkMoveNoLongClickResMethod;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.translate.TranslateModel;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.selectcopy.SelectCopyController;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.TextDisplayUtils;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Message;

import java.util.Map;

/**
 * 封装翻译结果的布局+render
 */
public class TranslateHelper {
    private View dividerLine;
    private TextView contentTextView;
    private TextView rateTextView;
    private TextView sourceTextView;
    private TextView statusTextView;

    private View translateStubView;
    private View placeholderView;

    private View.OnTouchListener touchListener;

    private View translateDividerLine;

    private Activity activity;

    /**
     * Line height derived from contentTextView in bindViews; it sizes the translated text, while
     * the textSize parameter of the render methods sizes the original.
     */
    private float textSize;

    /**
     * When true, the translation views stay unbound until the stub is first inflated, so every use
     * of them before that point must tolerate null.
     */
    private boolean lazyInflate;


    public TranslateHelper(Activity activity, View rootView,
            TextView sourceTextView, boolean lazyInflate) {
        this.activity = activity;
        this.lazyInflate = lazyInflate;
        this.sourceTextView = sourceTextView;
        if (this.lazyInflate) {
            translateStubView = rootView.findViewById(R.id.vs_layout_translate);
        } else {
            bindViews(rootView);
        }
    }


    /**
     * ViewStub.inflate replaces the stub field with the inflated view, so the stub is inflated
     * only on the first call; later calls just bind the same views again.
     */
    private void inflateLayout() {
        if (translateStubView instanceof ViewStub) {
            translateStubView = ((ViewStub) translateStubView).inflate();
        }
        bindViews(translateStubView);
    }

    /**
     * contentTextView is cast and styled without a null check, so the layout must contain it; the
     * other views are checked before use. The placeholder starts visible until refreshStatus
     * decides.
     */
    private void bindViews(View rootView) {
        contentTextView = (TextView) rootView.findViewById(R.id.chatting_content_translate_tv);
        contentTextView.setLinkTextColor(ContextUtils.getColor(R.color.ui_common_blue1_color));
        dividerLine = rootView.findViewById(R.id.chatting_divide_line_v);
        translateDividerLine = rootView.findViewById(R.id.chatting_translate_divide_line_v);
        placeholderView = rootView.findViewById(R.id.chatting_translate_placeholder_view);
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }
        rateTextView = (TextView) rootView.findViewById(R.id.tv_rate_this_translate_v2);
        statusTextView = (TextView) rootView.findViewById(R.id.chatting_translate_status_tv_v2);
        textSize = TextDisplayUtils.getDpLineHeight(contentTextView, 24.0F);
    }


    /**
     * Content is rendered before the status is refreshed; in lazy mode both steps may inflate the
     * stub, and refreshStatus may hide it again when the message is not translated.
     */
    public void updateTranslation(Message message, String messageContent, boolean forceShow, float textSize, boolean useEmoji, int linkContentType) {
        bindTranslateModel(message, messageContent, forceShow, textSize, useEmoji, linkContentType);
        refreshStatus(message);
    }

    private void bindTranslateModel(Message message, String content, boolean forceShow, float textSize, boolean useEmoji, int linkContentType) {
        // At-mentions by open id are rewritten before the model is built, so both the original and
        // the translated text come from the rewritten content.
        content = StringUtils.replaceAtOpenIds(content, message.atOpenIds());
        TranslateModel transModel;
        if (forceShow) {
            transModel = AutoTranslateUtil.buildPlainTranslateModel(activity, message, content);
        } else {
            transModel = AutoTranslateUtil.buildAutoTranslateModel(activity, message, content);
        }
        renderTranslation(activity, message, transModel.originalText, transModel.translatedText, forceShow, textSize, useEmoji, linkContentType);
    }

    /**
     * 原文、翻译文本渲染
     */
    private void renderTranslation(Activity activity, final Message message, String originalContent,
            String translateContent, final boolean forceShow, float textSize, boolean useEmoji, int linkContentType) {
        if (message == null) {
            return;
        }
        // The original is shown with bit 0x80 added to the flags and the translation with that bit
        // removed; for example linkContentType 0x01 becomes 0x81 for the original and stays 0x01
        // for the translation.
        if (sourceTextView != null && !TextUtils.isEmpty(originalContent)) { //强制展示的时，也需要进行表情文本处理
            sourceTextView.setText(originalContent);
            TextDisplayUtils.displayTextWithFlags(activity, message, sourceTextView, originalContent, textSize, useEmoji, linkContentType | 0x80);
        }
        if (!TextUtils.isEmpty(translateContent)) {
            // Inflated before contentTextView is touched, because in lazy mode it is null until
            // the stub has been inflated.
            if (lazyInflate) {
                inflateLayout();
            }
            contentTextView.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            contentTextView.setText(translateContent);
            TextDisplayUtils.displayTextWithFlags(activity, message, contentTextView, translateContent, this.textSize, useEmoji, linkContentType & (~0x80));
            contentTextView.setMovementMethod(LinkMoveNoLongClickResMethod.getInstance());

            // Long-press opens select-and-copy on the translated text, using a dark selection
            // color on dark backgrounds and a blue one otherwise.
            contentTextView.setOnLongClickListener(view -> {
                int color;
                if (ChatUtil.isDarkBackground(message)) {
                    color = ContextUtils.getColor(R.color.text_select_bg_dark);
                } else {
                    color = ContextUtils.getColor(R.color.ui_common_blue3_color);
                }
                return SelectCopyController.getInstance().showSelectCopy(
                        contentTextView, message, color);
            });

            // Only a listener set through setTouchListener before this render is attached.
            if (touchListener != null) {
                contentTextView.setOnTouchListener(touchListener);
            }

        } else {
            // Null checks are needed because in lazy mode these views may never have been bound.
            if (dividerLine != null) {
                dividerLine.setVisibility(View.GONE);
            }
            if (contentTextView != null) {
                contentTextView.setVisibility(View.GONE);
            }
        }
    }

    private void refreshStatus(final Message message) {
        if (lazyInflate) {
            // In lazy mode an untranslated message hides the whole stub and skips the status
            // logic.
            if (!isTranslated(message)) {
                hideTranslateStub();
                return;
            } else {
                showTranslateStub();
            }
        }
        if (statusTextView == null || translateDividerLine == null) {
            return;
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
        // Every status view is reset to GONE first, so each branch below only has to show what
        // applies.
        statusTextView.setVisibility(View.GONE);
        translateDividerLine.setVisibility(View.GONE);
        if (rateTextView != null) {
            rateTextView.setVisibility(View.GONE);
        }
        Map<String, String> localExtras = message.localExtras();
        String status = null;
        if (localExtras != null && !localExtras.isEmpty()) {
            status = localExtras.get("translate_status");
        }
        if (TextUtils.isEmpty(status)) {
            status = message.extension("translate_status");
        }

        boolean visible = false;
        // Status "1" shows nothing; "3" shows the in-progress text; any other value leaves the
        // line hidden. Every updateStatusIcon call in this class passes false, so it only clears
        // the icon and the click handler.
        if (!"1".equals(status)) {
            if ("3".equals(status)) {
                String statusText = DingtalkBase.getInstance().getApplication().getString(R.string.chat_menu_translate_doing);
                statusTextView.setText(statusText);
                updateStatusIcon(message, false);
                visible = true;
            } else {
                updateStatusIcon(message, false);
            }
        }

        // For the user's own messages the RPC status overrides the choice above: success hides the
        // line even when the status is "3", doing and failed show their text, and any other value
        // keeps the earlier decision.
        if (MessageUtils.isSelfMessage(message)) {
            String translateRPCStatus = null;
            if (localExtras != null && !localExtras.isEmpty()) {
                translateRPCStatus = localExtras.get("translate_rpc_status");
            }
            if (TextUtils.isEmpty(translateRPCStatus)) {
                translateRPCStatus = message.extension("translate_rpc_status");
            }

            if ("translate_rpc_status_success".equals(translateRPCStatus)) {
                updateStatusIcon(message, false);
                visible = false;
            } else if ("translate_rpc_status_doing".equals(translateRPCStatus)) {
                String statusText = DingtalkBase.getInstance().getApplication().getString(R.string.chat_menu_translate_doing);
                statusTextView.setText(statusText);
                updateStatusIcon(message, false);
                visible = true;
            } else if ("translate_rpc_status_failed".equals(translateRPCStatus)) {
                String statusText = DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_translate_failed);
                statusTextView.setText(statusText);
                updateStatusIcon(message, false);
                visible = true;
            }
        }

        // The divider and the placeholder follow the status line, so they show only when a status
        // text is visible.
        setStatusVisible(visible);
        if (translateDividerLine != null) {
            if (statusTextView.getVisibility() == View.VISIBLE) {
                translateDividerLine.setVisibility(View.VISIBLE);
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.VISIBLE);
                }
            } else {
                translateDividerLine.setVisibility(View.GONE);
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With hasRate true it adds a right-arrow icon of 10dp and makes the status text open the
     * translation detail screen; with false it removes both.
     */
    private void updateStatusIcon(final Message message, boolean hasRate) {
        if (statusTextView == null) {
            return;
        }

        final Context context = DingtalkBase.getInstance().getApplication();
        if (!hasRate) {
            statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            statusTextView.setOnClickListener(null);
        } else {
            int iconPaddingHor = AndTools.dp2px(context, 10.0f);
            DtIconFontDrawable rightDrawable = new DtIconFontDrawable(context.getString(R.string.icon_right),
                    context.getResources().getColor(R.color.ui_common_level3_base_color));
            rightDrawable.setWidth(iconPaddingHor);
            rightDrawable.setHeight(iconPaddingHor);
            statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            statusTextView.setOnClickListener(view -> openTranslateDetail(context, message, view));
        }
    }

    private static void openTranslateDetail(Context context, Message message, View v) {
        IMNavigator.navToTextTranslation(context, message);
    }

    private void setStatusVisible(boolean visible) {
        if (statusTextView == null) {
            return;
        }
        if (visible) {
            statusTextView.setVisibility(View.VISIBLE);
        } else {
            statusTextView.setVisibility(View.GONE);
        }
    }


    /**
     * Takes effect on the next render, since it is only applied while showing translated text.
     */
    public void setTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Attaches only when translated text is currently visible, so it must be called after
     * updateTranslation; otherwise the listener is dropped.
     */
    public void setContentClickListener(View.OnClickListener listener) {
        if (contentTextView != null && contentTextView.getVisibility() == View.VISIBLE
                && contentTextView.getText() != null) {
            contentTextView.setOnClickListener(listener);
        }
    }

    /**
     * A null message or missing status counts as not translated, status "2" also counts as not
     * translated, and any other value, including "1" and "3", counts as translated.
     */
    private boolean isTranslated(Message message) {
        if (message == null) {
            return false;
        }
        Map<String, String> localExtras = message.localExtras();
        String status = null;
        if (localExtras != null && !localExtras.isEmpty()) {
            status = localExtras.get("translate_status");
        }
        if (TextUtils.isEmpty(status)) {
            status = message.extension("translate_status");
        }
        if (status == null) {
            return false;
        }
        return !status.equals("2");
    }

    /**
     * Inflates on first use or rebinds the views, then shows the inflated layout.
     */
    private void showTranslateStub() {
        inflateLayout();
        if (translateStubView != null) {
            translateStubView.setVisibility(View.VISIBLE);
        }
    }

    private void hideTranslateStub() {
        if (translateStubView != null) {
            translateStubView.setVisibility(View.GONE);
        }
    }
}
