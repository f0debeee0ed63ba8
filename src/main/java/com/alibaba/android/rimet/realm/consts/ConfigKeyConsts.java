/*
 * String keys naming app features and entries, such as contacts, file sharing, watermarks, chat
 * and discovery items, plus two small integer scales: mode 0 to 2 and state 0 to 3. There are no
 * methods or state. The values are plain strings, so they can be passed as the key argument of
 * RealmInterface lookups such as getSettingConfigBoolean or getSettingConfigInt, which in that
 * default class simply return the caller's default.
 */
package com.alibaba.android.rimet.realm.consts;

public class ConfigKeyConsts {
    /**
     * These match RealmConsts.modeNone, modeOne and modeTwo. This set stops at 2 and has nothing
     * matching modeThree.
     */
    public static final int modeZero = 0;

    public static final int modeOne = 1;

    public static final int modeTwo = 2;

    /**
     * Values are not derived from the field names, so renaming a field leaves its key unchanged,
     * while editing a value changes the key itself.
     */
    public static final String externalContacts = "external_contacts";//外部联系人

    public static final String createContacts = "create_contacts";//添加通讯录

    public static final String empInviteEmpAddOrg = "emp_invite_emp_add_org";

    public static final String fileShare = "file_share";

    public static final String fileTransfer = "file_transfer";//转发文件

    public static final String fileDownload = "file_download";//文件下载

    public static final String encryptionFileTransfer = "encryption_file_transfer";//文件加密转发

    public static final String showExitOrg = "show_exit_org";//退出企业

    public static final String secretChat = "secret_chat";//密聊功能

    public static final String recommondFriend = "recommond_friend";

    public static final String messageForward = "message_forward";//消息转发

    public static final String addFriend = "add_friend";

    public static final String showMobileContact = "show_mobile_contact";

    public static final String defaultShowWorkTab = "default_show_work_tab";//设置默认显示工作tab

    public static final String workConversation = "work_conversation";//工作消息

    public static final String favoriteTransfer = "favorite_transfer";

    public static final String chatPaste = "chat_paste";//粘贴到输入框

    public static final String contactWaterMark = "contact_water_mark";//通讯录水印

    public static final String fileWaterMark = "file_water_mark";

    public static final String showEnterpriseChatWaterMark = "show_enterprise_chat_water_mark";//企业群显示水印

    public static final String showNormalChatWaterMark = "show_normal_chat_water_mark";//普通群显示水印

    public static final String showSingleChatWaterMark = "show_single_chat_water_mark";//单聊显示水印

    public static final String saveImageToAblum = "save_image_to_ablum";//保存到相册

    public static final String showOrgHomePage = "show_org_home_page";

    public static final String darkWaterMark = "dark_water_mark";//深色版水印

    public static final String recognizeText = "recognize_text";//识别图中文字

    public static final String saveFileDingPan = "save_file_ding_pan";//保存到钉盘

    /**
     * This value and voiceAssistantUrl are camelCase. The other string keys here are lowercase,
     * with underscores between words.
     */
    public static final String customSearch = "customSearch";

    public static final String voiceAssistantUrl = "voiceAssistantUrl";//语音助手

    /**
     * A second integer scale from 0 to 3, separate from modeZero to modeTwo, though the first
     * three values coincide.
     */
    public static final int stateZero= 0;

    public static final int stateOne= 1;

    public static final int stateTwo= 2;

    public static final int stateThree= 3;

    public static final String wallet = "wallet";//钱包

    public static final String callManage = "call_manage";

    public static final String imRecallExpireLimit = "im_recall_expire_limit";

    public static final String enterpriseGlobalWaterMark = "enterprise_global_water_mark"; //企业是否使用全局水印

    public static final String customGlobalWaterMark = "custom_global_water_mark";

    public static final String quanZi = "quan_zi";

    public static final String homeSquare = "home_square";

    public static final String dongTai = "dong_tai";

    public static final String kanKan = "kan_kan";

    public static final String dingIndex = "ding_index";

    public static final String smartDevice = "smart_device";

    public static final String discoverM = "discover_m";

    public static final String mobileCard = "mobile_card";

    public static final String orgDictionary = "org_dictionary";

    public static final String discoveryMarket = "discovery_market";

    public static final String discoveryPrivateFile = "discovery_private_file";

    public static final String liveStudyCenter = "live_study_center";

    public static final String invitation = "invitation";

    public static final String eApp= "e_app";

    public static final String myService= "my_service";

    public static final String sport= "sport";

    public static final String redPacket= "red_packet";

    public static final String transfer = "transfer";

    public static final String screenA= "screen_a";

    public static final String dingMailDisable= "ding_mail_disable";

    public static final String recruitment= "recruitment";

    public static final String community= "community";

    public static final String profileContentUrl = "profile_content_url";

    public static final String homeMiniapp= "home_miniapp";

    public static final String recomendMiniapp= "recomend_miniapp";

    public static final String todoUrlM= "todo_url_m";

    public static final String studyCenter= "study_center";

    public static final String heartToHeart= "heart_to_heart";

    public static final String serviceWindow= "service_window";

    public static final String goal= "goal";

    public static final String medal= "medal";

    public static final String workOaCenter= "work_oa_center";

    public static final String promotion= "promotion";

    public static final String mailAtDownM= "mail_at_down_m";

    /**
     * Like every key here, this is a public static final String, so Java inlines it into callers
     * at compile time, and changing it means rebuilding those callers.
     */
    public static final String exclusiveCustomProtocolUrl = "exclusive_custom_protocol_url";
}
