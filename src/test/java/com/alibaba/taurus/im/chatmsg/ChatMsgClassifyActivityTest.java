package com.alibaba.taurus.im.chatmsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.proxy.NavigatorHookImpl;
import com.alibaba.android.dingtalkim.plugininterface.ConversationPluginContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.navigator.NavHookManager;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.taurus.dingtalkadapter.im.MessageBizInfoPluginImpl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.settings.ConversationSettingsSearchFuncPlugin;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.dinggov.ui.components.searchbar.SearchBarView;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;
import com.alibaba.wukong.plugin.PluginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The chat-record search page as the conversation settings' search entry opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ChatMsgClassifyActivityTest {

    private final NavigatorHookImpl hook = new NavigatorHookImpl();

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
        NavHookManager.registerHook(hook); // as RimetDDContext does, with the navigator and statistics below
        Navigator navigator = new Navigator();
        Doraemon.registerArtifactFetcher("NAVIGATOR", new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return navigator;
            }
        });
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher());
    }

    @After
    public void signOut() {
        ((List<?>) ReflectionHelpers.getStaticField(NavHookManager.class, "HOOKS")).remove(hook);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Doraemon.class, "sArtifacts")).remove("NAVIGATOR");
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
    }

    @Test
    public void settingsSearchOpensTheTypedBrowsingOfTheConversation() {
        Conversation group = create(Conversation.TYPE_GROUP, 0L, 7L, 8L);
        ChatMsgClassifyActivity page = openFromSettings(group);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_link).getVisibility());

        page.findViewById(R.id.iv_file).performClick();
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatMsgClassifySearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra(ChatMsgClassifyActivity.classifyTypeKey, 0)); // files
        assertEquals(group.conversationId(), result.getStringExtra(ChatMsgClassifyActivity.conversationIdKey));
    }

    @Test
    public void typedKeywordFindsOnlyThisConversationsMessagesHoldingIt() {
        UserInfo me = new UserInfo(); // the signed-in account, as the account bundle keeps it
        me.accountId = "1001";
        LoginManager.getInstance().setUserInfo(me);
        boolean added = PluginManager.getInstance().addSinglePlugin(MessageBizInfoPluginImpl.class); // as RimetDDContext does: it tags stored messages for search
        try {
            Conversation group = create(Conversation.TYPE_GROUP, 0L, 7L, 8L);
            Conversation other = create(Conversation.TYPE_GROUP, 0L, 7L, 9L);
            send(group, "Budget is due Friday");
            send(group, "Lunch at noon");
            send(other, "Budget draft attached");
            ChatMsgClassifyActivity page = openFromSettings(group);

            ((SearchBarView) page.findViewById(R.id.view_search)).getEditText().setText("budget");
            shadowOf(Looper.getMainLooper()).idle();
            TextView summary = page.findViewById(R.id.tv_search_result_summary);
            assertEquals(String.format(page.getString(R.string.total_find_chat_record_new), 1), summary.getText().toString());
        } finally {
            ReflectionHelpers.setField(ReflectionHelpers.getField(LoginManager.getInstance(), "session"), "userInfo", null);
            if (added) {
                PluginManager.getInstance().getPlugins().removeIf(plugin -> plugin instanceof MessageBizInfoPluginImpl);
            }
        }
    }

    @Test
    public void burnChatOffersNoLinks() {
        ChatMsgClassifyActivity page = openFromSettings(create(Conversation.TYPE_SINGLE, 4L, 42L));
        assertEquals(View.GONE, page.findViewById(R.id.iv_link).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_link).getVisibility());
    }

    private ChatMsgClassifyActivity openFromSettings(Conversation conversation) {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationPluginContext context = new ConversationPluginContext();
        context.activity = settings;
        context.conversation = conversation;
        ConversationSettingsSearchFuncPlugin search = new ConversationSettingsSearchFuncPlugin();
        search.init(context, null);
        search.execute();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChatMsgClassifyActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ChatMsgClassifyActivity.class, started).setup().get();
    }

    private static void send(Conversation conversation, String text) {
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text).sendTo(conversation, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Conversation create(int type, long tag, long... users) {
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
        }, "Team", null, null, type, tag, null, users);
        shadowOf(Looper.getMainLooper()).idle();
        return made.get(0);
    }
}
