/*
 * Serializable view object for a post shared into a single chat, built from its IDL model by
 * fromIdl.
 */
package com.alibaba.android.dingtalk.circlebase.idl.object;

import com.alibaba.android.dingtalk.circlebase.idl.model.CCImSingleChatPostModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

public class CCImSingleChatPostObject implements Serializable{

    private static final long serialVersionUID = -3677197202546059697L;
    public long postId;
    public String content;
    public String actionText;
    public String actionUrl;

    /**
     * Returns null for a null model; otherwise the boxed postId goes through ConvertVoUtil.toLong
     * and the three strings are assigned as they are.
     */
    public static CCImSingleChatPostObject fromIdl(CCImSingleChatPostModel model){
        if(model == null){
            return null;
        }

        CCImSingleChatPostObject object = new CCImSingleChatPostObject();
        object.postId = ConvertVoUtil.toLong(model.postId);
        object.content = model.content;
        object.actionText = model.actionText;
        object.actionUrl = model.actionUrl;
        return object;
    }

}
