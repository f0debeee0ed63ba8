package com.alibaba.android.dingtalkim.models;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The multi-select mode of a chat: which messages are picked, at most maxSelectCount of them, and
 * how far the message rows shift sideways to show their check boxes.
 */
public class MessagesSelectManager {
    /** The most messages that may be picked at once; the app's setup may lower it. */
    public static int maxSelectCount = 100;

    /** Width of the check box column the rows move aside for, in dp. */
    private static final int CHECK_BOX_WIDTH_DP = 40;

    private final Activity activity;
    private final Conversation conversation;
    private final Map<String, Message> selected = new LinkedHashMap<>();
    private boolean selectMode;

    public MessagesSelectManager(Activity activity, Conversation conversation) {
        this.activity = activity;
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /** Starts select mode with first picked, or with nothing picked when it is null. */
    public void enterSelectMode(Message first) {
        selected.clear();
        selectMode = true;
        if (first != null) {
            setSelected(first, true, null);
        }
    }

    public void exitSelectMode() {
        selectMode = false;
        selected.clear();
    }

    public boolean isSelected(Message message) {
        return message != null && selected.containsKey(key(message));
    }

    /** Picks or drops message; a pick past maxSelectCount is refused. view is the message's row. */
    public void setSelected(Message message, boolean select, View view) {
        if (message == null) {
            return;
        }
        if (!select) {
            selected.remove(key(message));
        } else if (selected.size() < maxSelectCount) {
            selected.put(key(message), message);
        }
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /** The picked messages in the order they were picked. */
    public List<Message> getSelectedMessages() {
        return new ArrayList<>(selected.values());
    }

    /** How far, in pixels, a row moves while select mode shows its check box. */
    public float getMaxTranslation() {
        return CHECK_BOX_WIDTH_DP * activity.getResources().getDisplayMetrics().density;
    }

    private static String key(Message message) {
        return message.messageId() > 0 ? "m" + message.messageId() : "l" + message.localId();
    }
}
