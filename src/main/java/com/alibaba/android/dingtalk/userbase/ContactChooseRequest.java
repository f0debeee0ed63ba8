/*
 * Carries the options for a contact-picking screen in one serializable object. They cover which
 * pages and contact kinds to show, selection limits, preselected, unchecked and requested users,
 * departments and groups, and the handlers or callback that receive the outcome. An instance can
 * only be made through the nested Builder. Each Builder setter writes straight into a single
 * request and returns the builder for chaining, and build() hands back that same instance. Readers
 * then use the getters, which return the stored references as they are. builder() wraps an
 * existing request, so edits made through it change that request in place rather than a copy.
 */
package com.alibaba.android.dingtalk.userbase;

import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.model.FilterObject;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, so Java serialization writes every non-transient field below, including
 * the handler and callback references. Any object stored in those fields must itself be
 * serializable for the request to be written out.
 */
public class ContactChooseRequest implements Serializable {
    /**
     * These page keys are plain strings that this class never reads or compares. initFragmentKey
     * stores whatever string it receives, so code that matches keys depends on these exact values.
     */
    public static final String FRAGMENT_KEY_ORG_CONTACT = "OrgContactFragment";
    public static final String FRAGMENT_KEY_USER = "UsersFragment";//选人页面
    public static final String FRAGMENT_KEY_CONVERSATION = "GroupConversationFragment";//选群页面
    public static final String FRAGMENT_KEY_HOME_CONTACT = "HomeContactFragment";//主通讯录页面
    public static final String FRAGMENT_KEY_HOME_SEARCH_CONTACT = "HomeContactSearchFragment";//主通讯录搜索页面
    public static final String FRAGMENT_KEY_EDIT_ORG_CONTACT = "EditOrgContactFragment";//编辑组织联系人页面
    public static final String FRAGMENT_KEY_CONVERSATION_MEMBER = "onversationMembersFragment";//会话成员页面
    public static final String FRAGMENT_KEY_LOCAL_CONTACT = "LocalContactFragment";
    public static final String FRAGMENT_KEY_LOCAL_CONTACT_SEARCH = "LocalContactSearchFragment";
    public static final String FRAGMENT_KEY_FRIEND = "FriendsFragment";//好友列表
    public static final String FRAGMENT_KEY_FRIEND_SEARCH = "FriendsSearchFragment";
    public static final String FRAGMENT_KEY_DEVICE = "DeviceListFragment";
    public static final String FRAGMENT_KEY_CRM = "CrmListFragment";
    public static final String FRAGMENT_KEY_CRM_FOLLOWER = "CrmCustomerFollower";
    public static final String FRAGMENT_KEY_ORG_LOCAL_DEPT = "OrgSelectLocalDeptFragment";

    /**
     * Deprecated menu codes kept only as public constants; no method of this class compares
     * anything against them.
     */
    @Deprecated
    public static final int MENU_QUIT_TEAM = 2;//退出团队
    @Deprecated
    public static final int MENU_QUIT_ORGANIZATION = 3;//退出组织


    /**
     * Default used when chooseMode is never called. The number is passed through unchanged to
     * whoever reads getChooseMode.
     */
    private int mChooseMode = 2;
    private boolean mHideExternalContact = true;
    private boolean mShowLabelContact = true;//是否显示标签联系人，默认显示
    private boolean mShowOrgRelationContact = true;//是否显示组织关系联系人，默认显示
    /**
     * Defaults to 1000 and is overwritten as given by chooseCountLimit. This class applies no
     * range check and never compares it with mLeastChooseCount.
     */
    private int mChooseCountLimit = 1000;
    @Deprecated
    private int mChooseCountLimitByIntent = 1000;
    private int mLeastChooseCount = 1;//最少选择数量，默认是1
    private String mChooseLimitTips;
    private String mTitle;
    private String mConfirmTitle;
    private String mIdentifyFlag;
    private String mNodeName;
    /**
     * The action code and the two organization ids all start at 0 and change only through their
     * matching builder setters. Setting one id never touches the other.
     */
    private int mChooseAction = 0;
    private long mDisplayOid = 0;
    private long mChooseOid = 0;
    private boolean mChangeDept = true;
    /**
     * Starts false and is changed only by Builder.enablePickGroups. The getter just below reads it
     * directly.
     */
    private boolean mEnablePickGroups = false;
    public boolean isEnablePickGroups() {
        return mEnablePickGroups;
    }

