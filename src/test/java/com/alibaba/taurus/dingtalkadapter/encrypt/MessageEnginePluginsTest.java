package com.alibaba.taurus.dingtalkadapter.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.im.utils.IMUtils;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The adapter's plug-ins of the messaging engine: the send plug-in that the DD context registers and
 * the store and receive plug-ins that EncryptPlugin.init (IM phase 1) adds, as a sent message meets them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageEnginePluginsTest {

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
        EncryptPlugin.init(); // as ImPhase1Activator does
    }

    @After
    public void signOut() {
        PluginManager.getInstance().getPlugins().removeIf(plugin -> plugin instanceof MessageSendPluginV2
                || plugin instanceof MessageDbPluginV2 || plugin instanceof MessageRevPluginV2);
        ReflectionHelpers.<Map<String, BaseInterface>>getField(InterfaceFactory.getInstance(), "interfaces").remove(OpenEncryptModule.class.getName());
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
    }

    @Test
    public void aSentMessageCarriesItsPlatformAndAnUnknownTypeInASpecialChatIsRefused() {
        assertTrue(PluginManager.getInstance().findPlugin(MessageSendPluginV2.class) != null);
        assertEquals(1, PluginManager.getInstance().getPluginsByType(MessageDbPluginV2.class).size());

        List<String> outcome = new ArrayList<>();
        Message text = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hello");
        text.sendTo(create(0L), collect(outcome));
        ShadowLooper.idleMainLooper();
        assertEquals("sent", outcome.get(0));
        assertEquals("Android", text.extension().get(IMUtils.fromPlatform));

        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        Message unknown = builder.buildMessage(builder.buildCustomMessageContent(400, 400, null, 0L, null));
        unknown.sendTo(create(16L), collect(outcome)); // tag 16: a special chat, never encrypted
        ShadowLooper.idleMainLooper();
        assertEquals("404", outcome.get(1));
    }

    private static Conversation create(long tag) {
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
        }, "Team", null, null, Conversation.TYPE_GROUP, tag, null, 7L, 8L);
        ShadowLooper.idleMainLooper();
        return made.get(0);
    }

    private static Callback<Message> collect(List<String> outcome) {
        return new Callback<Message>() {
            @Override
            public void onSuccess(Message data) {
                outcome.add("sent");
            }

            @Override
            public void onException(String code, String reason) {
                outcome.add(code);
            }

            @Override
            public void onProgress(Message data, int progress) {
            }
        };
    }
}
