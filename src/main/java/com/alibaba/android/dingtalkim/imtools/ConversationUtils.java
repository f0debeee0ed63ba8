package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.plugin.constant.Industry;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Facts about a conversation read from its type, tag, id and extension. Single chat ids are
 * "smallerUid:largerUid"; a group's org lives in the extension keys "orgId" and "corpId", its
 * industry in "pluginBizCode" (see Industry), its org group type in "groupType" ("0" department,
 * "1" whole org); switches are extension flags "1"/"true".
 * Tags: 2 org group, 4 secret chat, 5/12/24 public accounts, 7 function account, 13 cooperative
 * group, 16 ding, 23 entrance.
 */
public class ConversationUtils {

    public static final long TAG_ORG_GROUP = 2L;
    public static final long TAG_SECRET = 4L;
    public static final long TAG_FUNCTION = 7L;
    public static final long TAG_COOPERATIVE = 13L;

    /** Groups that the kit treats specially (interconnected, org types); set by the IM activator. */
    public interface ConversationUtilsProxy {
        boolean isOrdinaryGroup(Conversation conversation);

        boolean isSpecialConversation(Conversation conversation);

        String getOrgGroupName(Conversation conversation);

        int getGroupIconRes(Conversation conversation);

        int getExtensionIconRes(Conversation conversation);
    }

    private static ConversationUtilsProxy sProxy;
    /** corpId by orgId, learnt from the extensions read so far. */
    private static final Map<Long, String> sCorpIds = new ConcurrentHashMap<>();
    /** Group ids whose system tips were shown; only the keys are read. */
    private static final Map<String, String> sGroupIds = new ConcurrentHashMap<>();

    public static void setProxy(ConversationUtilsProxy proxy) {
        sProxy = proxy;
    }

    // ---- extension access ----

    private static String ext(Conversation conversation, String key) {
        return conversation == null ? null : conversation.extension(key);
    }

    private static boolean extTrue(Conversation conversation, String key) {
        String value = ext(conversation, key);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static long tag(Conversation conversation) {
        return conversation == null ? -1L : conversation.tag();
    }

    private static long currentUid() {
        return IMEngine.getUid();
    }

    // ---- ids ----

    public static boolean isSingleChat(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return false;
        }
        String[] parts = cid.split(":");
        return parts.length == 2 && parseLong(parts[0]) > 0 && parseLong(parts[1]) > 0;
    }

    public static boolean isSingleConversation(String cid) {
        return isSingleChat(cid);
    }

    public static boolean isOtoConversationId(String cid) {
        return isSingleChat(cid);
    }

    public static boolean g(String cid) {
        return isSingleChat(cid);
    }

    public static boolean isValidCid(String cid) {
        return !TextUtils.isEmpty(cid) && (isSingleChat(cid) || isGroupId(cid));
    }

    /** A group id is any conversation id that is not a single chat's "uid:uid". */
    public static boolean isGroupId(String cid) {
        return !TextUtils.isEmpty(cid) && !isSingleChat(cid) && !cid.trim().isEmpty();
    }

    public static boolean isOrgGroupId(String cid) {
        if (!isGroupId(cid)) {
            return false;
        }
        Conversation conversation = fromMemory(cid);
        return conversation != null && isOrgGroup(conversation);
    }

    public static String buildSingleCid(long uid, long otherUid) {
        return uid < otherUid ? uid + ":" + otherUid : otherUid + ":" + uid;
    }

    public static String buildSingleChatCid(long uid, long otherUid) {
        return buildSingleCid(uid, otherUid);
    }

    public static String getSingleCid(long uid, long otherUid) {
        return buildSingleCid(uid, otherUid);
    }

    public static String getSingleChatConversationId(long uid, long otherUid) {
        return buildSingleCid(uid, otherUid);
    }

    public static String a(long uid, long otherUid) {
        return buildSingleCid(uid, otherUid);
    }

    public static String getCidFromUid(long uid, long otherUid) {
        return buildSingleCid(uid, otherUid);
    }

    /** The single chat of the current user with entranceId; the Application is unused context. */
    public static String buildConversationId(long entranceId, Application application) {
        return buildSingleCid(currentUid(), entranceId);
    }

    /** The other member of a single chat, 0 for a group id. */
    public static long getPeerUid(String cid) {
        if (!isSingleChat(cid)) {
            return 0L;
        }
        String[] parts = cid.split(":");
        long first = parseLong(parts[0]);
        long second = parseLong(parts[1]);
        return first == currentUid() ? second : first;
    }

    public static long getOtherUid(String cid) {
        return getPeerUid(cid);
    }

    public static long getChatPartnerUid(String cid) {
        return getPeerUid(cid);
    }

    public static long getChatterUid(String cid) {
        return getPeerUid(cid);
    }

    public static long getUidFromConversationId(String cid) {
        return getPeerUid(cid);
    }

    public static long getUidFromCid(String cid) {
        return getPeerUid(cid);
    }

