/*
 * Shows, updates or hides the click-interaction row under a chat message, made of a top separator,
 * an icon, a status text and an action separator. setParams is the entry point: it stores the
 * activity, parent view and message, runs the message through a chain of checks, and either hides
 * the row or inflates it through inflateInteraction and fills it from the message's interaction
 * content. inflateInteraction resolves the anchor id in the parent view and caches the child views
 * that setParams and hideInteraction later use. A tap on the row opens the message when clicks are
 * allowed.
 */
package com.alibaba.android.dingtalkim.chat.clickinteraction;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.UserToBasicDataDelegate;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.clickinteraction.base.BaseClickInteraction;
import com.alibaba.android.dingtalkim.chat.clickinteraction.bean.BaseInteractionContent;
import com.alibaba.android.dingtalkim.chat.clickinteraction.bean.ClickInteractionParams;
import com.alibaba.android.dingtalkim.chat.clickinteraction.util.ClickInteractionUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.TouchUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.wukong.im.Message;

public class ClickInteractionChatViewHelper extends BaseClickInteraction {
    /**
     * Taken from params.isReadOnly; when true every setParams call re-inflates, and a change of
     * anchor id hides the old row first.
     */
    private boolean forceRefresh;
    private View parentView;
    protected int viewId;
    private Activity activity;
    protected View interactionView;
    /**
     * Taken from params.isGroupChat; chooses between count-based and clicked-state text and
     * decides whether a tap opens the message.
     */
    private boolean canInteract;
    private View separatorTop;
    private DtIconFontTextView actionIcon;
    private TextView interactionText;
    protected View clickActionSeparator;

    private Message message;

    protected void inflateInteraction(int id) {
        if (parentView == null) {
            return;
        }
        // A missing parent or id fails quietly and leaves interactionView as it was, so
        // isEnabled() keeps its previous answer.
        View view = parentView.findViewById(id);
        if (view instanceof ViewStub) {
            // inflate() returns the inflated root, which is used from here on in place of the
            // stub.
            view = ((ViewStub) view).inflate();
        }
        if (view == null) {
            return;
        }
        if (forceRefresh && interactionView != null && viewId != id) {
            hideInteraction();
        }
        interactionView = view;
        viewId = id;

        // Enlarges the tap target by 12 dp on every side without changing the layout.
        TouchUtils.expandTouchArea(view, DimenConsts.dp12, DimenConsts.dp12, DimenConsts.dp12, DimenConsts.dp12);

        separatorTop = view.findViewById(R.id.separator_top);
        actionIcon = (DtIconFontTextView) view.findViewById(R.id.icon_click_action);
        interactionText = (TextView) view.findViewById(R.id.tv_click_interaction);
        clickActionSeparator = view.findViewById(R.id.separator_click_action);

        // Hook for subclasses, called after the child views are cached; the base version does
        // nothing.
        onViewInflated(interactionView);
    }

    protected void onViewInflated(View view) {

    }

    /**
     * Read once from the gray switch when the helper is created, so a later switch change does not
     * reach an existing instance.
     */
    private boolean clickEnabled = IMGrayUtil.isMixTextLinkCardEnabled();

    @Override
    public boolean isEnabled() {
        return interactionView != null;
    }

