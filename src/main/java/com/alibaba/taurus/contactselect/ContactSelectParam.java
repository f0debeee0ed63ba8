/*
 * Collects the options for one contact-picker request. Callers chain setters on the nested
 * Builder, each of which stores one value, then call build(). build() copies every builder field
 * into a new instance made through the private constructor, turns a zero limit into 99 and copies
 * selectedUsers into a fresh list. Built instances are read through getters, except
 * finishOnSelect, which is a public field. equals and hashCode keep Object identity, which lets
 * ContactSelectServiceImpl use each instance as its own map key, while the nested interfaces and
 * annotations only group string and int constants.
 */
package com.alibaba.taurus.contactselect;

import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.contactselect.models.ConversationSelectModel;
import com.alibaba.taurus.contactselect.v2.ISelectFinishCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Only Builder.build() creates instances, since the constructor is private; build() assigns every
 * field below, so the initial values written on these fields are always replaced by the builder's
 * values.
 */
public class ContactSelectParam {
    private static final String TAG = "ContactSelectParam";
    /**
     * The values 1 and 2 are the same literals that ContactSelectServiceImpl.showSortSelect
     * compares a sort mode against to choose the single or the multi sort page.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    /**
     * build() does not read this bound: an unset limit becomes 99, and any other limit, above 999
     * or not, is kept as given.
     */
    public static final int MAX_COUNT = 999;

    /**
     * The callback object from Builder.setFinishCallback, returned by getFinishCallback(); it is
     * unrelated to the boolean field finishCallback below.
     */
    private ISelectFinishCallback finishCallbackHolder;
    private boolean autoClose = false;
    /**
     * The only public field, so it can still be changed after build(); ContactSelectServiceImpl
     * hands it to the launcher's setEmptyConfirmable.
     */
    public boolean finishOnSelect = false;
    /**
     * ContactSelectServiceImpl forwards deptIds as the launcher's selected contact list, chatIds
     * as its disabled contact list and staffIds as its required contact list.
     */
    private List<String> deptIds;
    private List<String> chatIds;
    private List<String> staffIds;
    private boolean showRecent = true;
    private boolean onlyStaff;
    private boolean showStaff = true;
    private boolean enableSearch;
    private boolean multiLayer = false;
    /**
     * Forwarded by ContactSelectServiceImpl as the launcher's select version; the builder defaults
     * it to 1.
     */
    private int orgLevel;
    private List<String> deptWhitelist;
    private List<String> deptBlacklist;
    /**
     * Boxed so that an option the builder never set stays null instead of false, which means
     * getAutoSelect() can return null.
     */
    private Boolean autoSelect;
    private boolean showBizGroup;
    /**
     * The builder copies this list when it is set, so later edits to the caller's list are not
     * seen here; the other list fields, apart from selectedUsers, hold the caller's list itself.
     */
    private List<String> roleIds;
    private boolean showExternal;
    private boolean showMobile;
    private String extraData;
    private boolean allowEmpty;
    /**
     * Filled from the builder's showMine flag and returned by isShowMine(), not by
     * getFinishCallback(); through the builder it defaults to true.
     */
    private boolean finishCallback = true;
    private boolean filterOnline;
    private boolean hideSelf;
    private boolean limitSameOrg;
    private String corpId;
    /**
     * ContactSelectServiceImpl passes this value to the launcher's setSelectType.
     */
    private int sourceType;
    private boolean multiSelect;
    private boolean showOrg;
    /**
     * Never 0 after build(), which maps a limit of 0 to 99; negative limits are kept as they are.
     */
    private int maxSelectCount;
    private String searchKeyword;
    private String tenantId;
    private String callbackName;
    private IEventHandler eventHandler;
    private List<String> selectedStaffIds;
    private List<String> includedIds;
    private List<String> disabledIds;
    private List<String> filterOrgs;
    /**
     * Owned by this object: build() sets either a new empty list or a copy of the builder's list,
     * so it is never null.
     */
    private List<String> selectedUsers;
    private String bizScene;
    private String title;
    private List<String> excludedIds;
    private List<String> hiddenIds;
    private List<ConversationSelectModel> conversations;
    private List<String> filterTags;

    private ContactSelectParam(){}

    public String getTitle() {
        return title;
    }