    /** The number that a conversation id carries: the peer of a single chat, else its digits. */
    public static long parseConversationId(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return 0L;
        }
        if (isSingleChat(cid)) {
            return getPeerUid(cid);
        }
        int colon = cid.lastIndexOf(':');
        String tail = colon >= 0 ? cid.substring(colon + 1) : cid;
        StringBuilder digits = new StringBuilder();
        for (char c : tail.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        return digits.length() == 0 || digits.length() > 18 ? 0L : Long.parseLong(digits.toString());
    }

    public static long getBizId(String cid) {
        return parseConversationId(cid);
    }

    public static long getBizId(Conversation conversation) {
        return conversation == null ? 0L : parseConversationId(conversation.conversationId());
    }

    public static long toSequence(String cid) {
        return parseConversationId(cid);
    }

    public static long getLongId(Conversation conversation) {
        return getBizId(conversation);
    }

    public static long getExtraId(Conversation conversation) {
        return getBizId(conversation);
    }

    public static long getOtoTagByCid(String cid) {
        Conversation conversation = fromMemory(cid);
        return conversation == null ? 0L : conversation.tag();
    }

    public static String getConversationIdString(long id) {
        return String.valueOf(id);
    }

    public static String getConversationId(Conversation conversation) {
        return conversation == null ? "" : conversation.conversationId();
    }

    public static String getConversationId(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        String cid = intent.getStringExtra("conversation_id");
        return cid != null ? cid : intent.getStringExtra("cid");
    }

    public static Conversation getConversation(Activity activity) {
        return fromMemory(getConversationId(activity));
    }

    private static Conversation fromMemory(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        return service == null ? null : service.getConversationFromMemory(cid);
    }

    /** The id a forward goes to: the wrapped conversation's, else the "cid" of a search result. */
    public static String getRecipientKey(DingtalkConversation conversation) {
        if (conversation == null) {
            return null;
        }
        if (conversation.mConversation != null) {
            return conversation.mConversation.conversationId();
        }
        return conversation.mConversationMap == null ? null : conversation.mConversationMap.get("cid");
    }

    public static boolean isSameConversation(String cid, Conversation conversation) {
        return conversation != null && TextUtils.equals(cid, conversation.conversationId());
    }

    /** A single chat's peer as text, a group's id otherwise. */
    public static String getConversationKey(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        return isSingleConversation(conversation)
                ? String.valueOf(getPeerUid(conversation.conversationId())) : conversation.conversationId();
    }

    public static String buildCardBizKey(String biz, Activity activity) {
        return activity == null ? biz : biz + "_" + activity.hashCode();
    }

    /** The conversation that never gets the sent-by-me read marks: the file helper. */
    public static String getExcludedConversationId() {
        long uid = currentUid();
        return buildSingleCid(uid, uid);
    }

    // ---- kinds ----

    public static boolean isSingleConversation(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_SINGLE;
    }

    public static boolean isSingleChatConversation(Conversation conversation) {
        return isSingleConversation(conversation);
    }

    public static boolean isGroupConversation(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP;
    }

    public static boolean e(Conversation conversation) {
        return isGroupConversation(conversation);
    }

    public static long getConversationType(Conversation conversation) {
        return conversation == null ? 0L : conversation.type();
    }

    public static long getConversationTag(Conversation conversation) {
        return conversation == null ? 0L : conversation.tag();
    }

    public static long getTag(Conversation conversation) {
        return getConversationTag(conversation);
    }

    public static boolean matchesGroupTag(long tag) {
        return tag == 0L || tag == TAG_ORG_GROUP || tag == TAG_COOPERATIVE;
    }

    public static boolean isSelfConversation(Conversation conversation) {
        return conversation != null && isMeConversation(conversation.conversationId());
    }

    /** The single chat with oneself: a cid "uid:uid". */
    public static boolean isMeConversation(String cid) {
        if (!isSingleChat(cid)) {
            return false;
        }
        String[] parts = cid.split(":");
        return parts[0].equals(parts[1]);
    }

    public static boolean isFileHelper(Conversation conversation) {
        return isSelfConversation(conversation);
    }

    public static boolean isFileHelperSettingsDisabled() {
        return false;
    }

    public static boolean isBurnChat(Conversation conversation) {
        return tag(conversation) == TAG_SECRET;
    }

    public static boolean isEncryptConversation(Conversation conversation) {
        return isEncryptConversation(conversation, false);
    }

    public static boolean isEncryptConversation(Conversation conversation, boolean includeBurnChat) {
        if (conversation == null) {
            return false;
        }
        if (includeBurnChat && isBurnChat(conversation)) {
            return true;
        }
        return !TextUtils.isEmpty(conversation.extension("open_crypto"));
    }

    public static boolean isPublicAccount(Conversation conversation) {
        long tag = tag(conversation);
        return tag == 5L || tag == 12L || tag == 24L;
    }

    public static boolean isFunctionAccount(Conversation conversation) {
        return tag(conversation) == TAG_FUNCTION;
    }

    public static boolean isOrgGroup(Conversation conversation) {
        return isGroupConversation(conversation) && (tag(conversation) == TAG_ORG_GROUP || getOrgId(conversation) > 0);
    }

