package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.proxy.NavigatorHookImpl;
import com.alibaba.android.dingtalkim.impls.ConversationNavigator;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.navigator.NavHookManager;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.taurus.dingtalkadapter.encrypt.TaurusEncryptModuleImpl;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ChatScreensTest {

    private Application app;
    private final NavigatorHookImpl hook = new NavigatorHookImpl();

    @Before
    public void signIn() throws Throwable {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        ImSdkAdapterInitializer.init(app); // as RimetDDContext does
        AuthServiceImpl auth = new AuthServiceImpl(1001L, new AuthServiceConfig.Builder(app).domain("dingtalk").build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        ImSdkAdapterInitializer.initialize();
        new DingTalkFrameworkImpl(app, false); // its message processors make the rows, as LauncherApplication starts it
        GroupScreensTest.startApp(app);
    }

    @After
    public void signOut() throws Exception {
        GroupScreensTest.stopApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // ToastUtil's repeat window closes
        Field hooks = NavHookManager.class.getDeclaredField("HOOKS");
        hooks.setAccessible(true);
        ((List<?>) hooks.get(null)).remove(hook);
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ChatMessageProcessorManager.class, "sInstance", null);
    }

    @Test
    public void conversationLinkOpensTheChatScreenWithTheConversationsTitle() {
        Conversation chat = chat("Wang Wu", Conversation.TYPE_SINGLE, 0L, null, 701L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavHookManager.registerHook(hook); // as RimetDDContext does

        new Navigator().from(from).to(NavigatorHookImpl.CONVERSATION_URL,
                intent -> intent.putExtra("conversation_id", chat.conversationId()));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ModularChatMsgActivity.class.getName(), started.getComponent().getClassName());

        ModularChatMsgActivity screen = Robolectric.buildActivity(ModularChatMsgActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals("Wang Wu", screen.getTitle().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chat_input_panel).getVisibility());
    }

    @Test
    public void aBlockedConversationsLinkOpensNothingAndSaysWhy() {
        Conversation chat = group("Archived", 7L, 8L);
        chat.localExtras().put("key_conv_degrade_type", "1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavHookManager.registerHook(hook);

        new Navigator().from(from).to(NavigatorHookImpl.CONVERSATION_URL,
                intent -> intent.putExtra("conversation_id", chat.conversationId()));

        assertNull(shadowOf(from).getNextStartedActivity());
        assertEquals(app.getString(R.string.conv_degrade_black_tips), ShadowToast.getTextOfLatestToast());
    }

    private ModularChatMsgActivity open(Conversation conversation) {
        Intent intent = new Intent(app, ModularChatMsgActivity.class).putExtra("conversation_id", conversation.conversationId());
        ModularChatMsgActivity screen = Robolectric.buildActivity(ModularChatMsgActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theChatListsTheConversationsMessagesAndOneSentWhileOpen() {
        Conversation chat = chat("Li Si", Conversation.TYPE_SINGLE, 0L, null, 702L);
        Conversation other = chat("Zhao Liu", Conversation.TYPE_SINGLE, 0L, null, 703L);
        send(chat, "see you at ten");
        send(other, "not this one");
        InterfaceFactory.getInstance().registerInterface(OpenEncryptModule.class.getName(), new TaurusEncryptModuleImpl()); // as RimetDDContext does

        ModularChatMsgActivity screen = open(chat);
        assertEquals(1, screen.getChatItemAdapter().getCount());
        assertEquals(screen.getChatItemAdapter(), screen.getChatMsgListView().getAdapter());
        assertEquals("see you at ten", textOf(screen.getChatItemAdapter().getItem(0)));
        assertEquals("see you at ten", shownText(screen.getChatMsgListView(), "see you at ten")); // the row draws its text

        send(chat, "on my way");
        assertEquals(2, screen.getChatMsgListView().getCount());
        assertEquals("on my way", textOf(screen.getChatItemAdapter().getItem(1)));
        assertEquals("on my way", shownText(screen.getChatMsgListView(), "on my way"));
    }

    @Test
    public void theInputsSendButtonSendsTheTypedTextToTheChat() {
        Conversation chat = chat("Sun Qi", Conversation.TYPE_SINGLE, 0L, null, 771L);
        InterfaceFactory.getInstance().registerInterface(OpenEncryptModule.class.getName(), new TaurusEncryptModuleImpl()); // as RimetDDContext does
        ModularChatMsgActivity screen = open(chat);

        screen.inputPanelView.getInputEditText().setText("lunch?");
        screen.inputPanelView.getSendButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.getChatItemAdapter().getCount());
        assertEquals("lunch?", textOf(screen.getChatItemAdapter().getItem(0)));
        assertEquals("", screen.getInputText());
    }

    @Test
    public void theVoiceSwitchersSecondTapReturnsToTheTextInput() {
        Conversation chat = chat("Zhou Ba", Conversation.TYPE_SINGLE, 0L, null, 772L);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher()); // as RimetDDContext does
        ModularChatMsgActivity screen = open(chat);

        screen.inputPanelView.getVoiceSwitcherButton().performClick();
        assertTrue(screen.inputPanelView.isVoiceMode());
        screen.inputPanelView.getVoiceSwitcherButton().performClick();
        assertFalse(screen.inputPanelView.isVoiceMode());
    }

    private static void send(Conversation conversation, String text) {
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text).sendTo(conversation, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The wanted text when a shown text view under view displays it, otherwise null. */
    private static String shownText(View view, String wanted) {
        if (view instanceof TextView && view.isShown() && wanted.equals(((TextView) view).getText().toString())) {
            return wanted;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String found = shownText(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String textOf(Message message) {
        return ((MessageContent.TextContent) message.messageContent()).text();
    }

    @Test
    public void chatSettingsOpenThePageOfTheConversationsKind() {
        Conversation team = group("Design review", 7L, 8L);
        Conversation account = chat("News desk", Conversation.TYPE_SINGLE, 5L, null, 704L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        ConversationNavigator.navToChatSetting(from, null, team, null);
        Intent groupPage = shadowOf(from).getNextStartedActivity();
        assertEquals(ConversationSettingsActivityV2.class.getName(), groupPage.getComponent().getClassName());

        ConversationNavigator.navToChatSetting(from, null, account, null);
        Intent accountPage = shadowOf(from).getNextStartedActivity();
        assertEquals(PublicConversationSettingsActivity.class.getName(), accountPage.getComponent().getClassName());
        PublicConversationSettingsActivity publicSettings =
                Robolectric.buildActivity(PublicConversationSettingsActivity.class, accountPage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(publicSettings.isFinishing());
        assertEquals("News desk", ((TextView) publicSettings.findViewById(R.id.tv_title)).getText().toString());
    }

    private static Conversation group(String title, long... users) {
        return chat(title, Conversation.TYPE_GROUP, 0L, null, users);
    }

    private static Conversation chat(String title, int type, long tag, Map<String, String> extension, long... users) {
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
        }, title, null, null, type, tag, extension, users);
        shadowOf(Looper.getMainLooper()).idle();
        return made.get(0);
    }
}
