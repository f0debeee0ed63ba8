/*
 * Holds shared key strings, request codes and a few fixed values for the user kit.
 * RequestPageActivity reads its applicant extras, returns its refuse reason and opens the profile
 * page through these names, so the sending and receiving code must use the same constant. Most
 * members are compile-time String literals. MY_CHAT_GROUP_TITLE is instead looked up from app
 * resources when the class is initialized, and PAGE_SIZE is a mutable static.
 */
package com.alibaba.taurus.user.kit.constant;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.user.kit.R;

public class Constant {
    public static final String CONTACT_SEARCH_PARAMS = "contactSearchParams";
    public static final String IS_SHOW_CHECK = "isShowCheck";
    public static final String ORG_FIRST = "orgFirst";
    public static final String HOME = "home";
    public static final String SELECT = "select";
    public static final String MINE = "mine";
    public static final String ITEM_MODEL = "itemModel ";
    public static final String TITLE = "title ";
    public static final String BACK_TXT = "back_txt";
    public static final String CONTACT_APPLY_ID = "contactApplyId";
    public static final String DOMAIN_IS_DING = "domainIsDing";
    public static final String DOMAIN_WARNING_MSG = "domainWarningMsg";
    public static final String CONTACT_RECEIVE_SUCCESS = "contactReceiveSuccess";
    public static final String MEMO = "memo";
    public static final String CONTACT_USER_HAS_SPECIAL_ATTENTION = "contact_user_has_special_attention";
    public static final String CONTACT_USER_IS_FRIEND = "contact_user_is_friend";
    public static final String MEDIA_ID = "f_mediaId";
    public static final String IS_MULTI_CHOOSE = "isMultiChoose";
    public static final String CHAT_SELECT_CONTACT_TYPE = "chat_select_contact_type";
    public static final String NEED_DEFAULT_HEAD = "need_default_head";
    public static final String DEFAULT_HEADER_TITLE = "defaultHeaderTitle";
    public static final String NEED_SEARCH = "needSerach";
    public static final String IS_CHOOSE_GROUP = "isChooseGroup";
    public static final String LAZY_LOAD = "lazy_load";
    public static final String SHARE_MAIN_CONTENT_TAB_URI = "share_main_content_tab://";
    public static final String CONVERSATION_TYPE_URI = "Conversation_Type://";
    public static final String TENANT_ID = "tenantId";
    public static final String IS_SEARCH_PAGE_URI = "is_search_page://";
    public static final String EXTEND_PACKAGE_URI = "extend_package://";
    /**
     * Unlike its neighbours this is not final, so any assignment changes the value for every later
     * reader in the process. It is also not a compile-time constant, so reading it triggers this
     * class's static initialization.
     */
    public static int PAGE_SIZE = 20;
    public static final String SEARCH_TYPE = "searchType";
    public static final String NAME_KEYWORDS = "nameKeywords";
    public static final String PROPERTY_KEYWORDS = "propertyKeywords";
    public static final String AREA_CODES = "areaCodes";
    public static final String BUSINESS_STRIP_CODES = "businessStripCodes";
    public static final String VISIBILITY_TYPE = "visibilityType";
    public static final String SOURCE = "source";
    public static final String PROFILE_CACHE = "profile_cache";
    public static final String PROFILE_EDIT_CACHE = "profile_edit_cache";
    public static final String USER_NICK = "user_nick";
    public static final String USER_MEDIA_ID = "user_media_id";
    public static final String IS_USER_SELF_AVATAR = "is_user_self_avatar";
    public static final String CROP_PICTURE_PATH = "crop_picture_path";
    public static final String USER_NAME = "userName";
    /**
     * Sentinel int of -1 meaning that no value is set.
     */
    public static final int NO_VALUE = -1;
    /**
     * Extra keys for a group join request. RequestPageActivity reads the uid, name, reason, state
     * and tenant id under these names from its starting intent.
     */
    public static final String APPLICANT_UID = "applicant_uid";
    public static final String APPLICANT_NAME = "applicant_name";
    public static final String APPLICANT_REASON = "applicant_reason";
    public static final String APPLICANT_STATE = "applicant_state";
    public static final String APPLICANT_TENANT_ID = "applicant_tenantId";
    /**
     * Key under which RequestPageActivity returns the text typed in its refuse dialog, together
     * with its refused result code.
     */
    public static final String KEY_REFUSE_REASON = "key_refuse_reason";

    public static final String STAFF_CODE = "staffCode";
    public static final String ORGANIZATIONS = "organizations";
    public static final String ORGANIZATION_LIST = "organization_list";
    public static final String FROM_ROOT_ORG = "fromRootOrg";
    public static final String FROM_UNIT_RANGE = "fromUnitRange";
    public static final String SEARCH_SOURCE = "searchSource";
    public static final String IS_FORGET_LOC_PASSWORD = "isForgetLocPassword";

    /**
     * requestcode first
     */
    public static final int REQUEST_CODE_FIRST = 203;

    /**
     * Second request code. The two values differ so a result handler can tell which launch a
     * result belongs to.
     */
    public static final int REQUEST_CODE_SECOND = 206;


    public static final String TYPE = "type";

    public static final String CHANGE_MEMO_ACTION = "INTENT_CHANGE_MEMO_ACTION";
    public static final String MEMO_NAME = "MEMO_NAME";
    public static final String IS_STRIP_LINE = "isStripLine";
    public static final String ORGANIZATION_TYPE = "organization_type";
    public static final String LEAF_NODE = "leafNode";
    public static final String ORG_CODE = "orgCode";
    public static final String DOMAIN_CODE = "domainCode";
    public static final String ORGANIZATION_INFO = "organization_info";
    /**
     * Extra key used when opening the profile route with the applicant uid.
     */
    public static final String STAFF_ID = "staffId";

    public static final String PROFILE_USER_BEAN = "PROFILE_USER_BEAN";
    public static final String PROFILE_SUB_PAGE = "PROFILE_SUB_PAGE";
    public static final String CID = "cid";
    public static final String PROFILE_USER_NEW_LIST = "PROFILE_USER_NEW_LIST";
    public static final String STAFF_IS_FRIEND = "STAFF_IS_FRIEND";
    public static final String AVATAR_MEDIA_ID = "avatarMediaId";
    /**
     * Resolved from string resources once, when Constant is first initialized, so
     * DinggovAppContext must already hold the application by then. The text keeps the locale that
     * was active at that moment. Because this is not a compile-time constant, reading it forces
     * initialization.
     */
    public static final String MY_CHAT_GROUP_TITLE = DinggovAppContext.getApplication().getString(R.string.my_chat_group);	//我的群聊
}
