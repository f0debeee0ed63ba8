package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.proxy.NavigatorHookImpl;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkim.IMConstant;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.navigator.NavHookManager;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.taurus.dingtalkadapter.encrypt.TaurusEncryptModuleImpl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.ReplyMenuPlugin;
import com.alibaba.taurus.dingtalkadapter.user.NameImpl;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The chat's input as the reply receivers and its managers reach it: a message menu's Reply quotes
 * the message in the reply panel and its send replies; a comment's reply opens the comment panel;
 * the emotion panel's add tile opens the favourite emotions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatReplyTest {

    private Application app;
    private boolean hadStatistics;
    private Map<String, Object> interfaces;
    private Object oldName;
    private Object oldContact;
    private final List<ActivityController<ModularChatMsgActivity>> screens = new ArrayList<>();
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
        new DingTalkFrameworkImpl(app, false); // its plug-ins make the menu entries, its processors the rows
        GroupScreensTest.startApp(app);
        InterfaceFactory.getInstance().registerInterface(OpenEncryptModule.class.getName(), new TaurusEncryptModuleImpl());
        interfaces = ReflectionHelpers.getField(InterfaceFactory.getInstance(), "interfaces");
        oldName = interfaces.get(NameInterface.class.getName());
        oldContact = interfaces.get(ContactInterface.class.getName());
        InterfaceFactory.getInstance().registerInterface(NameInterface.class.getName(), new NameImpl()); // as RimetDDContext does
        // the contact module (ContactImpl, out of the build) holds the sender's profile in its cache
        InterfaceFactory.getInstance().registerInterface(ContactInterface.class.getName(), new ContactInterface() {
            @Override
            public UserProfileObject getUserProfileFromCache(long uid) {
                UserProfileObject profile = new UserProfileObject();
                profile.uid = uid;
                profile.nick = "Zhang San";
                return profile;
            }
        });
        NavHookManager.registerHook(hook); // as RimetDDContext does, with the navigator below; the comment detail opens through them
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
        hadStatistics = artifacts().containsKey("STATISTICS");
        if (!hadStatistics) {
            Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher()); // as the DD context does; the menu counts its clicks
        }
    }

    private void restore(String key, Object old) {
        if (old == null) {
            interfaces.remove(key);
        } else {
            interfaces.put(key, old);
        }
    }

    private static Map<?, ?> artifacts() {
        return ReflectionHelpers.getStaticField(Doraemon.class, "sArtifacts");
    }

    @After
    public void signOut() {
        GroupScreensTest.stopApp();
        for (ActivityController<ModularChatMsgActivity> screen : screens) {
            screen.destroy(); // its receivers leave the process-wide LocalBroadcastManager
        }
        restore(NameInterface.class.getName(), oldName);
        restore(ContactInterface.class.getName(), oldContact);
        if (!hadStatistics) {
            artifacts().remove("STATISTICS");
        }
        artifacts().remove("NAVIGATOR");
        ((List<?>) ReflectionHelpers.getStaticField(NavHookManager.class, "HOOKS")).remove(hook);
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ChatMessageProcessorManager.class, "sInstance", null);
    }

    @Test
    public void replyInTheMenuQuotesTheMessageAndTheSendRepliesToIt() {
        Conversation chat = GroupScreensTest.group("Design review", 7L, 8L);
        send(chat, "first");
        ModularChatMsgActivity screen = open(chat);
        Message first = screen.getChatItemAdapter().getItem(0);

        ReplyMenuPlugin reply = PluginManagerImpl.getInstance().getPlugin("im_chat_menu_reply_gb", ReplyMenuPlugin.class, false);
        MenuObject entry = reply.buildMenu(screen, chat, first); // "Reply" in the message's long-press menu
        assertNotNull(entry);
        reply.createHandler(entry).handle(screen, chat, first, 0L, null, entry);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isCommonResponsePanelShowing());
        assertSame(first, screen.commonResponsePanelManager.getReplyInfo().getRefMessage());

        screen.inputPanelView.getInputEditText().setText("agreed");
        screen.inputPanelView.getSendButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isCommonResponsePanelShowing());
        assertEquals("", screen.getInputText());
        List<Message> stored = stored(chat);
        assertEquals(2, stored.size());
        Message sent = stored.get(0).messageId() == first.messageId() ? stored.get(1) : stored.get(0);
        MessageContent.ReplyMessageContent content = (MessageContent.ReplyMessageContent) sent.messageContent(); // markdown reply off (its gray flag)
        assertEquals("agreed", content.getReplyText());
        assertEquals(first.messageId(), content.getSourceMessage().messageId());
    }

    @Test
    public void aCommentsReplyOpensTheCommentPanelOverTheInputOrElseTheCommentDetail() {
        Conversation chat = GroupScreensTest.group("Design review", 7L, 8L);
        send(chat, "first");
        ModularChatMsgActivity screen = open(chat);
        Message first = screen.getChatItemAdapter().getItem(0);

        broadcast(screen, reply(IMConstant.intentActionShowCommentResponse, first, "Zhang San"));
        assertTrue(screen.isCommentPanelShowing());
        assertSame(first, screen.commentInputPanelManager.getTargetMessage());
        assertSame(screen.commentInputPanelManager, screen.getTextInputManager().getCommentInputPanelManager()); // one set of panels
        assertEquals("first", screen.inputPanelView.getSendMessageEditText().getHint().toString()); // the hint names the message
        assertEquals(1, screen.getInputMode());

        screen.inputPanelView.setVisibility(View.GONE); // no input below the chat: the comment detail opens instead
        broadcast(screen, reply(IMConstant.intentActionShowCommentResponse, first, "Zhang San"));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertNotNull(detail);
        assertTrue(detail.getBooleanExtra("show_comment_detail", false));
        assertEquals(first.messageId(), detail.getLongExtra("anchor_id", 0L));
    }

    @Test
    public void repliesWithoutANameOrAMessageAreIgnoredAndABannedUserIsToldSo() {
        Conversation chat = GroupScreensTest.group("Design review", 7L, 8L);
        send(chat, "first");
        ModularChatMsgActivity screen = open(chat);
        Message first = screen.getChatItemAdapter().getItem(0);

        for (String action : new String[]{IMConstant.intentActionShowMarkdownResponse, IMConstant.intentActionShowCommentResponse}) {
            broadcast(screen, reply(action, first, null));
            broadcast(screen, new Intent(action).putExtra("user_name", "Zhang San").putExtra("message", "first"));
        }
        assertFalse(screen.isCommonResponsePanelShowing());
        assertFalse(screen.isCommentPanelShowing());
        assertNull(ShadowToast.getLatestToast());

        screen.getConversation().updateExtensionByKeys(Collections.singletonMap("banWords", "1"), null); // the group bans the user's words
        for (String action : new String[]{IMConstant.intentActionShowMarkdownResponse, IMConstant.intentActionShowCommentResponse}) {
            ShadowToast.reset();
            broadcast(screen, reply(action, first, "Zhang San"));
            assertTrue(ShadowToast.showedToast(app.getString(R.string.dt_banned_cannot_do_this_operation)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the same toast again only after two seconds
        }
        assertFalse(screen.isCommonResponsePanelShowing());
        assertFalse(screen.isCommentPanelShowing());
    }

    @Test
    public void theEmotionPanelsAddTileOpensTheFavouriteEmotions() {
        ModularChatMsgActivity screen = open(GroupScreensTest.group("Design review", 7L, 8L));
        screen.inputPanelView.getFaceButton().performClick(); // the chat's emotion manager shows the emotion panel
        assertEquals(2, screen.getInputMode());
        Object footer = ReflectionHelpers.getField(screen.inputPanelView, "emotionFooter");
        EmotionGridView.OnEmotionClickListener clicks = ReflectionHelpers.getField(footer, "emotionClickListener");
        EmotionGridView.EmotionGridItemModel add = new EmotionGridView.EmotionGridItemModel();
        add.resId = R.drawable.emotion_bg_fav_add;
        clicks.onEmotionClick(add);

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(EmotionFavActivity.class.getName(), started.getComponent().getClassName());
        EmotionFavActivity favourites = Robolectric.buildActivity(EmotionFavActivity.class, started).setup().get();
        TextView empty = (TextView) ((ViewGroup) favourites.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.default_empty_tips), empty.getText().toString()); // none saved yet
    }

    private static Intent reply(String action, Message message, String userName) { // as MenuReplyHandler sends it
        return new Intent(action).putExtra("message", message).putExtra("user_name", userName);
    }

    private static void broadcast(ModularChatMsgActivity screen, Intent intent) {
        LocalBroadcastManager.getInstance(screen).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ModularChatMsgActivity open(Conversation conversation) { // as the chat list opens it
        Intent intent = new Intent(app, ModularChatMsgActivity.class).putExtra("conversation_id", conversation.conversationId());
        ActivityController<ModularChatMsgActivity> controller = Robolectric.buildActivity(ModularChatMsgActivity.class, intent).setup();
        screens.add(controller);
        ModularChatMsgActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void send(Conversation conversation, String text) {
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text).sendTo(conversation, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Message> stored(Conversation conversation) {
        List<Message> found = new ArrayList<>();
        conversation.listPreviousMessages(null, false, 20, new Callback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> data) {
                found.addAll(data);
            }

            @Override
            public void onException(String code, String reason) {
                throw new AssertionError(code + " " + reason);
            }

            @Override
            public void onProgress(List<Message> data, int progress) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }
}
