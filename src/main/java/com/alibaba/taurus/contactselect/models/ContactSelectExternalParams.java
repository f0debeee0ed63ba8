/*
 * Serializable, cloneable set of options for a contact-selection screen: what may be picked, which
 * ids start required, selected or disabled, count limits, search and recent-list switches, and
 * where the screen was opened from. The constructor gives every list field it names an empty list
 * and loads the disabled-domain tip from the app's string resources, so the application object
 * must already be reachable. clone is shallow, so a copy shares every list with its original.
 */
package com.alibaba.taurus.contactselect.models;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.android.contactselect.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactSelectExternalParams implements Serializable, Cloneable {

    public ContactSelectExternalParams() {
        super();
        requiredContactList = new ArrayList<>(0);
        selectedContactList = new ArrayList<>(0);
        disableContactList = new ArrayList<>(0);
        requiredStaffList = new ArrayList<>(0);
        selectedStaffList = new ArrayList<>(0);
        disableStaffList = new ArrayList<>(0);
        origDisableStaffList = new ArrayList<>(0);
        requiredOrgList = new ArrayList<>(0);
        selectedOrgList = new ArrayList<>(0);
        disableOrgList = new ArrayList<>(0);
        selectedChatContact = new ArrayList<>(0);
        disableGroupTypes = new ArrayList<>();
        disableDomains = new ArrayList<>(0);
        // The tip text is read once at construction; changing the app language later does not
        // update an existing instance.
        disableMyContactTips = DinggovAppContext.getApplication().getString(R.string.contact_select_disable_domain_select_tips);
    }

    /**
     * String constants for the entry kinds; no field in this class carries this annotation.
     */
    public @interface EntryType {
        String HOME = "home";
        String FORWARD = "forward";
    }


    public int selectType;
    public int selectVersion;
    public boolean emptyConfirmable = false;
    public String selectPageTitle;
    public String selectInnerPageTitle;
    /**
     * By default only staff can be picked; organizations, groups and organizations in new-chat
     * creation are off.
     */
    public boolean enableSelectStaff = true;
    public boolean enableSelectOrg = false;
    public boolean enableSelectOrgInCreateNewChat = false;
    public boolean enableSelectGroup = false;
    public String appId;
    public String tagCode;
    public String conversationId;
    public String selectScene;
    public boolean isShare;
    public String remoteSelectSceneCode;
    /**
     * customUidList, panelModelList and panelTypeList, like searchTypeList and
     * propertyVisibilityList, are not set by the constructor and stay null until assigned.
     */
    public List<String> customUidList;
    public List<SelectPanelModel> panelModelList;
    public List<String> panelTypeList;
    /**
     * The defaults allow multi-choice, do not force it, and start in multi-choice mode.
     */
    public boolean supportMultiChoose = true;
    public boolean forceMultiChoose = false; // 设置成多选模式且不提供切换能力（默认false）
    public boolean defaultMultiChooseMode = true; //默认多选模式
    public boolean expandModeEnable = false;  //清单模式是否可切换到流水模式
    public boolean needStaffPropertyVisibility = true;
    public boolean needOrganizationVisibility = true;

    public boolean enableSelectEntranceConversation = false; // 选人是否需要展示入口群
    public boolean onlySelectOwnedGroup = false; // 切群模式下，可选中的群只有我所拥有的群
    public List<ConversationSelectModel> selectedChatContact;
    //需要选中的联系人
    public List<String> requiredContactList;
    public List<String> selectedContactList;
    public List<String> disableContactList;

    //需要选中的人员
    public List<String> requiredStaffList;
    public List<String> selectedStaffList;
    public List<String> disableStaffList;
    public List<String> origDisableStaffList;

    //需要选中的组织
    public List<String> requiredOrgList;
    public List<String> selectedOrgList;
    public List<String> disableOrgList;

    /**
     * Defaults allow up to 99 selections; maxConversationCount starts at 0.
     */
    public int maxSelectCount = 99;
    public int maxConversationCount = 0;
    public boolean isSelectMode = false;
    public boolean enableSearch = true;
    public boolean isFromCreateNewChat = false; // 是否来自发起对话
    public boolean chooseGroupMember = false;
    public boolean isInputEmployeeCode;
    public boolean isOutputEmployeeCode;
    public String selectCountLimitTips;
    public List<Integer> searchTypeList;
    public ArrayList<String> propertyVisibilityList ;
    /**
     * 是否禁止选择导航群分组联系人
     */
    public boolean disableStripLineAddress;
    /**
     * 是否禁止选择协同联系人
     */
    public boolean disableCooperationAddress;

    public boolean organizationToPerson;

    public List<String> disableGroupTypes; // 禁止的群类型
    public boolean disableMyContact; // 禁止群成员
    public String disableMyContactTips; // 禁止群成员时的提示文案
    public List<String> disableDomains; // 禁止cid列表

    //最近转发 最近联系人 我的群
    public boolean showRecentForward = true;
    public boolean showMyConv = true;
    public boolean showRecentChat = true;
    /**
     * With the defaults, all three recent lists are shown and the recent-forward list holds 5
     * users.
     */
    public int recentForwardMaxUsers = 5;

    public boolean enableFilterSearch = false;// 是否启用筛选查询

    //是否允许创建新群聊
    public boolean allowCreateGroup = true;

    @Override
    public Object clone() {
        ContactSelectExternalParams selectExternalParams = null;
        try {
            // Object.clone copies fields one by one, so lists added to or removed from in the copy
            // change the original as well.
            selectExternalParams = (ContactSelectExternalParams) super.clone();
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the trace is printed and null is returned.
            e.printStackTrace();
        }
        return selectExternalParams;
    }
}
