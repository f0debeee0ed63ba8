package com.alibaba.taurus.dingtalkadapter.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.LocaleList;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalk.navigationbar.NavigationBarContainer;
import com.alibaba.android.dingtalk.photoui.plugin.AbstractPicViewPlugin;
import com.alibaba.android.dingtalk.photoui.plugin.PicViewPluginProvider;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.android.dingtalkim.chat.appmodel.generator.DefaultAddAppGenerator;
import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkim.chat.title.ChatSubTitleUseCase;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkim.models.messageselecthandler.PluginMessageSelectHandler;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.android.dingtalkim.onebox.OneBoxCenter;
import com.alibaba.android.dingtalkim.openapi.ExternalObjectConvertUtils;
import com.alibaba.android.dingtalkim.plugin.host.IChatSubTitleHost;
import com.alibaba.android.dingtalkim.plugininterface.IChatTitleMenuPlugin;
import com.alibaba.android.dingtalkim.plugininterface.container.ChatTitleMenuContainer;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatWatermark;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.dingtalkadapter.im.messagemenu.MessageMoreMenu;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu.BatchForwardMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui.PhotoPicPreviewUIPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.subtitle.ChatTitlePlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.titlemenu.ChatSettingMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.watermark.ChatWatermarkPlugin;
import com.alibaba.taurus.dingtalkadapter.plugin.nav.ImNavigatorPlugin;
import com.alibaba.taurus.home.NavigatorDataRepository;
import com.alibaba.taurus.home.data.Constant;
import com.alibaba.taurus.home.viewmodel.NavigatorItemData;
import com.alibaba.taurus.im.fragment.MessageFragment;
import com.alibaba.taurus.user.interfaze.service.UserTrackService;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.alibaba.android.ark.AIMMsgSendStatus;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.alibaba.taurus.utils.language.LanguageManager;
import com.alibaba.laiwang.photokit.browser.basebrowser.plugin.IButtonPlugin;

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

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;
import static com.alibaba.wukong.Callbacks.collect;

