package com.alibaba.taurus.im.combinemsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.alibaba.wukong.Callbacks.collect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkim.chat.combine.message.jsapi.CombineMsgCache;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CombineMessageDetailActivityTest {

    @Before
    public void signIn() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        ImSdkAdapterInitializer.init(app); // as RimetDDContext does
        AuthServiceImpl auth = new AuthServiceImpl(1001L, new AuthServiceConfig.Builder(app).domain("dingtalk").build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        ImSdkAdapterInitializer.initialize();
    }

    @After
    public void signOut() {
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
    }

    @Test
    public void detailListsTheCardsCachedMessagesAndClosesWithoutTheCardsKey() {
        List<Conversation> made = new ArrayList<>();
        IMEngine.getIMService(ConversationService.class).createConversation(collect(made), "Standup", null, null,
                Conversation.TYPE_GROUP, 0L, null, 7L, 8L);
        List<Message> sent = new ArrayList<>();
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage("+1").sendTo(made.get(0), collect(sent));
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage("+1 too").sendTo(made.get(0), collect(sent));
        shadowOf(Looper.getMainLooper()).idle();
        String cid = made.get(0).conversationId();
        CombineMsgCache.getInstance().put(cid, 42L, sent); // as the combined card does before it opens the detail
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        CombineMessageDetailActivity.start(from, cid, "42");
        CombineMessageDetailActivity detail = Robolectric.buildActivity(CombineMessageDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).create().get();
        assertFalse(detail.isFinishing());
        RecyclerView list = detail.findViewById(R.id.rv_combine_message_detail);
        assertEquals(2, list.getAdapter().getItemCount());

        Intent noKey = new Intent(from, CombineMessageDetailActivity.class).putExtra("cid", cid);
        assertTrue(Robolectric.buildActivity(CombineMessageDetailActivity.class, noKey).create().get().isFinishing());
    }
}
