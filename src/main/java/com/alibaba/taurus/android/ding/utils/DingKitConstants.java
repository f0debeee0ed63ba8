/*
 * Collects the string keys, action names, request codes, numeric limits and file-type labels that
 * the ding and IM code shares, declared in an interface so every field is implicitly public,
 * static and final. The file holds only values and no logic; several constants under different
 * names carry the same string. Nested interfaces group event names, trace identifiers, config
 * switches, group fields, error codes, update states, image sizes and the labels that
 * FileUtils.getMimeType returns. Each value is a compile-time constant, so the compiler copies it
 * into every class that reads it, and changing a value means rebuilding those classes too.
 */
package com.alibaba.taurus.android.ding.utils;

public interface DingKitConstants {

    String confirmKey = "confirm";
    String moziConfInviteMember = "mozi_conf_invite_member";
    String interconnectionKey = "interconnection";
    String dingdingKey = "dingding";
    String domainKey = "domain";
    /**
     * This send action and the cancel action below differ only by the word Cancel, so matching on
     * a prefix or substring would confuse them; compare whole strings.
     */
    String imSendMapLocationAction = "TaurusImSendMapLocation";
    String imCancelSendMapLocationAction = "TaurusImCancelSendMapLocation";
    String latitudeKey = "latitude";
    String longitudeKey = "longitude";
    String locationNameKey = "locationName";
    String locationPicUrlKey = "locationPicUrl";
    String needParseUrlKey = "needParseUrl";
    String msgReadStatusKey = "msgReadStatus";
    String groupAnnouncementContentKey = "group_announcement_content";
    String isDingEncryptEnableKey = "is_ding_encrypt_enable";

    /**
     * The request codes 6001, 6002, 6005, 6007, 6008, 7, 100 and RequestCode's 1001 all differ and
     * all fit in 16 bits (at most 65535), so any of them can share one activity's result handling
     * without clashing.
     */
    int requestCode6002 = 6002;

    int requestCode6001 = 6001;

    int requestCode6005 = 6005;

    int requestCode6007 = 6007;

    int requestCode7 = 7;

    int requestCode6008 = 6008;

    int requestCode100 = 100;

    String titleKey = "title";
    String contentKey = "content";
    String summaryKey = "summary";
    String messageKey = "message";
    String govHomeUrl = "https://portal.example//common/home.html";
    String imageFileType = "image";
    String thumbnailKey = "thumbnail";
    String videoFileType = "video";
    String coverPicKey = "coverPic";
    String fileTypeValue = "file";
    /**
     * spaceIdParamKey, dentrySpaceIdKey and spaceIdFieldKey below hold this same "spaceId" string,
     * so all four address one and the same map entry.
     */
    String spaceIdKey = "spaceId";
    String thumbnailMediaIdKey = "thumbnailMediaId";
    String fileNameKey = "fileName";
    String fileSizeKey = "fileSize";
    String fileTypeKey = "fileType";
    String fileEncryptKey = "fileEncrypt";
    String folderKey = "folder";
    String folderNameKey = "folderName";
    String folderSizeKey = "folderSize";
    String folderEncryptKey = "folderEncrypt";
    String spaceIdParamKey = "spaceId";
    String widthKey = "width";
    String heightKey = "height";
    String sizeKey = "size";
    String durationKey = "duration";
    String orientationKey = "orientation";
    String extKey = "ext";
    String senderIdKey = "senderId";
    String senderNameKey = "senderName";
    String dingBizType = "ding";
    String dingPermissionKey = "ding_permission";
    String bizContentKey = "biz_content";
    String textKey = "text";
    /**
     * Equal to fileNameKey and fileNameValueKey, while fileNameFieldKey uses the short "f_name";
     * reading with one of the first three finds values written with any of them, but not with
     * "f_name".
     */
    String dentryFileNameKey = "fileName";
    String dentryIdKey = "dentryId";
    String dentrySenderIdKey = "senderId";
    String dentrySenderNameKey = "senderName";
    String dentrySpaceIdKey = "spaceId";
    /**
     * Same string as dentryIdKey, so the two are interchangeable wherever the string is compared.
     */
    String dentryIdAltKey = "dentryId";
    String dentryFileSizeKey = "fileSize";
    String lastEditorIdKey = "lastEditorId";
    String lastEditorNameKey = "lastEditorName";
    String lastEditTimeKey = "lastEditTime";
    String isLinkedKey = "is_linked";
    String isDeleteKey = "is_delete";
    String updateStatusKey = "update_status";
    String updateStatusTextKey = "update_status_text";
    /**
     * The abbreviated names "f_name" and "f_size" never match fileNameKey or fileSizeKey, so data
     * keyed one way can't be read the other way.
     */
    String fileNameFieldKey = "f_name";
    String fileSizeFieldKey = "f_size";
    String spaceIdFieldKey = "spaceId";
    String fileNameValueKey = "fileName";
    String mediaIdKey = "mediaId";
    String cidKey = "cid";
    String msgIdKey = "msgId";
    String msgContentTypeKey = "msgContentType";
    String msgTimeKey = "msgTime";
    /**
     * Same "text" value as textKey.
     */
    String textTypeKey = "text";
    String dingSelectRecipientList = "Ding_Select_Recipient_List";
    String prefKeyShield = "pref_key_shield";
    /**
     * Equal to pageSizeLimit below; the two are separate constants, so changing one leaves the
     * other at 50.
     */
    int defaultPageSize = 50;
    String enableImLaunchOptKey = "enable_im_launch_opt";
    String groupAnnouncementKey = "groupAnnouncement";
    String approvalBizType = "approval";
    String appCommonBizType = "appcommon";

