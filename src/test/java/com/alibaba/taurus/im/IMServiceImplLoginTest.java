package com.alibaba.taurus.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.alibaba.wukong.Callbacks.collect;

import android.app.Application;

import com.alibaba.android.dingtalkbase.BaseDDContext;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.RimetDDContext;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.model.IMConfig;
import com.alibaba.taurus.im.launch.ImPhase0Activator;
import com.alibaba.taurus.im.base.model.LoginParam;
import com.alibaba.taurus.im.base.callback.LoginCallback;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A login through the IM service that the IM start's phase 0 registers, with the app's DD context: what runs at
 * the login start must leave the new user's message listeners in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMServiceImplLoginTest {

    private BaseDDContext oldContext;
    private boolean hadStatistics;
    private final boolean wasEnabled = IMServiceImpl.enabled;

    private static Map<?, ?> artifacts() {
        return ReflectionHelpers.getStaticField(Doraemon.class, "sArtifacts");
    }

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        new StorageActivator().start(null);
        ImSdkAdapterInitializer.init(app); // as RimetDDContext does
        oldContext = DingtalkBase.getInstance().getDDContext();
        StandInDDContext.install(app);
        hadStatistics = artifacts().containsKey("STATISTICS");
        if (!hadStatistics) {
            Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher()); // as the DD context does
        }
        new ImPhase0Activator().start(new HashMap<>()); // registers the IM services as the start does
        RimetDDContext context = new RimetDDContext();
        context.setApplication(app);
        DingtalkBase.getInstance().init(context);
    }

    @After
    public void stop() {
        IMServiceImpl.enabled = wasEnabled; // phase 0 sets it from the start's params
        if (!hadStatistics) {
            artifacts().remove("STATISTICS");
        }
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
        if (oldContext != null) {
            DingtalkBase.getInstance().init(oldContext);
        }
    }

    @Test
    public void aMessageListenerStillHearsTheEngineAfterTheLoginStarted() {
        Application app = RuntimeEnvironment.getApplication();
        IMService service = BundlePlatform.getService(IMService.class);
        service.setConfig(new IMConfig.Builder(app).setDomain("dingtalk").setAppKey("key").setAppName("taurus")
                .setMediaHost("127.0.0.1:1").build());
        List<Boolean> logins = new ArrayList<>();
        service.login(new LoginParam("1001", "dingtalk", null), new LoginCallback() {
            @Override
            public void onSuccess() {
                logins.add(true);
            }

            @Override
            public void onFailure(String code, String reason) {
                logins.add(false);
            }
        });
        ShadowLooper.idleMainLooper(); // the login start's posted work runs
        assertEquals(1, logins.size());
        assertTrue(logins.get(0));

        List<Message> removed = new ArrayList<>();
        IMEngine.getIMService(MessageService.class).addMessageListener(new MessageListener() {
            @Override
            public void onAdded(List<Message> messages, DataType dataType) {
            }

            @Override
            public void onRemoved(List<Message> messages) {
                removed.addAll(messages);
            }

            @Override
            public void onChanged(List<Message> messages) {
            }
        });
        List<Conversation> made = new ArrayList<>();
        IMEngine.getIMService(ConversationService.class).createConversation(collect(made), "chat", null, null,
                Conversation.TYPE_GROUP, 0L, null, 7L, 8L);
        ShadowLooper.idleMainLooper();
        List<Message> sent = new ArrayList<>();
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hello").sendTo(made.get(0), collect(sent));
        ShadowLooper.idleMainLooper();
        IMEngine.getIMService(MessageService.class).removeMessages(collect(new ArrayList<>()),
                made.get(0).conversationId(), sent.get(0).messageId());
        ShadowLooper.idleMainLooper();
        assertEquals(1, removed.size());
        assertEquals(sent.get(0).messageId(), removed.get(0).messageId());
    }
}
