package com.alibaba.wukong.im.adapter.conversation;

import static org.junit.Assert.assertEquals;
import static com.alibaba.wukong.Callbacks.collect;

import android.app.Application;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** listConversations(callback, count, type): the count newest local conversations of the kinds in the type mask. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ConversationListingTest {

    private static final long ME = 1001L;

    private ConversationService service;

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
        service = IMEngine.getIMService(ConversationService.class);
    }

    @After
    public void signOut() {
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
    }

    @Test
    public void countTakesTheNewestAndTheTypeMaskPicksSingleOrGroupChats() throws InterruptedException {
        String single1 = create(Conversation.TYPE_SINGLE, 42L);
        String group1 = create(Conversation.TYPE_GROUP, 7L, 8L);
        String single2 = create(Conversation.TYPE_SINGLE, 43L);
        String group2 = create(Conversation.TYPE_GROUP, 9L, 10L);

        // count 2 of both kinds: the two newest
        assertEquals(Arrays.asList(group2, single2), list(2, Conversation.TYPE_SINGLE | Conversation.TYPE_GROUP));
        // count 0: all of them, newest first (the engine may hold chats of earlier tests too)
        List<String> mine = Arrays.asList(single1, group1, single2, group2);
        assertEquals(Arrays.asList(group2, single2, group1, single1),
                only(mine, list(0, Conversation.TYPE_SINGLE | Conversation.TYPE_GROUP)));
        assertEquals(Arrays.asList(group2, group1), only(mine, list(0, Conversation.TYPE_GROUP)));
        assertEquals(Arrays.asList(single2, single1), only(mine, list(0, Conversation.TYPE_SINGLE)));
    }

    private String create(int type, long... users) throws InterruptedException {
        Thread.sleep(5); // a later conversation is a newer one
        List<Conversation> made = new ArrayList<>();
        service.createConversation(collect(made), "chat", null, null, type, 0L, null, users);
        return made.get(0).conversationId();
    }

    private List<String> list(int count, int type) {
        List<List<Conversation>> listed = new ArrayList<>();
        service.listConversations(collect(listed), count, type);
        assertEquals(1, listed.size());
        List<String> cids = new ArrayList<>();
        for (Conversation conversation : listed.get(0)) {
            cids.add(conversation.conversationId());
        }
        return cids;
    }

    private static List<String> only(List<String> mine, List<String> listed) {
        List<String> kept = new ArrayList<>(listed);
        kept.retainAll(mine);
        return kept;
    }
}
