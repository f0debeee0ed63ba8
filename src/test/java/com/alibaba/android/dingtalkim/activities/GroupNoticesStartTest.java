package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.contactselect.ContactSelectHomeNewActivity;
import com.alibaba.taurus.contactselect.ContactSelectStaffSearchActivity;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Predicate;

/**
 * A group's chat from the start against the stand-in servers: alice makes a group with bob and carol, sends two
 * emotions tapped in the emoji grid with an emoji after them, adds dave and removes carol in the group's settings;
 * her chat and bob's show the group's creation and its member changes as system lines, and the emotions and the
 * emoji as pictures.
 */
@RunWith(StartRunner.class)
public class GroupNoticesStartTest extends StandInStart {
    private static final String TEXT = "[微笑][可爱]\uD83D\uDE00";

    @Test
    public void aGroupsNoticesAreSystemLinesAndItsEmotionsPicturesInAlicesChatAndBobs() {
        LoginActivity login = start();
        for (String user : new String[] {"bob", "carol", "dave"}) { // each is one of the staff from a first sign-in
            signIn(login, user, user.charAt(0) + "-secret");
            open(HomeActivity.class, login);
            login = signOut();
        }
        signIn(login, "alice", "a-secret");
        HomeActivity home = open(HomeActivity.class, login);
        ModularChatMsgActivity chat = group(home);
        String created = chat.getString(R.string.dt_im_sys_msg_add_members, "alice", "bob\u3001carol");
        await(() -> systemLine(chat, created)); // its creation

        chat.findViewById(R.id.btn_face).performClick(); // the emoji grid: two emotions, then an emoji typed
        shadowOf(Looper.getMainLooper()).idle();
        tap(chat, view(chat.getWindow().getDecorView(), v -> "[微笑]".contentEquals(String.valueOf(v.getContentDescription()))));
        tap(chat, view(chat.getWindow().getDecorView(), v -> "[可爱]".contentEquals(String.valueOf(v.getContentDescription()))));
        ((TextView) chat.findViewById(R.id.et_sendmessage)).append("\uD83D\uDE00");
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> pictures(chat) == 3);

        tap(chat, described(chat, chat.getString(R.string.dt_accessibility_conversation_group_chat_info)));
        ConversationSettingsActivityV2 settings = open(ConversationSettingsActivityV2.class, chat);
        await(() -> described(settings, settings.getString(R.string.add_group_member_operation)) != null);
        tap(settings, described(settings, settings.getString(R.string.add_group_member_operation)));
        MessageMenuStartTest.pick(settings, "dav");
        String added = chat.getString(R.string.dt_im_sys_msg_add_members, "alice", "dave");
        await(() -> systemLine(chat, added));
        tap(settings, described(settings, settings.getString(R.string.dt_accessibility_conversation_member_delete)));
        ModularMemberActivity members = open(ModularMemberActivity.class, settings);
        await(() -> find(members.getWindow().getDecorView(), "carol") != null);
        MessageMenuStartTest.click(find(members.getWindow().getDecorView(), "carol"));
        members.findViewById(R.id.btn_ok).performClick();
        String removed = chat.getString(R.string.dt_im_sys_msg_remove_members, "alice", "carol");
        await(() -> systemLine(chat, removed));
        login = signOut();

        signIn(login, "bob", "b-secret");
        HomeActivity bobsHome = open(HomeActivity.class, login);
        await(() -> view(bobsHome.getWindow().getDecorView(), v -> text(v).startsWith("bob\u3001carol (")) != null);
        MessageMenuStartTest.click(view(bobsHome.getWindow().getDecorView(), v -> text(v).startsWith("bob\u3001carol (")));
        ModularChatMsgActivity bobsChat = open(ModularChatMsgActivity.class, bobsHome);
        await(() -> systemLine(bobsChat, created) && systemLine(bobsChat, added) && systemLine(bobsChat, removed));
        assertEquals(3, pictures(bobsChat));
        signOut();
    }

    /** alice's new group with bob and carol, both picked in the create-chat picker's search. */
    private static ModularChatMsgActivity group(HomeActivity home) {
        await(() -> find(home.getWindow().getDecorView(), "\u22EF") != null);
        MessageMenuStartTest.click(find(home.getWindow().getDecorView(), "\u22EF"));
        String createChat = home.getString(R.string.home_menu_create_conv_tips);
        MessageMenuStartTest.click(ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .map(dialog -> find(dialog.getWindow().getDecorView(), createChat)).filter(view -> view != null).findFirst().get());
        ContactSelectHomeNewActivity picker = open(ContactSelectHomeNewActivity.class, home);
        MessageMenuStartTest.click(find(picker.getWindow().getDecorView(), "Search"));
        ContactSelectStaffSearchActivity search = open(ContactSelectStaffSearchActivity.class, picker);
        ((TextView) search.findViewById(com.alibaba.taurus.android.contactselect.R.id.contact_search_edit_text)).setText("o");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the search waits for typing to stop
        await(() -> find(search.getWindow().getDecorView(), "carol") != null);
        for (String name : new String[] {"bob", "carol"}) {
            View item = find(search.getWindow().getDecorView(), name);
            while (!(item instanceof ContactStaffSelectItemView)) {
                item = (View) item.getParent();
            }
            item.performClick();
        }
        MessageMenuStartTest.click(find(search.getWindow().getDecorView(),
                search.getString(com.alibaba.taurus.android.contactselect.R.string.contact_select_sure)));
        ModularConfirmCreatingConversationActivity confirm = open(ModularConfirmCreatingConversationActivity.class, search);
        confirm.findViewById(R.id.btn_confirm_create).performClick();
        ModularChatMsgActivity chat = open(ModularChatMsgActivity.class, confirm);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog notice = ShadowDialog.getLatestDialog(); // the chat's battery-optimisation tip, closed
        if (notice != null && notice.isShowing()) {
            notice.findViewById(android.R.id.button1).performClick();
        }
        return chat;
    }

    /** Whether a row of the chat, scrolled to, is the system line of that text. */
    private static boolean systemLine(ModularChatMsgActivity chat, String text) {
        for (int i = 0; i < chat.getChatItemAdapter().getCount(); i++) {
            View line = find(MessageMenuStartTest.scrolled(chat, i), text);
            if (line != null && line.getId() == R.id.chatting_system_tv) {
                return true;
            }
        }
        return false;
    }

    /** The pictures (image spans) that the bubble of the emotions' message shows, -1 while it shows none. */
    private static int pictures(ModularChatMsgActivity chat) {
        for (int i = 0; i < chat.getChatItemAdapter().getCount(); i++) {
            View bubble = view(MessageMenuStartTest.scrolled(chat, i), v -> v.getId() == R.id.chatting_content_tv && TEXT.equals(text(v)));
            if (bubble != null && ((TextView) bubble).getText() instanceof Spanned) {
                Spanned shown = (Spanned) ((TextView) bubble).getText();
                return shown.getSpans(0, shown.length(), DynamicDrawableSpan.class).length;
            }
        }
        return -1;
    }

    private static View described(android.app.Activity screen, String description) {
        return view(screen.getWindow().getDecorView(), v -> description.contentEquals(String.valueOf(v.getContentDescription())));
    }

    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    /** The first shown view under the given one that passes the test. */
    private static View view(View view, Predicate<View> test) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = view(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
