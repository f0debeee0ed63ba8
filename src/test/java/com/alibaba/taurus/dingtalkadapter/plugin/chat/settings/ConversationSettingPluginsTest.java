package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Bundle;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.dingtalkim.plugininterface.ConversationPluginContext;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuListPlugin;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin;
import com.alibaba.android.dingtalkim.plugininterface.container.ConversationSettingContainer;
import com.alibaba.taurus.im.kit.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkim.activities.SingleChatConversationSettingActivity;
import com.alibaba.android.dingtalkim.impls.ConversationNavigator;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.alibaba.wukong.Callback;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The conversation settings page's plug-ins, as the page asks the framework's settings container for them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationSettingPluginsTest {

    private Application app;

    @Before
    public void signIn() throws Throwable {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        ImSdkAdapterInitializer.init(app);
        AuthServiceImpl auth = new AuthServiceImpl(1001L, new AuthServiceConfig.Builder(app).domain("dingtalk").build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        ImSdkAdapterInitializer.initialize();
        new DingTalkFrameworkImpl(app, false); // as LauncherApplication starts it
        EventButler butler = new EventButler();
        Doraemon.registerArtifactFetcher("EVENTBUTLER", new ArtifactFetcher() { // as RimetDDContext does
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return butler;
            }
        });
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
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Doraemon.class, "sArtifacts")).remove("EVENTBUTLER");
    }

    @Test
    public void singleChatSettingsShowTheRegisteredMenus() {
        SingleChatConversationSettingActivity screen = openSettings(chat("Ann", Conversation.TYPE_SINGLE, 1001L, 8L), true);
        List<String> texts = new ArrayList<>();
        collect(screen.findViewById(R.id.ll_plugin_area), texts);
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.conversation_sticky)));
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.conversation_list_clear)));
        assertEquals(View.VISIBLE, menu(screen, ConversationSettingMenuAddNewMemberPlugin.class).view.getVisibility());
    }

    @Test
    public void addMemberHidesWhenTheCallerSaysSo() {
        SingleChatConversationSettingActivity screen = openSettings(chat("Ann", Conversation.TYPE_SINGLE, 1001L, 8L), false);
        assertEquals(View.GONE, menu(screen, ConversationSettingMenuAddNewMemberPlugin.class).view.getVisibility());
    }

    @Test
    public void theClearConfirmationGoesWithThePageThatIsLeftWhileItShows() {
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher()); // as RimetDDContext.initDoraemon does
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationNavigator.navToChatSetting(from, null, chat("Ann", Conversation.TYPE_SINGLE, 1001L, 8L), new Bundle());
        ActivityController<SingleChatConversationSettingActivity> page = Robolectric.buildActivity(
                SingleChatConversationSettingActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        menu(page.get(), ConversationSettingMenuChatClearPlugin.class).view.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());

        page.get().finish(); // the page closes under its confirmation
        page.pause().stop().destroy();
        assertFalse(confirm.isShowing()); // no window outlives the page
    }

    @Test
    public void fileSpaceEntryOnlyInAnInternalSingleChat() {
        List<Object> funcs = funcs(openSettings(chat("Ann", Conversation.TYPE_SINGLE, 1001L, 8L), true));
        assertTrue(funcs.get(0) instanceof SingleConversationSettingFileSpaceFuncPlugin);
        assertTrue(funcs.get(1) instanceof ConversationSettingsSearchFuncPlugin);

        Conversation partner = chat("Bob", Conversation.TYPE_SINGLE, 1001L, 9L);
        ((AIMConversation) ReflectionHelpers.getField(partner, "mAimConversation")).extension.put("interconnection", "1");
        funcs = funcs(openSettings(partner, true));
        assertEquals(1, funcs.size()); // an external chat has no file space
        assertTrue(funcs.get(0) instanceof ConversationSettingsSearchFuncPlugin);
    }

    @Test
    public void groupMenusShowTheTitleQrCodeForWhoMayShareAndNoAutoTranslateWithoutTranslator() {
        Conversation team = chat("Design review", Conversation.TYPE_GROUP, 7L, 8L);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationPluginContext context = new ConversationPluginContext();
        context.activity = page;
        context.conversation = team;
        GroupConversationSettingNamePlugin name = groupMenu(GroupConversationSettingNamePlugin.class);
        GroupConversationSettingMenuQrCodePlugin qrCode = groupMenu(GroupConversationSettingMenuQrCodePlugin.class);
        name.setContext(context);
        qrCode.setContext(context);

        TextView title = name.createView().findViewById(R.id.menu_item_desc);
        assertEquals("Design review", title.getText().toString());

        assertEquals(View.VISIBLE, qrCode.createView().getVisibility()); // any member may share it
        AIMConversation stored = ReflectionHelpers.getField(team, "mAimConversation");
        stored.ownerUid = "7";
        stored.extension.put("onlyOwnerModifiable", "1");
        qrCode.view = null; // a fresh page
        assertEquals(View.GONE, qrCode.createView().getVisibility()); // now only the owner or an admin

        ConversationSettingReceiveAutoTranslatePlugin autoTranslate = groupMenu(ConversationSettingReceiveAutoTranslatePlugin.class);
        autoTranslate.setContext(context);
        assertNull(autoTranslate.createView()); // no translator is plugged in
    }

    @Test
    public void disbandShowsOnceTheOwnerHandsTheGroupOverWhileThePageIsOpen() {
        Conversation team = chat("Design review", Conversation.TYPE_GROUP, 7L, 8L);
        AIMConversation stored = ReflectionHelpers.getField(team, "mAimConversation");
        stored.ownerUid = "7";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationPluginContext context = new ConversationPluginContext();
        context.activity = page;
        context.conversation = team;
        ConversationSettingMenuDisbandGroupPlugin disband = groupMenu(ConversationSettingMenuDisbandGroupPlugin.class);
        disband.setContext(context);
        assertEquals(View.GONE, disband.createView().getVisibility()); // an ordinary member may not disband

        team.updateOwner(1001L, null, null); // the owner makes this user the owner
        assertEquals(View.VISIBLE, disband.view.getVisibility());
    }

    private SingleChatConversationSettingActivity openSettings(Conversation conversation, boolean showAddMember) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putBoolean("intent_key_cs_show_add_member", showAddMember);
        ConversationNavigator.navToChatSetting(from, null, conversation, extras);
        Intent page = shadowOf(from).getNextStartedActivity();
        SingleChatConversationSettingActivity screen = Robolectric.buildActivity(SingleChatConversationSettingActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The page's menu item of that kind, as the page built it from the registry. */
    private static IMConversationSettingMenuPlugin menu(SingleChatConversationSettingActivity screen, Class<?> kind) {
        Map<?, List<IMConversationSettingMenuPlugin>> menus = ReflectionHelpers.getField(screen, "pluginMenus");
        for (List<IMConversationSettingMenuPlugin> list : menus.values()) {
            for (IMConversationSettingMenuPlugin menu : list) {
                if (kind.isInstance(menu)) {
                    return menu;
                }
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** The functions that the single chat page's function item keeps for its conversation. */
    private static List<Object> funcs(SingleChatConversationSettingActivity screen) {
        Object manager = ReflectionHelpers.getField(menu(screen, SingleConversationSettingMenuFuncPlugin.class), "funcManager");
        return ReflectionHelpers.getField(manager, "plugins");
    }

    /** The group settings page's menu of that kind, from the container that page reads. */
    private static <T> T groupMenu(Class<T> kind) {
        for (Object list : new ConversationSettingContainer().groupChatMenus()) {
            for (IMConversationSettingMenuPlugin menu : ((IMConversationSettingMenuListPlugin) list).getMenuPlugins()) {
                if (kind.isInstance(menu)) {
                    return kind.cast(menu);
                }
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static Conversation chat(String title, int type, long... users) {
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
        }, title, null, null, type, 0L, null, users);
        shadowOf(Looper.getMainLooper()).idle();
        return made.get(0);
    }
}