    @Override
    public boolean isCompact() {
        return interactionText != null && interactionText.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setParams(ClickInteractionParams params) {
        if (params == null) {
            return;
        }

        activity = params.activity;
        parentView = params.view;
        canInteract = params.isGroupChat;

        Message message = params.message;
        // Apart from the hidden-interaction case below, the early returns from here on leave
        // this.message set to whatever message came before.
        if (message == null) {
            return;
        }

        // Clearing the stored message keeps the click listener from opening a message whose row is
        // hidden.
        if (MessageUtils.shouldHideClickInteraction(message)) {
            this.message = null;
            hideInteraction();
            return;
        }

        this.message = message;

        // Zero means no anchor was given, so the default row layout id is used.
        int anchorViewId = params.position;
        if (anchorViewId == 0) {
            //locate default position
            anchorViewId = R.id.layout_click_interaction;
        }

        boolean isMsgInnerLast = params.isVisible;
        forceRefresh = params.isReadOnly;

        // 不支持交互
        if (!ClickInteractionUtils.isInteractable(message)) {
            hideInteraction();
            return;
        }

        // 这些消息不显示交互行
        if (MessageUtils.isInteractionDeprecated(message) || MessageUtils.isCSpaceMessage(message)) {
            hideInteraction();
            return;
        }

        int clickCount = message.clickCount();
        BaseInteractionContent interactionContent = ClickInteractionUtils.getInteractionContent(message, true);
        if (interactionContent == null) {
            hideInteraction();
            return;
        }

        // While the received-file status switch is on, file messages follow their own rule: in a
        // group the row needs clickCount above zero, elsewhere it shows only while
        // message.isClicked() is false. Other messages need a group chat and a positive count; a
        // group link message with clickCount 3 shows, one with 0 hides.
        if (IMGrayUtil.isReceivedFileCheckStatusShown() && MessageUtils.isFileMessage(this.message)) {
            if ((canInteract && clickCount <= 0) ||
                    (!canInteract && message.isClicked())) {
                hideInteraction();
                return;
            }
        } else {
            if (!canInteract || clickCount <= 0) {
                hideInteraction();
                return;
            }
        }

        // 强制刷新或尚未初始化时重新加载视图
        if (forceRefresh || !isEnabled()) {
            inflateInteraction(anchorViewId);
        }

        // 找不到锚点视图时直接返回
        if (!isEnabled()) {
            return;
        }

        // The top separator shows only in a group chat when params.isVisible is true.
        separatorTop.setVisibility(canInteract && isMsgInnerLast ? View.VISIBLE : View.GONE);
        interactionView.setVisibility(View.VISIBLE);

        if (IMGrayUtil.isReceivedFileCheckStatusShown() && MessageUtils.isFileMessage(this.message)) {
            // Under the file rule the listener is set only for group chats in conversations that
            // support click detail; otherwise clickEnabled alone decides.
            if (clickEnabled && canInteract && this.message != null && ChatUtil.isClickDetailSupported(this.message.conversation())) {
                interactionView.setOnClickListener(clickListener);
            }
        } else {
            if (clickEnabled) {
                interactionView.setOnClickListener(clickListener);
            }
        }

        actionIcon.setVisibility(View.VISIBLE);
        interactionText.setVisibility(View.VISIBLE);

        actionIcon.setText(interactionContent.getIconResId());
        String statusText;
        // Group chats show text derived from clickCount, others text derived from whether the
        // message was clicked.
        if (canInteract) {
             statusText = interactionContent.getGroupStatusText(clickCount);
        } else {
            statusText = interactionContent.getStatusText(message.isClicked());
        }
        interactionText.setText(statusText);
        clickActionSeparator.setVisibility(isTipVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-checks clickEnabled and the stored message at tap time, since a later setParams may have
     * cleared the message after the listener was attached.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!clickEnabled) {
                return;
            }
            if (ClickInteractionChatViewHelper.this.message != null && ChatUtil.isClickDetailSupported(ClickInteractionChatViewHelper.this.message.conversation())) {
                if (canInteract) {
                    UserToBasicDataDelegate.openMessage(activity, ClickInteractionChatViewHelper.this.message, true);
                }
            }
        }
    };

    private void hideInteraction() {
        // Nothing has been inflated yet, so there are no cached child views to hide.
        if (!isEnabled()) {
            return;
        }

        separatorTop.setVisibility(View.GONE);
        actionIcon.setVisibility(View.GONE);
        interactionText.setVisibility(View.GONE);
        // When a tip is visible the container stays shown for it and only the action separator
        // goes; otherwise the whole row is hidden.
        if (isTipVisible())
            clickActionSeparator.setVisibility(View.GONE);
        else
            interactionView.setVisibility(View.GONE);
    }

}
