package com.alibaba.android.ding.base.objects.idl;

import java.io.Serializable;
import java.util.List;

/** Server model of a comment on a ding; fields the server left out are null. */
public class DingCommentModel implements Serializable {
    public Long dingId;
    public Long commentId;
    public UidExModel commenterUidEx;
    public Long createAt;
    public CommentContentModel commentContentModel;
    public Integer confirmType;
    public List<Long> replyIds;
    public List<DingAttachmentModel> attachments;
    public Integer commentType;
    public String commenter;
    public List<String> replyNames;
    public Boolean isCheckIn;
    public Double meetingScore;
    public Boolean isAnonymous;
    public Integer userCommentCount;
    public String commentNote;
    public Boolean isSyncGroup;
    public Boolean needCloseNoticeView;
    public Boolean quickReplyFlag;
}
