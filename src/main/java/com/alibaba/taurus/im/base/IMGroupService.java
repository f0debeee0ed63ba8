/*
 * Declares group operations: QR codes, announcement listing, publishing and editing, membership,
 * joining by QR token or by id, and quitting. The methods return nothing and deliver results
 * through a BaseServiceCallBack; getGroupMembers uses a CallbackWrapper instead.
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

    void getGroupQrCodeWithCode(String groupId, String code, BaseServiceCallBack<GroupQrCode> callback);

    /**
     * startTime is passed as a String and fetchCount as an int.
     */
    void listGroupAnnouncements(String groupId, String startTime, String fetchDirection, int fetchCount, BaseServiceCallBack<GroupAnnouncementList> callback);

    void getGroupMembers(String groupId, CallbackWrapper<List<GroupMember>> callbackWrapper);

    void markAnnouncementRead(String cid, String source, String reason, BaseServiceCallBack<Boolean> callback);

    void createGroupAnnouncement(String cid, String content, String bannerContent, String msgContent, String scene, BaseServiceCallBack<GroupAnnounceInfo> callback);

    void updateGroupAnnouncement(String cid, String announceId, String content, String bannerContent, String msgContent, String scene, BaseServiceCallBack<GroupAnnounceInfo> callback);

    void addGroupMembers(String groupId, List<String> userIdList, BaseServiceCallBack<Boolean> callback);

    void getGroupInfo(String groupId, BaseServiceCallBack<GroupInfo> callback);

    void applyJoinGroupByQrCodeToken(String token, String reason, BaseServiceCallBack<Boolean> callback);

    void fetchGroupInfo(String groupId, BaseServiceCallBack<GroupInfo> callback);

    /** Joins the group by its id (from search); reason is the applicant's note. */
    void applyJoinGroupById(String cid, String reason, BaseServiceCallBack<Boolean> callback);

    void getAnnouncementBannerTip(String groupId, BaseServiceCallBack<GroupAnnouncementBannerTip> callback);

    void deleteGroupAnnouncement(String cid, String announceId, BaseServiceCallBack<Boolean> callback);

    void getAnnouncementReadInfo(String cid, String announceId, BaseServiceCallBack<GroupMemberReadInfo> callback);

    /**
     * quit is a String, and the result is delivered as a Boolean.
     */
    void quitGroup(String groupId, String quit, BaseServiceCallBack<Boolean> callback);

    void getGroupAnnouncementItem(String groupId, String annId, BaseServiceCallBack<GroupAnnouncementItem> callback);
}
