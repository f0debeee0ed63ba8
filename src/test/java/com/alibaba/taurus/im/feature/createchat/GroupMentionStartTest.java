package com.alibaba.taurus.im.feature.createchat;

import static com.alibaba.taurus.im.feature.createchat.GroupChatStartTest.click;

import android.widget.EditText;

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
 * carol; the member picker lists them by name before any search, and picking bob puts the mention into the input.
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
    }
}