/**
 * The chat screen's plug-in kinds with no other test (more menu, add-app, subtitle, watermark, title menu,
 * photo viewer, navigation tab), each taken from its container's config through the framework registry as
 * the program's reader takes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatScreenPluginKindsTest {

    private Application app;
    private Activity activity;
    private WeakReference<Activity> oldTop;
    private UserTrackService oldTracker;
    private static final String[] LANGUAGE_STATE = {"currentLanguageModel", "currentLanguage", "defaultLanguage", "storage"};
    private final Object[] oldLanguage = new Object[LANGUAGE_STATE.length];
    private final LocaleList oldLocales = LocaleList.getDefault();
    private final Locale oldLocale = Locale.getDefault();
    private boolean hadStatistics;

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
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        oldTop = ReflectionHelpers.getField(AppStateTracker.getInstance(), "topActivity");
        oldTracker = BundlePlatform.getService(UserTrackService.class);
        for (int i = 0; i < LANGUAGE_STATE.length; i++) {
            oldLanguage[i] = ReflectionHelpers.getField(LanguageManager.INSTANCE, LANGUAGE_STATE[i]);
        }
        hadStatistics = artifacts().containsKey("STATISTICS");
        if (!hadStatistics) {
            Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher()); // as the DD context does
        }
    }

    private static Map<?, ?> artifacts() {
        return ReflectionHelpers.getStaticField(Doraemon.class, "sArtifacts");
    }

    @After
    public void signOut() {
        for (int i = 0; i < LANGUAGE_STATE.length; i++) {
            ReflectionHelpers.setField(LanguageManager.INSTANCE, LANGUAGE_STATE[i], oldLanguage[i]);
        }
        LocaleList.setDefault(oldLocales);
        Locale.setDefault(oldLocale);
        if (!hadStatistics) {
            artifacts().remove("STATISTICS");
        }
        ReflectionHelpers.setField(AppStateTracker.getInstance(), "topActivity", oldTop);
        if (oldTracker != null) {
            BundlePlatform.registerService(UserTrackService.class, oldTracker);
        } else {
            BundlePlatform.unregisterService(UserTrackService.class);
        }
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ChatMessageProcessorManager.class, "sInstance", null);
    }

    @Test
    public void moreMenuBatchForwardTakesSentMessagesAndOpensTheForwardScreen() {
        ReflectionHelpers.setField(AppStateTracker.getInstance(), "topActivity", new WeakReference<>(activity));
        List<MessageMoreMenu> menus = SlotUtils.getPluginValues(ConfigManagerImpl.getInstance()
                .getMergedConfig("im_chat_bottom_menu_container"), "bottomMenu", null, "", MessageMoreMenu.class);
        MessageMoreMenu batch = only(menus, BatchForwardMenuPlugin.class);
        Conversation group = create(Conversation.TYPE_GROUP, 7L, 8L);
        PluginMessageSelectHandler handler = new PluginMessageSelectHandler(activity, new MessagesSelectManager(activity, group), batch);
        TextView title = new TextView(activity);
        handler.bindTitle(title);
        assertEquals(app.getString(R.string.batch_forward_operation), title.getText().toString());

        Message failed = send(group, IMEngine.getIMService(MessageBuilder.class).buildTextMessage("lost"));
        ((MessageDelegate) failed).getMAIMMessage().status = AIMMsgSendStatus.SEND_STATUS_SENT_FAILED;
        assertFalse(handler.isSupported(failed));
        Message sent = send(group, IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hello"));
        assertTrue(handler.isSupported(sent));
        handler.performAction(group, Collections.singletonList(sent));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, started.getIntExtra("intent_key_im_forward_mode", 0));
        assertEquals(group.conversationId(), started.getStringExtra("conversation_id"));
    }

    @Test
    public void addAppAlbumIsOfferedAndItsClickAsksTheChatToOpenThePicker() {
        LanguageManager.INSTANCE.initLanguage(app); // as LauncherApplication does
        List<Object[]> results = new ArrayList<>();
        IChatMsgView view = chatView(create(Conversation.TYPE_GROUP, 7L, 8L), results);
        View album = null;
        for (AddAppModel model : new DefaultAddAppGenerator(activity, view).collectAddAppModels()) {
            View entry = model.createView(); // as the chat's "+" panel shows it
            if (app.getString(R.string.chat_app_title_album).equals(entry.getTag())) {
                album = entry;
            }
        }
        assertNotNull(album);
        album.findViewById(com.alibaba.android.dingtalkbase.R.id.icon_container).performClick();
        assertEquals(true, results.get(0)[0]); // handleResult(redirect, bundle)
    }

    @Test
    public void subtitleSlotMarksOnlyAnInterconnectedGroup() {
        Conversation group = create(Conversation.TYPE_GROUP, 7L, 8L);
        IChatSubTitleHost host = (IChatSubTitleHost) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IChatSubTitleHost.class}, (p, m, a) -> "getConversation".equals(m.getName()) ? group
                        : "getActivity".equals(m.getName()) ? activity : null);
        ChatSubTitleUseCase useCase = new ChatSubTitleUseCase(host);
        assertTrue(useCase.getSubTitleSlot() instanceof ChatTitlePlugin);
        OneBoxCenter center = new OneBoxCenter();
        TextView sub = new TextView(activity);
        ReflectionHelpers.setField(center, "subTextView", sub);

        useCase.showSubTitle(center);
        assertEquals("", sub.getText().toString()); // a plain group gets no subtitle
        group.updateExtensionByKeys(Collections.singletonMap("interconnection", "ext"), null);
        ShadowLooper.idleMainLooper();
        useCase.showSubTitle(center);
        assertEquals(app.getString(R.string.im_external_group_subtitle), sub.getText().toString());
    }

    @Test
    public void watermarkShowsOnlyOnceAConversationIsBound() {
        EpChatWatermark watermark = SlotUtils.getPluginValue(ConfigManagerImpl.getInstance()
                .getMergedConfig("chat_watermark_container"), "chat_watermark_slot", null, "", EpChatWatermark.class, false);
        assertTrue(watermark instanceof ChatWatermarkPlugin);
        View layer = new View(activity);
        layer.setVisibility(View.GONE);
        watermark.applyWatermark(activity, layer);
        assertEquals(View.GONE, layer.getVisibility());

        Conversation group = create(Conversation.TYPE_GROUP, 7L, 8L);
        watermark.onConversationChanged(ExternalObjectConvertUtils.convertConversation(group));
        watermark.applyWatermark(activity, layer);
        assertEquals(View.VISIBLE, layer.getVisibility());
    }

    @Test
    public void titleMenuSettingsEntryOpensTheGroupSettings() {
        ChatSettingMenuPlugin settings = only(new ChatTitleMenuContainer().titleMenuItems(), ChatSettingMenuPlugin.class);
        Conversation group = create(Conversation.TYPE_GROUP, 7L, 8L);
        IChatTitleMenuPlugin.PluginContext context = new IChatTitleMenuPlugin.PluginContext();
        context.activity = activity;
        context.conversation = group;
        settings.handleContext(context);
        assertTrue(settings.isVisible());
        MenuObject menu = settings.getMenuObject();
        assertEquals(app.getString(R.string.dt_accessibility_conversation_group_chat_info), menu.title);

        settings.onSelected(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getComponent().getClassName(), started.getComponent().getClassName().contains("ConversationSettingsActivityV"));
        assertEquals(group.conversationId(), started.getStringExtra("conversation_id"));
    }

    @Test
    public void photoViewerTracePluginReportsImagePreviewsOnly() {
        List<Map<String, String>> reports = new ArrayList<>();
        BundlePlatform.registerService(UserTrackService.class, (UserTrackService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UserTrackService.class}, (p, m, a) -> {
                    if ("trackEventWithCallback".equals(m.getName())) {
                        reports.add((Map<String, String>) a[1]);
                    }
                    return null;
                }));
        PhotoPicPreviewUIPlugin trace = null;
        for (IButtonPlugin plugin : new PicViewPluginProvider().getPlugins()) {
            if (plugin instanceof PhotoPicPreviewUIPlugin) {
                trace = (PhotoPicPreviewUIPlugin) plugin;
            }
        }
        assertNotNull(trace);
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        trace.bind(new AbstractPicViewPlugin.PluginContext(builder.buildTextMessage("hi")));
        assertTrue(reports.isEmpty());
        trace.bind(new AbstractPicViewPlugin.PluginContext(builder.buildImageMessage("/sdcard/a.jpg", "a.jpg")));
        assertEquals("image", reports.get(0).get("objectType"));
        assertEquals("/sdcard/a.jpg", reports.get(0).get("operatorObject"));
    }

    @Test
    public void imTabIsAFixedConversationListTabShowingTheMessageList() {
        ImNavigatorPlugin im = only(new NavigationBarContainer().getNavigationTabs(), ImNavigatorPlugin.class);
        assertTrue(im.getFragment() instanceof MessageFragment);
        NavigatorItemData item = null;
        for (NavigatorItemData data : new NavigatorDataRepository().buildNavigatorData().getFixedData()) {
            if (Constant.conversationList.equals(data.getId())) {
                item = data;
            }
        }
        assertNotNull(item);
        assertEquals(app.getString(R.string.message), item.getName());
    }

    private static <T> T only(List<?> plugins, Class<T> kind) {
        assertNotNull(plugins);
        T found = null;
        for (Object plugin : plugins) {
            if (kind.isInstance(plugin)) {
                assertNull(found);
                found = kind.cast(plugin);
            }
        }
        assertNotNull(kind + " in " + plugins, found);
        return found;
    }

    private IChatMsgView chatView(Conversation conversation, List<Object[]> results) {
        return (IChatMsgView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IChatMsgView.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getConversation": return conversation;
                case "getActivity": return activity;
                case "getInputText": return "";
                case "handleResult": results.add(a); return null;
                default:
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
            }
        });
    }

    private Conversation create(int type, long... users) {
        List<Conversation> made = new ArrayList<>();
        IMEngine.getIMService(ConversationService.class).createConversation(collect(made), "Team", null, null,
                type, 0L, null, users);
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
