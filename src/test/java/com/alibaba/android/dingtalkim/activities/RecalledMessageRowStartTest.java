package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertNull;

import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Message tab's row of a chat whose latest message was recalled, from the start against the stand-in servers:
 * alice sends bob "hello" and "recall me" and recalls the latter; her row and bob's show the recall notice in place
 * of its text, bob's counts "hello" alone as unread, and once he read the chat his row has no unread count.
 */
@RunWith(StartRunner.class)
public class RecalledMessageRowStartTest extends StandInStart {
    @Test
    public void bothRowsShowTheRecallNoticeAndBobsCountClearsOnceHeReadTheChat() {
        HomeActivity home = aliceAfterBob();
        ModularChatMsgActivity chat = MessageMenuStartTest.chatWith(home, "bo");
        MessageMenuStartTest.send(chat, "hello");
        MessageMenuStartTest.send(chat, "recall me");
        MessageMenuStartTest.choose(MessageMenuStartTest.longPress(chat, "recall me"), chat.getString(R.string.chat_menu_recall));
        String recalled = chat.getString(R.string.msg_recall, chat.getString(R.string.msg_recall_me));
        await(() -> find(home.getWindow().getDecorView(), recalled) != null); // her row
        assertNull(find(home.getWindow().getDecorView(), "recall me"));
        LoginActivity login = signOut();

        signIn(login, "bob", "b-secret");
        HomeActivity bobsHome = open(HomeActivity.class, login);
        await(() -> find(bobsHome.getWindow().getDecorView(), "alice (1)") != null);
        assertNull(find(bobsHome.getWindow().getDecorView(), "recall me"));
        MessageMenuStartTest.click(find(bobsHome.getWindow().getDecorView(), chat.getString(R.string.msg_recall, "alice")));
        ModularChatMsgActivity bobsChat = open(ModularChatMsgActivity.class, bobsHome);
        await(() -> bobsChat.getChatItemAdapter().getCount() == 2);
        await(() -> find(bobsHome.getWindow().getDecorView(), "alice") != null); // read: no count
        signOut();
    }
}
