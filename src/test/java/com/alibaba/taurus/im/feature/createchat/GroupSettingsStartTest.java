package com.alibaba.taurus.im.feature.createchat;

import static com.alibaba.taurus.im.feature.createchat.GroupChatStartTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ConversationSettingsActivityV2;
import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ModularConversationNickNameSettingsActivity;
import com.alibaba.android.dingtalkim.activities.ModularMemberActivity;
import com.alibaba.taurus.activity.BusinessCardStartTest;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.contactselect.ChatContactSelectActivity;
import com.alibaba.taurus.im.group.GroupOfQrCodeActivity;
import com.alibaba.taurus.im.group.JoinGroupApplyActivity;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.share.ShareDialogActivityV2;
import com.alibaba.taurus.mpaas.H5TaurusActivity;
import com.alibaba.taurus.scan.CardScanStartTest;
import com.alibaba.taurus.scan.TaurusScanActivity;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/**
 * The rows of a group's settings page from the start against the stand-in servers: alice makes a group with bob and
 * carol; its QR row's page draws the group's code at its size, its reset (the header's more entry) draws a new token's
 * code, and its "User share" sends the page's picture to the group, which says the share succeeded; "Announce group"
 * opens the web container at the group's announcement page, the group nick row's page saves her nick, which the row
 * then shows, and the clear row clears the chat; bob, signed in later, sees the picture in the group's chat and her
 * nick in its member list; dave, not in the group, scans the code from before the reset, which is no longer valid, and
 * then the new one, which shows the group's page, where he joins: the group's chat opens, and his Message tab lists the
 * group.
 */
@RunWith(StartRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupSettingsStartTest extends StandInStart {
    @Test
    public void aliceUsesTheRowsOfHerGroupsSettings() throws IOException {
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
        String token = token(qrCode);
        assertNotNull(token);
        File old = CardScanStartTest.picture(qrCode.findViewById(R.id.container)); // the card, as Save and Share take it
        qrCode.getHeaderActionBar().getChildAt(3).performClick(); // the header's more entry, its reset, and the confirm
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popupwindow_listview);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> token(qrCode) != null && !token.equals(token(qrCode)));
        File live = CardScanStartTest.picture(qrCode.findViewById(R.id.container));

        click(qrCode.getWindow().getDecorView(), qrCode.getString(R.string.user_share)); // the page's picture, to the group
        ChatContactSelectActivity picker = open(ChatContactSelectActivity.class, qrCode);
        await(() -> find(picker.getWindow().getDecorView(), "bob\u3001carol") != null);
        tap(picker, find(picker.getWindow().getDecorView(), "bob\u3001carol"));
        click(picker.getWindow().getDecorView(), picker.getString(com.alibaba.taurus.android.contactselect.R.string.contact_select_sure));
        ShareDialogActivityV2 share = open(ShareDialogActivityV2.class, picker);
        share.findViewById(R.id.btn_send).performClick();
        await(share::isFinishing);
        await(() -> qrCode.getString(R.string.im_share_success).equals(ShadowToast.getTextOfLatestToast())); // the picture went up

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
        await(() -> find(home.getWindow().getDecorView(), home.getString(R.string.lst_msg_tip_pic)) != null); // the group, on his Message tab, last a picture
        click(home.getWindow().getDecorView(), "bob\u3001carol");
        ModularChatMsgActivity chat = open(ModularChatMsgActivity.class, home);
        await(() -> chat.findViewById(R.id.chatting_content_image) != null
                && ((ImageView) chat.findViewById(R.id.chatting_content_image)).getDrawable() != null); // the picture that alice shared
        ConversationSettingsActivityV2 bobsSettings = GroupChatStartTest.openSettings(chat);
        click(bobsSettings.getWindow().getDecorView(), bobsSettings.getString(R.string.conversation_member));
        ModularMemberActivity members = open(ModularMemberActivity.class, bobsSettings);
        await(() -> find(members.getWindow().getDecorView(), "Ali\uFF08alice\uFF09") != null); // her nick, then her name
        login = signOut();

        signIn(login, "dave", "d-secret");
        HomeActivity davesHome = open(HomeActivity.class, login);
        declinePrompts();
        TaurusScanActivity oldScan = CardScanStartTest.scan(davesHome, old);
        await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "the group's QR code is no longer valid") != null);
        oldScan.finish();
        JoinGroupApplyActivity join = open(JoinGroupApplyActivity.class, CardScanStartTest.scan(davesHome, live));
        assertEquals("bob\u3001carol", ((TextView) join.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals(join.getString(R.string.im_join_group_person_num, 3), ((TextView) join.findViewById(R.id.tv_count)).getText().toString());
        join.findViewById(R.id.btn_join_group).performClick();
        ModularChatMsgActivity davesChat = open(ModularChatMsgActivity.class, join);
        await(() -> find(davesChat.getWindow().getDecorView(), "bob\u3001carol") != null); // the group's chat, its title
        await(() -> find(davesHome.getWindow().getDecorView(), "bob\u3001carol") != null); // the group, on his Message tab
    }

    /** The group's token in the link that the page's code holds. */
    private static String token(GroupOfQrCodeActivity page) {
        return Uri.parse(BusinessCardStartTest.text(page.findViewById(R.id.qrCode))).getQueryParameter("t");
    }
}
