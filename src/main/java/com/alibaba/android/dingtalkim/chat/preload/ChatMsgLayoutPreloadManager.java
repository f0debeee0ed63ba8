/*
 * Preloads the chat message layouts for one conversation and lets a caller put an already inflated
 * view where a ViewStub sits. getLayoutIds returns the id list that ChatMsgPreloadUtil cached for
 * the stored conversation id. It returns null when no id is set or nothing is cached yet, so
 * preloadConversation must set the id before the preload starts.
 */
package com.alibaba.android.dingtalkim.chat.preload;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkbase.performance.preload.BaseLayoutPreload;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;

import java.util.List;

public class ChatMsgLayoutPreloadManager extends BaseLayoutPreload {

    private static final String TAG = "ChatMsgLayoutPreloadManager";

    private String conversationId;

    public ChatMsgLayoutPreloadManager(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public List<Integer> getLayoutIds() {
        return ChatMsgPreloadUtil.getLayoutIds(this.conversationId);
    }

    /**
     * The id is stored before startPreload so that getLayoutIds reads this conversation's cached
     * list and not a previous one.
     */
    public void preloadConversation(String conversationId) {
        this.conversationId = conversationId;
        IMTraceUtils.trace(TAG, "preload cid=", conversationId);
        super.startPreload();
    }

    /**
     * Does what ViewStub.inflate does, but with a view supplied by the caller: it copies the
     * stub's inflated id onto v and then moves v into the stub's slot. A stub that is already
     * detached or whose parent is not a ViewGroup throws IllegalStateException, and v is not
     * attached.
     */
    public View inflateStub(ViewStub stub, View v) {
        int inflatedId = stub.getInflatedId();
        if (inflatedId != ViewStub.NO_ID) {
            v.setId(inflatedId);
        }
        final ViewParent viewParent = stub.getParent();
        if (viewParent == null || !(viewParent instanceof ViewGroup)) {
            throw new IllegalStateException("ViewStub must have a non-null ViewGroup viewParent");
        }
        final ViewGroup parent = (ViewGroup) viewParent;
        // add converted view to hierarchy
        replaceStubInGroup(stub, v, parent);
        return v;
    }


    /**
     * The index is read before the removal so that v takes exactly the stub's position. The stub's
     * layout params are reused so that v keeps the stub's size rules; without them, addView falls
     * back to the parent's default params.
     */
    private void replaceStubInGroup(ViewStub stub, View v, ViewGroup parent) {
        int index = parent.indexOfChild(stub);
        parent.removeViewInLayout(stub);

        final ViewGroup.LayoutParams layoutParams = stub.getLayoutParams();
        if (layoutParams != null) {
            parent.addView(v, index, layoutParams);
        } else {
            parent.addView(v, index);
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

}
