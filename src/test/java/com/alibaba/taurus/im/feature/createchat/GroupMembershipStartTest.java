package com.alibaba.taurus.im.feature.createchat;

import static com.alibaba.taurus.im.feature.createchat.GroupChatStartTest.click;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ConversationSettingsActivityV2;
import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ModularMineGroupConversationActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.activity.SearchComplexSearchActivity;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Groups that change their members, from the start against the stand-in servers: alice makes a group with bob and
 * carol and disbands it from its settings, and makes another, "Team B"; bob, signed in later, has the first
 * disbanded, which his Message tab's search no longer lists, finds "Team B" under My groups' "Groups I joined" with
 * no empty-list text, and quits it from its settings, upon which his Message tab lists it no more; alice, signed in
 * again, has it with carol and herself alone.
 */
@RunWith(StartRunner.class)
public class GroupMembershipStartTest extends StandInStart {
    @Test
    public void aliceDisbandsAGroupAndBobQuitsAnother() {
        LoginActivity login = start();
        for (String user : new String[] {"bob", "carol"}) {
            signIn(login, user, user.charAt(0) + "-secret");
            open(HomeActivity.class, login);
            login = signOut();
        }
        signIn(login, "alice", "a-secret");
        ConversationSettingsActivityV2 first = GroupChatStartTest.openSettings(
                GroupChatStartTest.makeGroupWithBobAndCarol(open(HomeActivity.class, login)));
        String disbanded = first.getIntent().getStringExtra("conversation_id");
        click(first.getWindow().getDecorView(), first.getString(R.string.conversation_ban));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick(); // "disband"
        ConversationSettingsActivityV2 second = GroupChatStartTest.openSettings(
                GroupChatStartTest.makeGroupWithBobAndCarol(open(HomeActivity.class, first)));
        String quit = second.getIntent().getStringExtra("conversation_id");
        GroupChatStartTest.rename(second, "Team B");
        login = signOut();

        signIn(login, "bob", "b-secret");
        HomeActivity home = open(HomeActivity.class, login);
        await(() -> conversation(disbanded) != null && conversation(disbanded).status() == Conversation.ConversationStatus.DISBAND);
        home.findViewById(R.id.contact_search_edit_text).performClick(); // the Message tab's search
        SearchComplexSearchActivity search = open(SearchComplexSearchActivity.class, home);
        ((TextView) search.findViewById(R.id.contact_search_edit_text)).setText("carol");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the search waits for typing to stop
        await(() -> find(search.getWindow().getDecorView(), "carol") != null); // carol the staff, shown with the groups found
        View group = search.findViewById(R.id.contact_complex_search_group_view);
        assertTrue(group == null || !group.isShown()); // "bob、carol", disbanded, is not among them
        search.finish();
        await(() -> find(home.findViewById(R.id.fixed_layout), "Tab contact") != null);
        tap(home, find(home.findViewById(R.id.fixed_layout), "Tab contact"));
        await(() -> find(home.getWindow().getDecorView(), home.getString(R.string.my_chat_group)) != null);
        click(home.getWindow().getDecorView(), home.getString(R.string.my_chat_group));
        ModularMineGroupConversationActivity groups = open(ModularMineGroupConversationActivity.class, home);
        click(groups.getWindow().getDecorView(), groups.getString(R.string.mine_group_joined));
        await(() -> find(groups.getWindow().getDecorView(), "Team B") != null);
        assertNotEquals(View.VISIBLE, groups.findViewById(R.id.list_empty_view).getVisibility());
        groups.finish();

        tap(home, find(home.findViewById(R.id.fixed_layout), "Message"));
        await(() -> find(home.getWindow().getDecorView(), "Team B (1)") != null);
        click(home.getWindow().getDecorView(), "Team B (1)");
        ConversationSettingsActivityV2 settings = GroupChatStartTest.openSettings(open(ModularChatMsgActivity.class, home));
        click(settings.getWindow().getDecorView(), settings.getString(R.string.conversation_quit));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // "sure"
        await(() -> conversation(quit).status() == Conversation.ConversationStatus.QUIT);
        await(() -> find(home.getWindow().getDecorView(), "Team B") == null
                && find(home.getWindow().getDecorView(), "Team B (1)") == null); // his Message tab lists it no more
        login = signOut();

        signIn(login, "alice", "a-secret");
        open(HomeActivity.class, login);
        await(() -> conversation(quit) != null && conversation(quit).totalMembers() == 2); // carol and alice
    }

    /** The conversation as the signed-in user's engine holds it, or null. */
    private static Conversation conversation(String cid) {
        Conversation[] found = new Conversation[1];
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation data) {
                found[0] = data;
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, cid);
        return found[0];
    }
}
