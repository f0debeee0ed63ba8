package com.alibaba.wukong.im;

import java.io.Serializable;

/** A group's icon: how it is made (Conversation.GroupIconType) and its media id. */
public class GroupIconObject implements Serializable {
    public int groupIconType;
    public String groupIcon;
}
