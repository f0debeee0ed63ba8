package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.wukong.im.Conversation;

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
import java.util.Collections;
import java.util.List;

/** The chat pickers list the chats that the IM bundle holds, and a single pick ends the selection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ChatSelectActivitiesTest {

    private static final String CALLER = "chatPickerCaller";

    private Application app;
    private final List<ContactSelectModel> picked = new ArrayList<>();
    private final List<Long> askedEntrances = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        UserInfo me = new UserInfo();
        me.userId = "u-kim";
        LoginManager.getInstance().setUserInfo(me);
        // The user and IM bundles are not in the build: stand-ins that answer for the signed-in user.
        User kim = new User();
        kim.accountId = "u-kim";
        kim.name = "Kim";
        BundlePlatform.registerService(UserService.class, stub(UserService.class, (name, args) -> "getCurrentUser".equals(name) ? kim : null));
        ContactSelectDataStore.getInstance().putEventHandler(CALLER, event -> {
            if ("EVENT_SELECT_FINISH".equals(event.type)) {
                picked.addAll((List<ContactSelectModel>) event.data);
            }
            return false;
        });
    }

    @After
    public void tearDown() {
        ContactSelectDataStore.getInstance().putEventHandler(CALLER, null);
        ReflectionHelpers.setField(ReflectionHelpers.getField(LoginManager.getInstance(), "session"), "userInfo", null);
    }

    @Test
    public void chatPickerGroupsMyselfTheRecentlyForwardedAndTheRecentChats() {
        Conversation teamA = chat("cid-a", "Team A", 0, 200);
        Conversation teamB = chat("cid-b", "Team B", 0, 300);
        holdChats(teamA, teamB);
        BundlePlatform.registerService(IMService.class, stub(IMService.class, (name, args) -> {
            if ("listConversations".equals(name)) { // the chats that messages were last forwarded to
                ((BaseServiceCallBack<List<Conversation>>) args[0]).onSuccess(new ArrayList<>(Collections.singletonList(teamA)));
            }
            return null;
        }));
        Activity activity = open(ChatContactSelectActivity.class, new Intent());

        RecyclerView list = activity.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList(app.getString(R.string.myself_chat_label), "Kim",
                app.getString(R.string.recent_chat_forward), "Team A",
                app.getString(R.string.recent_chat_label), "Team B", "Team A"), rows(list));
        list.getChildAt(5).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, picked.size());
        assertEquals("cid-b", picked.get(0).getConversation().conversationId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topChatPickerListsOnlyThePinnedChatsLastPinnedFirst() {
        holdChats(chat("cid-a", "Team A", 0, 300), chat("cid-b", "Team B", 5, 100), chat("cid-c", "Team C", 9, 50));
        Activity activity = open(ChatTopSelectActivity.class, new Intent());

        assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.chat_select_top_conv_title)));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("Team C", "Team B"), rows(list));
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("cid-b", picked.get(0).getConversation().conversationId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subChatPickerListsTheChatsOfItsEntranceAndClosesWithoutOne() {
        holdChats(chat("cid-d", "Team D", 0, 100), chat("cid-e", "Team E", 0, 200));
        Activity activity = open(ChatSubConvSelectActivity.class, new Intent()
                .putExtra("entranceId", 7L).putExtra("activity_title", "Campus chats"));

        assertTrue(shows(activity.getWindow().getDecorView(), "Campus chats"));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("Team D", "Team E"), rows(list));
        assertEquals(Collections.singletonList(7L), askedEntrances);
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cid-e", picked.get(0).getConversation().conversationId());
        assertTrue(activity.isFinishing());

        assertTrue(open(ChatSubConvSelectActivity.class, new Intent()).isFinishing());
    }

    /** The IM bundle's local chats, which are also the chats under any entrance. */
    private void holdChats(Conversation... chats) {
        BundlePlatform.registerService(IMConversationService.class, stub(IMConversationService.class, (name, args) -> {
            switch (name) {
                case "getLocalConversations":
                    ((CallbackWrapper<List<Conversation>>) args[0]).onSuccess(new ArrayList<>(Arrays.asList(chats)));
                    return null;
                case "loadConversations":
                    askedEntrances.add((Long) args[0]);
                    ((CallbackWrapper<List<Conversation>>) args[1]).onSuccess(new ArrayList<>(Arrays.asList(chats)));
                    return null;
                case "loadConversation": // there is no chat with oneself
                    ((CallbackWrapper<Conversation>) args[1]).onErrorDetail("404", "no such chat");
                    return null;
                case "buildConversationKey":
                    return args[0] + ":" + args[1];
                default:
                    return null;
            }
        }));
    }

    /** Opens a picker for a single pick, as the caller registered under CALLER asks for it. */
    private Activity open(Class<? extends Activity> page, Intent extras) {
        ContactSelectExternalParams single = new ContactSelectExternalParams();
        single.supportMultiChoose = false;
        Intent intent = new Intent(app, page).putExtras(extras)
                .putExtra("contactSelectExternalParams", single).putExtra("eventHandler", CALLER);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The names and section labels that the list shows, top to bottom, once the chats are in. */
    private static List<String> rows(RecyclerView list) {
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            try {
                Thread.sleep(50); // the chats are sorted on Rx's io pool
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row instanceof ContactStaffSelectItemView ? ReflectionHelpers.<TextView>getField(row, "nameView") : (TextView) row;
            rows.add(text.getText().toString());
        }
        return rows;
    }

    private static Conversation chat(String id, String title, long top, long lastModify) {
        return stub(Conversation.class, (name, args) -> {
            switch (name) {
                case "conversationId":
                    return id;
                case "title":
                    return title;
                case "type":
                    return Conversation.TYPE_GROUP;
                case "status":
                    return Conversation.ConversationStatus.NORMAL;
                case "getTop":
                    return top;
                case "getLastModify":
                    return lastModify;
                case "totalMembers":
                    return 3;
                default:
                    return null;
            }
        });
    }

    interface Answer {
        Object answer(String method, Object[] args);
    }

    private static <T> T stub(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            switch (m.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getSimpleName();
                default:
                    Object value = answer.answer(m.getName(), args);
                    if (value != null) {
                        return value;
                    }
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? (Object) Boolean.FALSE : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
            }
        }));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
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