    public static boolean isOrgConversation(Conversation conversation) {
        return isOrgGroup(conversation);
    }

    public static boolean isCooperativeGroup(Conversation conversation) {
        return isGroupConversation(conversation) && (tag(conversation) == TAG_COOPERATIVE
                || hasGroupKind(conversation, Industry.COOPERATIVE));
    }

    public static boolean isCooperationGroup(Conversation conversation) {
        return isCooperativeGroup(conversation);
    }

    public static boolean isCoConversation(Conversation conversation) {
        return isCooperativeGroup(conversation);
    }

    public static boolean aF(Conversation conversation) {
        return isCooperativeGroup(conversation);
    }

    public static boolean isConnectivityConversation(Conversation conversation) {
        return isCooperativeGroup(conversation) || isInterconnectionGroup(conversation);
    }

    public static boolean isInterOrgConversation(Conversation conversation) {
        return isConnectivityConversation(conversation);
    }

    public static boolean isInterconnectionGroup(Conversation conversation) {
        return isGroupConversation(conversation) && !TextUtils.isEmpty(ext(conversation, "interconnection"));
    }

    public static boolean isExternalConversation(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (!TextUtils.isEmpty(conversation.extension("interconnection"))) {
            return true;
        }
        return extTrue(conversation, "isExternal") || extTrue(conversation, "external");
    }

    public static boolean isExternalChat(Conversation conversation) {
        return isExternalConversation(conversation);
    }

    /** Secret chats, interconnected and external conversations: the restricted kinds. */
    public static boolean isRestrictedConversation(Conversation conversation) {
        return isBurnChat(conversation) || isExternalConversation(conversation);
    }

    public static boolean isLimitedConversation(Conversation conversation) {
        return isRestrictedConversation(conversation);
    }

    public static boolean isUnsupportedConversation(Conversation conversation) {
        return isRestrictedConversation(conversation);
    }

    public static boolean isSettingRestricted(Conversation conversation) {
        return isRestrictedConversation(conversation);
    }

    public static boolean isExcludedFromEncryption(Conversation conversation) {
        return isExternalConversation(conversation) || isPublicAccount(conversation);
    }

    public static boolean isEncryptHintExcluded(Conversation conversation) {
        return isExcludedFromEncryption(conversation) || isSelfConversation(conversation);
    }

    /** Public accounts, function accounts, ding and entrance conversations. */
    public static boolean isSpecialConversation(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (sProxy != null && sProxy.isSpecialConversation(conversation)) {
            return true;
        }
        long tag = conversation.tag();
        return isPublicAccount(conversation) || tag == TAG_FUNCTION || tag == 16L || tag == 23L;
    }

    public static boolean isSpecialConversation(String cid) {
        return isSpecialConversation(fromMemory(cid));
    }

    public static boolean isSpecialGroup(Conversation conversation) {
        return isGroupConversation(conversation) && isSpecialConversation(conversation);
    }

    public static boolean isOrdinaryGroup(Conversation conversation) {
        if (sProxy != null && conversation != null) {
            return sProxy.isOrdinaryGroup(conversation);
        }
        return isGroupConversation(conversation) && tag(conversation) == 0L && !isSpecialConversation(conversation);
    }

    public static boolean isSmartConversation(Conversation conversation) {
        return isFunctionAccount(conversation);
    }

    public static boolean isTopicConversation(Conversation conversation) {
        return extTrue(conversation, "isTopic") || !TextUtils.isEmpty(ext(conversation, "topicSourceCid"));
    }

    public static boolean isHiddenConversation(Conversation conversation) {
        return conversation != null && conversation.status() == Conversation.ConversationStatus.HIDE;
    }

    public static boolean isConversationInvalid(Conversation conversation) {
        if (conversation == null || !conversation.isValid()) {
            return true;
        }
        Conversation.ConversationStatus status = conversation.status();
        return status == Conversation.ConversationStatus.KICKOUT || status == Conversation.ConversationStatus.DISBAND
                || status == Conversation.ConversationStatus.QUIT;
    }

    public static boolean isInvalid(Conversation conversation) {
        return isConversationInvalid(conversation);
    }

    public static boolean isDeletableConversation(Conversation conversation) {
        return isConversationInvalid(conversation);
    }

    public static boolean isDeleteAllowed(Conversation conversation) {
        return conversation != null && !isPublicAccount(conversation);
    }

    public static boolean isPinned(Conversation conversation) {
        return conversation != null && conversation.getTop() > 0;
    }

    public static boolean isMuted(Conversation conversation) {
        return conversation != null && !conversation.isNotificationEnabled();
    }

    public static boolean isUnreadCountIgnored(Conversation conversation) {
        return isMuted(conversation) || isHiddenConversation(conversation);
    }

    public static boolean isMarkedConversation(String cid) {
        Conversation conversation = fromMemory(cid);
        return conversation != null && "1".equals(conversation.localExtras("marked"));
    }

