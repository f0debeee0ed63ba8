/*
 * Shows the long-press menu for one chat message in a MenuPopupWindow. bind stores the message,
 * conversation and menu context, creates the popup on first use, collects menus filtered by the
 * context's allowed menu types, decides whether a header row of reaction emotions is shown, and
 * opens the popup at an anchor view or at a position. Clicks come back through onMenuClick:
 * emotion expand/collapse items are handled inside the open menu, while other items close the
 * menu, after an optional pre-click veto, and are passed to a ChatMenuHandler. onDismiss drops the
 * popup and resets the expanded state, so the next bind builds a fresh window.
 */
package com.alibaba.android.dingtalkim.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.PopupWindow;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder;
import com.alibaba.android.dingtalkim.base.model.MessageMenuExtraParams;
import com.alibaba.android.dingtalkim.chat.msgpreview.MsgPreviewHelper;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyUtils;
import com.alibaba.android.dingtalkim.menu.guide.MenuGuideManager;
import com.alibaba.android.dingtalkim.models.SubConversationConfig;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.android.dingtalkim.topic.GroupTopicUtils;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.views.ChatItemContainer;
import com.alibaba.android.dingtalkim.views.menu.MenuOnClickListener;
import com.alibaba.android.dingtalkim.views.menu.MenuOnPreClickListener;
import com.alibaba.android.dingtalkim.views.menu.MenuPopupWindow;
import com.alibaba.android.dingtalkim.views.menu.MenuUniqueIdListener;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息菜单
 *
 */
class ChatMenuV2 implements PopupWindow.OnDismissListener, IChatMenu, MenuOnClickListener, MenuUniqueIdListener {
    /**
     * Null until the first bind, and set back to null in onDismiss.
     */
    private MenuPopupWindow popupWindow;
    private final Activity activity;
    private ChatMsgMenuContext menuContext;

    private Message message;
    private Conversation conversation;
    private final long sessionId;

    private MenuOnPreClickListener preClickListener;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Set through setVisible; when true, bind shows no emotion header.
     */
    private boolean replyDisabled = false;
    /**
     * Whether the full emotion panel is open; read when header emotions are rebuilt and reset to
     * false on dismiss.
     */
    private boolean emotionExpanded; //表情菜单展开状态
    private SubConversationConfig subConversationConfig;

    /**
     * 聊天菜单基窗口
     *
     * @param activity 宿主
     * @param sessionId 回话ID
     */
    ChatMenuV2(Activity activity, long sessionId) {
        this.sessionId = sessionId;
        this.activity = activity;
    }

    @Override
    public void setSubConversationConfig(SubConversationConfig subConversationConfig) {
        this.subConversationConfig = subConversationConfig;
        // Clears the header of a popup that is already open when the new config forbids replies;
        // bind checks the same condition again before the next showing.
        if (subConversationConfig != null && !subConversationConfig.isReplyEnabled() && popupWindow != null) {
            popupWindow.setHeaderEmotions(null);
        }
    }

