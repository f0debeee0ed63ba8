/*
 * Shared rules for grouping chat messages of one combine type into CombinedMsgModel instances.
 * Callers test canPair or canAppend, then call createModel to start a group from two messages or
 * combine to add one more, and subclasses supply buildModel. The processed set persists across
 * calls and is filled only through markProcessed; after that, a message is never combinable again
 * for this combiner.
 */
package com.alibaba.android.dingtalkim.chat.combine.message.combiner;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.chat.combine.base.CombinedResult;
import com.alibaba.android.dingtalkim.chat.combine.base.combiner.ICombiner;
import com.alibaba.android.dingtalkim.chat.combine.message.model.CombinedMsgModel;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.im.Message;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseMsgCombiner implements ICombiner<Message, CombinedMsgModel, CombinedMsgModel> {
    private static final String TAG = "BaseMsgCombiner";

    private final int combineType;
    /**
     * Messages already used in a group; combinable checks reject anything in here.
     */
    protected Set<Message> processed = new HashSet<>();

    public BaseMsgCombiner(int combineType) {
        this.combineType = combineType;
    }

    public void markProcessed(Message message) {
        if (message != null) {
            processed.add(message);
        }
    }

    protected boolean isCombinable(Message message) {
        if (message == null) {
            return false;
        }

        // Status 1 for recall or shield means the message is excluded.
        if (message.recallStatus() == 1
                || message.shieldStatus() == 1) {
            //已撤回或已屏蔽，不合并
            return false;
        }

        // The current user's own messages join only once they reach SENT; messages from others
        // need no status.
        if (message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()
                && message.status() != Message.MessageStatus.SENT/*发送成功*/) {
            //本地发出去的消息，已经是发送成功的状态了，才进入待合并的队列
            return false;
        }

        if (processed.contains(message)) {
            //已经合并了
            return false;
        }

        return true;
    }

    @Override
    public boolean canPair(Message first, Message second) {
        return isCombinable(first) && isCombinable(second);
    }

    @Override
    public boolean canAppend(CombinedMsgModel combinedModel, Message target) {
        if (combinedModel == null || combinedModel.isFull()) {
            return false;
        }

        if (combineType != combinedModel.getCombineType()) {
            return false;
        }

        return isCombinable(target);
    }

    @Override
    public CombinedResult<Message, CombinedMsgModel> createModel(Message source, Message target, int orientation) {
        CombinedMsgModel combinedModel = null;
        // Orientation 1 passes target as buildModel's first argument and source as its second, and
        // 2 keeps source first. Any other value leaves the model null, which is still returned
        // with flag 1.
        if (orientation == 1) {
            combinedModel = buildModel(target, source);
        } else if (orientation == 2) {
            combinedModel = buildModel(source, target);
        }

        if (combinedModel != null) {
            IMTraceUtils.trace(TAG, "createCombineModel success, combinedModel type=", combinedModel.getCombineType(), ", orientation=", orientation);
        }

        CombinedResult<Message, CombinedMsgModel> result = new CombinedResult<>(combinedModel, 1);

        return result;
    }

    public abstract CombinedMsgModel buildModel(Message source, Message target);

    @Override
    public CombinedResult<Message, CombinedMsgModel> combine(CombinedMsgModel combinedModel, Message target, int orientation) {
        // Does not call canAppend itself, so callers check first; the target is not marked
        // processed here.
        boolean success = combinedModel.addItem(target, orientation);

        // Flag 0 means the add failed, 2 means appended, and createModel uses 1 for a new group.
        int flag = 0;
        if (success) {
            flag = 2;
            IMTraceUtils.trace(TAG, "combine success, combinedModel type=", combinedModel.getCombineType(), ", orientation=", orientation);
        }

        return new CombinedResult<>(combinedModel, flag);
    }
}
