package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;
import com.alibaba.taurus.user.kit.profile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat's "+" panel name card, from the start against the stand-in servers: alice picks carol in the contact picker
 * that the entry opens and confirms the send; carol's card shows in her chat with bob, and in bob's,
 * where a tap on it opens carol's profile.
 */
@RunWith(StartRunner.class)
public class ChatNameCardStartTest extends StandInStart {
    @Test
    public void carolsCardThatAlicePicksShowsInHerChatAndBobs() {
        LoginActivity login = start();
        for (String user : new String[]{"bob", "carol"}) { // each is one of the staff from the first sign-in
            signIn(login, user, user.charAt(0) + "-secret");
            open(HomeActivity.class, login);
            login = signOut();
        }
        signIn(login, "alice", "a-secret");
        HomeActivity home = open(HomeActivity.class, login);
        ModularChatMsgActivity chat = MessageMenuStartTest.chatWith(home, "bo");
        MessageMenuStartTest.send(chat, "hello");

        chat.inputPanelView.getAddAppButton().performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the "+" panel's entries are laid out
        MessageMenuStartTest.click(find(chat.getWindow().getDecorView(), chat.getString(R.string.chat_app_title_namecard)));
        MessageMenuStartTest.pick(chat, "ca"); // carol
        Dialog confirm = ShadowDialog.getLatestDialog(); // "Send name card to chat"
        confirm.findViewById(android.R.id.button1).performClick();
        await(() -> MessageMenuStartTest.last(chat).messageContent().type() == 600);
        await(() -> find(MessageMenuStartTest.scrolled(chat, 1), "carol") != null); // the card, with carol's name
        login = signOut();

        signIn(login, "bob", "b-secret");
        HomeActivity bobsHome = open(HomeActivity.class, login);
        await(() -> titled(bobsHome.getWindow().getDecorView(), "alice (") != null); // the chat, with its unread count
        MessageMenuStartTest.click(titled(bobsHome.getWindow().getDecorView(), "alice ("));
        ModularChatMsgActivity bobsChat = open(ModularChatMsgActivity.class, bobsHome);
        await(() -> bobsChat.getChatItemAdapter().getCount() == 2);
        assertEquals(600, MessageMenuStartTest.last(bobsChat).messageContent().type());
        assertNotNull(find(MessageMenuStartTest.scrolled(bobsChat, 1), "carol"));
        MessageMenuStartTest.click(find(bobsChat.getWindow().getDecorView(), "carol")); // a tap on the card
        UserProfileActivity profile = open(UserProfileActivity.class, bobsChat);
        await(() -> find(profile.getWindow().getDecorView(), "carol") != null); // carol's profile
        signOut();
    }

    /** The text view under the given one whose text begins so. */
    private static View titled(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = titled(((ViewGroup) view).getChildAt(i), start);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
