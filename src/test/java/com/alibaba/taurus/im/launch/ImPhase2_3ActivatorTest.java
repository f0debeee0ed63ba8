package com.alibaba.taurus.im.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkim.activities.BurnChatSessionListActivity;
import com.alibaba.android.dingtalkbase.proxy.NavigatorHookImpl;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.android.dingtalkim.chat.member.business.MemberPreloadInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.taurus.dingtalkadapter.groupmember.TaurusMemberPreload;
import com.alibaba.doraemon.impl.navigator.NavHookManager;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.framework.activator.FrameworkActivator;
import com.alibaba.taurus.framework.plugin.Plugin;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.IMGroupServiceImpl;
import com.alibaba.taurus.im.IMServiceImpl;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.IMUIService;
import com.alibaba.taurus.im.plugin.MessageActionItem;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileActionItem;
import com.alibaba.taurus.user.interfaze.plugin.profile.ProfileContext;
import com.alibaba.taurus.im.base.plugin.ChatAddMenu;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem;
import com.alibaba.taurus.im.feature.createchat.CreateChatPlugin;
import com.alibaba.taurus.im.intercepor.GroupOfQrCodeInterceptor;
import com.alibaba.taurus.im.settings.FontSettingActivity;
import com.alibaba.taurus.scan.ErrorDialogOption;
import com.alibaba.taurus.scan.interceptor.Interceptors;
import com.alibaba.taurus.scan.interceptor.InterceptorCallback;
import com.alibaba.taurus.scan.interceptor.ScanInterceptor;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM launch phase that ImLaunchPhase2_3Task runs: the plug-ins it adds to the framework's plug-in
 * service (router fallback, header and chat "+" menus, the profile's send-message action), the scan interceptor it gives TaurusScan and
 * its activity lifecycle listener, each reached through the registry that the program reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImPhase2_3ActivatorTest {

    private final NavigatorHookImpl hook = new NavigatorHookImpl();
    private Object lifecycleListeners;
    private List<ScanInterceptor> interceptors;
    private List<String> interceptorNames;
    private Activity from;

    @Before
    public void start() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        new StorageActivator().start(null);
        new FrameworkActivator().start(new HashMap<>()); // the plug-in service
        StandInDDContext.install(app);
        ImSdkAdapterInitializer.init(app);
        AuthServiceImpl auth = new AuthServiceImpl(1001L, new AuthServiceConfig.Builder(app).domain("dingtalk").build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        ImSdkAdapterInitializer.initialize();
        BundlePlatform.registerService(IMService.class, new IMServiceImpl()); // as phase 0 does
        BundlePlatform.registerService(IMGroupService.class, new IMGroupServiceImpl()); // as phase 2_2 does
        NavHookManager.registerHook(hook); // as RimetDDContext does, with the navigator below
        Navigator navigator = new Navigator();
        Doraemon.registerArtifactFetcher("NAVIGATOR", new ArtifactFetcher() { // as RimetDDContext does
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return navigator;
            }
        });
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        // the tracker and the scan registry are the process's: kept aside
        lifecycleListeners = ReflectionHelpers.getField(AppStateTracker.getInstance(), "activityLifecycleListeners");
        ReflectionHelpers.setField(AppStateTracker.getInstance(), "activityLifecycleListeners", null);
        interceptors = new ArrayList<>(Interceptors.INSTANCE.getInterceptors());
        interceptorNames = new ArrayList<>(Interceptors.INSTANCE.getRegisteredNames());
        Interceptors.INSTANCE.getInterceptors().clear();
        Interceptors.INSTANCE.getRegisteredNames().clear();

        new ImPhase2_3Activator().start(null);
        ShadowLooper.idleMainLooper();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        ReflectionHelpers.setField(AppStateTracker.getInstance(), "activityLifecycleListeners", lifecycleListeners);
        Interceptors.INSTANCE.getInterceptors().clear();
        Interceptors.INSTANCE.getInterceptors().addAll(interceptors);
        Interceptors.INSTANCE.getRegisteredNames().clear();
        Interceptors.INSTANCE.getRegisteredNames().addAll(interceptorNames);
        ((List<?>) ReflectionHelpers.getStaticField(NavHookManager.class, "HOOKS")).remove(hook);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Doraemon.class, "sArtifacts")).remove("NAVIGATOR");
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
    }

    @Test
    public void anImRouteOpensItsPageAndTheLostOpenConversationRouteOpensTheChat() {
        ARouter.getInstance().build("/imsetting/setting_font.html").navigation(from);
        assertEquals(FontSettingActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        Conversation team = create();
        navigate("dingtalk://dingtalkclient/action/im/open_conversation?cid=" + Uri.encode(team.conversationId()));
        Intent chat = shadowOf(from).getNextStartedActivity();
        assertEquals(team.conversationId(), chat.getStringExtra("conversation_id"));

        navigate("dingtalk://dingtalkclient/action/im/open_conversation?uid=abc"); // no chat can be named by it
        navigate("dingtalk://dingtalkclient/action/im/open_conversation");
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void theHeaderGetsTheCreateChatItemAndTheChatPlusMenuTheDingEntry() {
        PluginService plugins = BundlePlatform.getService(PluginService.class);
        HeaderMenuItem createChat = null;
        for (Plugin<HeaderMenuItem> item : plugins.getPluginList(HeaderMenuItem.class)) {
            if (item.get().handler instanceof CreateChatPlugin) {
                createChat = item.get();
            }
        }
        assertEquals("Button-addbutton_groupcreat", createChat.label);

        boolean ding = false;
        for (Plugin<ChatAddMenu> menu : plugins.getPluginList(ChatAddMenu.class)) {
            ding |= menu.get().menuId == 6;
        }
        assertTrue(ding);
        // the group member page's preload, one for the app
        assertSame(Doraemon.getArtifact(MemberPreloadInterface.ARTIFACT_NAME), Doraemon.getArtifact(MemberPreloadInterface.ARTIFACT_NAME));
        assertTrue(Doraemon.getArtifact(MemberPreloadInterface.ARTIFACT_NAME) instanceof TaurusMemberPreload);
    }

    @Test
    public void theProfilesSendMessageActionShowsOnlyWithThePermissionAndAsksForTheVieweesChat() {
        List<Object> asked = new ArrayList<>();
        BundlePlatform.registerService(IMUIService.class, (IMUIService) Proxy.newProxyInstance(IMUIService.class.getClassLoader(),
                new Class<?>[]{IMUIService.class}, (proxy, method, args) -> {
                    if ("showMemberSelector".equals(method.getName())) {
                        asked.add(args[1]);
                    }
                    return null;
                }));
        ProfileActionItem send = null;
        for (Plugin<ProfileActionItem> item : BundlePlatform.getService(PluginService.class).getPluginList(ProfileActionItem.class)) {
            if (item.get() instanceof MessageActionItem) {
                send = item.get();
            }
        }
        ProfileContext profile = new ProfileContext();
        profile.context = from;
        profile.userBean = new UserBean();
        profile.userBean.vieweeAccountId = "2002";
        assertTrue(!send.handler.isVisible(profile)); // no send-message permission given
        send.handler.handleClick(profile, send);
        assertTrue(asked.isEmpty());

        profile.userBean.opSendMessage = new UserBean.OperationLabel();
        profile.userBean.opSendMessage.result = true;
        assertTrue(send.handler.isVisible(profile));
        send.handler.handleClick(profile, send);
        assertEquals(Arrays.asList(Arrays.asList("2002")), asked);
    }

    @Test
    public void aScannedGroupCodeGoesToTheGroupInterceptorAndOneWithoutTokenAnswersAnError() {
        String scanned = "https://qr.dingtalk.com/common/qrcode.htm?qrcodeType=group";
        ScanInterceptor taker = null;
        for (ScanInterceptor registered : Interceptors.INSTANCE.getInterceptors()) {
            if (registered.accepts(scanned)) {
                taker = registered;
            }
        }
        assertTrue(taker instanceof GroupOfQrCodeInterceptor);
        assertTrue(!taker.accepts("https://qr.dingtalk.com/common/other.htm?t=abc"));

        List<String> answers = new ArrayList<>();
        ((GroupOfQrCodeInterceptor) taker).openGroupJoinPage(scanned, new InterceptorCallback() {
            @Override
            public void onResult(boolean skipNext, String result) {
                answers.add(result);
            }

            @Override
            public void onError(Exception e, ErrorDialogOption option) {
                answers.add("error: " + e.getMessage());
            }
        });
        assertEquals("error: token is empty!", answers.get(0));
    }

    @Test
    public void onlyTheBurnChatListIsGuardedAndOnlyWhileInFront() {
        List<String> guard = new ArrayList<>();
        BundlePlatform.registerService(DingguardBizService.class, (DingguardBizService) Proxy.newProxyInstance(
                DingguardBizService.class.getClassLoader(), new Class<?>[]{DingguardBizService.class}, (proxy, method, args) -> {
                    guard.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        Activity burnList = Robolectric.buildActivity(BurnChatSessionListActivity.class).get();
        // the tracker hands each activity's lifecycle to the listeners the phase added
        List<AppStateTracker.ActivityLifecycleListener> listeners =
                ReflectionHelpers.getField(AppStateTracker.getInstance(), "activityLifecycleListeners");
        for (AppStateTracker.ActivityLifecycleListener listener : listeners) {
            listener.onActivityResumed(from);
            listener.onActivityPaused(from);
            listener.onActivityResumed(burnList);
            listener.onActivityPaused(burnList);
        }
        assertEquals(Arrays.asList("attachActivity", "destroy"), guard);
    }

    private void navigate(String link) {
        ARouter.getInstance().build(Uri.parse(link)).navigation(from);
        ShadowLooper.idleMainLooper();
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
