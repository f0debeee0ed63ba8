/*
 * Holds string keys for intent extras and parameters, route paths of contact and contact-select
 * pages, trace event names and a few numeric limits for the contact selection module. Every field
 * is a compile-time constant. Java inlines such values where they are used, so code that reads
 * them must be recompiled to see a changed value.
 */
package com.alibaba.taurus.contactselect.constant;

/**
 * 选人模块使用常量定义
 */
public class ContactSelectConstant {


    /**
     * Field names and their string values do not always match in style; for example,
     * maxSelectCountKey holds max_select_count. Code that writes a value and code that reads it
     * must both use the constant, not a retyped string, or the read silently finds nothing.
     */
    public static final String isShowProfileIconKey = "isShowProfileIcon"; //是否显示选人页里人员栏的头像

    public static final String maxSelectCountKey = "max_select_count";//最大人数

    public static final String isCreateNewChatKey = "is_create_new_chat";

    public static final String disableStaffListKey = "activty_disable_staff_list";

    public static final String dispatchFinishSecondKey = "dispatch_finish_second";

    public static final String fromUnitRangeKey = "fromUnitRange";

    public static final String isStripLineKey = "isStripLine";

    public static final String leafNodeKey = "leafNode"; // 树结构中的叶子节点标签

    public static final String organizationTypeKey = "organization_type";

    public static final String domainCodeKey = "domainCode";

    public static final String orgCodeKey = "orgCode";

    public static final String organizationInfoKey = "organization_info";

    public static final String tenantIdKey = "tenantId";

    public static final String entranceIdKey = "entranceId";

    public static final String staffCodeKey = "staffCode";

    public static final String staffIdKey = "staffId";

    public static final String contactSearchParamsKey = "contactSearchParams";

    public static final String isShowCheckKey = "isShowCheck";

    public static final String showLoadingDialogKey = "showLoadingDialog";

    public static final String useNewVersionSearchKey = "use_new_version_search";   //跳转选人页是否使用新版搜索

    public static final String organizationsKey = "organizations";

    public static final String fromParentOrgKey = "fromParentOrg";

    public static final String fromRootOrgKey = "fromRootOrg";

    /**
     * Page routes are bare paths with no scheme or host, and every route under /contactselect/
     * here ends in .html.
     */
    public static final String selectRecipientPage = "/contactselect/select_recipient.html";

    public static final String myContactsSelectPage = "/contactselect/my_contacts_select.html";

    public static final String selectGroupContactsSelectPage = "/contactselect/select_group_contacts_select.html";

    public static final String fromSearchKey = "fromSearch";    //是否来自于搜索页

    public static final String dingdingSource = "dingding";

    public static final String dingConversationIdKey = "DingConversationId";

    /**
     * A fixed limit of 1000. Unlike maxSelectCountKey, which only names where a count is passed,
     * this field is the number itself.
     */
    public static final int maxSelectLimit = 1000;

    public static final String contactSelectHomePage = "/contactselect/contact_select_home.html";

    public static final String contactSelectHomeNewPage = "/contactselect/contact_select_home_new.html";

    public static final String contactSelectPage = "/contactselect/contact_select.html";

    public static final String contactSearchPage = "/contactselect/contact_search.html";

    public static final String contactComplexSearchPage = "/contactselect/contact_complex_search.html";

    public static final String contactPersonSearchPage = "/contactselect/contact_person_search.html";

    public static final String contactSearchConfirmPage = "/contactselect/contact_search_confirm.html";

    public static final String contactCommonUserPage = "/contactselect/contact_common_user.html";

    // 跨域选人
    public static final String chatCrossDomainSelectPage = "/contactselect/chat_cross_domain_select.html";

    public static final String chatTopChatSelectPage = "/contactselect/chat_top_chat_select.html";

    public static final String chatOnlyTopKey = "chat_only_top";

    public static final String orgTypesKey = "orgTypes";

    public static final String relateOrgCodesKey = "relateOrgCodes";

    public static final String groupMemberTitleKey = "groupMemberTitle";

    /**
     * Fields of nested interfaces are implicitly public, static and final, so Trace.contactTrace
     * and the Trace.Event names are constants like the rest of the class.
     */
    public interface Trace {

        String contactTrace = "contact";

        /**
         * Event values are snake_case strings stored under camelCase field names, so the string
         * must be copied exactly when it is matched elsewhere.
         */
        interface Event {
            String pickerIndexLoadEvent = "picker_index_load";
            String mainSearchEvent = "main_search";
            String mainSearchPersonEvent = "main_search_person";
            String mainSearchUnitEvent = "main_search_unit";
            String searchInunitEvent = "search_inunit";
        }
    }

    /**
     * Holds only the scheme name, without the colon or slashes.
     */
    public static final String httpScheme = "http";

    // 外部人员
    public static final String externalType = "external";

    /**
     * Both this and maxDisplayCount are 99. They are kept as two constants so that changing the
     * page size does not change the display cap, or the other way round.
     */
    public static final int defaultPageSize = 99;

    public static final int maxDisplayCount = 99;

    public static final String logTag = "ContactSelect";
    /**
     * These routes sit outside /contactselect/, under /contact/ and /user/.
     */
    public static final String contactPage = "/contact/contact.html";
    public static final String userProfilePage = "/user/profile.html";
    public static final String chatContactSelectPage = "/contactselect/chat_contact_select.html";
    public static final String chatGroupSelectPage = "/contactselect/chat_group_select.html";
    public static final String chatSubConvSelectPage = "/contactselect/chat_sub_conv_select.html";
    public static final String globalOrgSelectPage = "/contactselect/global_org_select.html";

    public static final String friendApplyListPage = "/contact/friend_apply_list";
    public static final String addContactPage = "/contact/add_contact.html";
    public static final String isCustomTabKey = "isCustomTab";
    public static final String contactDisableSelectedIdsKey = "contactDisableSelectedIds";
    public static final String activityFromKey = "activity_from";
    public static final String activityTitleKey = "activity_title";
    public static final String chatSelectTypeKey = "chatSelectType";
    public static final String showMeInContactListKey = "showMeInContactListKey";

    public static final String myContactDomainsKey = "myContactDomains";
    public static final String myContactDomainKey = "myContactDomain";
    public static final String curContactDomainKey = "curContactDomain";
    public static final String searchContactDomainCodeKey = "searchContactDomainCode";
    public static final String searchTabStyleKey = "searchTabStyle";
    /**
     * A dotted, action-style string rather than a parameter key or a page path.
     */
    public static final String maxSelectCountAction = "com.alibaba.taurus.contact.maxselectcount";

    public static final String contactLineListPage = "/contactselect/contact_line_list.html";

    public static final String contactCooperationListPage = "/contactselect/contact_cooperation_list.html";

    public static final String contactAttentionPage = "/contactselect/contact_attention.html";

    public static final String contactGroupNewPage = "/contactselect/contact_group_new.html";

    public static final String dingCheckEventHandlerKey = "DingCheckEventHandlerKey";
}
