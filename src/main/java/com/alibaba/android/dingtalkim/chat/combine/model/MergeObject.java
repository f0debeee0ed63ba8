/*
 * Holds the merge rendering data stored as JSON under the "merge" key of a message's extension,
 * with each field bound to its JSON key by the annotation. parseFromMessage parses that JSON on
 * first use and stores the result in the message's memory cache under the same key, so later calls
 * on the same message reuse the parsed object instead of parsing again.
 */
package com.alibaba.android.dingtalkim.chat.combine.model;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;

public class MergeObject implements Serializable{
    private static final long serialVersionUID = -8285401302410567877L;

    public final static String MERGE = "merge";

    @JSONField(name = "groupRenderId")
    public int mGroupRenderId;

    @JSONField(name = "groupId")
    public String mGroupId;

    @JSONField(name = "rule")
    public int mRule;

    @JSONField(name = "groupTemplateId")
    public int mGroupTemplateId;

    @JSONField(name = "attachData")
    public AttachDataObject mAttachData;


    public MergeObject() {}

    public MergeObject(int mGroupRenderId, String mGroupId, int mRule, int mGroupTemplateId) {
        this.mGroupRenderId = mGroupRenderId;
        this.mGroupId = mGroupId;
        this.mRule = mRule;
        this.mGroupTemplateId = mGroupTemplateId;
    }

    public MergeObject(int mGroupRenderId, String mGroupId, int mRule, int mGroupTemplateId,AttachDataObject obj) {
        this.mGroupRenderId = mGroupRenderId;
        this.mGroupId = mGroupId;
        this.mRule = mRule;
        this.mGroupTemplateId = mGroupTemplateId;
        this.mAttachData = obj;
    }

    /**
     * Returns null for a null message, an empty extension value, or JSON that parses to null. A
     * failed parse is not cached, so it is retried on the next call.
     */
    public static MergeObject parseFromMessage(Message message){
        if(message == null){
            return null;
        }
        String extensionValue = message.extension(MERGE);
        if(TextUtils.isEmpty(extensionValue)){
            return null;
        }

        // The cache is read only after the extension is known to be non-empty, so a message with
        // an empty extension never returns a cached object.
        MergeObject mergeObject = (MergeObject)message.getMemoryCache(MERGE);
        if(mergeObject == null){
            mergeObject = FastJsonProxy.parseClassPlain(extensionValue, MergeObject.class);
            if(mergeObject != null){
                message.putMemoryCache(MERGE,mergeObject);
            }
        }
        return mergeObject;
    }
}
