package com.alibaba.android.dingtalkim.imtools.comment;

import java.util.Map;

/** A comment about to be written on a message: the users it mentions, uid to name. */
public class CommentInfo {
    public Map<Long, String> mentions;
}
