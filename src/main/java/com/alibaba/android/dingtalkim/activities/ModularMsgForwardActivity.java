package com.alibaba.android.dingtalkim.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.forward.MessageForwardHandler;
import com.alibaba.android.dingtalkim.forward.datacenter.ForwardDataCenter;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The forward page: lists recent conversations, and a tap on one (after a confirm) sends what is
 * forwarded there. What is forwarded comes from the extras:
 * "message" (one message, e.g. a merged one, whose "title" is shown),
 * "batch_forward_messages" (messages) or "batch_forward_messages_id" (message ids of the source
 * conversation, "chat_converstion" or "conversation_id"), "msg_id" (one message id of that
 * conversation), or shared text (Intent.EXTRA_TEXT, e.g. from ACTION_SEND).
 * "intent_key_im_forward_mode" is the forward type handed to the handler.
 */
public class ModularMsgForwardActivity extends IMBaseActivity {
    private static final int RECENT_COUNT = 100;

    private final List<DingtalkConversation> conversations = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String sourceCid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_forward);
        setTitle(R.string.msg_forward_title);
        String title = getIntent().getStringExtra("title");
        TextView summaryView = (TextView) findViewById(R.id.tv_forward_summary);
        summaryView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        summaryView.setText(title);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.lv_forward_conversations);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmForward(conversations.get(position));
            }
        });
        loadSource();
        loadConversations();
    }

    private void loadSource() {
        Intent intent = getIntent();
        Serializable chatConversation = intent.getSerializableExtra("chat_converstion");
        if (chatConversation instanceof Conversation) {
            sourceCid = ((Conversation) chatConversation).conversationId();
        } else {
            sourceCid = intent.getStringExtra("conversation_id");
        }
        Serializable message = intent.getSerializableExtra("message");
        Serializable batch = intent.getSerializableExtra("batch_forward_messages");
        Serializable batchIds = intent.getSerializableExtra("batch_forward_messages_id");
        String msgId = intent.getStringExtra("msg_id");
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (message instanceof Message) {
            messages.add((Message) message);
        } else if (batch instanceof List) {
            for (Object item : (List<?>) batch) {
                if (item instanceof Message) {
                    messages.add((Message) item);
                }
            }
        } else if (batchIds instanceof List) {
            List<Long> ids = new ArrayList<>();
            for (Object item : (List<?>) batchIds) {
                if (item instanceof Long) {
                    ids.add((Long) item);
                }
            }
            loadMessages(ids);
        } else if (!TextUtils.isEmpty(msgId)) {
            try {
                loadMessages(Collections.singletonList(Long.parseLong(msgId)));
            } catch (NumberFormatException e) {
                AndTools.showToastRes(R.string.dt_message_forward_fail);
            }
        } else if (!TextUtils.isEmpty(text)) {
            MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
            if (builder != null) {
                messages.add(builder.buildTextMessage(text));
            }
        }
    }

    /** Reads the messages of the source conversation by id, keeping the given order. */
    private void loadMessages(final List<Long> ids) {
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        if (service == null || TextUtils.isEmpty(sourceCid) || ids.isEmpty()) {
            return;
        }
        service.getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    readMessages(conversation, ids, new Message[ids.size()], new int[1]);
                }
            }

            @Override
            public void onException(String code, String reason) {
                AndTools.showErrorToast(code, reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, sourceCid);
    }

    private void readMessages(Conversation conversation, final List<Long> ids, final Message[] read, final int[] done) {
        for (int i = 0; i < ids.size(); i++) {
            final int index = i;
            conversation.getMessage(ids.get(i), new Callback<Message>() {
                @Override
                public void onSuccess(Message data) {
                    read[index] = data;
                    onMessageRead();
                }

                @Override
                public void onException(String code, String reason) {
                    onMessageRead();
                }

                @Override
                public void onProgress(Message data, int progress) {
                }

                private void onMessageRead() {
                    if (++done[0] < ids.size()) {
                        return;
                    }
                    for (Message message : read) {
                        if (message != null) {
                            messages.add(message);
                        }
                    }
                }
            });
        }
    }

    private void loadConversations() {
        ForwardDataCenter.getInstance().getRecentConversations(RECENT_COUNT, new Callback<List<DingtalkConversation>>() {
            @Override
            public void onSuccess(List<DingtalkConversation> data) {
                showConversations(data);
            }

            @Override
            public void onException(String code, String reason) {
                AndTools.showErrorToast(code, reason);
            }

            @Override
            public void onProgress(List<DingtalkConversation> data, int progress) {
            }
        });
    }

    void showConversations(List<DingtalkConversation> data) {
        conversations.clear();
        adapter.clear();
        if (data != null) {
            for (DingtalkConversation conversation : data) {
                if (conversation != null && conversation.mConversation != null) {
                    conversations.add(conversation);
                    adapter.add(conversation.mConversation.title());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void confirmForward(final DingtalkConversation target) {
        if (messages.isEmpty()) {
            AndTools.showToastRes(R.string.dt_message_forward_fail);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.msg_forward_confirm, target.mConversation.title()))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        forwardTo(target);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Records the target among the recent forward targets and hands every message to the forward
     * handler, which closes the page once all are sent.
     */
    void forwardTo(DingtalkConversation target) {
        int mode = getIntent().getIntExtra("intent_key_im_forward_mode", 0);
        final List<Message> toSend = new ArrayList<>(messages);
        MessageForwardHandler handler = new MessageForwardHandler(null, null, 0L, toSend.get(0), toSend.size(), sourceCid, mode) {
            {
                mMessages = toSend;
            }
        };
        ForwardDataCenter.getInstance().recordCid(target.mConversation.conversationId());
        handler.share2Conversations(this, Collections.singletonList(MessageRecipientDataObject.fromConversation(target)), null);
    }
}
