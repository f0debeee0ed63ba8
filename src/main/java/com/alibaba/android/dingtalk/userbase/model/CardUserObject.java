package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.CardUserModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;
import java.util.List;

/**
 * A data object of the contact service, serialised field by field by CardUserObject$$Scheme.
 */
public class CardUserObject implements Serializable {

    public String avatarMediaId;
    public boolean canCardChat;
    public CardProfileObject cardProfileObject;
    public String encodeUid;
    public int friendStatus;
    public boolean myFriend;
    public String name;
    public String picUrl;
    public String remark;
    public List<String> tags;
    public String tel;
    public long uid;

    /** A null model gives null. */
    public static CardUserObject fromIdl(CardUserModel model) {
        if (model == null) {
            return null;
        }
        CardUserObject object = new CardUserObject();
        object.avatarMediaId = model.avatarMediaId;
        object.canCardChat = ConvertVoUtil.toBoolean(model.canCardChat);
        object.cardProfileObject = CardProfileObject.fromIdl(model.cardProfileModel);
        object.encodeUid = model.encodeUid;
        object.friendStatus = ConvertVoUtil.toInt(model.friendStatus);
        object.myFriend = ConvertVoUtil.toBoolean(model.myFriend);
        object.name = model.name;
        object.picUrl = model.picUrl;
        object.remark = model.remark;
        object.tags = model.tags;
        object.tel = model.tel;
        object.uid = ConvertVoUtil.toLong(model.uid);
        return object;
    }
}