    public static boolean isConversationMember(Conversation conversation, long uid) {
        if (conversation == null || uid <= 0) {
            return false;
        }
        if (isSingleConversation(conversation)) {
            String[] parts = conversation.conversationId().split(":");
            return parseLong(parts[0]) == uid || parseLong(parts[parts.length - 1]) == uid;
        }
        return uid == conversation.getOwnerId() || isAdmin(conversation, uid) || uid == currentUid()
                && conversation.status() == Conversation.ConversationStatus.NORMAL;
    }

    private static boolean isAdmin(Conversation conversation, long uid) {
        List<String> admins = conversation.getAdmins();
        return admins != null && admins.contains(String.valueOf(uid));
    }

    public static boolean isGroupFirstJoin(Conversation conversation) {
        return isGroupConversation(conversation) && conversation.messageCount() == 0L;
    }

    public static boolean canDisbandGroup(Conversation conversation) {
        return isGroupConversation(conversation) && conversation.getOwnerId() == currentUid();
    }

    /** The owner may disband; roleType is the current user's role when it is known. */
    public static boolean canDisbandGroup(Conversation conversation, Member.RoleType roleType) {
        return isGroupConversation(conversation)
                && (roleType == Member.RoleType.MASTER || conversation.getOwnerId() == currentUid());
    }

    public static boolean isQuitDisabled(Conversation conversation) {
        return extTrue(conversation, "forbidQuit") || isAllMembersGroup(conversation);
    }

    // ---- group kinds stored in the extension ----

    private static String groupType(Conversation conversation) {
        return ext(conversation, "groupType");
    }

    public static boolean isAllMembersGroup(Conversation conversation) {
        return isGroupConversation(conversation) && "1".equals(groupType(conversation));
    }

    public static boolean isAllMemberGroup(Conversation conversation) {
        return isAllMembersGroup(conversation);
    }

    public static boolean isAllOrgMemberGroup(Conversation conversation) {
        return isAllMembersGroup(conversation);
    }

    public static boolean isDepartmentGroup(Conversation conversation) {
        return isGroupConversation(conversation) && "0".equals(groupType(conversation));
    }

    public static boolean isManagedGroup(Conversation conversation) {
        return isAllMembersGroup(conversation) || isDepartmentGroup(conversation);
    }

    public static boolean isStrictOrgGroup(Conversation conversation) {
        return isOrgGroup(conversation) && extTrue(conversation, "strictOrg");
    }

    public static long getStrictOrgId(Conversation conversation) {
        return isStrictOrgGroup(conversation) ? getOrgId(conversation) : 0L;
    }

    /** A group's industry is its "pluginBizCode" extension (Industry's values). */
    private static boolean hasGroupKind(Conversation conversation, String kind) {
        return isGroupConversation(conversation) && kind.equals(ext(conversation, Industry.PLUGIN_BIZ_CODE));
    }

    public static boolean isClientGroup(Conversation conversation) {
        return hasGroupKind(conversation, Industry.CLIENT);
    }

    public static boolean isServiceGroup(Conversation conversation) {
        return hasGroupKind(conversation, "service");
    }

    public static boolean isMeetingGroup(Conversation conversation) {
        return hasGroupKind(conversation, Industry.MEETING);
    }

    public static boolean isVideoConfGroup(Conversation conversation) {
        return hasGroupKind(conversation, Industry.VIDEO_CONF);
    }

    public static boolean isSafeGroup(Conversation conversation) {
        return hasGroupKind(conversation, Industry.SAFE_GROUP);
    }

    public static boolean isPayGroup(Conversation conversation) {
        return hasGroupKind(conversation, Industry.PAY_GROUP);
    }

    public static boolean isIndustryGroup(Conversation conversation) {
        String code = ext(conversation, Industry.PLUGIN_BIZ_CODE);
        return isGroupConversation(conversation) && !TextUtils.isEmpty(code) && !Industry.DEFAULT.equals(code);
    }

    public static boolean isAttendanceGroup(Conversation conversation) {
        return hasGroupKind(conversation, "attendance");
    }

    public static boolean isTeamGroup(Conversation conversation) {
        return hasGroupKind(conversation, "team");
    }

    public static boolean isExclusiveGroup(Conversation conversation) {
        return hasGroupKind(conversation, "exclusive");
    }

    public static boolean isExclusive(Conversation conversation) {
        return isExclusiveGroup(conversation);
    }

    public static boolean isCampusRecruitGroup(Conversation conversation) {
        return hasGroupKind(conversation, "campusRecruit");
    }

    public static boolean isCampusRecruitChat(Conversation conversation) {
        return conversation != null && conversation.tag() == 21L;
    }

    public static boolean isToBGroup(Conversation conversation) {
        return hasGroupKind(conversation, "toB");
    }

    public static boolean isToCGroup(Conversation conversation) {
        return hasGroupKind(conversation, "toC");
    }

    public static boolean isB2BGroup(Conversation conversation) {
        return hasGroupKind(conversation, "b2b");
    }

    public static boolean isB2CGroup(Conversation conversation) {
        return hasGroupKind(conversation, "b2c");
    }

    public static boolean isO2OCommonGroup(Conversation conversation) {
        return hasGroupKind(conversation, "o2o");
    }

