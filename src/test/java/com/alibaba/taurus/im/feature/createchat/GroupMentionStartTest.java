package com.alibaba.taurus.im.feature.createchat;

import static com.alibaba.taurus.im.feature.createchat.ChatBetweenUsersStartTest.sent;
import static com.alibaba.taurus.im.feature.createchat.GroupChatStartTest.click;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ModularMemberActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * An @ in a group's chat from the start against the stand-in servers: alice types "@" in her group with bob and
 * carol; the member picker lists them by name before any search, and picking bob puts the mention into the input,
 * which she sends. bob, signed in later, sees her name above her message, and a long press on her avatar beside it
 * puts "@alice" into his input.
 */
@RunWith(StartRunner.class)
public class GroupMentionStartTest extends StandInStart {
    @Test
    public void aliceMentionsBobFromTheMemberPicker() {
        LoginActivity login = start();
        for (String user : new String[] {"bob", "carol"}) {
            signIn(login, user, user.charAt(0) + "-secret");
            open(HomeActivity.class, login);
            login = signOut();
        }
        signIn(login, "alice", "a-secret");
        ModularChatMsgActivity chat = GroupChatStartTest.makeGroupWithBobAndCarol(open(HomeActivity.class, login));
        EditText input = chat.findViewById(R.id.et_sendmessage);
        input.getText().insert(input.getSelectionStart(), "@"); // typed at the cursor

        ModularMemberActivity picker = open(ModularMemberActivity.class, chat);
        await(() -> find(picker.getWindow().getDecorView(), "bob") != null && find(picker.getWindow().getDecorView(), "carol") != null);
        click(picker.getWindow().getDecorView(), "bob");
        await(() -> input.getText().toString().startsWith("@bob"));
        chat.findViewById(R.id.btn_send).performClick();
        String cid = chat.getIntent().getStringExtra("conversation_id");
        await(() -> input.getText().length() == 0 && sent(cid));
        login = signOut();

        signIn(login, "bob", "b-secret");
        HomeActivity home = open(HomeActivity.class, login);
        await(() -> find(home.getWindow().getDecorView(), "bob\u3001carol (2)") != null); // the group, on his Message tab, unread
        click(home.getWindow().getDecorView(), "bob\u3001carol (2)");
        ModularChatMsgActivity bobsChat = open(ModularChatMsgActivity.class, home);
        await(() -> {
            View name = find(bobsChat.getWindow().getDecorView(), "alice");
            return name != null && name.getId() == R.id.chatting_title && name.isShown();
        });
        View row = (View) find(bobsChat.getWindow().getDecorView(), "alice").getParent().getParent(); // her row
        assertTrue(((TextView) row.findViewById(R.id.chatting_content_tv)).getText().toString().startsWith("@bob"));
        row.findViewById(R.id.chatting_avatar).performLongClick();
        EditText bobsInput = bobsChat.findViewById(R.id.et_sendmessage);
        await(() -> bobsInput.getText().toString().startsWith("@alice"));
    }
}
