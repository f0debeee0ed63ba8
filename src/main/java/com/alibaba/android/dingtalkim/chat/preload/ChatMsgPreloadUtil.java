/*
 * Builds, for each conversation, the list of chat layouts worth inflating before the chat opens,
 * and caches related data: the fetched messages and the newest onebox object. preloadLayouts
 * starts an asynchronous message fetch and a onebox request. On success, the message callback may
 * stash the list for takeCachedMessages and then derives layout ids from the last 10 messages.
 * getLayoutIds, getOneBox and getSenderIdentity only read these caches, so they return null until
 * the matching callback has stored something. All state is static and shared across conversations.
 */
package com.alibaba.android.dingtalkim.chat.preload;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.models.OneBoxObject;
import com.alibaba.android.dingtalkim.models.idl.OneboxModel;
import com.alibaba.android.dingtalkim.models.idl.service.IDLOneboxService;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.selrovel.idl.client.ServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatMsgPreloadUtil {

    private static final String TAG = "LayoutPreloadUtil";

    /**
     * Upper bound on how many of the fetched messages are scanned for layouts.
     */
    private static final int MAX_MESSAGES = 10;
    /**
     * ConcurrentHashMap keyed by the conversation id string, so callback writes and reads
     * elsewhere need no external lock; a null id or list would throw here.
     */
    private static final Map<String, List<Integer>> layoutCache = new ConcurrentHashMap<>();
    /**
     * Holds at most 8 onebox objects keyed by the numeric conversation id; the least recently used
     * entry is evicted first.
     */
    private static final LruCache<Long, OneBoxObject> oneBoxCache = new LruCache<>(8);

    /**
     * Hand-off slot between the preload and the chat screen; cacheMessages and takeCachedMessages
     * together decide who ends up with the list.
     */
    private static final Map<String, List<Message>> messageCache = new ConcurrentHashMap<>();

    public static void preloadLayouts(final Conversation conversation) {
        if (conversation == null) {
            return;
        }
        IMTraceUtils.trace(TAG, "onItemCLick preload:", conversation.conversationId());
        // The fetch runs asynchronously; loadOneBox below is started at once and does not wait for
        // it.
        conversation.listPreviousMessages(null, false, 20, new Callback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> list) {
                IMTraceUtils.trace(TAG, "onItemCLick preload finish:", conversation.conversationId());
                if (CollectionUtils.isEmpty(list)) {
                    IMTraceUtils.trace(TAG, "get message list is empty.");
                    return;
                }
                // The full fetched list is handed over before any trimming, so a stored list can
                // hold more than MAX_MESSAGES entries.
                cacheMessages(conversation, list);
                int length = list.size();
                // For example, 20 fetched messages give subList(10, 20), which keeps indices 10
                // through 19.
                if (length > MAX_MESSAGES) {
                    // 取最后面的10条数据
                    list = list.subList(length - MAX_MESSAGES, list.size());
                }
                // 复制后再反转，避免改动已缓存的消息列表
                list = new ArrayList<>(list);
                Collections.reverse(list);
                // The two onebox layouts always lead the list, whatever the messages contain.
                List<Integer> layoutList = new ArrayList<>();
                layoutList.add(R.layout.one_box_layout_v2);
                layoutList.add(R.layout.one_box_listview);
                for (Message message : list) {
                    if (message == null) {
                        continue;
                    }
                    // Each message adds one or two ids and duplicates are kept, so ten text
                    // messages from others add ten container ids and ten text ids.
                    addLayoutsForMessage(layoutList, message);
                }
                // Overwrites any list built by an earlier preload of the same conversation.
                layoutCache.put(conversation.conversationId(), layoutList);
                IMTraceUtils.trace(TAG, "end generate layout size:", layoutList.size());
            }

            @Override
            public void onProgress(List<Message> list, int i) {

            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "get message list error, code:", code, ", reason:", reason);
            }
        });
        loadOneBox(conversation.conversationId());
    }

    /**
     * If takeCachedMessages ran first, it left an empty placeholder. remove finds that
     * placeholder, clears the slot and drops the late list. If a list from an earlier preload is
     * still stored, it is also removed and nothing is stored, so two preloads in a row leave the
     * slot empty.
     */
    private static void cacheMessages(Conversation conversation, List<Message> list) {
        if (!ImSwitchUtils.isChatUsePreloadDataEnabled()) {
            return;
        }
        // 已经有了不需要缓存
        if (messageCache.remove(conversation.conversationId()) != null) {
            return;
        }
        messageCache.put(conversation.conversationId(), list);
    }

    /**
     * Returns null when the switch is off. Otherwise each stored list is handed out at most once,
     * because it is removed on return. When nothing has arrived yet, an empty list is stored and
     * returned; this marks the slot as taken so a later cacheMessages does not store stale data.
     * An empty result therefore means no preloaded data was ready.
     */
    public static List<Message> takeCachedMessages(Conversation conversation) {
        if (!ImSwitchUtils.isChatUsePreloadDataEnabled()) {
            return null;
        }
        if (!messageCache.containsKey(conversation.conversationId())) {
            ArrayList<Message> list = new ArrayList<>(0);
            messageCache.put(conversation.conversationId(), list);
            return list;
        }
        return messageCache.remove(conversation.conversationId());
    }

    /**
     * Adds the incoming or outgoing container layout first, and stops there for a null content. A
     * custom layout from the processor manager takes precedence and ends the method; a value of 0
     * adds nothing. Message types not matched below add only the container. For example, your own
     * text message with the translate option on adds chatting_item_to and then
     * chatting_item_to_text_v2.
     */
    private static void addLayoutsForMessage(List<Integer> layoutList, Message message) {
        boolean isOwnMsg = MessageUtils.isSentBySelf(message);
        layoutList.add(isOwnMsg ? R.layout.chatting_item_to : R.layout.chatting_item_from);

        if (message.messageContent() == null) {
            return;
        }
        int msgType = message.messageContent().type();
        if (ChatMessageProcessorManager.getInstance() != null
                && ChatMessageProcessorManager.getInstance().hasCustomLayout(message)) {
            int customLayout = ChatMessageProcessorManager.getInstance().getCustomLayout(message);
            if (customLayout != 0) {
                layoutList.add(customLayout);
            }
            return;
        }
        // 文本
        if (msgType == 1) {
            if (IMGrayUtil.isTranslateViewOptEnabled()) {
                layoutList.add(isOwnMsg ? R.layout.chatting_item_to_text_v2 : R.layout.chatting_item_from_text_v2);
            } else {
                layoutList.add(isOwnMsg ? R.layout.chatting_item_to_text : R.layout.chatting_item_from_text);
            }
        } else if (msgType == 251 || msgType == 2) {
            // 图片
            layoutList.add(isOwnMsg ? R.layout.chatting_item_to_picture : R.layout.chatting_item_from_picture);
        } else if (msgType == 252 || msgType == 3) {
            // 音频
            layoutList.add(isOwnMsg ? R.layout.chatting_item_to_voice : R.layout.chatting_item_from_voice);
        }
    }

    /**
     * An id that parses to zero or less is skipped, so no request is sent. Otherwise the newest 20
     * onebox entries are requested: convertDo maps the model response to a OneBoxObject, and
     * onDataReceived stores it under the captured id. A null result leaves any earlier entry in
     * place, and errors are ignored.
     */
    private static void loadOneBox(String cid) {
        final long id = ConversationUtils.parseConversationId(cid);
        if (id <= 0) {
            return;
        }
        ApiEventListener listener = new ApiEventListener() {
            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onDataReceived(Object data) {
                storeOneBox((OneBoxObject) data);
            }

            @Override
            public void onException(String code, String reason) {

            }

            private void storeOneBox(OneBoxObject oneBoxObject) {
                if (oneBoxObject != null) {
                    oneBoxCache.put(id, oneBoxObject);
                }
            }
        };
        RPCRequsetHandlerExt handlerExt = new RPCRequsetHandlerExt(listener) {
            @Override
            public Object convertDo(Object response) {
                return convertOneBox((OneboxModel) response);
            }

            private OneBoxObject convertOneBox(OneboxModel model) {
                return OneBoxObject.fromModelIDL(model);
            }


        };
        IDLOneboxService service = ServiceFactory.get(IDLOneboxService.class);
        service.listNewest(id, 20, handlerExt);
    }

    /**
     * An empty or null id returns null early; a null key would make the ConcurrentHashMap lookup
     * throw.
     */
    public static List<Integer> getLayoutIds(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        return layoutCache.get(conversationId);
    }

    /**
     * Null until loadOneBox has stored an object for this id, and null again once the entry is
     * evicted.
     */
    public static OneBoxObject getOneBox(long conversationId) {
        return oneBoxCache.get(conversationId);
    }

    /**
     * Parses the cid the same way as loadOneBox, so the keys match. Returns null when there is no
     * cached object or it has no miniProfile.
     */
    public static String getSenderIdentity(String cid) {
        long id = ConversationUtils.parseConversationId(cid);
        OneBoxObject oneBoxObject = oneBoxCache.get(id);
        if (oneBoxObject != null && oneBoxObject.miniProfile != null) {
            return oneBoxObject.miniProfile.identity;
        }
        return null;
    }
}
