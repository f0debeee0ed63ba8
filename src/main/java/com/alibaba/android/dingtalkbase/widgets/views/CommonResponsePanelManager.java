package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.wukong.im.Message;

/**
 * The reply mode of a chat's input panel: the quoted content shows above the input, with a
 * close mark, until the reply is sent or closed.
 */
public class CommonResponsePanelManager {

    /** What a reply quotes; told when the user closes the reply. */
    public interface ResponseInfo {
        Message getRefMessage();

        void onClose();
    }

    /** Told when the user closes the reply panel; override what is needed. */
    public abstract static class AbsCommonResponsePanelListener {
        public void onClose(ResponseInfo replyInfo) {
        }
    }

    private static final int SERVICE_GROUP_REPLY_BG = 0xFFE8F2FF;

    private final Context context;
    private final InputPanelView inputPanel;
    private AbsCommonResponsePanelListener listener;
    private ResponseInfo replyInfo;
    private boolean showing;
    private String hint;
    private CharSequence hintBefore;
    private boolean autoShowKeyboard;
    private boolean restoreHintOnDismiss;
    private boolean keepTextOnDismiss;
    private boolean singleLineTip;

    public CommonResponsePanelManager(Context context, InputPanelView inputPanel) {
        this.context = context;
        this.inputPanel = inputPanel;
    }

    /** The options, as CommentInputPanelManager's; the chat passes (false, true, false, false). */
    public void setOptions(boolean autoShowKeyboard, boolean restoreHintOnDismiss, boolean keepTextOnDismiss,
            boolean singleLineTip) {
        this.autoShowKeyboard = autoShowKeyboard;
        this.restoreHintOnDismiss = restoreHintOnDismiss;
        this.keepTextOnDismiss = keepTextOnDismiss;
        this.singleLineTip = singleLineTip;
    }

    public void setListener(AbsCommonResponsePanelListener listener) {
        this.listener = listener;
    }

    /** The input hint while replying; applied at once when the panel is showing. */
    public void setHint(String hint) {
        this.hint = hint;
        if (showing && inputPanel != null) {
            inputPanel.setTexthint(hint);
        }
    }

    /**
     * Shows the quoted content above the input. A service-group answer is marked with a tinted
     * background; closable adds the close mark; focusInput focuses the input (and raises the
     * keyboard when the options say so).
     */
    public void show(CharSequence content, ResponseInfo replyInfo, boolean serviceGroupReply, boolean closable,
            boolean focusInput) {
        this.replyInfo = replyInfo;
        if (inputPanel == null) {
            return;
        }
        EditText editText = inputPanel.getSendMessageEditText();
        if (!showing && editText != null) {
            hintBefore = editText.getHint();
        }
        showing = true;
        int padding = AndTools.dp2px(context, 8);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding / 2, padding, padding / 2);
        if (serviceGroupReply) {
            bar.setBackgroundColor(SERVICE_GROUP_REPLY_BG);
        }
        TextView text = new TextView(context);
        text.setText(content);
        text.setTextColor(Color.DKGRAY);
        text.setMaxLines(singleLineTip ? 1 : 2);
        text.setEllipsize(TextUtils.TruncateAt.END);
        bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (closable) {
            TextView closeMark = new TextView(context);
            closeMark.setText("\u00D7");
            closeMark.setTextSize(18);
            closeMark.setPadding(padding, 0, 0, 0);
            closeMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            bar.addView(closeMark);
        }
        inputPanel.showResponseView(bar);
        if (hint != null) {
            inputPanel.setTexthint(hint);
        }
        if (focusInput && editText != null) {
            editText.requestFocus();
            if (autoShowKeyboard) {
                AndTools.showSoftInput(context, editText);
            }
        }
    }

    public ResponseInfo getReplyInfo() {
        return replyInfo;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * The user closes the reply (close mark or back): the reply and the listener are told, and the
     * panel is hidden if they left it showing.
     */
    public void close() {
        ResponseInfo info = replyInfo;
        if (info != null) {
            info.onClose();
        }
        if (listener != null) {
            listener.onClose(info);
        }
        if (showing) {
            dismiss();
        }
    }

    /** Removes the quoted content; restoreHintOnDismiss gives the input its own hint back. */
    public void dismiss() {
        if (showing && inputPanel != null) {
            inputPanel.removeResponseView();
            if (restoreHintOnDismiss) {
                inputPanel.setTexthint(hintBefore);
            }
            EditText editText = inputPanel.getSendMessageEditText();
            if (!keepTextOnDismiss && editText != null) {
                editText.setText("");
            }
        }
        showing = false;
        replyInfo = null;
    }
}
