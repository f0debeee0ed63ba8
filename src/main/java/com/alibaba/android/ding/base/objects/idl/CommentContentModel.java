package com.alibaba.android.ding.base.objects.idl;

import java.io.Serializable;
import java.util.Map;

/** Server model of a comment's content: its type, the mentioned users, and a text or a voice clip. */
public class CommentContentModel implements Serializable {
    public Integer type;
    public Map<Long, String> atOpenIds;
    public TextCommentModel textContent;
    public AudioContentModel audioContent;
}