    @Override
    public void bind(final Conversation conversation, final Message message, ChatMsgMenuContext menuContext) {
        // Nothing is created or shown for an activity that is no longer valid.
        if (!AndTools.isActivityValid(activity)) {
            return;
        }
        // Preview messages open the preview instead of a menu, and the stored message and
        // conversation are left unchanged.
        if (MessageUtils.isPreviewMessage(message)) {
            MsgPreviewHelper.showPreview(message);
            return;
        }
        // The popup is created once per showing and routes dismiss, click and unique-id callbacks
        // back to this object.
        if (popupWindow == null) {
            MessageMenuExtraParams extraParams = new MessageMenuExtraParams();
            extraParams.isRecentEmotionEnable = IMGrayUtil.isEmotionMenuNewStyleEnabled();
            popupWindow = new MenuPopupWindow(activity, extraParams);
            popupWindow.setOnDismissListener(this);
            popupWindow.setMenuClickListener(this);
            popupWindow.setUniqueIdListener(this);
        }
        // These fields must be set before collectMenus, which reads all three.
        this.message = message;
        this.conversation = conversation;
        this.menuContext = menuContext;

        final List<MenuObject> collectMenus = collectMenus();
        // With no menus the method returns before showing anything, even if the popup was just
        // created.
        if (Lists.isEmpty(collectMenus)) {
            return;
        }

        popupWindow.setMenus(collectMenus, this.menuContext);

        // The emotion header appears only when all five checks pass: replies are not disabled
        // here, the conversation is not a single chat, the message can be quoted or replied to by
        // a processor, emotion replies are not disabled for the conversation, and any
        // sub-conversation config allows replies.
        if (!replyDisabled
                && GroupTopicUtils.isNotSingleConversation(this.conversation)
                && (MarkdownReplyUtils.isQuotable(message, null)
                        || ChatMessageProcessorManager.getInstance() != null
                        && ChatMessageProcessorManager.getInstance().isReplyable(message))
                && !ConversationUtils.isEmotionReplyDisabled(this.conversation)
                && (subConversationConfig == null || subConversationConfig.isReplyEnabled())) {
            //回复、引用 第一步展示表情
            List<MenuObject> emotionList = EmotionMenuProxy.getEmotionMenusForList(
                    menuContext.emotionNames, emotionExpanded, this.conversation);
            popupWindow.setHeaderEmotions(emotionList);
        } else {
            popupWindow.setHeaderEmotions(null);
        }

        // menuContext must be non-null from here on, because its fields are read without a check.
        popupWindow.setFocusable(!this.menuContext.disableFocus);
        // An anchor view takes precedence over a position; with neither, no popup is shown, but
        // the click is still reported below.
        if (this.menuContext.anchorView != null) {
            popupWindow.showAt(this.menuContext.anchorView);
        } else if (this.menuContext.popupPosition != null) {
            popupWindow.showAtPosition(this.menuContext.popupPosition);
        }
        reportMoreClick();
    }

