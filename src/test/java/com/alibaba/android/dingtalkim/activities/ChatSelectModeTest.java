package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.dingtalkadapter.encrypt.TaurusEncryptModuleImpl;
import com.alibaba.taurus.dingtalkadapter.plugin.chat.menu.MoreMenuPlugin;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The chat's multi-select mode: "More" in a message's menu, the bottom bar, and its handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSelectModeTest {

    private Application app;
    private Object oldTop;
    private final int oldMax = MessagesSelectManager.maxSelectCount;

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
        new DingTalkFrameworkImpl(app, false); // its processors make the rows, its container the bar's plug-ins
        GroupScreensTest.startApp(app);
        InterfaceFactory.getInstance().registerInterface(OpenEncryptModule.class.getName(), new TaurusEncryptModuleImpl());
        oldTop = ReflectionHelpers.getField(AppStateTracker.getInstance(), "topActivity");
    }

    @After
    public void signOut() {
        GroupScreensTest.stopApp();
        MessagesSelectManager.maxSelectCount = oldMax;
        ReflectionHelpers.setField(AppStateTracker.getInstance(), "topActivity", oldTop);
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ChatMessageProcessorManager.class, "sInstance", null);
    }

    @Test
    public void moreEntersSelectModeAndTheBarsDeleteRemovesBothPickedMessages() {
        Conversation chat = GroupScreensTest.group("Design review", 7L, 8L);
        send(chat, "first");
        send(chat, "second");
        ModularChatMsgActivity screen = open(chat);
        ReflectionHelpers.setField(AppStateTracker.getInstance(), "topActivity", new WeakReference<>(screen)); // the plug-in acts on the top page
        Message first = screen.getChatItemAdapter().getItem(0);
        Message second = screen.getChatItemAdapter().getItem(1);

        MoreMenuPlugin more = PluginManagerImpl.getInstance().getPlugin("im_chat_menu_more_gb", MoreMenuPlugin.class, false);
        MenuObject entry = more.buildMenu(screen, chat, first); // "More" in the first message's long-press menu
        more.createHandler(entry).handle(screen, chat, first, 0L, null, entry);
        View delete = find(screen.getWindow().getDecorView(), app.getString(R.string.message_more_delete));
        assertNotNull(delete);
        View bar = (View) delete.getParent();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertNotNull(find(bar, app.getString(R.string.message_more_favorite)));

        screen.getMessagesSelectManager().setSelected(second, true, null); // as a row's tap does
        delete.performClick();
        assertEquals(View.GONE, bar.getVisibility()); // the handler leaves select mode
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, stored(chat).size());
    }

    @Test
    public void aPickPastTheMostIsRefusedAndBackLeavesSelectModeWithNothingPicked() {
        Conversation chat = GroupScreensTest.group("Design review", 7L, 8L);
        send(chat, "first");
        send(chat, "second");
        ModularChatMsgActivity screen = open(chat);
        MessagesSelectManager manager = screen.getMessagesSelectManager();
        MessagesSelectManager.maxSelectCount = 1;

        manager.enterSelectMode(screen.getChatItemAdapter().getItem(0));
        manager.setSelected(screen.getChatItemAdapter().getItem(1), true, null);
        assertEquals(1, manager.getSelectedCount());
        View bar = (View) find(screen.getWindow().getDecorView(), app.getString(R.string.message_more_delete)).getParent();

        screen.onBackPressed();
        assertFalse(manager.isSelectMode());
        assertEquals(0, manager.getSelectedCount());
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(screen.isFinishing()); // only select mode closed
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    private ModularChatMsgActivity open(Conversation conversation) { // as the chat list opens it
        Intent intent = new Intent(app, ModularChatMsgActivity.class).putExtra("conversation_id", conversation.conversationId());
        ModularChatMsgActivity screen = Robolectric.buildActivity(ModularChatMsgActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The view under root whose content description is text. */
    private static View find(View root, String text) {
        if (text.contentEquals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void send(Conversation conversation, String text) {
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text).sendTo(conversation, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Message> stored(Conversation conversation) {
        List<Message> found = new ArrayList<>();
        conversation.listPreviousMessages(null, false, 20, new Done<>(found));
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }

    private static final class Done<T> implements Callback<List<T>> {
        private final List<T> into;

        Done(List<T> into) {
            this.into = into;
        }

        @Override
        public void onSuccess(List<T> data) {
            into.addAll(data);
        }

        @Override
        public void onException(String code, String reason) {
            throw new AssertionError(code + " " + reason);
        }

        @Override
        public void onProgress(List<T> data, int progress) {
        }
    }
}
