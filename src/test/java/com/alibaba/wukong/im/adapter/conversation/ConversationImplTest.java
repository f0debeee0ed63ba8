package com.alibaba.wukong.im.adapter.conversation;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;
import com.alibaba.wukong.im.adapter.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ConversationImplTest {

    @After
    public void signOut() {
        ImSdkAdapterInitializer.reset(); // drops the engine manager and listener this test left in AimServiceManager
    }

    @Test
    public void removeHidesTheConversationAndTellsTheListListeners() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        ImSdkAdapterInitializer.init(app); // as RimetDDContext does
        // the engine and the signed-in user's manager, as AuthServiceImpl makes them at login
        AIMEngine engine = AIMEngine.GetAIMEngine();
        engine.Start(null);
        engine.CreateIMManager(Utils.getUid(), new HashMap<>(), null);

        List<Conversation> removed = new ArrayList<>();
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        service.addConversationListener(new ConversationListener() {
            @Override
            public void onAdded(List<Conversation> conversations) {
            }

            @Override
            public void onRemoved(List<Conversation> conversations) {
                removed.addAll(conversations);
            }

            @Override
            public void onRefreshed(List<Conversation> conversations) {
            }
        });
        AIMConversation aim = new AIMConversation();
        aim.cid = "conversation-to-remove";
        aim.status = Conversation.ConversationStatus.NORMAL.typeValue();
        Conversation conversation = ConversationCache.getInstance().put(aim);

        conversation.remove();

        assertEquals(Conversation.ConversationStatus.HIDE, conversation.status());
        assertEquals(1, removed.size());
        assertEquals("conversation-to-remove", removed.get(0).conversationId());
    }
}
