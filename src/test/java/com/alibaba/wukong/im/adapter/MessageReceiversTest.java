package com.alibaba.wukong.im.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgTextContent;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MessageReceiversTest {

    @After
    public void signOut() {
        ImSdkAdapterInitializer.reset();
    }

    /** The unread-members sheet asks a sent message for its receivers by mid (MsgUnreadPresenter). */
    @Test
    public void receiversByMidComeFromTheEnginesReadStatus() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app);
        ImSdkAdapterInitializer.init(app);
        AIMEngine engine = AIMEngine.GetAIMEngine();
        engine.Start(null);
        engine.CreateIMManager(Utils.getUid(), new HashMap<>(), null);

        AIMMsgSendMessage send = new AIMMsgSendMessage();
        send.cid = "receivers-chat";
        send.content = new AIMMsgContent();
        send.content.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT;
        send.content.textContent = new AIMMsgTextContent();
        send.content.textContent.text = "hello";
        send.receivers = new ArrayList<>();
        send.receivers.add(new AIMUserId("1001", Utils.getDomain()));
        send.receivers.add(new AIMUserId("1002", Utils.getDomain()));
        List<AIMMessage> sent = new ArrayList<>();
        AimServiceManager.Companion.getInstance().getMsgService().SendMessage(send, new AIMMsgSendMsgListener() {
            @Override
            public void OnProgress(double progress) {
            }

            @Override
            public void OnSuccess(AIMMessage msg) {
                sent.add(msg);
            }

            @Override
            public void OnFailure(AIMError error) {
            }
        }, null);
        Message message = MessageDelegate.create(sent.get(0));

        List<MessageReceiver> receivers = new ArrayList<>();
        message.messageReceiversV2(message.messageId(), new Callback<List<MessageReceiver>>() {
            @Override
            public void onSuccess(List<MessageReceiver> data) {
                receivers.addAll(data);
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(List<MessageReceiver> data, int progress) {
            }
        });

        assertEquals(2, receivers.size());
        assertEquals(1001L, receivers.get(0).user().openId());
        assertEquals(Message.ReadStatus.UNREAD, receivers.get(1).readStatus());
    }
}