    String dingListRefreshAction = "com.alibaba.taurus.dinglist.refresh";

    String refreshPageIndexKey = "refresh_page_index";
    String robotBizType = "robot";
    String subBizTypeKey = "sub_biz_type";
    /**
     * oneString and oneValue are both the string "1" and zeroValue is "0"; they compare with
     * equals as text, not as numbers.
     */
    String oneString = "1";
    String fragmentMessageTag = "fragment_message";
    String msgTypeKey = "msgType";
    String disableImageProgressKey = "disable_image_progress";
    String dingSendImSwitchKey = "ding_sendim_switch";
    String dingSendImLimitKey = "ding_sendim_limit";
    int maxTextLength = 300;
    String mapPagePath = "/map/taurus_map.html";
    String mergeForwardDetailPath = "/im/mergeForwardDetail.html";
    String mapLocationKey = "KEY_MAP_LOCATION";
    String mapLocationSeedKey = "KEY_MAP_LOCATION_SEED";
    String mapLocationModeKey = "KEY_MAP_LOCATION_MODE";
    String mapParamsKey = "KEY_MAP_PARAMS";
    String screenOrientationKey = "key_screen_orientation";
    String burnChatPagePath = "/imsetting/burn_chat.html";
    String settingFontPagePath = "/imsetting/setting_font.html";
    String mainPositionLinesKey = "userMainPositionLinesKey";
    String userDomainCodeField = "userDomainCodeKey";
    String userDomainTagField = "userDomainTagKey";
    String selfDomainCodeField = "selfDomainCodeKey";
    String maxPreviewFileSizeKey = "max_preview_file_size";
    String groupTypeKey = "groupType";
    String zeroValue = "0";
    String oneValue = "1";
    String groupNameKey = "groupName";
    String authBizEntityKey = "auth_bizEntity";
    String msgRecallDurationKey = "msg_recall_duration";
    String msgShieldDurationKey = "msg_shield_duration";
    String dingFeatureModifyEnabled = "ding_feature_modify_enabled";
    String dingIdName = "DingId";
    /**
     * dingAppName, dingBizName and dingBizType are all "ding"; govDingBizName differs only by its
     * "gov-" prefix.
     */
    String dingAppName = "ding";
    String dingListIndexKey = "dingListIndex";
    String dingNotificationAction = "TaurusDingNotification";
    String dingSourceTypeDing = "DING";
    String dingSourceTypeKey = "DingSourceType";
    String dingContentTypeKey = "DingContentType";
    String contactRemoteSelectSceneKey = "ContactRemoteSelectScene";
    String dingSourceMessageKey = "DingSourceMessage";
    String dingSourceConversationKey = "DingSourceConversation";
    String dingConversationIdKey = "DingConversationId";
    String selectedRecipientKey = "selectedRecipient";
    /**
     * Worked relation of the limits: batchSizeLimit 500 is ten pages of pageSizeLimit 50, and
     * maxMembersLimit 5000 is ten batches of 500; maxItemLimit 1000 sits between them.
     */
    int maxMembersLimit = 5000;
    int pageSizeLimit = 50;
    int batchSizeLimit = 500;
    int maxItemLimit = 1000;
    String dingBizName = "ding";
    String govDingBizName = "gov-ding";
    String intentKeyDomainEnableChooseGroup = "intent_key_domain_enable_choose_group";
    String dingDetailLoadEvent = "DING_DETAIL_LOAD";
    String dingDetailCommentClickEvent = "DING_DETAIL_COMMENT_CLICK";
    String singleChatConversationSettingKey = "IDENTIFIY_SINGLE_CHAT_CONVERSATION_SETTING";
    String conformSourceKey = "IDENTIFIY_CONFORM_SOURCE";

