package com.alibaba.wukong.im.adapter.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.alibaba.wukong.Callbacks.collect;

import android.app.Application;

import com.alibaba.android.ark.AIMGroupMemberUpdateNick;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.adapter.AimServiceManager;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ConversationServiceRulesTest {

    private static final long ME = 1001L;

    private ConversationService service;

    @Before
    public void signIn() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        ImSdkAdapterInitializer.init(app); // as RimetDDContext does
        // the signed-in user's engine and manager, as IMServiceImpl.createIMManager makes them
        AuthServiceImpl auth = new AuthServiceImpl(ME, new AuthServiceConfig.Builder(app).domain("dingtalk").build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        ImSdkAdapterInitializer.initialize();
        service = IMEngine.getIMService(ConversationService.class);
    }

    @After
    public void signOut() {
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
    }

    @Test
    public void burnChatWithAUserIsAnotherConversationThanTheirPlainChat() {
        Conversation plain = create(Conversation.TYPE_SINGLE, 0L, 42L);
        Conversation burn = create(Conversation.TYPE_SINGLE, 4L, 42L);

        assertEquals("42:1001", plain.conversationId());
        assertEquals("1001:42", burn.conversationId());
        assertEquals(4L, burn.tag());
        // asking again gives the same burn chat back
        assertEquals(burn.conversationId(), create(Conversation.TYPE_SINGLE, 4L, 42L).conversationId());
        // and its first message leaves it a burn chat
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hi").sendTo(burn, collect(new ArrayList<Message>()));
        ShadowLooper.idleMainLooper();
        assertEquals(4L, create(Conversation.TYPE_SINGLE, 4L, 42L).tag());
    }

    @Test
    public void addAndRemoveMembersGiveOnlyTheChangedIdsAndNeverRemoveTheCurrentUser() {
        Conversation group = create(Conversation.TYPE_GROUP, 0L, 7L, 8L);

        List<List<Long>> added = new ArrayList<>();
        service.addMembers(collect(added), group.conversationId(), null, 8L, 9L, 10L);
        assertEquals(Arrays.asList(9L, 10L), added.get(0));

        List<List<Long>> removed = new ArrayList<>();
        service.removeMembers(collect(removed), group.conversationId(), null, ME, 7L, 11L);
        assertEquals(Arrays.asList(7L), removed.get(0));

        assertEquals(Arrays.asList(ME, 8L, 9L, 10L), memberIds(group));
        assertEquals(4, group.totalMembers());
    }

    @Test
    public void quitSilentLeavesTheGroupQuitAndTakesTheUserOut() {
        Conversation group = create(Conversation.TYPE_GROUP, 0L, 7L);
        List<String> done = new ArrayList<>();

        group.quitSilent(null, new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                done.add("ok");
            }

            @Override
            public void onException(String code, String reason) {
                done.add(code);
            }

            @Override
            public void onProgress(Void data, int progress) {
            }
        });

        assertEquals(Arrays.asList("ok"), done);
        assertEquals(Conversation.ConversationStatus.QUIT, group.status());
        assertEquals(Arrays.asList(7L), memberIds(group));
    }

    @Test
    public void aGroupsMembersCarryTheNicksTheEngineHoldsAndOthersNone() {
        Conversation group = create(Conversation.TYPE_GROUP, 0L, 7L);
        // the nick as GroupNickServiceImpl.updateGroupNick hands it to the engine
        AimServiceManager.Companion.getInstance().getGroupService().UpdateGroupMemberNick(new AIMGroupMemberUpdateNick(
                group.conversationId(), new AIMUserId("7", AuthService.getInstance().getDomain()), "Seven", "Seven"), null);

        List<List<Member>> members = new ArrayList<>();
        group.getMembers(collect(members));
        Map<Long, GroupNickObject> nicks = new HashMap<>();
        for (Member member : members.get(0)) {
            nicks.put(member.user().openId(), member.groupNick());
        }
        assertEquals("Seven", nicks.get(7L).getGroupNick());
        assertEquals(group.conversationId(), nicks.get(7L).getConversationId());
        assertEquals(7L, nicks.get(7L).getOpenId());
        assertNull(nicks.get(ME)); // no nick: left out of the chat screen's nick cache
    }

    private Conversation create(int type, long tag, long... users) {
        List<Conversation> made = new ArrayList<>();
        service.createConversation(collect(made), "chat", null, null, type, tag, null, users);
        assertEquals(1, made.size());
        return made.get(0);
    }

    private static List<Long> memberIds(Conversation conversation) {
        List<List<Member>> members = new ArrayList<>();
        conversation.getMembers(collect(members));
        List<Long> ids = new ArrayList<>();
        for (Member member : members.get(0)) {
            ids.add(member.user().openId());
        }
        return ids;
    }
}
