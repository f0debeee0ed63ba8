package com.alibaba.android.ding.base.objects.idl;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Server model of a ding as the list and detail calls return it; fields the server left out are
 * null. Times are in milliseconds.
 */
public class DingModel implements Serializable {
    public Long dingId;
    public UidExModel senderUidEx;
    public Integer senderIdentity;
    public Integer urgentLevel;
    public Long createAt;
    public Long modifyAt;
    public Long sendAt;
    public Integer sendStatus;
    public Integer dingStatus;
    public Integer status;
    public Long dingRemainTime;
    public Integer memberCount;
    public Integer totalCount;
    public Long dingCommentCount;
    public Integer unFinishCount;
    public Integer unConfirmCount;
    public Integer confirmStatus;
    public Long blockingTime;
    public Integer finishStatus;
    public Integer selfFinishStatus;
    public Long finishTime;
    public Long selfFinishTime;
    public Integer focusDing;
    public Integer commentAuth;
    public List<Long> receiverUids;
    public List<Long> ccUids;
    public Integer ccUidCount;
    public Integer executorCompleteCount;
    public Long taskRemindTime;
    public Integer taskRemindType;
    public List<DingAttachmentModel> dingAttachments;
    public List<DingCommentModel> latestCommentList;
    public Map<String, String> extension;
    public Integer bizType;
    public Integer subBizType;
    public Long bizId;
    public Long parentId;
    public Boolean canCreateSubTask;
    public Map<String, String> bizExtension;
    public Integer subTaskCount;
    public Integer role;
    public Long version;
    public DingEntityModel dingEntity;
}
