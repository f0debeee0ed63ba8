package com.alibaba.android.dingtalk.userbase.model;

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
}
