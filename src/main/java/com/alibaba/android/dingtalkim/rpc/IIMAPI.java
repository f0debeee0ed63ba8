/*
 * Declares asynchronous group conversation operations. Each one returns void and delivers its
 * outcome or fetched value through an ApiEventListener. Groups are addressed in two forms: some
 * methods take a String cid, others a long conversationId or long cid, so callers must pass the
 * form each signature asks for. Operations that only change state report Void, while lookups
 * report a String, a list of Long ids, a Boolean or a model object.
 */
package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalk.userbase.model.GroupMembersViewObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.models.CoopGroupAddMembersRequestObject;
import com.alibaba.android.dingtalkim.models.CoopGroupCheckMembersRequestObject;
import com.alibaba.android.dingtalkim.models.CoopGroupCheckMembersResultObject;
import com.alibaba.android.dingtalkim.models.GroupOrgIdsObject;
import com.alibaba.android.dingtalkim.models.GroupTagOrgIdsObject;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.alibaba.android.dingtalkim.models.idl.AddGroupBizModel;
import com.alibaba.android.dingtalkim.models.idl.DefaultGroupIconsModel;

import java.util.List;

/**
 * imKit群Kit相关接口
 */
public interface IIMAPI {

    void createBizGroup(String bizType, AddGroupBizModel bizModel, ApiEventListener<Void> listener);

    void dismissGroup(long conversationId, ApiEventListener<Void> listener);

    void renameGroup(String cid, String newName, ApiEventListener<Void> listener);

    /**
     * Takes an orgId rather than a conversation identifier, unlike the other membership calls
     * here.
     */
    void quitGroup(long orgId, ApiEventListener<Void> listener);

    void addGroupMember(long conversationId, long uid, ApiEventListener<Void> listener);

    void removeGroupMember(long conversationId, long uid, ApiEventListener<Void> listener);

    /**
     * The token comes back as a String through the listener; the other two arguments are a long
     * and a boolean.
     */
    void getGroupToken(long conversationId, long tokenValidTimeMillis, boolean coopOpen, ApiEventListener<String> listener);

    void setGroupMute(String cid, boolean freeze, ApiEventListener<Void> listener);

    /**
     * timestamp is a boxed Long, unlike the primitive conversationId; getGroupMemberIds and
     * removeGroupMembers also take it boxed.
     */
    void getGroupMembersByIds(long conversationId, List<Long> memberId, Long timestamp, ApiEventListener<List<GroupMembersViewObject>> listener);

    void kickGroupMember(String cid, long uid, ApiEventListener<Void> listener);

    /**
     * flag is a boxed Boolean, so at the language level the signature admits true, false and null.
     */
    void setGroupMemberFlag(long conversationId, long uid, Boolean flag, ApiEventListener<Void> listener);

    void getGroupMemberAlias(long uid, String cid, ApiEventListener<String> listener);

    void transferGroupOwner(String cid, long newOwnerId, ApiEventListener<Void> listener);

    void getGroupInviteCode(long conversationId, long uid, ApiEventListener<String> listener);

    void getGroupMemberIds(String cid, Long timestamp, ApiEventListener<List<Long>> listener);

    void inviteGroupMember(String cid, long userId, ApiEventListener<Void> listener);

    /**
     * type is passed as a plain int, and the result arrives as a List of Long ids.
     */
    void queryGroupIds(int type, List<Long> ids, ApiEventListener<List<Long>> listener);

    void updateGroupType(int type, ApiEventListener<Void> listener);

    /**
     * Takes the user ids and a second list, attachtmentIds, as separate arguments.
     */
    void moveGroupMembers(String cid, List<Long> userIds, List<Long> attachtmentIds, ApiEventListener<Void> listener);

    void removeGroupMembers(String cid, Long timestamp, List<Long> userIds, ApiEventListener<Void> listener);

    void getGroupNotice(long conversationId, String key, ApiEventListener<String> listener);

    void setGroupNotice(String cid, String notice, ApiEventListener<Void> listener);

    void getGroupDescription(String cid, String key, ApiEventListener<String> listener);

    void getGroupIcon(long conversationId, ApiEventListener<String> listener);

    void buildGroupLink(List<Long> cidList, ApiEventListener<String> listener);

    void getGroupLink(long conversationId, ApiEventListener<String> listener);

    void getGroupDefaultName(ApiEventListener<String> listener);

    /**
     * Membership is reported as a Boolean keyed by the String cid alone, with no user id
     * parameter.
     */
    void isGroupMember(String cid, ApiEventListener<Boolean> listener);

    void getGroupUrl(String cid, ApiEventListener<String> listener);

    void getDefaultGroupIcons(long bizId, ApiEventListener<DefaultGroupIconsModel>  listener);

    void getGroupTagOrgIds(List<Long> conversationIds, ApiEventListener<GroupTagOrgIdsObject> listener);

    void getGroupOrgNames(String cid, ApiEventListener<List<OrgIdNameObject>> listener);

    void getGroupOrgName(String cid, ApiEventListener<OrgIdNameObject> listener);

    void addCoopGroupMembers(CoopGroupAddMembersRequestObject request, ApiEventListener<Void> listener);

    void checkCoopGroupMembers(CoopGroupCheckMembersRequestObject request, ApiEventListener<CoopGroupCheckMembersResultObject> listener);

    void getGroupOrgIds(String cid, ApiEventListener<GroupOrgIdsObject> listener);

    /**
     * archiveGroup takes the group as a long, while unarchiveGroup takes a String, so the two
     * calls need different forms of the identifier.
     */
    void archiveGroup(long cid, ApiEventListener<Void> listener);

    void unarchiveGroup(String cid, ApiEventListener<Void> listener);

    /**
     * Takes the candidate ids as filterFids and reports a List of Long ids back through the
     * listener.
     */
    void filterGroupMembers(String cid, List<Long> filterFids, ApiEventListener<List<Long>> listener);

}