    /**
     * Event names here are camel-case strings, unlike the upper-case DING_DETAIL_LOAD and
     * DING_DETAIL_COMMENT_CLICK values declared above.
     */
    interface Events {
        String dingTypeChangedEvent = "dingTypeChanged";
        String dingSendEvent = "dingSend";
        String dingCancelEvent = "dingCancle";
        String dingMoreOperaEvent = "dingMoreOpera";
        String dingRecipientsSelectFinishEvent = "dingRecipientsSelectFinish";
        String headRightTextChangeEvent = "headRightTextChange";
        String dingSendSuccessEvent = "dingSendSuccess";
    }

    /**
     * 1001 differs from every top-level requestCode value, so it can share an activity's result
     * handling with them.
     */
    interface RequestCode {
        int selectRecipientRequestCode = 1001;
    }

    /**
     * Trace module "IM" and its events are separate from the dingsecret Trace interface, whose
     * module is "security"; the two interfaces share a simple name but not a package.
     */
    interface Trace {
        String imTraceModule = "IM";

        interface Event {
            String createConversationEvent = "create_conversation";
            String getConversationEvent = "get_conversation";
            String copyServerFileEvent = "copy_server_file";
            String forwardOldFileEvent = "forward_old_file";
        }
    }

    /**
     * Names of switches, not their values; the default for each isn't set here.
     */
    interface ConfigKey {
        String sendLocationConfigKey = "enable_send_location";
        String disableImLogConfigKey = "disable_write_imsdk_log";
        String imParseLinkConfigKey = "im_enable_parse_link";
    }

    /**
     * groupNameField has the same "groupName" value as the top-level groupNameKey.
     */
    interface Group {
        String groupIdKey = "groupId";
        String groupQrCodeTokenKey = "groupQrCodeToken";
        String groupAvatarKey = "groupAvatar";
        String groupNameField = "groupName";
        String groupPersonCountKey = "groupPersonCount";
        String needVerifyKey = "needVerify";
        String isGroupAdminKey = "is_group_admin";
        String isMemberKey = "is_member";
        String groupBizType = "group";
    }

    /**
     * Error codes are strings, so they compare with equals; the five values 11001 to 11005 form
     * one run, while unknownErrorCode has six digits and sits outside it.
     */
    interface ErrorCode {
        String sendFailedCode = "11004";
        String uploadFailedCode = "11001";
        String downloadFailedCode = "11002";
        String permissionDeniedCode = "11003";
        String fileTooLargeCode = "11005";
        String unknownErrorCode = "100010";
    }

    /**
     * Three fixed lower-case states; any other string equals none of them.
     */
    interface UpdateStatus {
        String successStatus = "success";
        String errorStatus = "error";
        String duringStatus = "during";
    }

    /**
     * avatarSize, iconSize and badgeSize are each 60 but independent, so changing one leaves the
     * others unchanged; aspectRatio is the only float.
     */
    interface ImageConstant {
        int maxImageSize = 360;
        int thumbnailSize = 100;
        float aspectRatio = 2.5f;
        int previewSize = 150;
        int avatarSize = 60;
        int iconSize = 60;
        int badgeSize = 60;
    }

    /**
     * Only the image, audio and video entries use standard top-level types; the office/, normal/
     * and file/ prefixes are this code's own labels. getMimeType maps "jpeg" to jpgMime, so
     * jpegMime is never returned there.
     */
    interface CommonFileType {
        String jpgMime = "image/jpg";
        String jpegMime = "image/jpeg";
        String pngMime = "image/png";
        String gifMime = "image/gif";
        String bmpMime = "image/bmp";
        String webpMime = "image/webp";
        String amrMime = "audio/amr";
        String oggMime = "audio/ogg";
        String opusMime = "audio/opus";
        String mp3Mime = "audio/mp3";
        String wavMime = "audio/wav";
        String mp4Mime = "video/mp4";
        String aviMime = "video/avi";
        String rmvbMime = "video/rmvb";
        String rmMime = "video/rm";
        String mpgMime = "video/mpg";
        String wmvMime = "video/wmv";
        String mkvMime = "video/mkv";
        String vobMime = "video/vob";
        String docMime = "office/doc";
        String docxMime = "office/docx";
        String xlsMime = "office/xls";
        String xlsxMime = "office/xlsx";
        String pptMime = "office/ppt";
        String pptxMime = "office/pptx";
        String pdfMime = "normal/pdf";
        String zipMime = "normal/zip";
        String rarMime = "normal/rar";
        String psdMime = "normal/psd";
        String txtMime = "normal/txt";
        String aiMime = "normal/ai";
        String unknownMime = "file/unknown";
    }
}