    /**
     * Held by reference, so changes the caller later makes to the FilterObject are seen by anyone
     * reading getFilterObject.
     */
    private FilterObject mFilterObject;
    private String mConversationId;
    private String mConversationTitle;
    private String mInitFragmentKey;
    private boolean mShowChooseExistedGroup = false;
    @Deprecated
    private boolean mShowClassGroup;
    private boolean mShowFriends = true;
    private boolean mDirect2Group;
    private boolean mDirect2Conversation;
    private boolean mShowLocalFriends = true;
    private boolean mShowCommonFriends = true;
    private boolean mShowSmartDevice = false;
    @Deprecated
    private boolean mShowConferenceRoom = false;//是否显示会议室
    private boolean mShowF2FCreateGroup = true;//是否显示面对面建群
    private boolean mCanChooseCurrentUser = false;
    @Deprecated
    private boolean mShowCrmCustom = false;//是否显示CRM客户
    @Deprecated
    private boolean mCanManageContact = false;//是否可以编辑联系人
    private boolean mSupportFixLine = false;//是否支持固话 电话联系人
    @Deprecated
    private boolean mIsFromManageOrgActivity = false;//是否从管理组织页面跳入
    @Deprecated
    private boolean mIsMemoryMode = false;//是否大数据量模式
    @Deprecated
    private int mMemoryFileDescriptor = 0;
    @Deprecated
    private int mMemoryFileSize = 0;
    private int mAuthLevel = 0;
    private long mDepartId = 0;
    private int mStartType = 0;
    @Deprecated
    private int mUserRole = 0;
    /**
     * Both handlers are null unless set through the builder, and they are serialized with the
     * request. Readers therefore need a null check, and any object supplied must survive Java
     * serialization.
     */
    private ActivityLogicInjecter mChooseResultHandler;
    private ActivityLogicInjecter mChooseConversationHandler;
    private boolean mDeliverErrorResult = false;//是否下发异常非成功结果
    private boolean mShowOnlyLocalContact = false;//是否只显示本地通讯录
    private boolean mForwardMsg = false;//消息多选转发场景
    private boolean mFromShare = false;//是否来自分享
    private long mLabelId;//标签ID
    private String mFromSource;
    /**
     * Users, departments and groups each have selected, unchecked and requested lists. A list
     * field stays null until its builder setter runs. After that it holds a fresh ArrayList owned
     * by the request, empty if the caller passed null or an empty list.
     */
    private ArrayList<UserIdentityObject> mSelectedUserList;//选中的人员列表
    private ArrayList<UserIdentityObject> mUnCheckUserList;
    private ArrayList<UserIdentityObject> mRequestUserList;
    @Deprecated
    private ArrayList<UserIdentityObject> mInvitedUserList;

    private ArrayList<OrgDeptObject> mSelectedDeptList;//选中的部门列表
    private ArrayList<OrgDeptObject> mUnCheckDeptList;
    private ArrayList<OrgDeptObject> mRequestDeptList;
    /**
     * The group lists follow the same rule as the user and department lists: null until set, then
     * a private copy built from the caller's list.
     */
    private ArrayList<DingtalkConversation> mSelectedGroupList;
    private ArrayList<DingtalkConversation> mUnCheckGroupList;
    private ArrayList<DingtalkConversation> mRequestGroupList;
    private OrgNodeItemObject mCurrentNode;
    private boolean mPromptUserIdentityCreationError = true;//创建用户身份出错时是否提示
    @Deprecated
    private boolean mDeleteNeedConfirm;
    @Deprecated
    private String mDeleteConfirmTitle;
    @Deprecated
    private String mDeleteConfirmDesc;
    private int mOrigin;
    private String mOriginMeta;
    private String inviteTitle;
    private String inviteSubTitle;
    private String inviteScene;
    private boolean disableInvite;
    private String mScene;
    /**
     * Stores the caller's array itself, not a copy, so later writes into that array change what
     * getDomainChooseGroup returns.
     */
    private String[] domainChooseGroup;
    private int mOrgQuitAction;
    private String mShowDialogTips;
    private boolean mShowCreateCommunity;//是否显示创建社区
    private boolean mEnableAutoJumpDepart; // 是否自动进入子部门页面
    private boolean mShowCreateTeamMenu;
    private boolean mNeedInitCurrentNode;//是否需要初始化列表currentNode
    @Deprecated
    private boolean mShowRootOrg;//是否显示根部门
    // 邮件逻辑
    private String mMailMsgId;
    private boolean mFromMail;//是否来自邮件
    // 是否转发名片
    private boolean mForwardNameCard;
    private boolean mFromJsApi;//是否js调用进入
    private long mMenuSeed;
    private String mMessageId;//消息ID
    private boolean mFromSpace;//空间入口
    private boolean mEnterpriseGroupConversation;//是否是企业的群聊
    private boolean mUseExternalLogic;//是否使用外部逻辑
    /**
     * Typed only as Serializable, so this class puts no other constraint on what object is stored
     * here.
     */
    private Serializable mConversationFromContactLogic;
    private String mContactSelectPluginConfigId;
    /**
     * Extra arguments carried through with the request. clearThroughBundle is the only way shown
     * to drop them again after they are set.
     */
    private Bundle mThroughBundle;//透传选人跳转参数的bundle

    public String getStatisticsFrom() {
        return mStatisticsFrom;
    }

    private String mStatisticsFrom;

    /**
     * Private so that the only ways to get an instance are new Builder() and builder() on an
     * existing request. The field initializers supply every default value.
     */
    private ContactChooseRequest() {

    }

    public boolean isEnableAutoJumpDepart() {
        return mEnableAutoJumpDepart;
    }

    /**
     * Writes the field directly, with the same effect as Builder.enableAutoJumpDepart. Unlike the
     * builder path, it can be called on a request someone else already holds.
     */
    public void setEnableAutoJumpDepart(boolean enableAutoJumpDepart) {
        this.mEnableAutoJumpDepart = enableAutoJumpDepart;
    }

