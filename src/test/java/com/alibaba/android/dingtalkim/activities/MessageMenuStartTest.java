package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.menu.handler.MenuCopyHandler;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.contactselect.ContactSelectHomeNewActivity;
import com.alibaba.taurus.contactselect.ContactSelectStaffSearchActivity;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * A message's long-press menu, from the start against the stand-in servers: alice, in her new chat with bob, holds
 * her "hello" and its menu shows; copy, reply, delete and recall each do their work (a recall past the server's window
 * is refused with the recall's own message), and bob's chat shows the recall notice and what she deleted only for
 * herself; his long press on her reply opens its menu, whose copy takes the reply's text, and the messages that he
 * picks are forwarded back to her.
 */
@RunWith(StartRunner.class)
public class MessageMenuStartTest extends StandInStart {
    @Test
    public void theMenuOfAlicesHelloCopiesRepliesRecallsAndDeletes() {
        LoginActivity login = start();
        signIn(login, "bob", "b-secret");
        open(HomeActivity.class, login);
        login = signOut();
        signIn(login, "alice", "a-secret");
        HomeActivity home = open(HomeActivity.class, login);
        ModularChatMsgActivity chat = chatWith(home, "bo");
        send(chat, "hello");

        View menu = longPress(chat, "hello");
        for (int title : new int[]{R.string.chat_menu_copy, R.string.chat_menu_forward, R.string.dt_im_message_quote,
                R.string.chat_menu_recall, R.string.chat_menu_delete}) {
            assertNotNull(chat.getString(title), find(menu, chat.getString(title)));
        }
        choose(menu, chat.getString(R.string.chat_menu_copy));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        choose(longPress(chat, "hello"), chat.getString(R.string.dt_im_message_quote)); // the reply panel quotes it
        send(chat, "hello to you");
        Message reply = last(chat);
        assertEquals("hello", MenuCopyHandler.textOf(((MessageContent.ReplyMessageContent) reply.messageContent()).getSourceMessage()));

        send(chat, "bye");
        choose(longPress(chat, "bye"), chat.getString(R.string.chat_menu_delete)); // from her device only
        await(() -> find(chat.getWindow().getDecorView(), "bye") == null);
        choose(longPress(chat, "hello"), chat.getString(R.string.chat_menu_recall));
        String recalled = chat.getString(R.string.msg_recall, chat.getString(R.string.msg_recall_me));
        await(() -> chat.getChatItemAdapter().getItem(0).recallStatus() == 1);
        assertNotNull(find(scrolled(chat, 0), recalled)); // in place of hello
        send(chat, "too late");
        System.setProperty("standin.im.recallSeconds", "0"); // the server's recall window has passed
        choose(longPress(chat, "too late"), chat.getString(R.string.chat_menu_recall));
        await(() -> chat.getString(R.string.msg_recall_failed).equals(ShadowToast.getTextOfLatestToast()));
        System.clearProperty("standin.im.recallSeconds");
        assertEquals(0, last(chat).recallStatus());
        login = signOut();

        signIn(login, "bob", "b-secret"); // the recall reached bob's chat; the deleted "bye" did not leave it
        HomeActivity bobsHome = open(HomeActivity.class, login);
        await(() -> find(bobsHome.getWindow().getDecorView(), "too late") != null);
        click(find(bobsHome.getWindow().getDecorView(), "too late"));
        ModularChatMsgActivity bobsChat = open(ModularChatMsgActivity.class, bobsHome);
        await(() -> bobsChat.getChatItemAdapter().getCount() == 4);
        assertNotNull(find(scrolled(bobsChat, 0), bobsChat.getString(R.string.msg_recall, "alice")));
        assertNotNull(find(scrolled(bobsChat, 2), "bye"));
        View replyText = find(scrolled(bobsChat, 1), "hello to you"); // her reply stands in her bubble, and its long press opens the menu
        assertEquals(R.id.ll_reply_content_container, ((View) replyText.getParent()).getId());
        assertNotNull(((View) replyText.getParent()).getBackground());
        choose(longPress(bobsChat, "hello to you"), bobsChat.getString(R.string.chat_menu_copy));
        assertEquals("hello to you", clipboard.getPrimaryClip().getItemAt(0).getText().toString()); // her reply's own text
        assertEquals(bobsChat.getString(R.string.chat_copy_is_success), ShadowToast.getTextOfLatestToast());

        choose(longPress(bobsChat, "bye"), bobsChat.getString(R.string.message_multiple_choice));
        float aside = bobsChat.getMessagesSelectManager().getMaxTranslation();
        for (View content : new View[] {(View) replyText.getParent(), (View) find(scrolled(bobsChat, 2), "bye").getParent()}) { // each of her rows shows its check box, her avatar and bubble moved aside whole
            View row = row(content);
            assertEquals(0f, row.findViewById(R.id.checkbox).getTranslationX(), 0f);
            assertEquals(aside, row.findViewById(R.id.chatting_avatar_container).getTranslationX(), 0f);
            android.graphics.Rect shown = new android.graphics.Rect();
            content.getGlobalVisibleRect(shown);
            assertEquals(content.getWidth(), shown.width());
        }
        row(find(scrolled(bobsChat, 3), "too late")).performClick(); // picked too, as a tap on its row does; both forwarded back to alice
        click(find(bobsChat.getWindow().getDecorView(), bobsChat.getString(R.string.batch_forward_operation)));
        ModularMsgForwardActivity forward = open(ModularMsgForwardActivity.class, bobsChat);
        await(() -> find(forward.getWindow().getDecorView(), "alice") != null);
        click(find(forward.getWindow().getDecorView(), "alice"));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> bobsChat.getChatItemAdapter().getCount() == 6 && "too late".equals(MenuCopyHandler.textOf(last(bobsChat))));
        signOut();
    }

    /** The chat's row that holds the view. */
    static View row(View view) {
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The chat scrolled to the message at that place, as a finger does. */
    static View scrolled(ModularChatMsgActivity chat, int position) {
        chat.getChatMsgListView().setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return chat.getWindow().getDecorView();
    }

    static Message last(ModularChatMsgActivity chat) {
        return chat.getChatItemAdapter().getItem(chat.getChatItemAdapter().getCount() - 1);
    }

    /** The Message tab's create-chat entry: the one staff that the search finds, confirmed, and the chat it opens. */
    static ModularChatMsgActivity chatWith(HomeActivity home, String search) {
        await(() -> find(home.getWindow().getDecorView(), "\u22EF") != null);
        click(find(home.getWindow().getDecorView(), "\u22EF"));
        String createChat = home.getString(R.string.home_menu_create_conv_tips);
        click(ShadowDialog.getShownDialogs().stream().map(dialog -> find(dialog.getWindow().getDecorView(), createChat))
                .filter(view -> view != null).findFirst().get());
        ModularConfirmCreatingConversationActivity confirm = open(ModularConfirmCreatingConversationActivity.class, pick(home, search));
        confirm.findViewById(R.id.btn_confirm_create).performClick();
        return open(ModularChatMsgActivity.class, confirm);
    }

    /** On the contact picker that the screen opened: its search, the one staff found, picked and confirmed. */
    static ContactSelectStaffSearchActivity pick(Activity from, String search) {
        ContactSelectHomeNewActivity picker = open(ContactSelectHomeNewActivity.class, from);
        click(find(picker.getWindow().getDecorView(), "Search"));
        ContactSelectStaffSearchActivity staff = open(ContactSelectStaffSearchActivity.class, picker);
        ((TextView) staff.findViewById(com.alibaba.taurus.android.contactselect.R.id.contact_search_edit_text)).setText(search);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> staff(staff.getWindow().getDecorView()) != null);
        staff(staff.getWindow().getDecorView()).performClick();
        click(find(staff.getWindow().getDecorView(), staff.getString(com.alibaba.taurus.android.contactselect.R.string.contact_select_sure)));
        return staff;
    }

    private static View staff(View view) {
        if (view instanceof ContactStaffSelectItemView) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = staff(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the text and sends it; waits until the server took it. */
    static void send(ModularChatMsgActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> find(chat.getWindow().getDecorView(), text) != null && last(chat).status() == Message.MessageStatus.SENT);
    }

    /** A finger held on the text past the long-press time; the menu that it opens. */
    static View longPress(ModularChatMsgActivity chat, String text) {
        View view = find(chat.getWindow().getDecorView(), text);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View window = chat.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        window.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = ReflectionHelpers.getField(ReflectionHelpers.getField(chat, "chatMenu"), "popupWindow");
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The menu's entry of that title, tapped. */
    static void choose(View menu, String title) {
        click(find(menu, title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The clickable view that holds this one, or the row of a list, clicked. */
    static void click(View view) {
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
}
