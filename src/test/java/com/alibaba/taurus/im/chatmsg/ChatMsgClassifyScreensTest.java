package com.alibaba.taurus.im.chatmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgCustomContent;
import com.alibaba.android.ark.AIMMsgImageContent;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgSendMsgToLocalListener;
import com.alibaba.android.ark.AIMMsgService;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.im.chatmsg.component.ChatMsgClassifyAdapter;
import com.alibaba.taurus.im.chatmsg.component.model.BaseChatMsgClassifyListModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.wukong.im.adapter.AimServiceManager;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;
import com.alibaba.wukong.im.adapter.Utils;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ChatMsgClassifyScreensTest {

    @Test
    public void linksListShowsTheSharedLinksWithTheirSendersName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        ImSdkAdapterInitializer.init(app); // as RimetDDContext does
        // the engine and the signed-in user's manager, as AuthServiceImpl makes them at login
        AIMEngine engine = AIMEngine.GetAIMEngine();
        engine.Start(null);
        engine.CreateIMManager(Utils.getUid(), new HashMap<>(), null);
        String me = Utils.getUid().uid;
        List<List<String>> asked = new ArrayList<>();
        BundlePlatform.registerService(UserService.class, (UserService) Proxy.newProxyInstance(
                UserService.class.getClassLoader(), new Class<?>[]{UserService.class}, (proxy, m, args) -> {
                    if ("listUsers".equals(m.getName())) {
                        asked.add(((UserListObtainCondition) args[0]).getUserIds());
                        User sender = new User();
                        sender.accountId = me;
                        sender.name = "Wang Wu";
                        Response<List<User>> found = new Response<>();
                        found.success = true;
                        found.data = new ArrayList<>(List.of(sender));
                        return found;
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        AIMMsgService messages = AimServiceManager.Companion.getInstance().getMsgService();
        List<AIMMessage> stored = new ArrayList<>();
        AIMMsgSendMsgToLocalListener keep = new AIMMsgSendMsgToLocalListener() {
            @Override
            public void OnSuccess(AIMMessage msg) {
                stored.add(msg);
            }

            @Override
            public void OnFailure(AIMError error) {
            }
        };
        byte[] card = ("{\"attachments\":[{\"title\":\"Quarterly plan\",\"text\":\"Q3 goals\",\"url\":\"https://plan.example\","
                + "\"extension\":{\"source_from\":\"web\",\"source_url\":\"https://plan.example\"}}]}").getBytes(StandardCharsets.UTF_8);
        messages.SendMessageTolocal(new AIMMsgSendMessage("cid-links", new AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_CUSTOM,
                null, null, null, null, null, new AIMMsgCustomContent(102, card, "card", "card", ""), null, null),
                null, null, null, null, null, false), keep);
        AIMMsgImageContent image = new AIMMsgImageContent();
        image.mediaId = "@lADPpicture";
        messages.SendMessageTolocal(new AIMMsgSendMessage("cid-links",
                new AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_IMAGE, null, image, null, null, null, null, null, null),
                null, null, null, null, null, false), keep);
        for (AIMMessage message : stored) {
            message.createdAt -= 1000; // sent a second before the page opens
        }
        Intent intent = new Intent(app, ChatMsgClassifySearchResultActivity.class)
                .putExtra("conversation_id", "cid-links").putExtra("chatmsg_classify_type", 2);

        ChatMsgClassifySearchResultActivity activity =
                Robolectric.buildActivity(ChatMsgClassifySearchResultActivity.class, intent).setup().get();
        assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.classify_link)));
        assertEquals(View.GONE, activity.findViewById(R.id.view_search).getVisibility());
        GridView grid = activity.findViewById(R.id.stickyListView);
        for (int i = 0; i < 200 && !shows(grid, "Quarterly plan"); i++) {
            Thread.sleep(10); // the senders are looked up on the io pool
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of(List.of(me)), asked);
        assertTrue(shows(grid, "Quarterly plan"));
        assertTrue(shows(grid, "Q3 goals"));
        assertTrue(shows(grid, "Wang Wu"));
    }

    @Test
    public void messagesOfOneMonthStandUnderOneHeaderThatNamesTheMonth() {
        ChatMsgClassifyAdapter adapter = new ChatMsgClassifyAdapter(RuntimeEnvironment.getApplication(), 2);
        List<BaseChatMsgClassifyListModel> models = new ArrayList<>();
        for (long sent : new long[]{1718020800000L, 1718107200000L}) { // June 10 and 11, 2024, at noon UTC
            BaseChatMsgClassifyListModel model = new BaseChatMsgClassifyListModel();
            model.setMessageId(sent); // the presenter keeps each message's sending time here
            models.add(model);
        }
        adapter.updateModels(models, true);
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertEquals("2024-06", ((TextView) adapter.getHeaderView(0, null, null)).getText().toString());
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
