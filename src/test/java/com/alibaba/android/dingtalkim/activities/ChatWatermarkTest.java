package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.session.ModularSessionFragmentImpl;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.dingguard.api.DingguardService;
import com.alibaba.taurus.im.utils.SecurityUtil;
import com.alibaba.taurus.security.core.SecurityCoreManager;
import com.alibaba.taurus.security.core.SecurityProviderImpl;
import com.alibaba.wukong.im.Conversation;
import com.jaltatix.emm.base.EmmModuleManager;
import com.jaltatix.emm.base.iface.IEmmStategyManager;
import com.jaltatix.emm.sdk.EmmSDK;
import com.jaltatix.emm.stategy.entity.watermark.EffectPage;
import com.jaltatix.emm.stategy.entity.watermark.WaterRuleAndroid;
import com.jaltatix.emm.stategy.entity.watermark.WatermarkStyle;
import com.jaltatix.emm.stategy.utils.StrategyResolution;
import com.jaltatix.emm.watermark.view.NewMarkDrawable;

import com.alibaba.taurus.im.IMServiceImpl;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.combinemsg.CombineMessageDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The watermark plug-ins of the chat and the conversation list, as the framework's containers
 * name them, drawing through the security core and the device agent's watermark strategy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ChatWatermarkTest {

    private Application app;
    private IEmmStategyManager oldStrategyManager;
    private Object oldGuard;

    @Before
    public void setUp() throws Throwable {
        app = GroupScreensTest.signIn();
        BundlePlatform.registerService(IMService.class, new IMServiceImpl()); // as ImPhase0Activator does; the list's login header listens on it
        SecurityProviderImpl security = new SecurityProviderImpl(); // as the security bundle's provider starts
        security.init(app);
        security.setup(app); // picks the agent's watermark extension from the security container
        // SecurityUtil looks the guard service up once, when it loads: another test may have loaded it first
        oldGuard = ReflectionHelpers.getStaticField(SecurityUtil.class, "dingguardService");
        ReflectionHelpers.setStaticField(SecurityUtil.class, "dingguardService", BundlePlatform.getService(DingguardBizService.class));
        oldStrategyManager = EmmModuleManager.getInstance().getEmmStategyManager();
        EmmModuleManager.getInstance().setEmmStategyManager(EmmSDK.sStategyManager); // as EmmSDK.init does
    }

    @After
    public void tearDown() {
        StrategyResolution.initStrategyItems();
        EmmSDK.getStategyManager().initWatermark(app); // no rule: no watermark
        EmmModuleManager.getInstance().setEmmStategyManager(oldStrategyManager);
        ReflectionHelpers.setStaticField(SecurityUtil.class, "dingguardService", oldGuard);
        ReflectionHelpers.setField(SecurityCoreManager.getInstance(), "waterMarkExtension", null);
        BundlePlatform.unregisterService(DingguardBizService.class);
        BundlePlatform.unregisterService(DingguardService.class);
        BundlePlatform.unregisterService(IMService.class);
        GroupScreensTest.signOut();
    }

    @Test
    public void theChatAndItsMergeForwardDetailShowTheWatermarkOnlyWhileTheStrategyHasOneForChats() {
        Conversation team = GroupScreensTest.group("Design review", 7L, 8L);
        View off = watermarkOf(openChat(team));
        assertEquals(View.VISIBLE, off.getVisibility());
        assertNull(off.getBackground()); // no strategy: nothing drawn

        strategyOn();
        View on = watermarkOf(openChat(team));
        assertEquals(View.VISIBLE, on.getVisibility());
        assertTrue(on.getBackground() instanceof NewMarkDrawable);

        // the merge-forward detail, as the combined card opens it, reads its own container's watermark slot
        Intent detail = new Intent(app, CombineMessageDetailActivity.class).putExtra("cid", team.conversationId()).putExtra("cardMsgId", "42");
        View detailLayer = watermarkOf(GroupScreensTest.open(CombineMessageDetailActivity.class, detail));
        assertEquals(View.VISIBLE, detailLayer.getVisibility());
        assertTrue(detailLayer.getBackground() instanceof NewMarkDrawable);
    }

    @Test
    public void theBurnChatListIsMarkedAsASecretChatPageAndTheMessageTabAsTheChatListWhichTheStrategyLacks() {
        strategyOn();
        BurnChatSessionListActivity burnList = GroupScreensTest.open(BurnChatSessionListActivity.class,
                new Intent(app, BurnChatSessionListActivity.class));
        View burnLayer = layerOf(burnList.getSupportFragmentManager().getFragments().get(0).getView());
        assertEquals(View.VISIBLE, burnLayer.getVisibility());
        assertTrue(burnLayer.getBackground() instanceof NewMarkDrawable);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModularSessionFragmentImpl tab = new ModularSessionFragmentImpl(); // the list as the message tab embeds it
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View tabLayer = layerOf(tab.getView());
        assertEquals(View.VISIBLE, tabLayer.getVisibility());
        assertNull(tabLayer.getBackground()); // the agent's effect pages have no "chatList"
    }

    @Test
    public void theBurnChatListRecreatedKeepsOneListThatStillFiltersToBurnChats() {
        ActivityController<BurnChatSessionListActivity> burnList = Robolectric.buildActivity(BurnChatSessionListActivity.class).setup();
        burnList.recreate(); // a rotation
        shadowOf(Looper.getMainLooper()).idle();
        List<SessionFragment> lists = new ArrayList<>();
        for (Fragment fragment : burnList.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SessionFragment) {
                lists.add((SessionFragment) fragment);
            }
        }
        assertEquals(1, lists.size());
        assertNotNull(lists.get(0).conversationFilter);
    }

    /** The agent's strategy turns the watermark on for chats and secret chats. */
    private void strategyOn() {
        WaterRuleAndroid rule = new WaterRuleAndroid();
        rule.enable = 1;
        rule.effectPage = new EffectPage();
        rule.effectPage.chat = 1;
        rule.effectPage.secretChat = 1;
        rule.watermarkStyle = new WatermarkStyle();
        rule.watermarkStyle.fontSize = 14;
        StrategyResolution.mWaterRuleAndroid = rule; // as saveAllStrategy keeps a strategy's watermark rule
        EmmSDK.getStategyManager().initWatermark(app);
    }

    private ModularChatMsgActivity openChat(Conversation conversation) { // as the chat list opens it
        return GroupScreensTest.open(ModularChatMsgActivity.class,
                new Intent(app, ModularChatMsgActivity.class).putExtra("conversation_id", conversation.conversationId()));
    }

    /** The layer over the chat's content: the last view that the content holds. */
    private static View watermarkOf(Activity chat) {
        return layerOf(chat.findViewById(android.R.id.content));
    }

    private static View layerOf(View root) {
        ViewGroup group = (ViewGroup) root;
        View layer = group.getChildAt(group.getChildCount() - 1);
        assertEquals(View.class, layer.getClass()); // the plain layer the screen adds for the plug-in
        return layer;
    }
}
