package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.widget.EditText;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * The comment mode of a chat's input panel: while a message is being commented on, the panel's
 * comment tip shows that message and the input field carries the comment hint.
 */
public class CommentInputPanelManager {

    /** Told when the user closes the comment panel; override what is needed. */
    public abstract static class AbsCommentInputPanelListener {
        public void onClose(Message targetMessage) {
        }
    }

    private final Context context;
    private final InputPanelView inputPanel;
    private AbsCommentInputPanelListener listener;
    private Message targetMessage;
    private boolean repeatedTarget;
    private boolean showing;
    private String hint;
    private CharSequence hintBefore;
    private boolean autoShowKeyboard;
    private boolean restoreHintOnDismiss;
    private boolean keepTextOnDismiss;
    private boolean singleLineTip;

    public CommentInputPanelManager(Context context, InputPanelView inputPanel) {
        this.context = context;
        this.inputPanel = inputPanel;
    }

    /** The options; the chat passes (false, true, false, false). */
    public void setOptions(boolean autoShowKeyboard, boolean restoreHintOnDismiss, boolean keepTextOnDismiss,
            boolean singleLineTip) {
        this.autoShowKeyboard = autoShowKeyboard;
        this.restoreHintOnDismiss = restoreHintOnDismiss;
        this.keepTextOnDismiss = keepTextOnDismiss;
        this.singleLineTip = singleLineTip;
    }

    public void setListener(AbsCommentInputPanelListener listener) {
        this.listener = listener;
    }

    /** The input hint while commenting; applied at once when the panel is showing. */
    public void setHint(String hint) {
        this.hint = hint;
        if (showing && inputPanel != null) {
            inputPanel.setTexthint(hint);
        }
    }

    /** Starts (or keeps) commenting on the message and shows it in the comment tip. */
    public void setReplyMessage(Message message) {
        repeatedTarget = showing && isSameMessage(targetMessage, message);
        targetMessage = message;
        if (inputPanel == null || message == null) {
            return;
        }
        EditText editText = inputPanel.getSendMessageEditText();
        if (!showing && editText != null) {
            hintBefore = editText.getHint();
        }
        showing = true;
        String content = message.messageContent() instanceof MessageContent.TextContent
                ? ((MessageContent.TextContent) message.messageContent()).text() : null;
        if (singleLineTip && content != null && content.indexOf('\n') >= 0) {
            content = content.substring(0, content.indexOf('\n'));
        }
        inputPanel.showCommentTipView(true, null, content);
        if (hint != null) {
            inputPanel.setTexthint(hint);
        }
        if (autoShowKeyboard && editText != null) {
            editText.requestFocus();
            AndTools.showSoftInput(context, editText);
        }
    }

    /** True when the panel was already commenting on this message before the last setReplyMessage. */
    public boolean isReplyingTo(Message message) {
        return repeatedTarget && isSameMessage(targetMessage, message);
    }

    public Message getTargetMessage() {
        return targetMessage;
    }

    /** The comment typed so far, never null. */
    public String getCommentText() {
        EditText editText = inputPanel == null ? null : inputPanel.getSendMessageEditText();
        return editText == null || editText.getText() == null ? "" : editText.getText().toString();
    }

    /** After the comment on the message went out: clears the text and hides the panel. */
    public void onCommentSent(Message message) {
        if (!isSameMessage(targetMessage, message)) {
            return;
        }
        EditText editText = inputPanel == null ? null : inputPanel.getSendMessageEditText();
        if (editText != null) {
            editText.setText("");
        }
        dismiss();
    }

    public boolean isShowing() {
        return showing;
    }

    /** The user closes the panel (close button or back): the listener is told, then it is hidden. */
    public void close() {
        if (listener != null) {
            listener.onClose(targetMessage);
        }
        dismiss();
    }

    /** Hides the comment tip; restoreHintOnDismiss gives the input its own hint back. */
    public void dismiss() {
        if (showing && inputPanel != null) {
            inputPanel.showCommentTipView(false, null, null);
            if (restoreHintOnDismiss) {
                inputPanel.setTexthint(hintBefore);
            }
            EditText editText = inputPanel.getSendMessageEditText();
            if (!keepTextOnDismiss && editText != null) {
                editText.setText("");
            }
        }
        showing = false;
        repeatedTarget = false;
        targetMessage = null;
    }

    private static boolean isSameMessage(Message a, Message b) {
        return a != null && b != null && a.messageId() == b.messageId();
    }
}
