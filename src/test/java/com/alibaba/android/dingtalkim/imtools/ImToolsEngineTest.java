package com.alibaba.android.dingtalkim.imtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.alibaba.wukong.Callbacks.collect;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ImToolsEngineTest {

    private static final long ME = 1001L;

    @Before
    public void signIn() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        ImSdkAdapterInitializer.init(app); // as RimetDDContext does
        // the signed-in user's engine and manager, as IMServiceImpl.createIMManager makes them
        AuthServiceImpl auth = new AuthServiceImpl(ME, new AuthServiceConfig.Builder(app).domain("dingtalk").build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        ImSdkAdapterInitializer.initialize();
        MessageCountDownManager.getInstance().init(); // as ModularIMInterfaceImpl does at the IM start
    }

    @After
    public void signOut() {
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
    }

    @Test
    public void loadingByTimeGivesOnlyTheConversationsChangedBeforeTheBound() throws Exception {
        Conversation older = chat(Conversation.TYPE_GROUP, 0L, null, 7L, 8L);
        send(older);
        Thread.sleep(5);
        long bound = System.currentTimeMillis();
        Thread.sleep(5);
        Conversation newer = chat(Conversation.TYPE_GROUP, 0L, null, 7L, 9L);
        send(newer);

        List<List<Conversation>> loaded = new ArrayList<>();
        ModularConversationLoader.loadConversationsByTime(bound, collect(loaded), false);

        List<String> ids = new ArrayList<>();
        for (Conversation conversation : loaded.get(0)) {
            ids.add(conversation.conversationId());
            assertTrue(conversation.getLastModify() < bound);
        }
        assertTrue(ids.contains(older.conversationId()));
        assertFalse(ids.contains(newer.conversationId()));
    }

    @Test
    public void aReadBurnChatMessageIsDeletedWhenItsCountdownEnds() {
        Conversation burn = chat(Conversation.TYPE_SINGLE, ConversationUtils.TAG_SECRET,
                Collections.singletonMap("burn_time", "5"), 43L);
        Message message = send(burn);
        List<Long> removed = new ArrayList<>();
        IMEngine.getIMService(MessageService.class).addMessageListener(new MessageListener() {
            @Override
            public void onAdded(List<Message> messages, DataType dataType) {
            }

            @Override
            public void onRemoved(List<Message> messages) {
                for (Message gone : messages) {
                    removed.add(gone.messageId());
                }
            }

            @Override
            public void onChanged(List<Message> messages) {
            }
        });

        MessageCountDownManager.MessageCountDownTimer timer =
                MessageCountDownManager.getInstance().createTimer(message, ConversationUtils.TAG_SECRET);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(removed.contains(message.messageId()));
        assertTrue(timer.getSecondsLeft() > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(removed.contains(message.messageId()));
        assertEquals(0, timer.getSecondsLeft());
    }

    private static Conversation chat(int type, long tag, java.util.Map<String, String> extension, long... users) {
        List<Conversation> made = new ArrayList<>();
        IMEngine.getIMService(ConversationService.class)
                .createConversation(collect(made), "chat", null, null, type, tag, extension, users);
        return made.get(0);
    }

    private static Message send(Conversation conversation) {
        List<Message> sent = new ArrayList<>();
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hello").sendTo(conversation, collect(sent));
        shadowOf(Looper.getMainLooper()).idle();
        return sent.get(0);
    }
}