    @Override
    public void show() {
        // Calls dismiss on the popup, so onMenuClick uses this method to close the menu.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public void setOnPreClickListener(MenuOnPreClickListener listener) {
        this.preClickListener = listener;
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    @Override
    public void onDismiss() {
        // Clearing the popup reference here is what makes the next bind build a new window.
        MenuGuideManager.getInstance().clearAll();
        popupWindow = null;
        emotionExpanded = false;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onMenuClick(MenuObject menuObject) {
        // Items that are shown but not clickable only close the menu.
        if (menuObject == null || !menuObject.clickable) {
            // 展示、但不可点击的菜单项
            show();
            return;
        }

        // Expand and collapse items keep the menu open and do not reach the handler or the
        // pre-click listener.
        if (handleEmotionToggle(menuObject)) {
            return;
        }

        // A pre-click listener returning true cancels the action; the menu is closed in both
        // cases.
        boolean abort = false;
        if (preClickListener != null) {
            abort = preClickListener.onPreClick(menuObject);
        }
        if (abort) {
            show();
            return;
        }
        show();

        // When the factory has no handler for the item, the click only closes the menu.
        ChatMenuHandler handler = ChatMenuHandlerFactory.create(activity, conversation).getHandler(menuObject);
        if (handler != null) {
            IMTraceUtils.trace(null, new String[]{"ChatMenuHandler onClick menu = ", menuObject.title});
            handler.handle(activity, conversation, message, sessionId, menuContext, menuObject);
            // The guide is told about the click only after a handler has run.
            MenuGuideManager.getInstance().onGuideClicked(menuObject);
        }
    }

    /**
     * Type 35 expands and type 36 collapses the emotion panel; every other type, a null item or a
     * missing popup returns false so the click is handled normally.
     */
    private boolean handleEmotionToggle(MenuObject menuObject) {
        if (popupWindow == null) {
            return false;
        }
        if (menuObject == null) {
            return false;
        }
        switch (menuObject.type) {
            case 35:
                // 展开全部表情
                emotionExpanded = true;
                // The expanded panel gets the full emotion set built with the popup's extra
                // params, and the header is rebuilt with emotionExpanded now true.
                popupWindow.setExpandedEmotions(EmotionMenuProxy.getEmotionMenusWithParams(conversation, popupWindow.getExtraParams()));
                popupWindow.setHeaderEmotions(EmotionMenuProxy.getEmotionMenusForList(menuContext.emotionNames, emotionExpanded, conversation));
                popupWindow.setEmotionExpanded(true);
                if (message != null) {
                    IMUtUtils.trackConversationClick(message.conversation(), "more_expandall_click");
                }
                return true;
            case 36:
                // 收起表情
                emotionExpanded = false;
                // Collapsing regenerates the regular menu list in place of the panel.
                popupWindow.setMenus(collectMenus(), menuContext);
                popupWindow.setHeaderEmotions(EmotionMenuProxy.getEmotionMenusForList(menuContext.emotionNames, emotionExpanded, conversation));
                popupWindow.setEmotionExpanded(false);
                return true;
            default:
                return false;
        }
    }

    /**
     * Menus come from ChatMenusGenerator and are filtered only when the context lists menu types;
     * with a null or empty list, every generated menu is kept.
     */
    private List<MenuObject> collectMenus() {
        List<MenuObject> menus = ChatMenusGenerator.generate(activity, conversation, message, this.menuContext, subConversationConfig);
        if (this.menuContext != null && !Lists.isEmpty(this.menuContext.menuTypes) && menus != null) {
            //过滤掉不在可选择menuType内的chatMenu
            Iterator<MenuObject> iterator = menus.iterator();
            while (iterator.hasNext()) {
                MenuObject menuObject = iterator.next();
                // Null entries are removed too; for example, allowed types [1, 5] and generated
                // types 1, 3, 5 leave the items of types 1 and 5.
                if (menuObject == null || !this.menuContext.menuTypes.contains(menuObject.type)) {
                    iterator.remove();
                }
            }
            // Extra message menus for the allowed types are appended after the filtered generated
            // ones.
            List<MenuObject> messageMenus = JsDingUtil.getMessageMenus(this.menuContext.menuTypes, message);
            if (!CollectionUtils.isEmpty(messageMenus)) {
                menus.addAll(messageMenus);
            }
        }
        return menus;
    }

    /**
     * Requires a non-null message; content_type is added only when the message has content.
     */
    private void reportMoreClick() {
        Map<String, String> props = new HashMap<>();
        if (message.messageContent() != null) {
            props.put("content_type", String.valueOf(message.messageContent().type()));
        }
        IMUtUtils.trackConversationClickWithProps(conversation, "more_click", props);
    }

    /**
     * Walks up the parents of the anchor to the first ChatItemContainer, whose tag is expected to
     * be the row's AbsChatViewHolder; a parent that is not a View ends the walk.
     */
    @Override
    public String getUniqueId(View anchor) {
        ViewParent parent = anchor.getParent();
        Message msg = null;
        while (parent != null) {
            if (parent instanceof View) {
                if (parent instanceof ChatItemContainer) {
                    Object tag = ((ChatItemContainer) parent).getTag();
                    if (tag instanceof AbsChatViewHolder) {
                        msg = ((AbsChatViewHolder) tag).getMessage();
                    }
                    break;
                }
            } else {
                break;
            }
            parent = parent.getParent();
        }
        if (msg != null) {
            // The server message id is used when positive, otherwise the local id; null is
            // returned when no message was found.
            return msg.messageId() > 0 ? String.valueOf(msg.messageId()) : String.valueOf(msg.localId());
        }
        return null;
    }

    @Override
    public void setVisible(boolean cannotReplyMsg) {
        this.replyDisabled = cannotReplyMsg;
    }

    /**
     * Closes the popup with dismissImmediately, unlike show, which calls dismiss.
     */
    @Override
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismissImmediately();
        }
    }
}
