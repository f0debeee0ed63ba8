package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.im.models.GroupNickModel;
import com.alibaba.wukong.im.groupnick.ConvertPinyinManager;
import com.alibaba.wukong.utils.Utils;

import java.io.Serializable;

/** The nick that a user has in one group conversation, with its pinyin. */
public class GroupNickObject implements Serializable {

    private String conversationId;
    private long openId;
    private String groupNick;
    private String groupNickPinyin;
    private int tag;

    public GroupNickObject() {
    }

    /** The nick that a member model carries for the user in the group, with its pinyin. */
    public GroupNickObject(String conversationId, long openId, GroupNickModel model) {
        this.conversationId = conversationId;
        this.openId = openId;
        if (model != null) {
            groupNick = model.groupNick;
            tag = Utils.toInt(model.tag);
        }
        completeIfNecessary();
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getOpenId() {
        return openId;
    }

    public void setOpenId(long openId) {
        this.openId = openId;
    }

    public String getGroupNick() {
        return groupNick;
    }

    public void setGroupNick(String groupNick) {
        this.groupNick = groupNick;
    }

    public String getGroupNickPinyin() {
        return groupNickPinyin;
    }

    public void setGroupNickPinyin(String groupNickPinyin) {
        this.groupNickPinyin = groupNickPinyin;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /** Fills the pinyin from the nick when it is missing. */
    public void completeIfNecessary() {
        if ((groupNickPinyin == null || groupNickPinyin.isEmpty()) && groupNick != null && !groupNick.isEmpty()) {
            groupNickPinyin = ConvertPinyinManager.getInstance().convert2Pinyin(groupNick);
        }
    }

    /** Takes the nick, pinyin and tag of a newer object for the same user and group. */
    public void merge(GroupNickObject other) {
        if (other == null) {
            return;
        }
        groupNick = other.groupNick;
        groupNickPinyin = other.groupNickPinyin;
        tag = other.tag;
    }
}
