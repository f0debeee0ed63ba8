package com.alibaba.android.dingtalkim.mygroup;

import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the my-groups list: a header title and the group conversations under it.
 */
public class GroupComponent {
    public final String title;
    public final List<Conversation> conversations = new ArrayList<>();

    public GroupComponent(String title) {
        this.title = title;
    }
}
