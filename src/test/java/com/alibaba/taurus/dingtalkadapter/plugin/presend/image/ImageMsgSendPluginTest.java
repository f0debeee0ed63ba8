package com.alibaba.taurus.dingtalkadapter.plugin.presend.image;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageSendPluginV2;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;
import com.alibaba.wukong.plugin.PluginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The image pre-send chain as a sent image meets it: through the send plug-in that the DD context registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageMsgSendPluginTest {

    @Before
    public void signIn() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        ImSdkAdapterInitializer.init(app);
        AuthServiceImpl auth = new AuthServiceImpl(1001L, new AuthServiceConfig.Builder(app).domain("dingtalk").build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        ImSdkAdapterInitializer.initialize();
        PluginManager.getInstance().addSinglePlugin(MessageSendPluginV2.class); // as RimetDDContext does
    }

    @After
    public void signOut() {
        PluginManager.getInstance().getPlugins().removeIf(plugin -> plugin instanceof MessageSendPluginV2);
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
    }

    @Test
    public void anImageWithoutAFileIsRefusedBeforeTheChainRuns() {
        List<String> outcome = new ArrayList<>();
        Message image = IMEngine.getIMService(MessageBuilder.class).buildImageMessage("", "a.jpg");
        image.sendTo(create(), new Callback<Message>() {
            @Override
            public void onSuccess(Message data) {
                outcome.add("sent");
            }

            @Override
            public void onException(String code, String reason) {
                outcome.add(code + " " + reason);
            }

            @Override
            public void onProgress(Message data, int progress) {
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("[0 image file path is empty!]", outcome.toString());
    }

    private static Conversation create() {
        List<Conversation> made = new ArrayList<>();
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation data) {
                made.add(data);
            }

            @Override
            public void onException(String code, String reason) {
                throw new AssertionError(code + " " + reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, "Team", null, null, Conversation.TYPE_GROUP, 0L, null, 7L, 8L);
        ShadowLooper.idleMainLooper();
        return made.get(0);
    }
}
