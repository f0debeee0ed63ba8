package com.alibaba.android.dingtalkim.forward.datacenter;

import static org.junit.Assert.assertEquals;
import static com.alibaba.wukong.Callbacks.collect;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkim.activities.ModularMsgForwardActivity;
import com.alibaba.taurus.im.kit.R;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The forward page's recent chats come from the engine's newest conversations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ForwardRecentChatsTest {

    private ConversationService service;

    @Before
    public void signIn() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        ImSdkAdapterInitializer.init(app); // as RimetDDContext does
        // the signed-in user's engine and manager, as IMServiceImpl.createIMManager makes them
        AuthServiceImpl auth = new AuthServiceImpl(1001L, new AuthServiceConfig.Builder(app).domain("dingtalk").build());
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
    public void forwardPageListsTheRecentChatsNewestFirst() throws InterruptedException {
        create("Older team", Conversation.TYPE_GROUP, 7L, 8L);
        create("Middle team", Conversation.TYPE_GROUP, 9L, 10L);
        create("Newest team", Conversation.TYPE_GROUP, 11L, 12L);

        ModularMsgForwardActivity page = Robolectric.buildActivity(ModularMsgForwardActivity.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, "see you at ten")).setup().get();
        ShadowLooper.idleMainLooper();

        ListView list = page.findViewById(R.id.lv_forward_conversations);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        // the engine may hold chats of earlier tests too
        titles.retainAll(Arrays.asList("Older team", "Middle team", "Newest team"));
        assertEquals(Arrays.asList("Newest team", "Middle team", "Older team"), titles);
    }

    @Test
    public void aFailedListingStillEndsTheFetch() {
        signOut(); // no engine, so listing the chats fails
        RecentChatFetchHandler recent = new RecentChatFetchHandler(new ArrayList<>(), new ArrayList<>(),
                new HashMap<>(), new HashMap<>(), new ArrayList<>());
        List<Void> finished = new ArrayList<>();
        recent.setFinishCallback(collect(finished));
        recent.fetch();
        ShadowLooper.idleMainLooper();
        assertEquals(1, finished.size()); // the chain goes on, so the forward page still loads
    }

    private String create(String title, int type, long... users) throws InterruptedException {
        Thread.sleep(5); // a later conversation is a newer one
        List<Conversation> made = new ArrayList<>();
        service.createConversation(collect(made), title, null, null, type, 0L, null, users);
        return made.get(0).conversationId();
    }
}
