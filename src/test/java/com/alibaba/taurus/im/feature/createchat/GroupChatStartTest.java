package com.alibaba.taurus.im.feature.createchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ConversationSettingsActivityV2;
import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ModularConfirmCreatingConversationActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.contactselect.ContactSelectHomeNewActivity;
import com.alibaba.taurus.contactselect.ContactSelectStaffSearchActivity;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A group chat made and renamed from the start against the stand-in servers: alice picks bob and carol in the
 * create-chat picker and confirms, the group's chat opens on its first message, that alice invited them; the title
 * bar's entry opens the group's settings, where an empty name is refused with its message and a new one is taken, in
 * the row and the page's header; bob, signed in later, finds the group under that name on his Message tab.
 */
@RunWith(StartRunner.class)
public class GroupChatStartTest extends StandInStart {
    @Test
    public void aliceMakesAGroupWithBobAndCarolAndRenamesItForAll() {
        LoginActivity login = start();
        for (String user : new String[] {"bob", "carol"}) { // each is one of the staff from a first sign-in
            signIn(login, user, user.charAt(0) + "-secret");
            open(HomeActivity.class, login);
            login = signOut();
        }

        signIn(login, "alice", "a-secret");
        ModularChatMsgActivity chat = makeGroupWithBobAndCarol(open(HomeActivity.class, login));
        assertNotNull(find(chat.getWindow().getDecorView(), chat.getString(R.string.dt_im_sys_msg_add_members, "alice", "bob\u3001carol"))); // its first line
        ConversationSettingsActivityV2 settings = openSettings(chat);
        rename(settings, "  "); // refused with its message: the row keeps the name
        assertEquals(settings.getString(R.string.dt_title_must_not_empty), ShadowToast.getTextOfLatestToast());
        assertNotNull(find(settings.getWindow().getDecorView(), "bob\u3001carol"));
        rename(settings, "Team");
        await(() -> find(settings.getWindow().getDecorView(), "Team") != null);
        assertEquals("Team", ((TextView) settings.findViewById(R.id.tv_header_conversation_title)).getText().toString()); // the page's header too
        login = signOut();

        signIn(login, "bob", "b-secret");
        HomeActivity bobsHome = open(HomeActivity.class, login);
        await(() -> find(bobsHome.getWindow().getDecorView(), "Team (1)") != null); // the group, on his Message tab, with its first message unread
        signOut();
    }

    /** From the home screen, the create-chat picker makes a group of the user with bob and carol: its chat opens on its first message. */
    static ModularChatMsgActivity makeGroupWithBobAndCarol(HomeActivity home) {
        await(() -> find(home.getWindow().getDecorView(), "\u22EF") != null);
        click(home.getWindow().getDecorView(), "\u22EF"); // the header's menu, then its create-chat entry
        String createChat = home.getString(R.string.home_menu_create_conv_tips);
        click(ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(dialog -> dialog.getWindow().getDecorView())
                .filter(window -> find(window, createChat) != null).findFirst().get(), createChat);
        ContactSelectHomeNewActivity picker = open(ContactSelectHomeNewActivity.class, home);
        click(picker.getWindow().getDecorView(), "Search");
        ContactSelectStaffSearchActivity search = open(ContactSelectStaffSearchActivity.class, picker);
        for (String name : new String[] {"bob", "carol"}) {
            ((TextView) search.findViewById(com.alibaba.taurus.android.contactselect.R.id.contact_search_edit_text)).setText(name.substring(0, 3));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the search waits for typing to stop
            await(() -> find(search.getWindow().getDecorView(), name) != null);
            click(search.getWindow().getDecorView(), name);
        }
        click(search.getWindow().getDecorView(), search.getString(com.alibaba.taurus.android.contactselect.R.string.contact_select_sure));
        ModularConfirmCreatingConversationActivity confirm = open(ModularConfirmCreatingConversationActivity.class, search);
        confirm.findViewById(R.id.btn_confirm_create).performClick();
        ModularChatMsgActivity chat = open(ModularChatMsgActivity.class, confirm);
        await(() -> find(chat.getWindow().getDecorView(), "bob\u3001carol") != null); // its title
        return chat;
    }

    /** The chat's title bar entry opens the group's settings. */
    static ConversationSettingsActivityV2 openSettings(ModularChatMsgActivity chat) {
        tap(chat, described(chat.getWindow().getDecorView(), chat.getString(R.string.dt_accessibility_conversation_group_chat_info)));
        ConversationSettingsActivityV2 settings = open(ConversationSettingsActivityV2.class, chat);
        await(() -> find(settings.getWindow().getDecorView(), settings.getString(R.string.conversation_title)) != null);
        return settings;
    }

    /** The settings' name row opens its dialog; the name is typed and confirmed. */
    static void rename(ConversationSettingsActivityV2 settings, String name) {
        click(settings.getWindow().getDecorView(), settings.getString(R.string.conversation_title));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(name);
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Clicks the row of a list that shows the text, or the clickable view that holds it, as a finger's tap does. */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The view that the text describes (an icon of the title bar carries its entry's title so). */
    static View described(View view, String text) {
        if (text.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = described(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static <T extends View> T find(View view, Class<T> type) {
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
}
