package com.alibaba.taurus.im.feature.createchat;

import static com.alibaba.taurus.account.kit.login.SignInStartTest.agreeToPrivacy;
import static com.alibaba.taurus.account.kit.login.SignInStartTest.await;
import static com.alibaba.taurus.account.kit.login.SignInStartTest.signIn;
import static com.alibaba.taurus.account.kit.login.SignInStartTest.signOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ModularConfirmCreatingConversationActivity;
import com.alibaba.taurus.account.kit.login.SignInStartTest;
import com.alibaba.taurus.contactselect.ContactSelectHomeNewActivity;
import com.alibaba.taurus.contactselect.ContactSelectStaffSearchActivity;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Servers;

/**
 * A message sent by one user and received by another, each signed in from the login screen against the stand-in
 * servers: alice picks bob in the create-chat screen's contact picker and says hello; bob signs in later and has the
 * chat with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBetweenUsersStartTest {
    private static HttpServer servers;
    private static String[] settings;

    @BeforeClass
    public static void startServers() throws IOException {
        servers = Servers.start(0);
        settings = SignInStartTest.pointAt(servers);
    }

    @AfterClass
    public static void stopServers() {
        servers.stop(0);
        SignInStartTest.restore(settings);
    }

    @Test
    public void helloThatAliceSendsBobInANewChatReachesBobsChat() {
        agreeToPrivacy();
        signIn("bob", "b-secret"); // bob is one of the staff from his first sign-in
        signOut();

        signIn("alice", "a-secret");
        CreateChatActivity create = Robolectric.buildActivity(CreateChatActivity.class).setup().get();
        create.findViewById(R.id.siv_create_chat_select_friend).performClick();
        ContactSelectHomeNewActivity picker = open(ContactSelectHomeNewActivity.class, create);
        tap(picker, "Search");
        ContactSelectStaffSearchActivity search = open(ContactSelectStaffSearchActivity.class, picker);
        ((TextView) search.findViewById(com.alibaba.taurus.android.contactselect.R.id.contact_search_edit_text)).setText("bo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the search waits for typing to stop
        await(() -> find(search.getWindow().getDecorView(), ContactStaffSelectItemView.class) != null);
        find(search.getWindow().getDecorView(), ContactStaffSelectItemView.class).performClick(); // bob
        tap(search, search.getString(com.alibaba.taurus.android.contactselect.R.string.contact_select_sure));
        ModularConfirmCreatingConversationActivity confirm = open(ModularConfirmCreatingConversationActivity.class, search);
        confirm.findViewById(R.id.btn_confirm_create).performClick();
        ModularChatMsgActivity chat = open(ModularChatMsgActivity.class, confirm);
        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText("hello");
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> shows(chat.getWindow().getDecorView(), "hello") && sent(chat.getIntent().getStringExtra("conversation_id")));
        String cid = chat.getIntent().getStringExtra("conversation_id");
        signOut(); // the engine signs out, and the login screen comes back

        signIn("bob", "b-secret");
        await(() -> latest(cid) != null);
        assertEquals("hello", latest(cid));
        ModularChatMsgActivity bobsChat = Robolectric.buildActivity(ModularChatMsgActivity.class,
                new Intent().putExtra("conversation_id", cid)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(bobsChat.getWindow().getDecorView(), "hello"));
        signOut();
    }

    /** The screen of the type that the app or the screen given starts (waiting for it), opened. */
    public static <T extends Activity> T open(Class<T> screen, Activity from) {
        List<Intent> started = new ArrayList<>();
        await(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    || (intent = shadowOf(from).getNextStartedActivity()) != null) {
                started.add(intent);
            }
            return started.stream().anyMatch(i -> i.getComponent().getClassName().equals(screen.getName()));
        });
        Intent intent = started.stream().filter(i -> i.getComponent().getClassName().equals(screen.getName())).findFirst().get();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void tap(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && !(view.getClass().getSimpleName().contains("EditText"))
                && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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

    /** Whether the conversation's latest message is one the server took (it has the server's id). */
    private static boolean sent(String cid) {
        Conversation conversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(cid);
        return conversation != null && conversation.latestMessage() != null
                && conversation.latestMessage().status() == Message.MessageStatus.SENT;
    }

    /** The text of the latest message of the user's conversation, as the engine lists it. */
    private static String latest(String cid) {
        List<String> texts = new ArrayList<>();
        IMEngine.getIMService(ConversationService.class).listConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation conversation : conversations) {
                    Message last = conversation.latestMessage();
                    if (conversation.conversationId().equals(cid) && last != null) {
                        texts.add(((MessageContent.TextContent) last.messageContent()).text());
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        }, 0, Conversation.TYPE_SINGLE);
        return texts.isEmpty() ? null : texts.get(0);
    }
}
