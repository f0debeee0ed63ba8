package com.alibaba.taurus.im.feature.createchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ModularConfirmCreatingConversationActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.contactselect.ContactSelectHomeNewActivity;
import com.alibaba.taurus.contactselect.ContactSelectStaffSearchActivity;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A message sent by one user and received by another, each signed in from the start against the stand-in servers:
 * alice opens the create-chat entry of the Message tab's header menu, picks bob in its contact picker and says hello;
 * bob signs in later, finds the chat on his Message tab and opens it, which reads it: alice, signed in again, sees it
 * read, and what she sends next counts as bob's one unread message.
 */
@RunWith(StartRunner.class)
public class ChatBetweenUsersStartTest extends StandInStart {
    @Test
    public void helloThatAliceSendsBobInANewChatReachesBobsChat() {
        HomeActivity home = aliceAfterBob();
        await(() -> shows(home.getWindow().getDecorView(), "\u22EF"));
        tap(home.getWindow().getDecorView(), "\u22EF"); // the header's menu
        String createChat = home.getString(R.string.home_menu_create_conv_tips);
        tap(dialogShowing(createChat), createChat); // its create-chat entry
        ContactSelectHomeNewActivity picker = open(ContactSelectHomeNewActivity.class, home);
        tap(picker.getWindow().getDecorView(), "Search");
        ContactSelectStaffSearchActivity search = open(ContactSelectStaffSearchActivity.class, picker);
        ((TextView) search.findViewById(com.alibaba.taurus.android.contactselect.R.id.contact_search_edit_text)).setText("bo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the search waits for typing to stop
        await(() -> find(search.getWindow().getDecorView(), ContactStaffSelectItemView.class) != null);
        find(search.getWindow().getDecorView(), ContactStaffSelectItemView.class).performClick(); // bob
        tap(search.getWindow().getDecorView(), search.getString(com.alibaba.taurus.android.contactselect.R.string.contact_select_sure));
        ModularConfirmCreatingConversationActivity confirm = open(ModularConfirmCreatingConversationActivity.class, search);
        confirm.findViewById(R.id.btn_confirm_create).performClick();
        ModularChatMsgActivity chat = open(ModularChatMsgActivity.class, confirm);
        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText("hello");
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> shows(chat.getWindow().getDecorView(), "hello") && sent(chat.getIntent().getStringExtra("conversation_id")));
        await(() -> "1".equals(readMark(chat, "hello"))); // unread by bob
        LoginActivity login = signOut(); // the engine signs out, and the login screen comes back

        signIn(login, "bob", "b-secret");
        HomeActivity bobsHome = open(HomeActivity.class, login);
        await(() -> shows(bobsHome.getWindow().getDecorView(), "hello")); // the chat, on the Message tab
        tap(bobsHome.getWindow().getDecorView(), "hello");
        ModularChatMsgActivity bobsChat = open(ModularChatMsgActivity.class, bobsHome);
        assertEquals(chat.getIntent().getStringExtra("conversation_id"), bobsChat.getIntent().getStringExtra("conversation_id"));
        assertTrue(shows(bobsChat.getWindow().getDecorView(), "hello"));
        login = signOut();

        signIn(login, "alice", "a-secret"); // her hello, which bob opened, shows as read
        HomeActivity alicesHome = open(HomeActivity.class, login);
        await(() -> shows(alicesHome.getWindow().getDecorView(), "hello"));
        tap(alicesHome.getWindow().getDecorView(), "hello");
        ModularChatMsgActivity alicesChat = open(ModularChatMsgActivity.class, alicesHome);
        await(() -> alicesChat.getString(R.string.ding_all_read).equals(readMark(alicesChat, "hello")));
        ((TextView) alicesChat.findViewById(R.id.et_sendmessage)).setText("again");
        alicesChat.findViewById(R.id.btn_send).performClick();
        await(() -> shows(alicesChat.getWindow().getDecorView(), "again") && sent(alicesChat.getIntent().getStringExtra("conversation_id")));
        login = signOut();

        signIn(login, "bob", "b-secret"); // of the two messages, only the one he has not opened counts
        HomeActivity bobsNextHome = open(HomeActivity.class, login);
        await(() -> shows(bobsNextHome.getWindow().getDecorView(), "again"));
        assertTrue(shows(bobsNextHome.getWindow().getDecorView(), "alice (1)"));
        signOut();
    }

    /** The read mark beside the sent message of that text in the chat: its unread count, or the read label. */
    private static String readMark(ModularChatMsgActivity chat, String text) {
        View row = find(chat.getWindow().getDecorView(), text);
        while (row != null && row.findViewById(R.id.chatting_unreadcount_tv1) == null) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row == null ? null : ((TextView) row.findViewById(R.id.chatting_unreadcount_tv1)).getText().toString();
    }

    /** Taps the text as a finger does: the row of a list that shows it, or the clickable view that holds it. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // what it opens is laid out

    }

    /** The window of the showing dialog that shows the text (the home screen's own dialogs may come up over it). */
    private static View dialogShowing(String text) {
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(dialog -> dialog.getWindow().getDecorView())
                .filter(window -> shows(window, text)).findFirst().orElse(null);
    }

    private static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the conversation's latest message is one the server took (it has the server's id). */
    static boolean sent(String cid) {
        Conversation conversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(cid);
        return conversation != null && conversation.latestMessage() != null
                && conversation.latestMessage().status() == Message.MessageStatus.SENT;
    }
}