    public String getCorpId() {
        return corpId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean isShowOrg() {
        return showOrg;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public boolean isFinishOnSelect() {
        return finishOnSelect;
    }

    public String getBizScene() {
        return bizScene;
    }

    public List<String> getSelectedStaffIds() {
        return selectedStaffIds;
    }

    /**
     * Returns the internal list itself, so a caller's changes to it change this param.
     */
    public List<String> getSelectedUsers() {
        return selectedUsers;
    }

    public IEventHandler getEventHandler() {
        return eventHandler;
    }

    public boolean isShowRecent() {
        return showRecent;
    }

    public List<String> getExcludedIds() {
        return excludedIds;
    }

    public List<String> getIncludedIds() {
        return includedIds;
    }

    public List<String> getDisabledIds() {
        return disabledIds;
    }

    public List<String> getHiddenIds() {
        return hiddenIds;
    }

    public String getTenantId() {
        return tenantId;
    }

    public List<ConversationSelectModel> getConversations() {
        return conversations;
    }

    public List<String> getFilterTags() {
        return filterTags;
    }

    public List<String> getFilterOrgs() {
        return filterOrgs;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public List<String> getStaffIds() {
        return staffIds;
    }

    public List<String> getDeptIds() {
        return deptIds;
    }

    public List<String> getChatIds() {
        return chatIds;
    }

    public boolean isOnlyStaff() {
        return onlyStaff;
    }

    public boolean isShowStaff() {
        return showStaff;
    }

    public boolean isEnableSearch() {
        return enableSearch;
    }

    public boolean isMultiLayer() {
        return multiLayer;
    }

    public int getOrgLevel() {
        return orgLevel;
    }

    public List<String> getDeptWhitelist() {
        return deptWhitelist;
    }

    public List<String> getDeptBlacklist() {
        return deptBlacklist;
    }

    /**
     * Null when the builder never set the option.
     */
    public Boolean getAutoSelect() {
        return autoSelect;
    }

    public boolean isShowBizGroup() {
        return showBizGroup;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    public boolean isShowExternal() {
        return showExternal;
    }

    public boolean isShowMobile() {
        return showMobile;
    }

    public String getExtraData() {
        return extraData;
    }

    public boolean isAllowEmpty() {
        return allowEmpty;
    }

    /**
     * Reads the finishCallback flag, which holds the builder's showMine value.
     */
    public boolean isShowMine() {
        return finishCallback;
    }

    public boolean isFilterOnline() {
        return filterOnline;
    }

    public boolean isHideSelf() {
        return hideSelf;
    }

    public boolean isLimitSameOrg() {
        return limitSameOrg;
    }

    /**
     * Returns the callback object from finishCallbackHolder, not the boolean finishCallback field.
     */
    public ISelectFinishCallback getFinishCallback(){
        return finishCallbackHolder;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Groups remote scene codes as interface constants, each of them implicitly public static
     * final; they are plain strings, and nothing in this class checks a value against them.
     */
    public interface ContactRemoteSelectScene{
        String IM_LAUNCH_GROUP_CHAT_1 = "IM-launchGroupChat1";
        String IM_LAUNCH_GROUP_CHAT_2 = "IM-launchGroupChat2";
        String IM_GROUP_ADD_MEMBERS = "IM-group-addMembers";
        String IM_LARGE_GROUP_ADD_MEMBERS = "IM-largeGroup-addMembers";
        String IM_DEPARTMENT_GROUP_ADD_MEMBERS = "IM-departmentGroup-addMembers";
        String IM_SUPER_LARGE_GROUP_ADD_MEMBERS = "IM-superLargeGroup-addMembers";
        String IM_EXTERNAL_GROUP_ADD_MEMBERS = "IM-externalGroup-addMembers";
        String IM_LARGE_GROUP_3000_ADD_MEMBERS = "IM-largeGroup-3000-addMembers";
        String IM_LARGE_GROUP_4000_ADD_MEMBERS = "IM-largeGroup-4000-addMembers";
        String IM_FORWARD_1 = "IM-forward1";
        String IM_FORWARD_2 = "IM-forward2";
        String MOBILE_IM_CUSTOM_GROUP = "Mobile-IM-customGroup";
        String AUDIO_VIDEO_VIDEO_CONFERENCE = "audioVideo-videoConference";
        String AUDIO_VIDEO_AUDIO_CONFERENCE = "audioVideo-audioConference";
        String AUDIO_VIDEO_LIVE_SHARE = "audioVideo-liveShare";
        String SCHEDULE_ADD_MODIFY_PARTICIPANTS = "schedule-addModifyParticipants";
        String SCHEDULE_ADD_PARTICIPANTS = "schedule-addParticipants";
        String SCHEDULE_SHARE_TO_IM = "schedule-shareToIm";
        String SCHEDULE_SET_VIEWER = "schedule-setViewer";
        String SCHEDULE_SET_AGENT = "schedule-setAgent";
        String SCHEDULE_AGENT_APPLICATION = "schedule-agentApplication";
        String SCHEDULE_TODO = "schedule-todo";
        String DING_LIST_PLUS_SIGN = "DING-listPlusSign";
        String DING_GROUP_CHAT_INPUT_PLUS_SIGN = "DING-groupChatInputPlusSign";
        String DING_GROUP_CHAT_UNREAD_MSG = "DING-groupChatUnreadMsg";
        String DING_GROUP_CHAT_LONG_PRESS_MSG = "DING-groupChatLongPressMsg";
        String SEARCH_CHAT_FILTER_SENDER = "search-chatFilterSender";
        String SEARCH_CHAT_FILTER_CHAT = "search-chatFilterChat";
        String CLOUD_DISK_SHARE_TO_IM = "cloudDisk-shareToIm";
        String CLOUD_DISK_AUTHORITY_MANAGEMENT = "cloudDisk-authorityManagement";
        String SHARE_SHARE_TO_IM = "share-shareToIm";
        String SPECIAL_ATTENTION_ADD = "specialAttention-add";
        String DING_MAIL = "dingMail";
        String SEND_BUSINESS_CARD_CHAT_OR_INPUT_PLUS_SIGN = "sendBusinessCard-chatOrInputPlusSign";
        String SEND_BUSINESS_CARD_DETAILS_PAGE = "sendBusinessCard-detailsPage";
        String IM_SECRET_CHAT = "IM-secretChat";
        String SHARE_MESSAGE = "share-message";
        String SHARE_FILE_MESSAGE = "share-fileMessage";
        String SHARE_IMAGE_MESSAGE = "share-imageMessage";
    }


    /**
     * 通讯录选择场景
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactSelectScene {
        /**
         * 外部消息转发
         */
        String SHARE = "SHARE";

        /**
         * 通讯录主场景
         */
        String CONTACT_LIST = "CONTACT_LIST";

        /**
         * 消息转发
         */
        String MESSAGE_FORWARD = "MESSAGE_FORWARD";

        /**
         * 音视频会议
         */
        String AUDIO_VIDEO_MEETING = "AUDIO_VIDEO_MEETING";

        /**
         * JSAPI
         */
        String JSAPI = "JSAPI";
        /**
         * 名片页面跳转该场景选人
         */
        String NAME_CARD = "NAME_CARD";

        /**
         * 搜索聊天筛选消息发送者
         */
        String CHAT_SEARCH_SELECT_SENDER = "CHAT_SEARCH_SELECT_SENDER";
        /**
         * 搜索筛选指定的聊天
         */
        String SEARCH_SELECT_CONVERSATION = "SEARCH_SELECT_CONVERSATION";
        /**
         * 创建聊天群
         */
        String CREATE_GROUP = "CREATE_GROUP";
        /**
         * 创建钉钉群
         */
        String CREATE_DING_CONVERSATION = "CREATE_DING_CONVERSATION";
        /**
         * 特别关注
         */
        String SPECIAL_ATTENTION = "SPECIAL_ATTENTION";

        /**
         * 关联智能群
         */
        String CHAT_WITHOUT_CONTACT = "chat_without_contact";
        /**
         * 待办
         */
        String TODO = "TODO";
    }

    /**
     * Mutable option collector whose setters each store their argument and return this for
     * chaining. build() can be called repeatedly, each time creating a new param. Lists are passed
     * on by reference except selectedUsers, which is copied on every build, and roleIds, which is
     * copied once when set, so params built from one builder share that roleIds copy and the
     * caller's other lists.
     */
    public static class Builder {
        private ISelectFinishCallback finishCallback;
        private String corpId;
        private String tenantId;
        private int sourceType;
        public boolean finishOnSelect = false;
        /**
         * Defaults to true here, so a param is multi-select unless setMultiSelect(false) is
         * called.
         */
        private boolean multiSelect = true;
        private boolean showOrg = false;
        /**
         * Zero means no limit was set; build() then uses 99.
         */
        private int limit;
        private String searchKeyword;
        private boolean autoClose = false;
        private String bizScene;
        private boolean showRecent = true;
        private List<String> selectedStaffIds;
        private List<String> selectedUsers;
        private IEventHandler eventHandler;
        private List<String> includedIds;
        private List<String> disabledIds;
        private List<String> hiddenIds;
        private List<ConversationSelectModel> conversations;
        private List<String> excludedIds;
        private List<String> filterOrgs;
        private String title;
        private String callbackName;
        private boolean onlyStaff;
        private String extraData;
        private boolean showStaff = true;
        private boolean multiLayer = false;
        /**
         * Defaults to 1 when setOrgLevel is not called.
         */
        private int orgLevel = 1;
        private List<String> deptWhitelist;
        private List<String> deptBlacklist;
        private Boolean autoSelect;
        private boolean showBizGroup;
        private List<String> roleIds;
        private boolean showExternal;
        private boolean showMobile;
        private boolean allowEmpty;
        private boolean enableSearch;
        /**
         * Defaults to true; build() writes it into the param's boolean finishCallback field.
         */
        private boolean showMine = true;
        private boolean filterOnline;
        private boolean hideSelf;
        private boolean limitSameOrg;
        private List<String> staffIds;
        private List<String> deptIds;
        private List<String> chatIds;
        private List<String> filterTags;

        public Builder setCorpId(String corpId) {
            this.corpId = corpId;
            return this;
        }

        public Builder setSourceType(int sourceType){
            this.sourceType = sourceType;
            return this;
        }

        public Builder setFinishOnSelect(boolean finishOnSelect){
            this.finishOnSelect = finishOnSelect;
            return this;
        }

        public Builder setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        /**
         * 最大选取人数
         */
        public Builder setLimit(int limit) {
            // Stored without checks; in build(), 0 becomes 99, while for example 30 stays 30 and
            // -1 stays -1.
            this.limit = limit;
            return this;
        }

        public Builder setMultiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOrgLevel(int level) {
            this.orgLevel = level;
            return this;
        }

        public Builder setShowOrg(boolean showOrg) {
            this.showOrg = showOrg;
            return this;
        }

        /**
         * 搜索关键词
         */
        public Builder setSearchKeyword(String searchKeyword) {
            this.searchKeyword = searchKeyword;
            return this;
        }

        public Builder setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
            return this;
        }

        /**
         * 场景 - bizScene
         */
        public Builder setBizScene(String scene) {
            this.bizScene = scene;
            return this;
        }

        public Builder setShowRecent(boolean showRecent) {
            this.showRecent = showRecent;
            return this;
        }

        public Builder setEventHandler(IEventHandler eventHandler) {
            this.eventHandler = eventHandler;
            return this;
        }

        public Builder setCallbackName(String callbackName) {
            this.callbackName = callbackName;
            return this;
        }

        public Builder setOnlyStaff(boolean onlyStaff) {
            this.onlyStaff = onlyStaff;
            return this;
        }

        public Builder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public Builder setShowStaff(boolean showStaff) {
            this.showStaff = showStaff;
            return this;
        }

        public Builder setMultiLayer(boolean multiLayer) {
            this.multiLayer = multiLayer;
            return this;
        }

        public Builder setAutoSelect(Boolean autoSelect) {
            // Passing null restores the unset state, in which getAutoSelect() returns null.
            this.autoSelect = autoSelect;
            return this;
        }

        public Builder setShowBizGroup(boolean showBizGroup) {
            this.showBizGroup = showBizGroup;
            return this;
        }

        public Builder setShowExternal(boolean showExternal) {
            this.showExternal = showExternal;
            return this;
        }

        /**
         * 查询结果是否展示手机号
         * */
        public Builder setShowMobile(boolean showMobile) {
            this.showMobile = showMobile;
            return this;
        }

        /**
         * 是否可以选中空
         * */
        public Builder setAllowEmpty(boolean allowEmpty) {
            this.allowEmpty = allowEmpty;
            return this;
        }

        public Builder setFinishCallback(ISelectFinishCallback callback) {
            // Stores only the callback object; the boolean read by isShowMine() comes from
            // setShowMine.
            this.finishCallback = callback;
            return this;
        }

        public Builder setEnableSearch(boolean enableSearch) {
            this.enableSearch = enableSearch;
            return this;
        }

        public Builder setShowMine(boolean showMine) {
            // Becomes the param's finishCallback flag, which is read back through isShowMine().
            this.showMine = showMine;
            return this;
        }

        /**
         * 只展示在线的人
         * */
        public Builder setFilterOnline(boolean filterOnline) {
            this.filterOnline = filterOnline;
            return this;
        }

        /**
         * 隐藏 自己
         * */
        public Builder setHideSelf(boolean hideSelf) {
            this.hideSelf = hideSelf;
            return this;
        }

        /**
         * 仅能选相同组织结构下的人
         * */
        public Builder setLimitSameOrg(boolean limitSameOrg) {
            this.limitSameOrg = limitSameOrg;
            return this;
        }

        /**
         * 不可领取人列表
         */
        public Builder setExcludedIds(List<String> excludedIds) {
            this.excludedIds = excludedIds;
            return this;
        }

        /**
         * 已选人列表
         */
        public Builder setSelectedStaffIds(List<String> selectedIds) {
            // Kept by reference, unlike selectedUsers, which build() copies.
            this.selectedStaffIds = selectedIds;
            return this;
        }

        /**
         * 已选人列表
         */
        public Builder setSelectedUsers(List<String> userList) {
            // Null is allowed here; build() replaces it with an empty list.
            this.selectedUsers = userList;
            return this;
        }


        /**
         * 必选人列表
         */
        public Builder setIncludedIds(List<String> includeIds) {
            this.includedIds = includeIds;
            return this;
        }

        /**
         * 禁选人列表
         */
        public Builder setDisabledIds(List<String> disabledIds) {
            this.disabledIds = disabledIds;
            return this;
        }

        /**
         * 隐藏 禁选组织列表
         */
        public Builder setHiddenIds(List<String> hiddenIds) {
            this.hiddenIds = hiddenIds;
            return this;
        }


        /**
         * 已选群列表
         */
        public Builder setConversations(List<ConversationSelectModel> conversations) {
            this.conversations = conversations;
            return this;
        }

        /**
         * 禁选标签列表
         */
        public Builder setFilterTags(List<String> tags) {
            this.filterTags = tags;
            return this;
        }

        /**
         * 禁选人组织列表
         */
        public Builder setFilterOrgs(List<String> orgs) {
            this.filterOrgs = orgs;
            return this;
        }

        /**
         * 已选人列表ID
         */
        public Builder setStaffIds(List<String> staffIds) {
            this.staffIds = staffIds;
            return this;
        }

        /**
         * 已选 deptIds
         */
        public Builder setDeptIds(List<String> deptIds) {
            this.deptIds = deptIds;
            return this;
        }

        /**
         * 已选 chatIds
         */
        public Builder setChatIds(List<String> chatIds) {
            this.chatIds = chatIds;
            return this;
        }


        /**
         * 指定部门
         * */
        public Builder setDeptWhitelist(List<String> ids) {
            deptWhitelist = ids;
            return this;
        }

        /**
         * 禁选部门
         * */
        public Builder setDeptBlacklist(List<String> ids) {
            deptBlacklist = ids;
            return this;
        }

        /**
         * 支持传入多个 角色 id，列表会被复制
         * */
        public Builder setRoleIds(List<String> ids) {
            // Copies into a new ArrayList so later edits to the argument are not seen; null stays
            // null rather than becoming an empty list, so getRoleIds() can return null.
            roleIds = ids != null ? new ArrayList<>(ids) : ids;
            return this;
        }
        

        public ContactSelectParam build() {
            // The only call of the private constructor.
            ContactSelectParam object = new ContactSelectParam();

            // Fields are copied one by one, so a field added to both classes but not copied here
            // keeps its initial value in every param.
            object.corpId = this.corpId;
            object.tenantId = tenantId;

            object.sourceType = sourceType;
            object.multiSelect = multiSelect;
            object.finishOnSelect = finishOnSelect;
            object.showOrg = showOrg;
            object.autoClose = autoClose;
            // 未设置上限时默认 99
            object.maxSelectCount = limit == 0 ? 99 : limit;
            object.searchKeyword = searchKeyword;
            object.selectedStaffIds = selectedStaffIds;
            object.eventHandler = eventHandler;
            object.showRecent = showRecent;

            // This block assigns several fields again from the same builder values, which leaves
            // them unchanged; since the last write wins, an edit to a field that is set in both
            // places takes effect only at its final assignment.
            object.corpId = this.corpId;
            object.searchKeyword = this.searchKeyword;
            object.includedIds = includedIds;
            object.hiddenIds= hiddenIds;
            object.conversations = conversations;
            object.excludedIds = excludedIds;
            object.disabledIds = disabledIds;
            object.filterTags = filterTags;
            object.filterOrgs = filterOrgs;
            object.callbackName = callbackName;
            object.bizScene = bizScene;
            object.staffIds = staffIds;
            object.deptIds = deptIds;
            object.chatIds = chatIds;
            object.onlyStaff = onlyStaff;
            object.showStaff = showStaff;
            object.enableSearch = enableSearch;

            // Null becomes an empty list, so getSelectedUsers() never returns null; otherwise a
            // fresh copy is made on every build, so params from one builder do not share it.
            if(selectedUsers == null){
                object.selectedUsers = new ArrayList<>(0);
            } else {
                object.selectedUsers = new ArrayList<>(this.selectedUsers);
            }

            object.showOrg = showOrg;
            object.showRecent = showRecent;
            object.autoClose = autoClose;

            object.finishOnSelect = finishOnSelect;
            // Same mapping as the first assignment: a limit of 0 gives 99 and a limit of 30 gives
            // 30.
            object.maxSelectCount = limit == 0 ? 99 : limit;
            object.searchKeyword = searchKeyword;
            object.filterOrgs = filterOrgs;
            object.bizScene = bizScene;
            object.title = title;
            object.onlyStaff = onlyStaff;
            object.showStaff = showStaff;
            object.multiLayer = multiLayer;
            object.orgLevel = orgLevel;
            object.deptWhitelist = deptWhitelist;
            object.deptBlacklist = deptBlacklist;
            object.autoSelect = autoSelect;
            object.showBizGroup = showBizGroup;
            // setRoleIds already made the copy, so params built from the same builder share it.
            object.roleIds = roleIds;
            object.showExternal = showExternal;
            object.showMobile = showMobile;
            object.extraData = extraData;
            object.allowEmpty = allowEmpty;
            // showMine goes into the boolean finishCallback field.
            object.finishCallback = showMine;
            object.filterOnline = filterOnline;
            object.hideSelf = hideSelf;
            object.limitSameOrg = limitSameOrg;
            // The callback object goes into finishCallbackHolder.
            object.finishCallbackHolder = finishCallback;

            return object;
        }
    }

    /**
     * Int codes for what can be picked. The values 1, 2 and 4 are separate bits, and the combined
     * kinds equal their OR: organization plus staff is 1|2 = 3, and all three are 1|2|4 = 7, while
     * 8 through 128 are further single bits. With SOURCE retention the compiler discards uses of
     * this annotation, but its constants remain usable.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectType {
        /**
         * 选取组织
         */
        int TYPE_ORGANIZATION = 1;
        /**
         * 选取人员
         */
        int TYPE_STAFF = 2;
        /**
         * 选取组织和人员
         */
        int TYPE_ORG_STAFF = 3;
        /**
         * 群组成员选取
         */
        int TYPE_GROUP_MEMBER = 8;

        /**
         * 选取群
         */
        int TYPE_CHAT_CONTACT = 4;

        /**
         * 选取组织和群
         */
        int TYPE_ORG_CHAT_CONTACT = 5;
        /**
         * 选取人员和群
         */
        int TYPE_STAFF_CHAT_CONTACT = 6;

        /**
         * 选取三组信息
         */
        int TYPE_STAFF_ORG_CHAT_CONTACT = 7;

        /**
         * 自定义的组群
         */
        int TYPE_CUSTOM_CONTACT = 16;

        /**
         * 具有标签的人员
         */
        int TYPE_CUSTOM_TAG_USER = 32;

        /**
         * 选取群
         */
        int TYPE_GROUP = 64;

        /**
         * 人员选取允许跨域
         */
        int TYPE_CROSS_DOMAIN_CHAT = 128;
    }
}
