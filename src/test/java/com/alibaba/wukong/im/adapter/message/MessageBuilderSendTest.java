package com.alibaba.wukong.im.adapter.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.alibaba.wukong.Callbacks.collect;

import android.app.Application;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgListLocalMsgsListener;
import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyHandler;
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyInfo;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.open.jsapi.JsApiMsgSendServiceImpl;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.AimServiceManager;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.alibaba.wukong.im.message.MessageBuilderParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The engine's message builder as the send paths use it: a page's file, the chat's custom object and its markdown reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MessageBuilderSendTest {

    private Conversation conversation;
    private String cid;

    @Before
    public void signIn() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        ImSdkAdapterInitializer.init(app); // as RimetDDContext does
        // the signed-in user's engine and manager, as IMServiceImpl.createIMManager makes them
        AuthServiceImpl auth = new AuthServiceImpl(1001L, new AuthServiceConfig.Builder(app).domain("dingtalk").build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        ImSdkAdapterInitializer.initialize();
        List<Conversation> made = new ArrayList<>();
        IMEngine.getIMService(ConversationService.class).createConversation(collect(made), "chat", null, null,
                Conversation.TYPE_GROUP, 0L, null, 7L);
        conversation = made.get(0);
        cid = conversation.conversationId();
    }

    @After
    public void signOut() {
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
    }

    @Test
    public void aSpaceFileSentFromAPageGoesOutAsAFileMessageWithItsIds() {
        JSONObject file = new JSONObject();
        file.put("id", "dentry-1");
        file.put("name", "Report.PDF");
        file.put("size", 2048L);
        file.put("spaceId", "space-1");
        file.put("mediaId", "@media-1");
        JSONArray files = new JSONArray();
        files.add(file);
        JSONObject params = new JSONObject();
        params.put("cId", cid);
        params.put("files", files);
        List<String> answers = new ArrayList<>();
        assertTrue(new JsApiMsgSendServiceImpl().process("sendFileMessage", // as WebJsApiRegister finds it for a page
                new JsApiContext.Builder().setParams(params).build(), answer(answers)));
        ShadowLooper.idleMainLooper();

        MessageContent content = sentContent();
        assertEquals(6003, content.type());
        Map<String, String> extension = ((MessageContent.CustomMessageContent) content).extension();
        assertEquals("dentry-1", extension.get("dentryId"));
        assertEquals("Report.PDF", extension.get("fileName"));
        assertEquals("pdf", extension.get("fileType"));
        assertEquals("2048", extension.get("fileSize"));
        assertEquals("space-1", extension.get("spaceId"));
        assertEquals("@media-1", extension.get("mediaId"));
    }

    @Test
    public void anObjectFromTheChatGoesOutAsItsCustomMessage() {
        new ChatMessageSender(conversation).sendObject(new ArrayList<>());
        ShadowLooper.idleMainLooper();
        MessageContent content = sentContent();
        assertEquals(ChatMessageSender.CONTENT_TYPE_OBJECT, content.type());
        assertEquals(ArrayList.class.getName(), ((MessageContent.CustomMessageContent) content).extension().get("object_class"));
    }

    @Test
    public void aMarkdownReplyGoesOutQuotingItsMessage() {
        MessageBuilderParam typed = new MessageBuilderParam();
        typed.text = "agreed";
        Message quoted = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("ship it", 1000L);
        MarkdownReplyInfo reply = new MarkdownReplyInfo(); // as MarkdownReplyUtils fills it when markdown replies are on
        reply.setMessage(quoted);
        reply.quoteText = "> ship it";
        reply.replyHandler = new MarkdownReplyHandler(reply);
        assertTrue(reply.replyHandler.send(null, new ChatMessageSender(conversation), typed, null));
        ShadowLooper.idleMainLooper();

        MessageContent.RobotMarkdownExContent content = (MessageContent.RobotMarkdownExContent) sentContent();
        assertEquals("> ship it\nagreed", content.text());
        assertEquals("agreed", content.title());
        assertEquals(String.valueOf(quoted.messageId()), content.extension().get("replyMsgId"));
        assertEquals("", content.singleBtTitle()); // what the reply does not give reads back empty
    }

    @Test
    public void aPictureSentAsItsOriginalKeepsTheOriginalFlag() throws Exception {
        File picture = File.createTempFile("picture", ".png");
        new ChatMessageSender(conversation).sendImage(picture.getPath(), picture.getPath(), 1);
        ShadowLooper.idleMainLooper();

        MessageContent.ImageContent content = (MessageContent.ImageContent) sentContent();
        assertEquals("1", content.getExtension().get("send_original"));
    }

    private MessageContent sentContent() {
        List<AIMMessage> sent = new ArrayList<>();
        AimServiceManager.Companion.getInstance().getMsgService().ListPreviousLocalMsgs(cid, Long.MAX_VALUE, 10,
                new AIMMsgListLocalMsgsListener() {
                    @Override
                    public void OnSuccess(ArrayList<AIMMessage> msgs, boolean hasMore) {
                        sent.addAll(msgs);
                    }

                    @Override
                    public void OnFailure(AIMError error) {
                    }
                });
        assertEquals(1, sent.size());
        return MessageDelegate.Companion.fromAIMMessage(sent.get(0)).messageContent();
    }

    private static JsApiCallBack answer(List<String> answers) {
        return new JsApiCallBack() {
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
        };
    }
}
