/*
 * Looks up the floating button for an education chat through LwpGroupAPIImpl.queryToolBar, keyed
 * by the conversation id and corp id. A successful reply goes straight to the caller's callback
 * and is then written to DDCache on a worker thread. A failed request falls back to the last
 * cached button for that conversation, which is read on a worker thread and posted back through
 * CallbackMainUtil. A missing conversation, cache entry or button is reported as success with a
 * null value, so callers never receive an error from this class.
 */
package com.alibaba.android.dingtalkim.plugin.impl.education;

import com.alibaba.android.dingtalk.plugin.annotation.Customized;
import com.alibaba.android.dingtalkbase.cache.DDCache;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.CallbackMainUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.plugin.extension.IChatFloatingButtonPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.education.idl.ToolBarRequest;
import com.alibaba.android.dingtalkim.plugin.impl.education.rpc.LwpGroupAPIImpl;
import com.alibaba.android.dingtalkim.plugin.impl.education.rpc.model.FloatingBtnVOObject;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

@Customized(bizCode = "education")
public class EduChatFloatingButtonPlugin implements IChatFloatingButtonPlugin {

    /**
     * Used both as the trace tag and as the name of the worker threads that AndTools.obtainThread
     * creates.
     */
    private static final String logTag = "EduChatFloatingButton";

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void queryFloatingBtn(final Conversation conversation, final Callback<FloatingBtnVOObject> callback) {
        // Without a callback there is nowhere to report a result, so no request is sent and the
        // cache is not touched.
        if (callback == null) {
            return;
        }

        // A null conversation is not treated as an error: the caller gets a success with null, the
        // same outcome as "no button".
        if (conversation == null) {
            IMTraceUtils.trace(logTag, "queryFloatingBtn:conversation null");
            CallbackMainUtil.postSuccess(callback, null);
            return;
        }

        // The server identifies the group by conversation id plus the corp id taken from the
        // conversation.
        final ToolBarRequest request = new ToolBarRequest();
        request.cid = conversation.conversationId();
        request.corpId = ConversationUtils.getCorpId(conversation);

        LwpGroupAPIImpl.getInstance().queryToolBar(request, new ApiEventListener<FloatingBtnVOObject>() {
            @Override
            public void onProgress(FloatingBtnVOObject floatingBtnVOObject, int i) {
            }

            @Override
            public void onDataReceived(FloatingBtnVOObject floatingBtnVOObject) {
                // The callback runs first, so the cache write on a separate thread does not delay
                // delivery of the fresh button.
                callback.onSuccess(floatingBtnVOObject);
                cacheFloatingBtn(conversation.conversationId(), floatingBtnVOObject);
            }

            @Override
            public void onException(String code, String reason) {
                // The code and reason go only to the trace; the caller is answered from the cache
                // instead.
                IMTraceUtils.trace(logTag, new String[]{"queryFloatingBtn#onException:code=", code, ",reason=", reason});
                // fall back to the cached button when the request fails
                loadFloatingBtnFromCache(conversation.conversationId(), callback);
            }
        });
    }

    /**
     * A null reply deletes the cached entry rather than keeping an old one, so a later failed
     * request reports no button instead of a stale one.
     */
    private void cacheFloatingBtn(final String conversationId, final FloatingBtnVOObject floatingBtn) {
        AndTools.obtainThread(logTag).start(new Runnable() {
            @Override
            public void run() {
                if (floatingBtn == null) {
                    DDCache.getInstance().remove(buildCacheKey(conversationId));
                } else {
                    DDCache.getInstance().put(buildCacheKey(conversationId), floatingBtn);
                }
            }
        });
    }

    private void loadFloatingBtnFromCache(final String conversationId, final Callback<FloatingBtnVOObject> callback) {
        AndTools.obtainThread(logTag).start(new Runnable() {
            @Override
            public void run() {
                // The cached value is type-checked, so an entry of any other type under this key
                // is treated like a missing one.
                Object obj = DDCache.getInstance().get(buildCacheKey(conversationId));
                if (obj instanceof FloatingBtnVOObject) {
                    FloatingBtnVOObject data = (FloatingBtnVOObject) obj;
                    CallbackMainUtil.postSuccess(callback, data);
                } else {
                    IMTraceUtils.trace(logTag, new String[]{"updateByLocal failed:", obj == null ? "obj null" : "obj not null"});
                    // A miss still answers the callback, with null, so every failed request ends
                    // in exactly one success call.
                    CallbackMainUtil.postSuccess(callback, null);
                }
            }
        });
    }

    /**
     * Each conversation gets its own cache entry; for example, id "abc" gives the key
     * "floating_button_abc".
     */
    private String buildCacheKey(String conversationId) {
        return StringUtils.concat(new String[]{"floating_button_", conversationId});
    }
}
