package com.alibaba.taurus.im.feature.createchat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ModularConfirmCreatingConversationActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.cdocuments.ui.activity.CDocumentsPreviewActivity;
import com.alibaba.taurus.contactselect.ContactSelectHomeNewActivity;
import com.alibaba.taurus.contactselect.ContactSelectStaffSearchActivity;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/**
 * A file sent through the chat's "+" panel against the stand-in servers: the device's file picker hands back a
 * small text file, alice's chat sends it to bob, and bob's tap on the file message opens its page, whose preview is
 * the file as the stand-in serves it, the same bytes; a picker left without a choice sends nothing.
 */
@RunWith(StartRunner.class)
public class ChatFileStartTest extends StandInStart {
    @After
    public void forgetThePick() {
        System.clearProperty("start.pick.file");
    }

    @Test
    public void aFileThatAlicePicksReachesBobAndOpensWithItsBytes() throws Exception {
        HomeActivity home = aliceAfterBob();
        ModularChatMsgActivity chat = chatWith(home, "bo");
        int rows = messages(chat);
        tap(chat.findViewById(R.id.add_app));
        tap(find(chat.getWindow().getDecorView(), chat.getString(R.string.chat_app_title_file))); // no file picked
        assertEquals(rows, messages(chat));

        Path file = Files.createTempFile("report", ".log");
        Files.write(file, "hello from alice\nline two\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("start.pick.file", file.toString());
        tap(find(chat.getWindow().getDecorView(), chat.getString(R.string.chat_app_title_file)));
        String name = file.getFileName().toString();
        await(() -> find(chat.getWindow().getDecorView(), name) != null && find(chat.getWindow().getDecorView(), "1") != null);
        LoginActivity login = signOut();

        signIn(login, "bob", "b-secret");
        HomeActivity bobsHome = open(HomeActivity.class, login);
        await(() -> find(bobsHome.getWindow().getDecorView(), "alice (1)") != null);
        tap(find(bobsHome.getWindow().getDecorView(), "alice (1)"));
        ModularChatMsgActivity bobsChat = open(ModularChatMsgActivity.class, bobsHome);
        await(() -> find(bobsChat.getWindow().getDecorView(), name) != null);
        assertEquals(bobsChat.getResources().getDimensionPixelSize(R.dimen.im_md_content_width),
                find(bobsChat.getWindow().getDecorView(), name).getWidth()); // the card's width shows the whole name
        assertNotNull(find(bobsChat.getWindow().getDecorView(), Files.size(file) + "B")); // and the size
        tap(find(bobsChat.getWindow().getDecorView(), name));
        CDocumentsPreviewActivity page = open(CDocumentsPreviewActivity.class, bobsChat);
        await(() -> find(page.findViewById(R.id.web_container), WebView.class) != null);
        String url = shadowOf(find(page.findViewById(R.id.web_container), WebView.class)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(file), in.readAllBytes());
        }
    }

    /** alice's chat with the user that the picker's search for the name finds, from the header menu's create-chat entry. */
    private static ModularChatMsgActivity chatWith(HomeActivity home, String name) {
        await(() -> find(home.getWindow().getDecorView(), "\u22EF") != null);
        tap(find(home.getWindow().getDecorView(), "\u22EF"));
        String createChat = home.getString(R.string.home_menu_create_conv_tips);
        tap(ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(dialog -> find(dialog.getWindow().getDecorView(), createChat))
                .filter(view -> view != null).findFirst().orElse(null));
        ContactSelectHomeNewActivity picker = open(ContactSelectHomeNewActivity.class, home);
        tap(find(picker.getWindow().getDecorView(), "Search"));
        ContactSelectStaffSearchActivity search = open(ContactSelectStaffSearchActivity.class, picker);
        ((TextView) search.findViewById(com.alibaba.taurus.android.contactselect.R.id.contact_search_edit_text)).setText(name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the search waits for typing to stop
        await(() -> find(search.getWindow().getDecorView(), ContactStaffSelectItemView.class) != null);
        find(search.getWindow().getDecorView(), ContactStaffSelectItemView.class).performClick();
        tap(find(search.getWindow().getDecorView(), search.getString(com.alibaba.taurus.android.contactselect.R.string.contact_select_sure)));
        ModularConfirmCreatingConversationActivity confirm = open(ModularConfirmCreatingConversationActivity.class, search);
        confirm.findViewById(R.id.btn_confirm_create).performClick();
        ModularChatMsgActivity chat = open(ModularChatMsgActivity.class, confirm);
        declineOver(chat);
        return chat;
    }

    /** The chat's notice over it (the battery-optimisation tip), closed as a user does. */
    private static void declineOver(Activity chat) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) {
            notice.findViewById(android.R.id.button1).performClick();
        }
    }

    private static int messages(ModularChatMsgActivity chat) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((AdapterView<?>) chat.findViewById(R.id.chat_msg_list)).getCount();
    }

    /** A tap on the view, or on the clickable view or list row that holds it. */
    private static void tap(View view) {
        assertNotNull(view);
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static <T extends View> T find(View view, Class<T> type) {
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
