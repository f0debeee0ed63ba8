package com.alibaba.taurus.im.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.alibaba.wukong.Callbacks.collect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.notification.core.PosUnreadMessage;
import com.alibaba.taurus.dingtalkadapter.encrypt.ModularIMInterfaceImpl;
import com.alibaba.taurus.dingtalkadapter.encrypt.TaurusEncryptModuleImpl;
import com.alibaba.taurus.im.notification.banner.model.MessageWindowUnreadCountMessage;
import com.alibaba.taurus.im.open.jsapi.JsApiChatService;
import com.alibaba.taurus.im.open.jsapi.JsApiGetLocalMessageServiceImpl;
import com.alibaba.taurus.im.open.jsapi.MessageShareServiceImpl;
import com.alibaba.taurus.user.kit.jsapi.grouprequest.RequestPageActivity;
import com.alibaba.taurus.web.core.WebServiceImpl;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;
import com.alibaba.taurus.web.service.WebService;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;
import com.alibaba.wukong.im.adapter.service.RpcProxyService;
import com.alibaba.wukong.im.context.IMModule;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The IM launch phase that ImLaunchPhase2_2Task runs after the web bundle: it adds the chat JS APIs
 * to the web service, where a page's call finds them, and relays the message window's unread pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImPhase2_2ActivatorTest {

    private CopyOnWriteArrayList<JsApiService> jsApis;
    private Object conversationProxy;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void signIn() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        ImSdkAdapterInitializer.init(app);
        AuthServiceImpl auth = new AuthServiceImpl(1001L, new AuthServiceConfig.Builder(app).domain("dingtalk").build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        ImSdkAdapterInitializer.initialize();
        InterfaceFactory.getInstance().registerInterface(OpenEncryptModule.class.getName(), new TaurusEncryptModuleImpl()); // as RimetDDContext does in phase 0
        InterfaceFactory.getInstance().registerInterface(IMInterface.class.getName(), new ModularIMInterfaceImpl()); // so does it this
        BundlePlatform.registerService(WebService.class, new WebServiceImpl()); // as WebActivator does, before this phase
        jsApis = WebJsApiRegister.services; // the process's registry: kept aside
        WebJsApiRegister.services = null;
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        conversationProxy = ReflectionHelpers.getStaticField(ConversationUtils.class, "sProxy"); // the phase sets its own
        new ImPhase2_2Activator().start(null);
    }

    @After
    public void signOut() {
        WebJsApiRegister.services = jsApis;
        ReflectionHelpers.setStaticField(ConversationUtils.class, "sProxy", conversationProxy);
        ReflectionHelpers.<Map<String, BaseInterface>>getField(InterfaceFactory.getInstance(), "interfaces").remove(OpenEncryptModule.class.getName());
        ReflectionHelpers.<Map<String, BaseInterface>>getField(InterfaceFactory.getInstance(), "interfaces").remove(IMInterface.class.getName());
        ReflectionHelpers.<Map<Class<?>, Object>>getField(IMModule.getInstance(), "mServices").remove(RpcProxyService.class);
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
    }

    @Test
    public void aPageFindsTheChatJsApisAndTheJoinApplyOpensTheApplicantPage() {
        assertTrue(WebJsApiRegister.findService("getIMMessage") instanceof JsApiGetLocalMessageServiceImpl);
        assertTrue(WebJsApiRegister.findService("shareToMessage") instanceof MessageShareServiceImpl);
        assertTrue(WebJsApiRegister.findService("emotionPicker") instanceof JsApiChatService);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject apply = new JSONObject();
        apply.put("applicantUid", "2002");
        apply.put("applicantTenantId", "t1");
        apply.put("groupName", "Design review");
        apply.put("applyState", "0");
        assertTrue(call(page, "showJoinGroupApply", apply));
        assertEquals("2", answers.get(0)); // no reason given: the page hears a bad parameter
        assertNull(shadowOf(page).getNextStartedActivity());

        apply.put("applicantReason", "I review designs");
        assertTrue(call(page, "showJoinGroupApply", apply));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(RequestPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("I review designs", opened.getStringExtra("applicant_reason"));
        assertEquals("2002", opened.getStringExtra("applicant_uid"));

        assertTrue(call(page, "sendFileMessage", sendFile("no-such-chat")));
        assertEquals("404", answers.get(answers.size() - 1)); // the page hears that there is no such chat
    }

    /** getIMMessage reads the message on a worker: a stored one answers its text, a missing one an error. */
    @Test
    public void getImMessageAnswersAStoredMessagesTextAndAnErrorForAMissingOne() throws Exception {
        List<Conversation> made = new ArrayList<>();
        IMEngine.getIMService(ConversationService.class).createConversation(collect(made), "Team", null, null,
                Conversation.TYPE_GROUP, 0L, null, 7L, 8L);
        ShadowLooper.idleMainLooper();
        List<Message> sent = new ArrayList<>();
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hello").sendTo(made.get(0), collect(sent));
        ShadowLooper.idleMainLooper();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals("hello", callOnWorker(page, "getIMMessage", made.get(0).conversationId(), sent.get(0).messageId() + ""));
        assertEquals("error -1", callOnWorker(page, "getIMMessage", made.get(0).conversationId(), "987654"));
        // the task form reads a mention: no user can be looked up here, so the page hears "2"
        List<Message> mention = new ArrayList<>();
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage("hi @2002", Map.of(2002L, "Li Lei")).sendTo(made.get(0), collect(mention));
        ShadowLooper.idleMainLooper();
        assertEquals("2", callOnWorker(page, "getIM2TaskMessage", made.get(0).conversationId(), mention.get(0).messageId() + ""));
    }

    @Test
    public void theMessageWindowsUnreadPushIsPassedOnAndOtherPositionsAreDropped() {
        List<Integer> counts = new ArrayList<>();
        BundlePlatform.registerReceiver(MessageWindowUnreadCountMessage.class, message -> counts.add(message.getUnreadCount()));
        BundlePlatform.sendMessage(new PosUnreadMessage("messageWindow", 3));
        BundlePlatform.sendMessage(new PosUnreadMessage("workbench", 5));
        ShadowLooper.idleMainLooper();
        assertEquals(1, counts.size());
        assertEquals(3, (int) counts.get(0));
    }

    private boolean call(Activity page, String api, JSONObject params) {
        boolean handled = WebJsApiRegister.findService(api).process(api,
                new JsApiContext.Builder().setActivity(page).setParams(params).build(),
                new JsApiCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        answers.add(String.valueOf(result));
                    }

                    @Override
                    public void onSuccessString(String result) {
                        answers.add(result);
                    }

                    @Override
                    public void onSuccessObject(Object result) {
                        answers.add(String.valueOf(result));
                    }

                    @Override
                    public void onError(String error, String message) {
                        answers.add(error);
                    }
                });
        ShadowLooper.idleMainLooper();
        return handled;
    }

    /** Calls a message API as a page does and waits for its one answer, letting the main thread deliver the engine's. */
    private String callOnWorker(Activity page, String api, String cid, String mid) throws InterruptedException {
        JSONObject params = new JSONObject();
        params.put("cId", cid);
        params.put("mId", mid);
        List<String> answer = new CopyOnWriteArrayList<>();
        CountDownLatch answered = new CountDownLatch(1);
        assertTrue(WebJsApiRegister.findService(api).process(api,
                new JsApiContext.Builder().setActivity(page).setParams(params).build(), new JsApiCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        answer.add(String.valueOf(result));
                        answered.countDown();
                    }

                    @Override
                    public void onSuccessString(String result) {
                        answer.add(result);
                        answered.countDown();
                    }

                    @Override
                    public void onSuccessObject(Object result) {
                        answer.add(String.valueOf(result));
                        answered.countDown();
                    }

                    @Override
                    public void onError(String error, String message) {
                        answer.add("error " + error);
                        answered.countDown();
                    }
                }));
        for (int i = 0; i < 1000 && !answered.await(10, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, answer.size());
        return answer.get(0);
    }

    private static JSONObject sendFile(String cid) {
        JSONObject file = new JSONObject();
        file.put("id", "dentry-1");
        file.put("name", "report.pdf");
        file.put("size", 2048L);
        JSONArray files = new JSONArray();
        files.add(file);
        JSONObject params = new JSONObject();
        params.put("cId", cid);
        params.put("files", files);
        return params;
    }
}
