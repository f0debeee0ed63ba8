package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ModularConfirmCreatingConversationActivity;
import com.alibaba.taurus.R;
import com.alibaba.taurus.contactselect.ContactSelectHomeNewActivity;
import com.alibaba.taurus.contactselect.ContactSelectStaffSearchActivity;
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
 * The search from the Contacts tab finds the messages of the user's chats: alice says hello to bob in a new chat; bob,
 * signed in later, searches "hello", and a tap on her message that the search lists opens his chat with her at the
 * message; a word that no chat, staff or group holds shows the search's empty state.
 */
@RunWith(StartRunner.class)
public class SearchMessagesStartTest extends StandInStart {
    @Test
    public void helloThatAliceSentBobIsFoundByHisSearchAndATapOpensTheChatAtIt() {
        HomeActivity home = aliceAfterBob();
        await(() -> find(home.getWindow().getDecorView(), "\u22EF") != null);
        tap(home, find(home.getWindow().getDecorView(), "\u22EF")); // the header's menu, and its create-chat entry
        String createChat = home.getString(R.string.home_menu_create_conv_tips);
        click(ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(dialog -> dialog.getWindow().getDecorView())
                .filter(window -> find(window, createChat) != null).findFirst().get(), createChat);
        ContactSelectHomeNewActivity picker = open(ContactSelectHomeNewActivity.class, home);
        tap(picker, find(picker.getWindow().getDecorView(), "Search"));
        ContactSelectStaffSearchActivity pick = open(ContactSelectStaffSearchActivity.class, picker);
        ((TextView) pick.findViewById(R.id.contact_search_edit_text)).setText("bo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the search waits for typing to stop
        await(() -> find(pick.getWindow().getDecorView(), "bob") != null);
        tap(pick, find(pick.getWindow().getDecorView(), "bob"));
        tap(pick, find(pick.getWindow().getDecorView(), pick.getString(R.string.contact_select_sure)));
        ModularConfirmCreatingConversationActivity confirm = open(ModularConfirmCreatingConversationActivity.class, pick);
        confirm.findViewById(R.id.btn_confirm_create).performClick();
        ModularChatMsgActivity chat = open(ModularChatMsgActivity.class, confirm);
        String cid = chat.getIntent().getStringExtra("conversation_id");
        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText("hello");
        chat.findViewById(R.id.btn_send).performClick();
        Conversation[] sent = new Conversation[1];
        await(() -> (sent[0] = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(cid)) != null
                && sent[0].latestMessage() != null && sent[0].latestMessage().status() == Message.MessageStatus.SENT);
        long hello = sent[0].latestMessage().messageId();
        LoginActivity login = signOut();

        signIn(login, "bob", "b-secret"); // on his device the chat and the message come from the server
        HomeActivity bobsHome = open(HomeActivity.class, login);
        await(() -> find(bobsHome.getWindow().getDecorView(), "hello") != null);
        declinePrompts();
        tap(bobsHome, find(bobsHome.findViewById(R.id.fixed_layout), "Tab contact"));
        await(() -> bobsHome.findViewById(R.id.root_org) != null && bobsHome.findViewById(R.id.root_org).getHeight() > 0); // loaded
        bobsHome.findViewById(R.id.search_in_org).performClick();
        SearchComplexSearchActivity search = open(SearchComplexSearchActivity.class, bobsHome);
        ((TextView) search.findViewById(R.id.contact_search_edit_text)).setText("hello");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the search waits for typing to stop
        await(() -> find(search.getWindow().getDecorView(), "alice > alice") != null); // alice's message, in his chat with her
        tap(search, find(search.getWindow().getDecorView(), "alice > alice"));
        ModularChatMsgActivity atHello = open(ModularChatMsgActivity.class, search);
        assertEquals(cid, atHello.getIntent().getStringExtra("conversation_id"));
        assertEquals(hello, atHello.getIntent().getLongExtra("anchor_id", -1));

        ((TextView) search.findViewById(R.id.contact_search_edit_text)).setText("nothing holds this");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> search.findViewById(R.id.contact_search_empty_view).isShown());
        assertEquals(String.format(search.getString(R.string.search_empty_result_tip_format_all), "nothing holds this"),
                ((TextView) search.findViewById(R.id.contact_complex_search_empty_tip)).getText().toString());
        signOut();
    }

    /** Clicks the text as a finger does in a dialog's window: the row of a list that shows it, or the clickable view that holds it. */
    private static void click(View root, String text) {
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
}
