/*
 * Declares group operations: QR codes, announcement listing, publishing and editing, membership,
 * settings, nickname, mute and quitting. Most methods return nothing and deliver results through a
 * BaseServiceCallBack. getGroupMembers uses a CallbackWrapper instead. getMemberUids is the only
 * method that returns a value directly.
 */
package com.alibaba.taurus.im.base;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.model.group.GroupAnnounceInfo;
import com.alibaba.taurus.im.base.model.group.GroupAnnouncementBannerTip;
import com.alibaba.taurus.im.base.model.group.GroupAnnouncementItem;
import com.alibaba.taurus.im.base.model.group.GroupAnnouncementList;
import com.alibaba.taurus.im.base.model.group.GroupInfo;
import com.alibaba.taurus.im.base.model.group.GroupMember;
import com.alibaba.taurus.im.base.model.group.GroupMemberReadInfo;
import com.alibaba.taurus.im.base.model.group.GroupQrCode;

import java.util.List;
import java.util.Set;

public interface IMGroupService {
    /**
     * An annotation type used only as a holder for the two direction strings. fetchDirection below
     * is a plain String, so nothing restricts it to UP or DOWN.
     */
    @interface FetchDirection {
        String UP = "UP";
        String DOWN = "DOWN";
    }

    void getGroupQrCode(String groupId, BaseServiceCallBack<GroupQrCode> callback);

    void getGroupQrCodeByToken(String groupId, String token, BaseServiceCallBack<GroupQrCode> callback);

    /**
     * startTime is passed as a String and fetchCount as an int.
     */
    void listGroupAnnouncements(String groupId, String startTime, String fetchDirection, int fetchCount, BaseServiceCallBack<GroupAnnouncementList> callback);

    void getGroupMembers(String groupId, CallbackWrapper<List<GroupMember>> callbackWrapper);

    void updateGroupSetting(String conversationId, String settingsKey, String settingsValue, BaseServiceCallBack<Boolean> callback);

    /**
     * The client timestamps here and in editGroupAnnouncement are passed as Strings.
     */
    void publishGroupAnnouncement(String groupId, String cid, String title, String content, String clientCreateTime, BaseServiceCallBack<GroupAnnounceInfo> callback);

    void editGroupAnnouncement(String groupId, String cid, String announcementId, String title, String content, String clientUpdateTime, BaseServiceCallBack<GroupAnnounceInfo> callback);

    void removeGroupMembers(String groupId, List<String> userIdList, BaseServiceCallBack<Boolean> callback);

    void getGroupInfo(String groupId, BaseServiceCallBack<GroupInfo> callback);

    void setGroupNickname(String groupId, String nickname, BaseServiceCallBack<Boolean> callback);

    void fetchGroupInfo(String groupId, BaseServiceCallBack<GroupInfo> callback);

    /**
     * isMuted is a String, not a boolean.
     */
    void setGroupMuted(String groupId, String isMuted, BaseServiceCallBack<Boolean> callback);

    void getGroupAnnouncementBannerTip(String groupId, BaseServiceCallBack<GroupAnnouncementBannerTip> callback);

    void dismissGroupAnnouncementTip(String groupId, String cid, BaseServiceCallBack<Boolean> callback);

    void getGroupMemberReadInfo(String groupId, String messageContent, BaseServiceCallBack<GroupMemberReadInfo> callback);

    /**
     * quit is a String, and the result is delivered as a Boolean.
     */
    void quitGroup(String groupId, String quit, BaseServiceCallBack<Boolean> callback);

    void getGroupAnnouncementItem(String groupId, String annId, BaseServiceCallBack<GroupAnnouncementItem> callback);

    /**
     * Returns List<Long> synchronously, taking a String and a Set of Long values.
     */
    List<Long> getMemberUids(String toLongList, Set<Long> newMemberList);
}
