package com.alibaba.taurus.im.feature.createchat;

import static com.alibaba.taurus.im.feature.createchat.GroupChatStartTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ConversationSettingsActivityV2;
import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ModularConversationNickNameSettingsActivity;
import com.alibaba.android.dingtalkim.activities.ModularMemberActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.im.group.GroupOfQrCodeActivity;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.mpaas.H5TaurusActivity;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rows of a group's settings page from the start against the stand-in servers: alice makes a group with bob and
 * carol; its QR row's page draws the group's code at its size, "Announce group" opens the web container at the group's
 * announcement page, the group nick row's page saves her nick, which the row then shows, and the clear row clears the
 * chat; bob, signed in later, sees her nick in the group's member list.
 */
@RunWith(StartRunner.class)
public class GroupSettingsStartTest extends StandInStart {
    @Test
    public void aliceUsesTheRowsOfHerGroupsSettings() {
        LoginActivity login = start();
        for (String user : new String[] {"bob", "carol"}) {
            signIn(login, user, user.charAt(0) + "-secret");
            open(HomeActivity.class, login);
            login = signOut();
        }
        signIn(login, "alice", "a-secret");
        ConversationSettingsActivityV2 settings = GroupChatStartTest.openSettings(
                GroupChatStartTest.makeGroupWithBobAndCarol(open(HomeActivity.class, login)));
        String cid = settings.getIntent().getStringExtra("conversation_id");

        click(settings.getWindow().getDecorView(), settings.getString(R.string.dt_im_group_share_title));
        GroupOfQrCodeActivity qrCode = open(GroupOfQrCodeActivity.class, settings);
        await(() -> ((ImageView) qrCode.findViewById(R.id.qrCode)).getDrawable() != null); // the code that the server's token makes
        assertEquals(Math.round(180 * qrCode.getResources().getDisplayMetrics().density), qrCode.findViewById(R.id.qrCode).getWidth());

        click(settings.getWindow().getDecorView(), settings.getString(R.string.announce_group));
        String page = open(H5TaurusActivity.class, settings).getIntent().getStringExtra("url");
        assertTrue(page, page.startsWith("https://apps.example?cid=" + cid + "&"));

        click(settings.getWindow().getDecorView(), settings.getString(R.string.dt_im_conversation_settings_my_group_nick));
        ModularConversationNickNameSettingsActivity nick = open(ModularConversationNickNameSettingsActivity.class, settings);
        ((TextView) nick.findViewById(R.id.et_group_chat_nickname)).setText("Ali");
        nick.findViewById(R.id.tv_ok).performClick();
        await(nick::isFinishing);
        await(() -> find(settings.getWindow().getDecorView(), "Ali") != null);

        click(settings.getWindow().getDecorView(), settings.getString(R.string.conversation_list_clear));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> settings.getString(R.string.conversation_clear_success).equals(ShadowToast.getTextOfLatestToast()));
        login = signOut();

        signIn(login, "bob", "b-secret");
        HomeActivity home = open(HomeActivity.class, login);
        await(() -> find(home.getWindow().getDecorView(), "bob\u3001carol") != null); // the group, on his Message tab
        click(home.getWindow().getDecorView(), "bob\u3001carol");
        ConversationSettingsActivityV2 bobsSettings = GroupChatStartTest.openSettings(open(ModularChatMsgActivity.class, home));
        click(bobsSettings.getWindow().getDecorView(), bobsSettings.getString(R.string.conversation_member));
        ModularMemberActivity members = open(ModularMemberActivity.class, bobsSettings);
        await(() -> find(members.getWindow().getDecorView(), "Ali\uFF08alice\uFF09") != null); // her nick, then her name
    }
}