    public static boolean isEScheduleChat(Conversation conversation) {
        return "eSchedule".equals(ext(conversation, "biz_type"));
    }

    public static boolean isMeetingRoomChat(Conversation conversation) {
        return "meetingRoom".equals(ext(conversation, "biz_type"));
    }

    public static boolean isGaoJiaoConversation(String cid) {
        return "gaojiao".equals(ext(fromMemory(cid), "biz_type"));
    }

    // ---- switches kept in the extension ----

    public static boolean isScreenShotDisabled(Conversation conversation) {
        return isBurnChat(conversation) || extTrue(conversation, "disableScreenShot");
    }

    public static boolean isAddFriendForbidden(Conversation conversation, long uid) {
        return uid != currentUid() && extTrue(conversation, "forbidAddFriend")
                && conversation.getOwnerId() != uid && !isAdmin(conversation, uid);
    }

    public static boolean shouldForbidAddFriend(Conversation conversation, long uid) {
        return isAddFriendForbidden(conversation, uid);
    }

    public static boolean isCallForbidden(Conversation conversation) {
        return isRestrictedConversation(conversation) || extTrue(conversation, "forbidCall");
    }

    public static boolean isDingForbiddenConversation(Conversation conversation) {
        return isRestrictedConversation(conversation) || extTrue(conversation, "forbidDing");
    }

    public static boolean isDingMenuEnabled(Conversation conversation) {
        return conversation != null && !isDingForbiddenConversation(conversation) && !isSpecialConversation(conversation);
    }

    public static boolean canShowDingTask(Conversation conversation) {
        return isDingMenuEnabled(conversation);
    }

    public static boolean canShowDoc(Conversation conversation) {
        return conversation != null && !isRestrictedConversation(conversation);
    }

    public static boolean isMemberManageDisabled(Conversation conversation) {
        return extTrue(conversation, "forbidMemberManage");
    }

    public static boolean isAddMemberDisabled(Conversation conversation) {
        return isMemberManageDisabled(conversation) || extTrue(conversation, "forbidAddMember");
    }

    public static boolean isMemberCountHidden(Conversation conversation) {
        return extTrue(conversation, "hideMemberCount");
    }

    public static boolean shouldHideMemberTabs(Conversation conversation) {
        return isMemberCountHidden(conversation) || !isOrgGroup(conversation);
    }

    public static boolean isSubTitleHidden(Conversation conversation) {
        return TextUtils.isEmpty(ext(conversation, "groupSubTitle"));
    }

    public static boolean isClickInteractionDisabled(Conversation conversation) {
        return isRestrictedConversation(conversation) || extTrue(conversation, "disableClickInteraction");
    }

    public static boolean isEmotionReplyDisabled(Conversation conversation) {
        return isBurnChat(conversation) || extTrue(conversation, "disableEmotionReply");
    }

    public static boolean disallowsEmotionReply(Conversation conversation) {
        return isEmotionReplyDisabled(conversation);
    }

    public static boolean isQuickReplyDisabled(Conversation conversation) {
        return isEmotionReplyDisabled(conversation);
    }

    /** Quick praise works in ordinary single and group chats. */
    public static boolean p(Conversation conversation) {
        return conversation != null && (conversation.type() == 1 || conversation.type() == 2) && !isBurnChat(conversation);
    }

    public static boolean isReplyForbidden(Conversation conversation) {
        return extTrue(conversation, "forbidReply");
    }

    public static boolean isReadStatusDisabled(Conversation conversation) {
        return conversation == null || isPublicAccount(conversation) || conversation.getReadStatusType() == 1;
    }

    public static boolean isReadReceiptEnabled(Conversation conversation) {
        return !isReadStatusDisabled(conversation);
    }

    public static boolean supportsReadStatus(String cid) {
        return isReadReceiptEnabled(fromMemory(cid));
    }

    public static boolean isAtStatusConversation(Conversation conversation) {
        return isGroupConversation(conversation) && isReadReceiptEnabled(conversation);
    }

    public static boolean isMultiSelectable(Conversation conversation) {
        return conversation != null && !isBurnChat(conversation);
    }

    public static boolean isMultiSelectConversation(Conversation conversation) {
        return isMultiSelectable(conversation);
    }

    public static boolean isNoVoiceConversation(Conversation conversation) {
        return extTrue(conversation, "disableVoice");
    }

    public static boolean isMeetingRestricted(Conversation conversation) {
        return isRestrictedConversation(conversation) || isSpecialConversation(conversation);
    }

    public static boolean isSingleActionEnabled(Conversation conversation) {
        return isSingleConversation(conversation) && !isSelfConversation(conversation) && !isSpecialConversation(conversation);
    }

    public static boolean isLocalFileOnly(Conversation conversation) {
        return isBurnChat(conversation);
    }

    public static boolean sendsSpaceDirectly(Conversation conversation) {
        return isSelfConversation(conversation);
    }

    public static boolean shouldSendOriginal(Conversation conversation) {
        return isSelfConversation(conversation);
    }

    public static boolean shouldHideAddApps(Conversation conversation) {
        return isBurnChat(conversation) || isSpecialConversation(conversation);
    }

