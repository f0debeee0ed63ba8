package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.alibaba.wukong.Callbacks.collect;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandlerFactory;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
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
import com.alibaba.wukong.im.adapter.message.constant.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chat's long-press menu as the chat screen asks for it: from the plug-ins the framework registry names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessageMenuPluginsTest {

    @Before
    public void signIn() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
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
        ReflectionHelpers.setStaticField(ChatMenuHandlerFactory.class, "lastConversationId", null);
        ReflectionHelpers.setStaticField(ChatMenuHandlerFactory.class, "lastPlugins", null);
    }

    @Test
    public void ownTextMessageOffersCopyForwardReplyDeleteAndMultiSelect() {
        Conversation group = create(Conversation.TYPE_GROUP, 0L, 7L, 8L);
        Message own = send(group, IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hello"));
        List<Integer> ids = menuIds(group, own);
        assertTrue(ids.containsAll(Arrays.asList(1, 3, 17, 2, 6)));
    }

    @Test
    public void recallOnlyForOwnRecentMessagesAndTheOwnerShieldsOthers() {
        Conversation group = create(Conversation.TYPE_GROUP, 0L, 7L, 8L);
        Message file = send(group, customMessage(6008));
        assertTrue(menuIds(group, file).contains(8));
        assertFalse(menuIds(group, file).contains(1)); // no copy for a file

        aim(file).createdAt -= Constants.INSTANCE.getRecallDurationMillis() + 1000L; // past the recall window
        assertFalse(menuIds(group, file).contains(8));

        Message other = send(group, customMessage(6008));
        aim(other).sender.uid = "2002";
        List<Integer> othersMenus = menuIds(group, other);
        assertFalse(othersMenus.contains(8));
        assertTrue(othersMenus.contains(16)); // the group's owner may shield it instead
    }

    @Test
    public void theMessagesProcessorFiltersItsMenu() {
        Conversation group = create(Conversation.TYPE_GROUP, 0L, 7L, 8L);
        Message announcement = send(group, customMessage(6001)); // recallable, but its processor keeps only its own entries
        assertTrue(menuIds(group, announcement).isEmpty());
    }

    @Test
    public void burnChatMenuHoldsDeleteAndRecallOnlyWhileUnread() {
        Conversation burn = create(Conversation.TYPE_SINGLE, 4L, 42L);
        Message text = send(burn, IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hi"));
        assertEquals(Arrays.asList(2), menuIds(burn, text)); // no copy, forward or reply
        Message file = send(burn, customMessage(6008));
        assertEquals(Arrays.asList(2), menuIds(burn, file)); // read already: no recall
        aim(file).unreadCount = 1;
        assertEquals(Arrays.asList(8, 2), menuIds(burn, file));
    }

    private List<Integer> menuIds(Conversation conversation, Message message) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> ids = new ArrayList<>();
        for (MenuObject menu : ChatMenusGenerator.generate(activity, conversation, message, null, null)) {
            ids.add(menu.id);
        }
        return ids;
    }

    private static Message customMessage(int type) {
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        return builder.buildMessage(builder.buildCustomMessageContent(type, type, null, 0L, null));
    }

    private static AIMMessage aim(Message message) {
        return ((MessageDelegate) message).getMAIMMessage();
    }

    private Conversation create(int type, long tag, long... users) {
        List<Conversation> made = new ArrayList<>();
        IMEngine.getIMService(ConversationService.class).createConversation(collect(made), "Team", null, null,
                type, tag, null, users);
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
