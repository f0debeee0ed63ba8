package com.alibaba.taurus.dingtalkadapter.plugin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.alibaba.wukong.Callbacks.collect;

import android.app.Application;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessor;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.alibaba.taurus.im.kit.R;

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

/** The chat adapter's message processors as the chat list asks for them: from the processor manager that the framework's config fills. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageProcessorPluginsTest {

    private Application app;

    @Before
    public void signIn() throws Throwable {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        StandInDDContext.install(app);
        ImSdkAdapterInitializer.init(app);
        AuthServiceImpl auth = new AuthServiceImpl(1001L, new AuthServiceConfig.Builder(app).domain("dingtalk").build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        ImSdkAdapterInitializer.initialize();
        new DingTalkFrameworkImpl(app, false); // as LauncherApplication starts it
    }

    @After
    public void signOut() {
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ChatMessageProcessorManager.class, "sInstance", null);
    }

    @Test
    public void theManagerAnswersEachMessageWithItsProcessor() {
        Conversation group = create(Conversation.TYPE_GROUP);
        ChatMessageProcessorManager manager = ChatMessageProcessorManager.getInstance();
        Message text = send(group, IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hello"));
        Message file = send(group, customMessage(6003));

        assertTrue(manager.findProcessor(text) instanceof TextMessageProcessorPlugin);
        assertEquals("hello", manager.getLastMessageTip(text));
        assertTrue(manager.findProcessor(file) instanceof SpaceFileMessageProcessorPlugin);
        assertEquals(app.getString(R.string.lst_msg_tip_file), manager.getLastMessageTip(file));
        assertNull(manager.findProcessor(send(group, customMessage(400)))); // no processor for it
    }

    @Test
    public void ownTextIsDrawnOnTheRightAndOthersOnTheLeft() {
        Conversation group = create(Conversation.TYPE_GROUP);
        Message own = send(group, IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hello"));
        ChatMessageProcessor processor = ChatMessageProcessorManager.getInstance().findProcessor(own);
        assertEquals(R.layout.chatting_item_to_text, processor.getLayoutResId(own));
        aim(own).sender = new AIMUserId("2002", aim(own).sender.domain); // as a message from another
        assertEquals(R.layout.chatting_item_from_text, processor.getLayoutResId(own));
    }

    @Test
    public void aRecalledMessageLosesDeleteAndItsActions() {
        Conversation group = create(Conversation.TYPE_GROUP);
        Message file = send(group, customMessage(6003));
        ChatMessageProcessor processor = ChatMessageProcessorManager.getInstance().findProcessor(file);
        assertTrue(processor.isActionable(file));
        assertTrue(processor.filterMenus(file, new ArrayList<>()).contains(ChatMenusGenerator.Menus.DELETE));

        aim(file).isRecall = true;
        assertFalse(processor.isActionable(file));
        assertFalse(processor.filterMenus(file, new ArrayList<>()).contains(ChatMenusGenerator.Menus.DELETE));
    }

    private static Message customMessage(int type) {
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        return builder.buildMessage(builder.buildCustomMessageContent(type, type, null, 0L, null));
    }

    private static AIMMessage aim(Message message) {
        return ((MessageDelegate) message).getMAIMMessage();
    }

    private Conversation create(int type) {
        List<Conversation> made = new ArrayList<>();
        IMEngine.getIMService(ConversationService.class).createConversation(collect(made), "Team", null, null,
                type, 0L, null, 7L, 8L);
        ShadowLooper.idleMainLooper();
        return made.get(0);
    }

    private Message send(Conversation conversation, Message message) {
        List<Message> sent = new ArrayList<>();
        message.sendTo(conversation, collect(sent));
        ShadowLooper.idleMainLooper();
        return sent.get(0);
    }
}