    public static boolean isChatAddMenuHidden(Conversation conversation) {
        return shouldHideAddApps(conversation);
    }

    public static boolean shouldHideToolbar(Conversation conversation) {
        return isRestrictedConversation(conversation) || isSelfConversation(conversation);
    }

    public static boolean shouldHideLinks(Conversation conversation) {
        return isBurnChat(conversation);
    }

    public static boolean shouldHideRichTextTail(Conversation conversation) {
        return isBurnChat(conversation) || isSelfConversation(conversation);
    }

    public static boolean isGroupIdSupported(Conversation conversation) {
        return isGroupConversation(conversation) && !isRestrictedConversation(conversation) && !isSpecialGroup(conversation);
    }

    public static boolean isEntranceTipSupported(Conversation conversation) {
        return tag(conversation) == 23L;
    }

    public static boolean isEntranceTipEnabled(Conversation conversation) {
        return extTrue(conversation, "entranceTip");
    }

    public static boolean isEntranceManageable(Conversation conversation) {
        return isEntranceTipSupported(conversation) && conversation.getOwnerId() == currentUid();
    }

    public static boolean hasSpecialTip(Conversation conversation) {
        return isEntranceTipEnabled(conversation);
    }

    public static boolean needsProfileFlag(Conversation conversation) {
        return isExternalConversation(conversation);
    }

    public static boolean isCrossOrgAllowed(Conversation conversation) {
        return !isStrictOrgGroup(conversation);
    }

    public static boolean isAddWithoutOrgFilter(Conversation conversation) {
        return !isOrgGroup(conversation) || isCooperativeGroup(conversation);
    }

    public static boolean isOwnerSettingSupported(Conversation conversation) {
        return isGroupConversation(conversation) && !isSpecialGroup(conversation);
    }

    public static boolean isMenuStateSupported(Conversation conversation) {
        return isPublicAccount(conversation);
    }

    public static boolean isMenuStateLocked(Conversation conversation) {
        return extTrue(conversation, "menuLocked");
    }

    public static int getChooseLimit(Conversation conversation) {
        if (conversation == null) {
            return 0;
        }
        return Math.max(0, conversation.getMemberLimit() - conversation.totalMembers());
    }

    /** Conversation modes of the encryption box: 1 when the box is usable, 0 when it is not. */
    public static int getBoxAvailableMode(Conversation conversation) {
        return isEncryptConversation(conversation, false) ? 1 : 0;
    }

    public static int getBoxUnavailableMode(Conversation conversation) {
        return 0;
    }

    // ---- settings and features that do not depend on a conversation ----

    public static boolean isCooperativeGroupEnabled() {
        return true;
    }

    public static boolean isCooperationAddEnabled() {
        return true;
    }

    public static boolean isCooperationAddMemberEnabled() {
        return isCooperationAddEnabled();
    }

    public static boolean isTrustFreeAddEnabled() {
        return true;
    }

    public static boolean isLocalContactEnabled() {
        return true;
    }

    public static boolean isWebSettingsEnabled() {
        return false;
    }

    public static boolean isChooseOrgEnabled() {
        return true;
    }

    public static boolean isOrgPickerEnabled() {
        return true;
    }

    // ---- org ----

    public static long getOrgId(Conversation conversation) {
        return conversation == null ? 0L : getOrgIdFromExtension(0L, conversation.extension());
    }

    public static long getOrgIdFromExtension(long cid, Map<String, String> extension) {
        if (extension == null) {
            return 0L;
        }
        long orgId = parseLong(extension.get("orgId"));
        String corpId = extension.get("corpId");
        if (orgId > 0 && !TextUtils.isEmpty(corpId)) {
            sCorpIds.put(orgId, corpId);
        }
        return orgId;
    }

    public static long getAppIdFromExtension(long cid, Map<String, String> extension) {
        return extension == null ? 0L : parseLong(extension.get("appId"));
    }

    public static long getAppId(Conversation conversation) {
        return conversation == null ? 0L : getAppIdFromExtension(0L, conversation.extension());
    }

    public static long getNameContextId(Conversation conversation) {
        return getOrgId(conversation);
    }

    public static long G(Conversation conversation) {
        return getNameContextId(conversation);
    }

    public static long getTagEntityScope(Conversation conversation) {
        return getOrgId(conversation);
    }

    public static long fetchCooperationOrgId(Conversation conversation) {
        return getOrgId(conversation);
    }

    /** The same org id, handed to the listener as the settings screens wait for it. */
    public static void fetchCooperationOrgId(Activity activity, Conversation conversation,
            ApiEventListener<Long> listener, boolean canAddCooperation) {
        if (listener != null) {
            listener.onDataReceived(fetchCooperationOrgId(conversation));
        }
    }

    public static long fetchAddMemberOrgId(Conversation conversation) {
        return getOrgId(conversation);
    }

    public static boolean needsChooseOrgId(Conversation conversation) {
        return isCooperativeGroup(conversation) && getOrgId(conversation) <= 0;
    }