    public boolean isFilterMyself() {
        return mFilterMyself;
    }

    /**
     * Defaults to false and is separate from mCanChooseCurrentUser: filterMyself and
     * canChooseCurrentUser each set only their own flag.
     */
    private boolean mFilterMyself = false;//是否需要过滤自己

    public boolean isShowGroup() {
        return mShowGroup;
    }

    /**
     * No initializer, so it starts false until Builder.showGroup sets it.
     */
    private boolean mShowGroup;

    public int getChooseMode() {
        return mChooseMode;
    }

    public boolean isHideExternalContact() {
        return mHideExternalContact;
    }


    public boolean isShowLabelContact() {
        return mShowLabelContact;
    }


    public boolean isShowOrgRelationContact() {
        return mShowOrgRelationContact;
    }

    public int getChooseCountLimit() {
        return mChooseCountLimit;
    }

    /**
     * Returns the deprecated intent-based limit, which has its own setter. It does not follow
     * chooseCountLimit.
     */
    @Deprecated
    public int getChooseCountLimitByIntent() {
        return mChooseCountLimitByIntent;
    }

    public int getLeastChooseCount() {
        return mLeastChooseCount;
    }

    public String getChooseLimitTips() {
        return mChooseLimitTips;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getConfirmTitle() {
        return mConfirmTitle;
    }

    public String getIdentifyFlag() {
        return mIdentifyFlag;
    }

    public String getNodeName() {
        return mNodeName;
    }

    @Deprecated
    public String getFromSource() {
        return mFromSource;
    }

    public int getChooseAction() {
        return mChooseAction;
    }

    @Deprecated
    public int getMenuAction() {
        return mMenuAction;
    }

    @Deprecated
    public String getSingleChooseDialogTips() {
        return mSingleChooseDialogTips;
    }

    /**
     * Both deprecated fields start unset, the tips string as null and the action as 0. They change
     * only through singleChooseDialogTips and menuAction.
     */
    private String mSingleChooseDialogTips;
    @Deprecated
    private int mMenuAction;

    public long getDisplayOid() {
        return mDisplayOid;
    }

    public long getChooseOid() {
        return mChooseOid;
    }

    public FilterObject getFilterObject() {
        return mFilterObject;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public String getConversationTitle() {
        return mConversationTitle;
    }

    /**
     * Null unless Builder.currentNode was called. The separate mNeedInitCurrentNode flag is stored
     * independently and is not derived from whether a node is present.
     */
    public OrgNodeItemObject getCurrentNode() {
        return mCurrentNode;
    }

    public String getInitFragmentKey() {
        return mInitFragmentKey;
    }

    public boolean isChangeDept() {
        return mChangeDept;
    }

    public boolean isShowChooseExistedGroup() {
        return mShowChooseExistedGroup;
    }

    @Deprecated
    public boolean isShowClassGroup() {
        return mShowClassGroup;
    }

    public boolean isShowFriends() {
        return mShowFriends;
    }

    public boolean isDirect2Group() {
        return mDirect2Group;
    }

    public boolean isDirect2Conversation() {
        return mDirect2Conversation;
    }

    public boolean isShowLocalFriends() {
        return mShowLocalFriends;
    }

    public boolean isShowCommonFriends() {
        return mShowCommonFriends;
    }

    public boolean isShowSmartDevice() {
        return mShowSmartDevice;
    }

    @Deprecated
    public boolean isShowConferenceRoom() {
        return mShowConferenceRoom;
    }

    public boolean isShowF2FCreateGroup() {
        return mShowF2FCreateGroup;
    }

    public boolean isCanChooseCurrentUser() {
        return mCanChooseCurrentUser;
    }

    @Deprecated
    public boolean isShowCrmCustom() {
        return mShowCrmCustom;
    }

    @Deprecated
    public boolean isCanManageContact() {
        return mCanManageContact;
    }

    public boolean isSupportFixLine() {
        return mSupportFixLine;
    }

    @Deprecated
    public boolean isFromManageOrgActivity() {
        return mIsFromManageOrgActivity;
    }

    @Deprecated
    public boolean isMemoryMode() {
        return mIsMemoryMode;
    }

    @Deprecated
    public int getMemoryFileDescriptor() {
        return mMemoryFileDescriptor;
    }

    @Deprecated
    public int getMemoryFileSize() {
        return mMemoryFileSize;
    }

    public int getAuthLevel() {
        return mAuthLevel;
    }

    public long getDepartId() {
        return mDepartId;
    }

    public int getStartType() {
        return mStartType;
    }

    @Deprecated
    public int getUserRole() {
        return mUserRole;
    }

    /**
     * Returns the stored handler reference, or null when the builder never set one.
     */
    public ActivityLogicInjecter getChooseResultHandler() {
        return mChooseResultHandler;
    }

    public ActivityLogicInjecter getChooseConversationHandler() {
        return mChooseConversationHandler;
    }

    /**
     * Uses the nested ContactChooseCallback type, which extends Serializable so the callback can
     * be written out with the request. It stays null unless contactChooseCallback was called.
     */
    private ContactChooseCallback mContactChooseCallback;

    public Serializable getConversationFromContactLogic() {
        return mConversationFromContactLogic;
    }

    public String getContactSelectPluginConfigId() {
        return mContactSelectPluginConfigId;
    }

    public ContactChooseCallback getContactChooseCallback() {
        return mContactChooseCallback;
    }

    public boolean isDeliverErrorResult() {
        return mDeliverErrorResult;
    }

    public boolean isShowOnlyLocalContact() {
        return mShowOnlyLocalContact;
    }

    public boolean isForwardMsg() {
        return mForwardMsg;
    }

    public boolean isFromShare() {
        return mFromShare;
    }

    public int getOrgQuitAction() {
        return mOrgQuitAction;
    }

    public String getShowDialogTips() {
        return mShowDialogTips;
    }

    /**
     * Returns the live list, not a copy. Anything a reader adds or removes here is seen by every
     * later reader of this request.
     */
    public ArrayList<UserIdentityObject> getSelectedUserList() {
        return mSelectedUserList;
    }

    /**
     * Unlike Builder.selectedUserList, stores the caller's list itself and accepts null. Later
     * edits to that list show through, and the field can become null again.
     */
    public void setSelectedUserList(ArrayList<UserIdentityObject> userList) {
        this.mSelectedUserList = userList;
    }


    public ArrayList<UserIdentityObject> getUnCheckUserList() {
        return mUnCheckUserList;
    }

    /**
     * Returns the builder's private copy, or null if requestUserList was never called. Callers
     * must handle both null and an empty list.
     */
    public ArrayList<UserIdentityObject> getRequestUserList() {
        return mRequestUserList;
    }

    @Deprecated
    public ArrayList<UserIdentityObject> getInvitedUserList() {
        return mInvitedUserList;
    }

    public ArrayList<OrgDeptObject> getSelectedDeptList() {
        return mSelectedDeptList;
    }

    public ArrayList<OrgDeptObject> getUnCheckDeptList() {
        return mUnCheckDeptList;
    }

    public ArrayList<OrgDeptObject> getRequestDeptList() {
        return mRequestDeptList;
    }

    public ArrayList<DingtalkConversation> getSelectedGroupList() {
        return mSelectedGroupList;
    }

    public ArrayList<DingtalkConversation> getUnCheckGroupList() {
        return mUnCheckGroupList;
    }

    public ArrayList<DingtalkConversation> getRequestGroupList() {
        return mRequestGroupList;
    }

    public long getLabelId() {
        return mLabelId;
    }

    public boolean isLoadConversation() {
        return mLoadConversation;
    }

    /**
     * Defaults to true, so conversations are loaded unless loadConversation(false) is called.
     */
    private boolean mLoadConversation = true;//是否需要加载会话

    /**
     * This method, deleteConfirmTitle() and deleteConfirmDesc() read the same fields as the
     * deprecated isDeleteNeedConfirm, getDeleteConfirmTitle and getDeleteConfirmDesc. Each pair
     * always returns identical values.
     */
    public boolean hasDeleteNeedConfirm() {
        return mDeleteNeedConfirm;
    }

    public String deleteConfirmTitle() {
        return mDeleteConfirmTitle;
    }

    public String deleteConfirmDesc() {
        return mDeleteConfirmDesc;
    }

    public int getOrigin() {
        return mOrigin;
    }

    public String getOriginMeta() {
        return mOriginMeta;
    }

    public String getInviteTitle() {
        return inviteTitle;
    }

    public String getInviteSubTitle() {
        return inviteSubTitle;
    }

    public String getInviteScene() {
        return inviteScene;
    }

    public boolean isDisableInvite() {
        return disableInvite;
    }

    public boolean isShowCreateCommunity() {
        return mShowCreateCommunity;
    }

    public String getScene() {
        return mScene;
    }

    public String[] getDomainChooseGroup() {
        return domainChooseGroup;
    }

    public boolean isFromMail() {
        return mFromMail;
    }

    public boolean isPromptUserIdentityCreationError() {
        return mPromptUserIdentityCreationError;
    }

    /**
     * Deprecated twin of hasDeleteNeedConfirm; both return mDeleteNeedConfirm.
     */
    @Deprecated
    public boolean isDeleteNeedConfirm() {
        return mDeleteNeedConfirm;
    }

    @Deprecated
    public String getDeleteConfirmTitle() {
        return mDeleteConfirmTitle;
    }

    @Deprecated
    public String getDeleteConfirmDesc() {
        return mDeleteConfirmDesc;
    }

    public boolean isShowCreateTeamMenu() {
        return mShowCreateTeamMenu;
    }

    /**
     * Only reports the flag set by needInitCurrentNode. It does not check whether mCurrentNode is
     * null.
     */
    public boolean isNeedInitCurrentNode() {
        return mNeedInitCurrentNode;
    }

    @Deprecated
    public boolean isShowRootOrg() {
        return mShowRootOrg;
    }

    public String getMailMsgId() {
        return mMailMsgId;
    }

    public boolean isForwardNameCard() {
        return mForwardNameCard;
    }

    public boolean isFromJsApi() {
        return mFromJsApi;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public long getMenuSeed() {
        return mMenuSeed;
    }

    public boolean isFromSpace() {
        return mFromSpace;
    }

    public boolean isEnterpriseGroupConversation() {
        return mEnterpriseGroupConversation;
    }

    public boolean isUseExternalLogic() {
        return mUseExternalLogic;
    }

    /**
     * Returns the stored Bundle reference, or null before throughBundle is called or after
     * clearThroughBundle.
     */
    public Bundle getThroughBundle() {
        return mThroughBundle;
    }

    /**
     * Drops only the reference, so later getThroughBundle calls return null. The Bundle object
     * itself is not cleared, and a reader that fetched it earlier still holds its contents.
     */
    public void clearThroughBundle() {
        mThroughBundle = null;
    }

    /**
     * Wraps this very instance rather than a copy, so every setter on the returned builder edits
     * this request and build() returns this same object. Use new Builder() when an independent
     * request is needed.
     */
    public Builder builder() {
        return new Builder(this);
    }

    /**
     * A mutable wrapper around exactly one request. Setters may be called in any order, each
     * writes one field, and a repeated call to the same setter simply overwrites the earlier
     * value.
     */
    public static class Builder {
        private ContactChooseRequest request;

        /**
         * Starts from a fresh request that holds only the field defaults, for example chooseMode
         * 2, limit 1000 and least count 1.
         */
        public Builder() {
            request = new ContactChooseRequest();
        }

        /**
         * Adopts the given request without copying it. If null is passed, the first setter call
         * throws NullPointerException and build() returns null.
         */
        public Builder(ContactChooseRequest request) {
            this.request = request;
        }

        public Builder enableAutoJumpDepart(boolean enableAutoJumpDepart) {
            request.mEnableAutoJumpDepart = enableAutoJumpDepart;
            return this;
        }

        public Builder statisticsFrom(String from) {
            request.mStatisticsFrom = from;
            return this;
        }

        public Builder chooseMode(int chooseMode) {
            request.mChooseMode = chooseMode;
            return this;
        }

        public Builder hideExternalContact(boolean hide) {
            request.mHideExternalContact = hide;
            return this;
        }

        public Builder showOrgRelationContact(boolean showOrgRelationContact) {
            request.mShowOrgRelationContact = showOrgRelationContact;
            return this;
        }

        public Builder showLabelContact(boolean showLabelContact) {
            request.mShowLabelContact = showLabelContact;
            return this;
        }

        public Builder fromShare(boolean fromShare) {
            request.mFromShare = fromShare;
            return this;
        }

        public Builder forwardMsg(boolean forwardMsg) {
            request.mForwardMsg = forwardMsg;
            return this;
        }

        public Builder filterMyself(boolean filter) {
            request.mFilterMyself = filter;
            return this;
        }

        /**
         * Stored as given. A value of 0 or a negative number is accepted here, and any handling of
         * it is left to code that reads getChooseCountLimit.
         */
        public Builder chooseCountLimit(int chooseCountLimit) {
            request.mChooseCountLimit = chooseCountLimit;
            return this;
        }

        @Deprecated
        public Builder chooseCountLimitByIntent(int chooseCountLimitByIntent) {
            request.mChooseCountLimitByIntent = chooseCountLimitByIntent;
            return this;
        }

        /**
         * Overwrites the default of 1, with no check against the current chooseCountLimit.
         */
        public Builder leastChooseCount(int leastCount) {
            request.mLeastChooseCount = leastCount;
            return this;
        }

        public Builder chooseLimitTips(String chooseLimitTips) {
            request.mChooseLimitTips = chooseLimitTips;
            return this;
        }

        public Builder title(String title) {
            request.mTitle = title;
            return this;
        }

        public Builder identifyFlag(String identifyFlag) {
            request.mIdentifyFlag = identifyFlag;
            return this;
        }

        public Builder enablePickGroups(boolean pickGroups) {
            request.mEnablePickGroups = pickGroups;
            return this;
        }

        public Builder nodeName(String nodeName) {
            request.mNodeName = nodeName;
            return this;
        }

        /**
         * Stores the node reference, and needInitCurrentNode must be set separately if that flag
         * is wanted. Both are read independently.
         */
        public Builder currentNode(OrgNodeItemObject node) {
            request.mCurrentNode = node;
            return this;
        }

        @Deprecated
        public Builder fromSource(String fromSource) {
            request.mFromSource = fromSource;
            return this;
        }

        public Builder chooseAction(int action) {
            request.mChooseAction = action;
            return this;
        }

        @Deprecated
        public Builder menuAction(int menuAction) {
            request.mMenuAction = menuAction;
            return this;
        }

        @Deprecated
        public Builder singleChooseDialogTips(String singleChooseDialogTips) {
            request.mSingleChooseDialogTips = singleChooseDialogTips;
            return this;
        }

        public Builder displayOid(long displayOid) {
            request.mDisplayOid = displayOid;
            return this;
        }

        public Builder chooseOid(long chooseOid) {
            request.mChooseOid = chooseOid;
            return this;
        }

        public Builder filterObject(FilterObject filterObject) {
            request.mFilterObject = filterObject;
            return this;
        }

        public Builder conversationId(String conversationId) {
            request.mConversationId = conversationId;
            return this;
        }

        public Builder conversationTitle(String conversationTitle) {
            request.mConversationTitle = conversationTitle;
            return this;
        }

        /**
         * Accepts any string, including null. It is not checked against the FRAGMENT_KEY
         * constants, so a wrong value only shows up where the key is used.
         */
        public Builder initFragmentKey(String initFragmentKey) {
            request.mInitFragmentKey = initFragmentKey;
            return this;
        }

        public Builder changeDept(boolean changeDept) {
            request.mChangeDept = changeDept;
            return this;
        }

        public Builder showChooseExistedGroup(boolean showChooseExistedGroup) {
            request.mShowChooseExistedGroup = showChooseExistedGroup;
            return this;
        }

        @Deprecated
        public Builder showClassGroup(boolean showClassGroup) {
            request.mShowClassGroup = showClassGroup;
            return this;
        }

        public Builder showGroup(boolean showGroup) {
            request.mShowGroup = showGroup;
            return this;
        }

        public Builder showFriends(boolean showFriends) {
            request.mShowFriends = showFriends;
            return this;
        }

        public Builder direct2Group(boolean direct2Group) {
            request.mDirect2Group = direct2Group;
            return this;
        }

        public Builder direct2Conversation(boolean direct2Conversation) {
            request.mDirect2Conversation = direct2Conversation;
            return this;
        }

        public Builder showLocalFriends(boolean showLocalFriends) {
            request.mShowLocalFriends = showLocalFriends;
            return this;
        }

        public Builder showCommonFriends(boolean showCommonFriends) {
            request.mShowCommonFriends = showCommonFriends;
            return this;
        }

        public Builder showSmartDevice(boolean showSmartDevice) {
            request.mShowSmartDevice = showSmartDevice;
            return this;
        }

        @Deprecated
        public Builder showConferenceRoom(boolean showConferenceRoom) {
            request.mShowConferenceRoom = showConferenceRoom;
            return this;
        }

        public Builder canChooseCurrentUser(boolean canChooseCurrentUser) {
            request.mCanChooseCurrentUser = canChooseCurrentUser;
            return this;
        }

        @Deprecated
        public Builder showCrmCustom(boolean showCrmCustom) {
            request.mShowCrmCustom = showCrmCustom;
            return this;
        }

        @Deprecated
        public Builder canManageContact(boolean canManageContact) {
            request.mCanManageContact = canManageContact;
            return this;
        }

        @Deprecated
        public Builder userRole(int userRole) {
            request.mUserRole = userRole;
            return this;
        }

        public Builder supportFixLine(boolean supportFixLine) {
            request.mSupportFixLine = supportFixLine;
            return this;
        }

        @Deprecated
        public Builder fromManageOrgActivity(boolean isFromManageOrgActivity) {
            request.mIsFromManageOrgActivity = isFromManageOrgActivity;
            return this;
        }

        @Deprecated
        public Builder memoryMode(boolean isMemoryMode) {
            request.mIsMemoryMode = isMemoryMode;
            return this;
        }

        public Builder authLevel(int authLevel) {
            request.mAuthLevel = authLevel;
            return this;
        }

        public Builder departId(long departId) {
            request.mDepartId = departId;
            return this;
        }

        public Builder startType(int startType) {
            request.mStartType = startType;
            return this;
        }

        /**
         * Replaces any handler set earlier, and passing null clears it. The object is later
         * serialized with the request.
         */
        public Builder chooseResultHandler(ActivityLogicInjecter chooseResultHandler) {
            request.mChooseResultHandler = chooseResultHandler;
            return this;
        }

        public Builder chooseConversationHandler(ActivityLogicInjecter chooseConversationHandler) {
            request.mChooseConversationHandler = chooseConversationHandler;
            return this;
        }

        /**
         * The callback is stored as given. This class only stores and returns it and never invokes
         * onSelectedCountExceedsLimit itself.
         */
        public Builder contactChooseCallback(ContactChooseCallback contactChooseCallback) {
            request.mContactChooseCallback = contactChooseCallback;
            return this;
        }

        public Builder deliverErrorResult(boolean deliverErrorResult) {
            request.mDeliverErrorResult = deliverErrorResult;
            return this;
        }

        public Builder showOnlyLocalContact(boolean showOnlyLocalContact) {
            request.mShowOnlyLocalContact = showOnlyLocalContact;
            return this;
        }

        public Builder labelId(long labelId) {
            request.mLabelId = labelId;
            return this;
        }

        public Builder orgQuitAction(int orgQuitAction) {
            request.mOrgQuitAction = orgQuitAction;
            return this;
        }

        public Builder showDialogTips(String showDialogTips) {
            request.mShowDialogTips = showDialogTips;
            return this;
        }


        /**
         * Copies the elements into a new list, so later changes to the caller's list do not reach
         * the request. The copy is shallow, so the UserIdentityObject elements themselves are
         * shared. A null or empty argument installs an empty list that replaces any earlier
         * selection: passing [A, B] stores its own [A, B], and passing null afterwards leaves [].
         */
        public Builder selectedUserList(ArrayList<UserIdentityObject> userList) {
            ArrayList<UserIdentityObject> temp = new ArrayList<UserIdentityObject>();
            if (userList != null && !userList.isEmpty()) {
                temp.addAll(userList);
            }
            request.mSelectedUserList = temp;
            return this;
        }

        @Deprecated
        public Builder selectedUserListLegacy(ArrayList<UserIdentityObject> userList, boolean append) {
            ArrayList<UserIdentityObject> temp = new ArrayList<UserIdentityObject>();
            if (append && request.mSelectedUserList != null) {
                temp.addAll(request.mSelectedUserList);
            }
            if (userList != null && !userList.isEmpty()) {
                temp.addAll(userList);
            }
            request.mSelectedUserList = temp;
            return this;
        }

        @Deprecated
        public Builder clearSelectedUserList() {
            request.mSelectedUserList=null;
            return this;
        }

        /**
         * Same copy rule as selectedUserList: a fresh shallow copy, and null or empty input
         * becomes an empty list.
         */
        public Builder unCheckUserList(ArrayList<UserIdentityObject> userList) {
            ArrayList<UserIdentityObject> temp = new ArrayList<UserIdentityObject>();
            if (userList != null && !userList.isEmpty()) {
                temp.addAll(userList);
            }
            request.mUnCheckUserList = temp;
            return this;
        }

        /**
         * Same copy rule; the result replaces, rather than merges with, any list set before.
         */
        public Builder requestUserList(ArrayList<UserIdentityObject> userList) {
            ArrayList<UserIdentityObject> temp = new ArrayList<UserIdentityObject>();
            if (userList != null && !userList.isEmpty()) {
                temp.addAll(userList);
            }
            request.mRequestUserList = temp;
            return this;
        }

        /**
         * Same shallow copy and empty-list rule as the other user lists.
         */
        @Deprecated
        public Builder invitedUserList(ArrayList<UserIdentityObject> userList) {
            ArrayList<UserIdentityObject> temp = new ArrayList<UserIdentityObject>();
            if (userList != null && !userList.isEmpty()) {
                temp.addAll(userList);
            }
            request.mInvitedUserList = temp;
            return this;
        }

        /**
         * The department lists use the same copy rule: a new ArrayList each call, empty for null
         * or empty input, with the elements shared with the caller.
         */
        public Builder selectedDeptList(ArrayList<OrgDeptObject> deptList) {
            ArrayList<OrgDeptObject> temp = new ArrayList<OrgDeptObject>();
            if (deptList != null && !deptList.isEmpty()) {
                temp.addAll(deptList);
            }
            request.mSelectedDeptList = temp;
            return this;
        }

        public Builder unCheckDeptList(ArrayList<OrgDeptObject> deptList) {
            ArrayList<OrgDeptObject> temp = new ArrayList<OrgDeptObject>();
            if (deptList != null && !deptList.isEmpty()) {
                temp.addAll(deptList);
            }
            request.mUnCheckDeptList = temp;
            return this;
        }

        /**
         * Replaces any earlier requested departments entirely and never appends to them.
         */
        public Builder requestDeptList(ArrayList<OrgDeptObject> deptList) {
            ArrayList<OrgDeptObject> temp = new ArrayList<OrgDeptObject>();
            if (deptList != null && !deptList.isEmpty()) {
                temp.addAll(deptList);
            }
            request.mRequestDeptList = temp;
            return this;
        }

        /**
         * The group lists copy the same way, so later changes to the caller's list do not affect
         * the request.
         */
        public Builder selectedGroupList(ArrayList<DingtalkConversation> groupList) {
            ArrayList<DingtalkConversation> temp = new ArrayList<DingtalkConversation>();
            if (groupList != null && !groupList.isEmpty()) {
                temp.addAll(groupList);
            }
            request.mSelectedGroupList = temp;
            return this;
        }

        public Builder unCheckGroupList(ArrayList<DingtalkConversation> groupList) {
            ArrayList<DingtalkConversation> temp = new ArrayList<DingtalkConversation>();
            if (groupList != null && !groupList.isEmpty()) {
                temp.addAll(groupList);
            }
            request.mUnCheckGroupList = temp;
            return this;
        }

        /**
         * Same copy rule; calling it twice keeps only the second list.
         */
        public Builder requestGroupList(ArrayList<DingtalkConversation> groupList) {
            ArrayList<DingtalkConversation> temp = new ArrayList<DingtalkConversation>();
            if (groupList != null && !groupList.isEmpty()) {
                temp.addAll(groupList);
            }
            request.mRequestGroupList = temp;
            return this;
        }

        public Builder loadConversation(boolean loadConversation) {
            request.mLoadConversation = loadConversation;
            return this;
        }

        /**
         * Overrides the default of true.
         */
        public Builder promptUserIdentityCreationError(boolean b) {
            request.mPromptUserIdentityCreationError = b;
            return this;
        }

        @Deprecated
        public Builder deleteNeedConfirm(boolean deleteNeedConfirm) {
            request.mDeleteNeedConfirm = deleteNeedConfirm;
            return this;
        }

        /**
         * Writes the field that both deleteConfirmTitle() and getDeleteConfirmTitle() read back.
         */
        @Deprecated
        public Builder deleteConfirmTitle2(String deleteConfirmTitle) {
            request.mDeleteConfirmTitle = deleteConfirmTitle;
            return this;
        }

        /**
         * Writes the field that both deleteConfirmDesc() and getDeleteConfirmDesc() return.
         */
        @Deprecated
        public Builder deleteConfirmDesc2(String deleteConfirmDesc) {
            request.mDeleteConfirmDesc = deleteConfirmDesc;
            return this;
        }

        public Builder showF2FCreateGroup(boolean showF2FCreateGroup) {
            request.mShowF2FCreateGroup = showF2FCreateGroup;
            return this;
        }


        public Builder origin(int origin) {
            request.mOrigin = origin;
            return this;
        }

        public Builder originMeta(String originMeta) {
            request.mOriginMeta = originMeta;
            return this;
        }

        public Builder inviteTitle(String title) {
            request.inviteTitle = title;
            return this;
        }

        public Builder inviteSubTitle(String title) {
            request.inviteSubTitle = title;
            return this;
        }

        public Builder inviteScene(String scene) {
            request.inviteScene = scene;
            return this;
        }


        /**
         * Only sets the flag. It does not clear the invite title, subtitle or scene, which stay as
         * previously set.
         */
        public Builder disableInvite(boolean disable) {
            request.disableInvite = disable;
            return this;
        }

        public Builder showCreateCommunity(boolean showCreateCommunity) {
            request.mShowCreateCommunity = showCreateCommunity;
            return this;
        }

        public Builder needInitCurrentNode(boolean needInitCurrentNode) {
            request.mNeedInitCurrentNode = needInitCurrentNode;
            return this;
        }

        @Deprecated
        public Builder showRootOrg(boolean showRootOrg) {
            request.mShowRootOrg = showRootOrg;
            return this;
        }

        public Builder scene(String scene) {
            request.mScene = scene;
            return this;
        }

        /**
         * Keeps the caller's array without copying, unlike the list setters, so later changes to
         * its elements show in the request.
         */
        public Builder domainChooseGroup(String[] domains) {
            request.domainChooseGroup = domains;
            return this;
        }

        /**
         * The flag and mailMsgId are set separately. Turning fromMail on does not require or fill
         * in a message id.
         */
        public Builder fromMail(boolean fromMail) {
            request.mFromMail = fromMail;
            return this;
        }

        public Builder mailMsgId(String mailMsgId) {
            request.mMailMsgId = mailMsgId;
            return this;
        }

        public Builder forwardNameCard(boolean forwardNameCard) {
            request.mForwardNameCard = forwardNameCard;
            return this;
        }

        public Builder fromJsApi(boolean fromJsApi) {
            request.mFromJsApi = fromJsApi;
            return this;
        }


        public Builder messageId(String messageId) {
            request.mMessageId = messageId;
            return this;
        }
        public Builder menuSeed(long menuSeed) {
            request.mMenuSeed = menuSeed;
            return this;
        }

        public Builder fromSpace(boolean fromSpace) {
            request.mFromSpace = fromSpace;
            return this;
        }

        public Builder enterpriseGroupConversation(boolean enterpriseGroupConversation) {
            request.mEnterpriseGroupConversation = enterpriseGroupConversation;
            return this;
        }

        /**
         * Sets only the flag. conversationFromContactLogic stores its object separately, and
         * neither setter changes the other's field.
         */
        public Builder useExternalLogic(boolean enable) {
            request.mUseExternalLogic = enable;
            return  this;
        }

        /**
         * Any Serializable object is accepted and stored by reference, so changes made to it after
         * this call are part of the request.
         */
        public Builder conversationFromContactLogic(Serializable externalLogic) {
            request.mConversationFromContactLogic = externalLogic;
            return  this;
        }

        public Builder contactSelectPluginConfigId(String configId) {
            request.mContactSelectPluginConfigId = configId;
            return this;
        }

        public Builder showCreateTeamMenu(boolean canShow) {
            request.mShowCreateTeamMenu = canShow;
            return this;
        }

        /**
         * Stored by reference until clearThroughBundle drops it. Later changes to the same Bundle
         * by the caller are visible through getThroughBundle.
         */
        public Builder throughBundle(Bundle throughBundle) {
            request.mThroughBundle = throughBundle;
            return this;
        }

        /**
         * Separate from title: each setter fills only its own field, and the other stays null
         * unless set.
         */
        public Builder confirmTitle(String confirmTitle) {
            request.mConfirmTitle = confirmTitle;
            return this;
        }
        /**
         * Returns the instance the builder has been writing to, with no validation or copying.
         * Calling build twice gives the same object, and setter calls made after build still
         * change that request.
         */
        public ContactChooseRequest build() {
            return request;
        }
    }

    /**
     * Extends Serializable so an implementation can sit in the request's callback field and be
     * written out with it. The first argument is the maximum and the second the number actually
     * chosen.
     */
    public interface ContactChooseCallback extends Serializable{
        public void onSelectedCountExceedsLimit(int countMax, int chosenCount);
    }
}
