package com.alibaba.wukong.im.message;

import java.util.Map;

/** What a text message is built from: the text and the users and roles it names with @. */
public class MessageBuilderParam {
    public String text;
    public Map<Long, String> atOpenIds;
    public Map<Long, String> atCustomRoleIds;
}