    /** The org to act for: the conversation's own, else the current user's main org. */
    public static void chooseConversationOrgId(Activity activity, Conversation conversation, ApiEventListener<? super Long> listener,
            boolean choose) {
        if (listener == null) {
            return;
        }
        long orgId = getOrgId(conversation);
        if (orgId <= 0) {
            Long main = UserEngineInterface.getInterfaceImpl().getOrgId();
            orgId = main == null ? 0L : main;
        }
        listener.onDataReceived(orgId);
    }

    public static long getSelfId(Conversation conversation) {
        return currentUid();
    }

    public static long getBaseEmployeeId(Conversation conversation) {
        return getOrgId(conversation);
    }

    public static String getDeptId(Conversation conversation) {
        return ext(conversation, "deptId");
    }

    public static String getCorpId(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        String corpId = conversation.extension("corpId");
        return TextUtils.isEmpty(corpId) ? getCorpId(getOrgId(conversation)) : corpId;
    }

    public static String getCorpId(long orgId) {
        return orgId <= 0 ? null : sCorpIds.get(orgId);
    }

    public static String toCorpId(long orgId) {
        return getCorpId(orgId);
    }

    public static String getCorpIdByOrgId(long orgId) {
        return getCorpId(orgId);
    }

    public static String getOrgName(String orgId) {
        long id = parseLong(orgId);
        return id <= 0 ? null : UserEngineInterface.getInterfaceImpl().getOrgNameByOrgId(id);
    }

    public static String getEnterpriseName(Conversation conversation) {
        if (sProxy != null && conversation != null) {
            String name = sProxy.getOrgGroupName(conversation);
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return getOrgName(ext(conversation, "orgId"));
    }

    public static String getOrgSubTitle(Conversation conversation) {
        String subTitle = ext(conversation, "groupSubTitle");
        return TextUtils.isEmpty(subTitle) ? getEnterpriseName(conversation) : subTitle;
    }

    public static int getCooperativeOrgCount(Conversation conversation) {
        String orgs = ext(conversation, "cooperativeOrgIds");
        return TextUtils.isEmpty(orgs) ? (isCooperativeGroup(conversation) ? 1 : 0) : orgs.split(",").length;
    }

    /** The profile's authenticated org that owns this conversation, else its first one. */
    public static AuthOrgObject getAuthOrg(UserProfileObject profile, Conversation conversation) {
        if (profile == null || profile.authOrgs == null || profile.authOrgs.isEmpty()) {
            return null;
        }
        String orgId = String.valueOf(getOrgId(conversation));
        for (AuthOrgObject authOrg : profile.authOrgs) {
            if (authOrg != null && orgId.equals(authOrg.orgId)) {
                return authOrg;
            }
        }
        return profile.authOrgs.get(0);
    }

    public static boolean isOrdinaryGroup(Map<String, String> extension) {
        return extension == null || TextUtils.isEmpty(extension.get("groupType"));
    }

    // ---- names and display ----

    public static DingtalkBaseConsts.NAME_SCHEME getNameScheme(Conversation conversation) {
        return getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);
    }

    /** Single chats use CHAT_SINGLE; groups pick normal, enterprise or real-name-only by org. */
    public static DingtalkBaseConsts.NAME_SCHEME getNameScheme(Conversation conversation,
            DingtalkBaseConsts.NAME_SCHEME_CATEGORY category) {
        if (category == null) {
            category = DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT;
        }
        if (!isGroupConversation(conversation)) {
            return category == DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT
                    ? DingtalkBaseConsts.NAME_SCHEME.CHAT_SINGLE
                    : DingtalkBaseConsts.NAME_SCHEME.valueOf(category.name() + "_GROUP_NORMAL");
        }
        String kind = !isOrgGroup(conversation) ? "NORMAL"
                : extTrue(conversation, "onlyRealName") ? "ENTERPRISE_ONLY_REAL_NAME" : "ENTERPRISE";
        return DingtalkBaseConsts.NAME_SCHEME.valueOf(category.name() + "_GROUP_" + kind);
    }

    public static DingtalkBaseConsts.NAME_SCHEME resolveNameScheme(Conversation conversation,
            DingtalkBaseConsts.NAME_SCHEME_CATEGORY category) {
        return getNameScheme(conversation, category);
    }

    public static DingtalkBaseConsts.NAME_SCHEME a(Conversation conversation,
            DingtalkBaseConsts.NAME_SCHEME_CATEGORY category) {
        return getNameScheme(conversation, category);
    }

    public static String getDisplayTitle(Conversation conversation) {
        if (conversation == null) {
            return "";
        }
        String alias = conversation.alias();
        return TextUtils.isEmpty(alias) ? conversation.title() : alias;
    }

    public static String getDisplayTitle(DingtalkConversation conversation) {
        if (conversation == null) {
            return "";
        }
        return conversation.mConversation != null ? getDisplayTitle(conversation.mConversation) : conversation.title;
    }

    /** The user whose name the chat's watermark shows: the "watermark" extension, else the current user. */
    public static long getWaterMarkId(Conversation conversation) {
        long watermark = parseLong(ext(conversation, "watermark"));
        return watermark > 0 ? watermark : currentUid();
    }

