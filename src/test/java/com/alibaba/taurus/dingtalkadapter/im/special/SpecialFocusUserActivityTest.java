package com.alibaba.taurus.dingtalkadapter.im.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalk.auth.AuthToken;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.widgets.views.AutoTranslateTextView;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.dingtalkadapter.encrypt.TaurusEncryptModuleImpl;
import com.alibaba.taurus.dingtalkadapter.user.ContactImpl;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;
import com.alibaba.wukong.im.model.ContentModel;
import com.alibaba.wukong.im.model.MessageModel;
import com.alibaba.wukong.im.model.TextContentModel;
import com.alibaba.wukong.im.model.UidExModel;
import com.selrovel.pack.common.CastFactory;
import com.sun.net.httpserver.HttpServer;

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

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The special-focus page as a chat row's focus mark opens it: the focused users' recent messages, from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SpecialFocusUserActivityTest {

    private HttpServer server; // the messaging server, on this machine
    private final List<MessageModel> served = new ArrayList<>();
    private final List<String> asked = new ArrayList<>();

    @Before
    public void signIn() throws Throwable {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/r/MessageBus/listSpecialAttentionMessages", exchange -> {
            asked.add(exchange.getRequestHeaders().getFirst("access-token"));
            byte[] body = CastFactory.getCast("p").serialize(new ArrayList<>(served), false);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        ImSdkAdapterInitializer.init(app); // as RimetDDContext does
        AuthServiceImpl auth = new AuthServiceImpl(1001L, new AuthServiceConfig.Builder(app).domain("dingtalk")
                .addLongLinkServerAddress("http://127.0.0.1:" + server.getAddress().getPort())
                .authTokenGotProxy(callback -> callback.onSuccess(new AuthToken("token-1001", "refresh-1001"))).build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        ImSdkAdapterInitializer.initialize();
        auth.login(1001L);
        DingtalkBase.getInstance().registerInterface(ContactInterface.class.getName(), new ContactImpl()); // as RimetDDContext does
        InterfaceFactory.getInstance().registerInterface(OpenEncryptModule.class.getName(), new TaurusEncryptModuleImpl());
        SpecialFocusModelManager.Companion.getInstance().getSpecialFocusUserIds().add("2002@dingtalk");
        BundlePlatform.registerService(UserService.class, (UserService) Proxy.newProxyInstance( // the user bundle's cache
                UserService.class.getClassLoader(), new Class<?>[]{UserService.class}, (proxy, m, args) -> {
                    if ("getUsersByIds".equals(m.getName()) && ((List<?>) args[0]).contains("2002")) {
                        User focused = new User();
                        focused.accountId = "2002";
                        focused.name = "Wang Wu";
                        return new ArrayList<>(List.of(focused));
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
    }

    @After
    public void signOut() {
        SpecialFocusModelManager.Companion.getInstance().getSpecialFocusUserIds().clear();
        BundlePlatform.unregisterService(UserService.class);
        Map<String, BaseInterface> interfaces = ReflectionHelpers.getField(InterfaceFactory.getInstance(), "interfaces");
        interfaces.remove(ContactInterface.class.getName());
        interfaces.remove(OpenEncryptModule.class.getName());
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
        server.stop(0);
    }

    @Test
    public void focusMarkOpensTheFocusedUsersMessagesOfTheConversationWithoutSystemOnes() throws Exception {
        Conversation group = create("Team", 7L, 2002L);
        served.add(message(group, "2002", 0, "Budget is due Friday"));
        served.add(message(group, "2002", 1, "Li Lei joined the group")); // a system message

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle state = new Bundle(); // as the chat row's focus mark sends it
        state.putString("conversation_id", group.conversationId());
        state.putString("conversation_title", group.title());
        ContactInterface.getInterfaceImpl().navToNewContactPage(chat, state);
        Intent started = shadowOf(chat).getNextStartedActivity();
        SpecialFocusUserActivity page = Robolectric.buildActivity(SpecialFocusUserActivity.class, started).setup().get();
        assertTrue(shows(page.getWindow().getDecorView(), "Team"));

        RecyclerView list = page.findViewById(R.id.special_focus_recycler_view);
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10); // the server is asked on the engine's request thread
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("token-1001"), asked);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertTrue(shows(list, "Budget is due Friday"));
    }

    @Test
    public void aRowsTextWithTwoStylesOnOneRangeGetsItsEmotionCodesInEnglishAndKeepsBoth() {
        SpannableString text = new SpannableString("[微笑] Budget");
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        UnderlineSpan underline = new UnderlineSpan();
        text.setSpan(bold, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(underline, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spanned shown = (Spanned) AutoTranslateTextView.replaceToEnglish(text); // as the row's text view shows it outside Chinese
        assertEquals("[Smile] Budget", shown.toString());
        assertEquals(14, shown.getSpanEnd(bold));
        assertEquals(14, shown.getSpanEnd(underline));
    }

    private static MessageModel message(Conversation conversation, String senderUid, int displayStyle, String text) {
        MessageModel model = new MessageModel();
        model.cid = conversation.conversationId();
        model.messageId = String.valueOf(System.nanoTime());
        model.createAt = System.currentTimeMillis() - 60_000L;
        model.displayStyle = displayStyle;
        model.sender = new UidExModel();
        model.sender.uid = senderUid;
        model.content = new ContentModel();
        model.content.contentType = 1;
        model.content.text = new TextContentModel();
        model.content.text.content = text;
        return model;
    }

    private static Conversation create(String title, long... users) {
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
        }, title, null, null, Conversation.TYPE_GROUP, 0L, null, users);
        ShadowLooper.idleMainLooper();
        return made.get(0);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
