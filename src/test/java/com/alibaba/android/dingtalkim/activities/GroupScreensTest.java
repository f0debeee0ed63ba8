package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.LocaleList;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.proxy.NavigatorHookImpl;
import com.alibaba.android.dingtalkbase.proxy.OAInterfaceImpl;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.fragment.ModularMemberFragment;
import com.alibaba.android.dingtalkim.grouptag.GroupTagUnifyService;
import com.alibaba.android.dingtalkim.impls.ConversationNavigator;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.impl.navigator.NavHookManager;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.taurus.dingtalkadapter.encrypt.ModularIMInterfaceImpl;
import com.alibaba.taurus.dingtalkadapter.encrypt.TaurusEncryptModuleImpl;
import com.alibaba.taurus.dingtalkadapter.user.UserEngineImpl;
import com.alibaba.taurus.im.group.GroupNickServiceImpl;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.taurus.utils.language.LanguageManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;
import com.alibaba.wukong.im.context.IMModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The group settings, member, files-helper, expanded-message and group-picker screens, with a signed-in user 1001. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class GroupScreensTest {

    private static final NavigatorHookImpl HOOK = new NavigatorHookImpl();
    private Application app;

    @Before
    public void setUp() throws Throwable {
        app = signIn();
    }

    @After
    public void tearDown() {
        signOut();
    }

    /** Signs user 1001 in with the services that RimetDDContext and the start register for the chat screens. */
    public static Application signIn() throws Throwable {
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
        new DingTalkFrameworkImpl(app, false); // as LauncherApplication starts it
        startApp(app);
        artifact("EVENTBUTLER", new EventButler()); // as RimetDDContext.initDoraemon does
        artifact("NAVIGATOR", new Navigator());
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher());
        // as RimetDDContext does
        InterfaceFactory.getInstance().registerInterface(OpenEncryptModule.class.getName(), new TaurusEncryptModuleImpl());
        InterfaceFactory.getInstance().registerInterface(IMInterface.class.getName(), new ModularIMInterfaceImpl());
        InterfaceFactory.getInstance().registerInterface(UserEngineInterface.class.getName(), new UserEngineImpl());
        IMModule.getInstance().registerService(GroupNickService.class, new GroupNickServiceImpl());
        // the contact bundle's user service is not started: the signed-in user's profile
        User me = new User();
        me.accountId = "1001";
        me.name = "Me";
        BundlePlatform.registerService(UserService.class, (UserService) Proxy.newProxyInstance(UserService.class.getClassLoader(),
                new Class<?>[]{UserService.class}, (proxy, method, args) -> "getCurrentUser".equals(method.getName()) ? me
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        return app;
    }

    private static void artifact(String name, Object artifact) {
        Doraemon.registerArtifactFetcher(name, new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return artifact;
            }
        });
    }

    private static final String[] LANGUAGE_STATE = {"currentLanguageModel", "currentLanguage", "defaultLanguage", "storage"};
    private static final Object[] OLD_LANGUAGE = new Object[LANGUAGE_STATE.length + 2];

    /**
     * As LauncherApplication and the login do: the chosen language, in which the chat's plus panel
     * builds its apps, and the signed-in account 1001, which its apps ask for. stopApp undoes it.
     */
    public static void startApp(Application app) {
        for (int i = 0; i < LANGUAGE_STATE.length; i++) {
            OLD_LANGUAGE[i] = ReflectionHelpers.getField(LanguageManager.INSTANCE, LANGUAGE_STATE[i]);
        }
        OLD_LANGUAGE[LANGUAGE_STATE.length] = LocaleList.getDefault();
        OLD_LANGUAGE[LANGUAGE_STATE.length + 1] = Locale.getDefault();
        LanguageManager.INSTANCE.initLanguage(app);
        UserInfo me = new UserInfo(); // the signed-in account, as the account bundle keeps it
        me.accountId = "1001";
        LoginManager.getInstance().setUserInfo(me);
    }

    public static void stopApp() {
        ReflectionHelpers.setField(ReflectionHelpers.getField(LoginManager.getInstance(), "session"), "userInfo", null);
        for (int i = 0; i < LANGUAGE_STATE.length; i++) {
            ReflectionHelpers.setField(LanguageManager.INSTANCE, LANGUAGE_STATE[i], OLD_LANGUAGE[i]);
        }
        LocaleList.setDefault((LocaleList) OLD_LANGUAGE[LANGUAGE_STATE.length]);
        Locale.setDefault((Locale) OLD_LANGUAGE[LANGUAGE_STATE.length + 1]);
    }

    public static void signOut() {
        stopApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // ToastUtil's repeat window closes
        ((List<?>) ReflectionHelpers.getStaticField(NavHookManager.class, "HOOKS")).remove(HOOK);
        BundlePlatform.unregisterService(UserService.class);
        IMModule.getInstance().registerService(GroupNickService.class, null);
        Map<String, ?> interfaces = ReflectionHelpers.getField(InterfaceFactory.getInstance(), "interfaces");
        interfaces.remove(OpenEncryptModule.class.getName());
        interfaces.remove(IMInterface.class.getName());
        interfaces.remove(UserEngineInterface.class.getName());
        Map<?, ?> artifacts = ReflectionHelpers.getStaticField(Doraemon.class, "sArtifacts");
        artifacts.remove("EVENTBUTLER");
        artifacts.remove("NAVIGATOR");
        artifacts.remove("STATISTICS");
        ReflectionHelpers.setStaticField(GroupTagUnifyService.class, "sInstance", null);
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ChatMessageProcessorManager.class, "sInstance", null);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void groupSettingsShowTheGroupAndItsMemberRowOpensTheMemberListOfItsMembers() {
        Conversation team = group("Design review", 7L, 8L);
        // the intent ConversationNavigator sends under the V3 switch
        Intent page = new Intent().setClassName(app, ConversationSettingsActivityV3.class.getName())
                .putExtra("conversation_id", team.conversationId());
        ConversationSettingsActivityV3 settings = open(ConversationSettingsActivityV3.class, page);
        assertFalse(settings.isFinishing());
        assertEquals("Design review", text(settings, R.id.tv_header_conversation_title));
        assertEquals(app.getString(R.string.dt_im_look_all_group_member, 3), text(settings, R.id.tv_conversation_mem_count));

        NavHookManager.registerHook(HOOK); // as RimetDDContext does
        settings.findViewById(R.id.ll_content_member).performClick();
        Intent memberLink = shadowOf(settings).getNextStartedActivity();
        assertEquals(ModularMemberActivity.class.getName(), memberLink.getComponent().getClassName());
        assertEquals(team.conversationId(), memberLink.getStringExtra("conversation_id"));

        // the engine answers at once: the member fragment loads after its views exist (ModularMemberFragment.kt:994)
        ModularMemberActivity memberPage = open(ModularMemberActivity.class, memberLink);
        assertFalse(memberPage.isFinishing());
        assertEquals(app.getString(R.string.act_member), memberPage.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, memberPage.findViewById(R.id.rv_members).getVisibility());
        ModularMemberFragment members = ReflectionHelpers.getField(memberPage, "fragment");
        assertEquals(team.conversationId(), members.getArgs().getConversation().conversationId()); // the group it lists
    }

    @Test
    public void groupSettingsListTheMicroAppsThatTheGroupNames() {
        MicroAPPObject attendance = new MicroAPPObject();
        attendance.agent = 5L;
        attendance.name = "Attendance";
        InterfaceFactory.getInstance().registerInterface(OAInterface.class.getName(), new OAInterfaceImpl() {
            @Override
            public OrgMicroAPPObject fetchOAData(long orgId) { // the org's apps, as the work bench loaded them
                OrgMicroAPPObject org = new OrgMicroAPPObject();
                org.microAPPList = Collections.singletonList(attendance);
                return org;
            }
        });
        Conversation team = chat("Design review", Conversation.TYPE_GROUP, 0L, Collections.singletonMap("aids", "5"), 7L, 8L);
        for (Class<? extends Activity> page : Arrays.asList(ConversationSettingsActivityV2.class, ConversationSettingsActivityV3.class)) {
            Activity settings = open(page, new Intent(app, page).putExtra("conversation_id", team.conversationId()));
            List<String> texts = new ArrayList<>();
            collect(settings.getWindow().getDecorView(), texts);
            assertTrue(page.getSimpleName() + " " + texts, texts.contains("Attendance"));
        }
    }

    @Test
    public void groupSettingsCloseOnlyForTheThemeAppliedFromThemselves() {
        Conversation team = group("Design review", 7L, 8L);
        ConversationSettingsActivityV3 settings = open(ConversationSettingsActivityV3.class, new Intent(app, ConversationSettingsActivityV3.class)
                .putExtra("conversation_id", team.conversationId()).putExtra("intent_key_menu_seed", 5L));
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("intent_action_chat_theme_applied").putExtra("intent_key_menu_seed", 6L));
        assertFalse(settings.isFinishing()); // another chat's theme
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("intent_action_chat_theme_applied").putExtra("intent_key_menu_seed", 5L));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aGroupChatDrawsItsMessageRows() {
        Conversation team = group("Design review", 7L, 8L);
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage("agenda at ten").sendTo(team, null);
        shadowOf(Looper.getMainLooper()).idle();

        // its rows ask for the group's custom-role plug-in by its @Plugin type
        ModularChatMsgActivity chat = open(ModularChatMsgActivity.class,
                new Intent(app, ModularChatMsgActivity.class).putExtra("conversation_id", team.conversationId()));
        assertEquals(1, chat.getChatMsgListView().getCount());
        assertEquals(1, chat.getChatMsgListView().getChildCount());
    }

    @Test
    public void filesHelperChatHasNoInputAndASettingsEntry() {
        Conversation files = chat("File transfer", Conversation.TYPE_SINGLE, 1001L);
        FilesHelperActivity screen = open(FilesHelperActivity.class,
                new Intent(app, FilesHelperActivity.class).putExtra("conversation_id", files.conversationId()));
        assertEquals("File transfer", screen.getTitle().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.chat_input_panel).getVisibility());
        Toolbar bar = first(screen.getWindow().getDecorView(), Toolbar.class);
        assertEquals(app.getString(R.string.title_activity_settings), bar.getMenu().findItem(2).getTitle().toString());

        shadowOf(screen).clickMenuItem(2); // no hook maps the files helper's settings link: its page by class
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(FilesHelperSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(files.conversationId(), settings.getStringExtra("conversation_id"));
        // the title-bar settings plug-in's link for a files helper, as ChatSettingMenuPlugin hands it on
        ConversationNavigator.navToChatSetting(screen, "https://qr.chat.example/fileshelper/settings.html", files, null);
        assertEquals(FilesHelperSettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myGroupsLinkOpensTheLiveGroupsThatIOwn() {
        group("Owned by me", 7L, 8L); // the engine keeps earlier tests' groups: this title is this test's own
        chat("Wang Wu", Conversation.TYPE_SINGLE, 701L);
        UserInfo me = new UserInfo(); // the signed-in account, as the account bundle keeps it
        me.userId = "1001"; // UserEngineImpl reads the uid from it
        LoginManager.getInstance().setUserInfo(me);
        try {
            NavHookManager.registerHook(HOOK); // as RimetDDContext does
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            IMInterface.getInterfaceImpl().navToMineGroupConversationPage(home); // as IMServiceImpl does
            Intent link = shadowOf(home).getNextStartedActivity();
            assertEquals(ModularMineGroupConversationActivity.class.getName(), link.getComponent().getClassName());

            ModularMineGroupConversationActivity page = open(ModularMineGroupConversationActivity.class, link);
            List<String> created = new ArrayList<>();
            List<String> joined = new ArrayList<>();
            page.addOnGroupLoadedListener((createdGroups, joinedGroups) -> {
                createdGroups.forEach(section -> section.conversations.forEach(c -> created.add(c.title())));
                joinedGroups.forEach(section -> section.conversations.forEach(c -> joined.add(c.title())));
            });
            assertTrue(created.contains("Owned by me"));
            assertFalse(joined.contains("Owned by me"));
            assertFalse(created.contains("Wang Wu") || joined.contains("Wang Wu")); // the single chat is no group
            int sections = (created.isEmpty() ? 0 : 1) + (joined.isEmpty() ? 0 : 1); // no empty section
            assertEquals(sections, first(page.getWindow().getDecorView(), ExpandableListView.class).getExpandableListAdapter().getGroupCount());
        } finally {
            ReflectionHelpers.setField(ReflectionHelpers.getField(LoginManager.getInstance(), "session"), "userInfo", null);
        }
    }

    @Test
    public void expandedMessageShowsItsTextAndATapClosesIt() {
        ExpandMsgActivity screen = open(ExpandMsgActivity.class,
                new Intent(app, ExpandMsgActivity.class).putExtra(ExpandMsgActivity.EXPAND_CONTENT_KEY, "the whole long message"));
        TextView text = screen.findViewById(R.id.tv_expand_msg);
        assertEquals("the whole long message", text.getText().toString());
        assertFalse(screen.isFinishing());

        long now = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap window
        assertTrue(screen.isFinishing());

        ExpandMsgActivity empty = open(ExpandMsgActivity.class, new Intent(app, ExpandMsgActivity.class));
        assertEquals("", ((TextView) empty.findViewById(R.id.tv_expand_msg)).getText().toString());
    }

    @Test
    public void groupPickerListsTheGroupsAndAnswersThePickedGroupsChatId() {
        Conversation team = group("Picked team", 7L, 8L);
        group("Lunch", 9L);
        chat("Wang Wu", Conversation.TYPE_SINGLE, 701L);
        team.updateLocalExtras("chat_id", "chat-42");
        List<String> answers = new ArrayList<>();
        BroadcastReceiver caller = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getStringExtra("conversation_id") + "|" + intent.getStringExtra("conversation_title"));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(caller, new IntentFilter("choose_enterprise_group_conversation_back"));

        ChooseEnterpriseGroupConversationActivity picker = open(ChooseEnterpriseGroupConversationActivity.class,
                new Intent(app, ChooseEnterpriseGroupConversationActivity.class).putExtra("intent_key_only_show_my_group", false));
        ListView groups = first(picker.findViewById(R.id.ll_fragment_container), ListView.class);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < groups.getCount(); i++) {
            shown.add(groups.getItemAtPosition(i));
        }
        assertTrue(shown.toString(), shown.contains("Lunch"));
        assertFalse(shown.toString(), shown.contains("Wang Wu")); // the groups only
        int at = shown.indexOf("Picked team");
        groups.performItemClick(null, at, at);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("chat-42|Picked team"), answers); // its cached chat id, no server call
        assertTrue(picker.isFinishing());

        ChooseEnterpriseGroupConversationActivity left = open(ChooseEnterpriseGroupConversationActivity.class,
                new Intent(app, ChooseEnterpriseGroupConversationActivity.class));
        left.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("|", answers.get(1)); // leaving answers an empty choice
        LocalBroadcastManager.getInstance(app).unregisterReceiver(caller);
    }

    @Test
    public void taobaoSingleChatSettingsShowTheChatsMenus() {
        Conversation buyer = chat("Buyer", Conversation.TYPE_SINGLE, 702L);
        TaoSingleChatConversationSettingActivity screen = open(TaoSingleChatConversationSettingActivity.class,
                new Intent(app, TaoSingleChatConversationSettingActivity.class).putExtra("conversation_id", buyer.conversationId()));
        assertFalse(screen.isFinishing());
        List<String> titles = new ArrayList<>();
        collect(screen.findViewById(R.id.ll_plugin_area), titles);
        assertTrue(titles.toString(), titles.contains(app.getString(R.string.conversation_sticky)));
    }

    private static <V extends View> V first(View view, Class<V> kind) {
        if (kind.isInstance(view)) {
            return kind.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = first(group.getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static Conversation group(String title, long... users) {
        return chat(title, Conversation.TYPE_GROUP, users);
    }

    public static Conversation chat(String title, int type, long... users) {
        return chat(title, type, 0L, null, users);
    }

    public static Conversation chat(String title, int type, long tag, Map<String, String> extension, long... users) {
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
        assertNotNull(made.get(0));
        return made.get(0);
    }
}