    public static String getSettingUrl(Conversation conversation) {
        return ext(conversation, "settingUrl");
    }

    /** 1 single chat, 2 group, 3 public account. */
    public static int getSettingsType(Conversation conversation) {
        if (isPublicAccount(conversation)) {
            return 3;
        }
        return isGroupConversation(conversation) ? 2 : 1;
    }

    public static String getCustomIcon(Conversation conversation) {
        return ext(conversation, "icon");
    }

    public static String getCustomGroupIcon(Conversation conversation) {
        String icon = ext(conversation, "groupDefaultIcon");
        return TextUtils.isEmpty(icon) ? getCustomIcon(conversation) : icon;
    }

    public static int getTagResId(Conversation conversation) {
        if (isBurnChat(conversation)) {
            return R.drawable.chat_conv_icon_out_group;
        }
        return getTagResIdWithoutEncrypt(conversation);
    }

    public static int getTagResIdWithoutEncrypt(Conversation conversation) {
        if (sProxy != null && conversation != null) {
            return sProxy.getGroupIconRes(conversation);
        }
        return getTagDrawable(tag(conversation), null);
    }

    public static int getTagDrawable(long tag, HashMap<?, ?> extra) {
        if (tag == TAG_ORG_GROUP) {
            return R.drawable.dep_conv_icon_gb;
        }
        if (tag == TAG_COOPERATIVE) {
            return R.drawable.unit_conv_icon_gb;
        }
        return 0;
    }

    public static int getServiceGroupDrawable() {
        return R.drawable.chat_conv_icon_out_group;
    }

    public static int getDeptServiceGroupDrawable() {
        return R.drawable.dep_conv_icon_gb;
    }

    public static int getInnerServiceGroupDrawable() {
        return R.drawable.unit_conv_icon_gb;
    }

    public static void updateAvatar(Conversation conversation, AvatarImageView avatar) {
        if (conversation == null || avatar == null) {
            return;
        }
        avatar.setBurnChat(isBurnChat(conversation));
        String icon = isGroupConversation(conversation) ? conversation.groupIcon() : conversation.icon();
        avatar.setAvatar(getDisplayTitle(conversation), TextUtils.isEmpty(icon) ? conversation.icon() : icon);
    }

    /** Shows a list item's avatar: its conversation's icon, else the fallback media id. */
    public static void setConversationAvatar(AvatarImageView avatar, DingtalkConversation conversation,
            String fallbackMediaId) {
        if (avatar == null || conversation == null) {
            return;
        }
        if (conversation.mConversation != null) {
            updateAvatar(conversation.mConversation, avatar);
        } else {
            avatar.setAvatar(conversation.title, fallbackMediaId);
        }
    }

    /** Shows the user's status text from the profile's person status, or hides the view. */
    public static void showUserStatus(TextView statusView, UserProfileObject profile) {
        if (statusView == null) {
            return;
        }
        String status = null;
        if (profile != null && profile.personStatus != null && !profile.personStatus.isEmpty()
                && profile.personStatus.get(0) != null) {
            status = profile.personStatus.get(0).status;
        }
        statusView.setText(status);
        statusView.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
    }

    public static void bindPersonStatus(TextView statusView, UserProfileObject profile) {
        showUserStatus(statusView, profile);
    }

    public static List<Conversation> filterConversations(List<Conversation> conversations) {
        List<Conversation> result = new ArrayList<>();
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (conversation != null && !isConversationInvalid(conversation) && !isHiddenConversation(conversation)) {
                    result.add(conversation);
                }
            }
        }
        return result;
    }

    // ---- group id cache ----

    public static void addCachedGroupId(String cid) {
        if (cid != null) {
            sGroupIds.put(cid, "1");
        }
    }

    public static boolean isGroupIdCached(String cid) {
        return cid != null && sGroupIds.containsKey(cid);
    }

    public static void clearCache() {
        sGroupIds.clear();
        sCorpIds.clear();
    }

    /** Answers listLiveGroups: the live group conversations read, none when the read fails. */
    public interface LiveGroupsListener {
        void onLiveGroups(List<Conversation> groups);
    }

    /** Reads up to count conversations of the given types from the local store and answers the live groups among them. */
    public static void listLiveGroups(int count, int types, final LiveGroupsListener listener) {
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        if (service == null) {
            listener.onLiveGroups(new ArrayList<Conversation>());
            return;
        }
        service.listConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<Conversation> groups = new ArrayList<>();
                for (Conversation conversation : conversations == null ? new ArrayList<Conversation>() : conversations) {
                    if (conversation != null && conversation.type() == Conversation.TYPE_GROUP
                            && conversation.status() == Conversation.ConversationStatus.NORMAL) {
                        groups.add(conversation);
                    }
                }
                listener.onLiveGroups(groups);
            }

            @Override
            public void onException(String code, String reason) {
                IMLogger.logError("ConversationUtils", "list conversations failed: " + code + " " + reason);
                onSuccess(null);
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        }, count, types);
    }
}
