package com.alibaba.android.dingtalkim;

public class IMConstant {

    public static final String robotsMarketUrl = "https://qr.dingtalk.com/conversation/robots_market.html";

    public static final String robotMiddlePageUrl = "https://qr.dingtalk.com/conversation/robot_middle_page.html";

    public static final String conversationSearchUrl = "https://qr.dingtalk.com/page/conversation_search.html";

    public static final String conversationTaoUrl = "https://qr.dingtalk.com/page/conversation_tao";

    public static final String msgUnreadMemberUrl = "https://qr.dingtalk.com/msg_unread_member.html";

    public static final String burnIntroUrl = "https://qr.dingtalk.com/conversation/burn_intro.html";

    public static final String groupChatMemberUrl = "https://qr.dingtalk.com/group_chat_member.html";

    public static final String groupChatMemberV2Url = "https://qr.dingtalk.com/group_chat_member_v2.html";

    public static final String conversationPageUrl = "https://qr.dingtalk.com/page/conversation";

    public static final String groupConversationUrl = "https://qr.dingtalk.com/group_conversation.html";

    public static final String mineGroupConversationUrl = "https://qr.dingtalk.com/mine_group_conversation.html";

    public static final String forwardUrl = "https://qr.dingtalk.com/im/forward.html";

    public static final String screenshotShareUrl = "https://qr.dingtalk.com/im/screenshot_share.html";

    public static final String fileshelperUrl = "https://qr.dingtalk.com/page/fileshelper";

    public static final String fileshelperSettingsUrl = "https://qr.dingtalk.com/fileshelper/settings.html";

    public static final String birthSettingUrl = "https://qr.dingtalk.com/page/birth_setting";

    public static final String childrenListUrl = "https://qr.dingtalk.com/im/children_list.html";

    public static final String parentConversationSettingUrl = "https://qr.dingtalk.com/im/parent_conversation_setting.html";

    public static final String conversationCreateGuideUrl = "https://qr.dingtalk.com/im/conversation_create_guide.html";

    public static final String avatarSettingUrl = "https://qr.dingtalk.com/im/avatar_setting.html";

    public static final String groupNameSettingUrl = "https://qr.dingtalk.com/im/group_name_setting.html";

    public static final String memberListUrl = "https://qr.dingtalk.com/im/member_list.html";

    public static final String campusRecruitmentAndInternalUrl = "https://qr.dingtalk.com/im/campus_recruitment_and_internal.html";

    public static final String memberListOaAndInternalUrl = "https://qr.dingtalk.com/page/member_list_oa_and_internal";

    public static final String memberSessionSettingsUrl = "https://qr.dingtalk.com/im/member_session_settings.html";

    public static final String thirdPartyShareUrl = "https://qr.dingtalk.com/im/3rd_party_share.html";

    public static final String imPathSegment = "im";

    public static final String efficientIntroUrl = "https://qr.dingtalk.com/efficient_intro.html";

    public static final String categoryManagerUrl = "https://qr.dingtalk.com/category_manager.html";

    public static final String categorySessionUrl = "https://qr.dingtalk.com/category_session.html";

    public static final String groupChatCategorySessionUrl = "https://qr.dingtalk.com/group_chat_category_session.html";

    public static final String categorySettingUrl = "https://qr.dingtalk.com/category_setting.html";

    public static final String categoryContainSessionUrl = "https://qr.dingtalk.com/category_contain_session.html";

    public static final String categoryNoDisturbSettingUrl = "https://qr.dingtalk.com/category_no_disturb_setting.html";

    public static final String similarGroupConversationUrl = "https://qr.dingtalk.com/page/similar_group_conversation";

    public static final String chatThemeUrl = "https://qr.dingtalk.com/page/chat_theme.html";
    public static final String chatConversationAiSettingsUrl = "https://qr.dingtalk.com/conversation/chat_conversation_ai_settings.html";
    public static final String chatConversationAiSettingsV2Url = "https://qr.dingtalk.com/conversation/chat_conversation_ai_settings_v2.html";
    public static final String chatConversationAiSettingsLanguageUrl = "https://qr.dingtalk.com/conversation/chat_conversation_ai_settings_language.html";
    public static final String chatConversationAiSettingsShowUrl = "https://qr.dingtalk.com/conversation/chat_conversation_ai_settings_show.html";

    public static final String chatThemePreviewUrl = "https://qr.dingtalk.com/page/chat_theme_preview.html";

    public static final String chatThemeSetUrl = "https://qr.dingtalk.com/page/chat_theme_set.html";

    public static final String removeMyAddedMembersInternalUrl = "https://qr.dingtalk.com/page/remove_my_added_members_internal";

    public static final String groupAdminInternalUrl = "https://qr.dingtalk.com/conversation/group_admin_internal.html";

    public static final String groupRingSettingsUrl = "https://qr.dingtalk.com/conversation/group_ring_settings.html";

    public static final String albumPreviewUrl = "https://qr.dingtalk.com/im/album_preview.html";

    public static final String conversationAliasUrl = "https://qr.dingtalk.com/page/conversation_alias.html";

    public static final String toPage = "to_page";
    public static final String toChat = "to_chat";
    public static final String toCalendar = "to_calendar";
    public static final String imModule = "im";

    public static final String cMailTag = "CMail";
    public static final String imRobotModule = "imrobot";

    public static final String thirdPartyAuthUrl = "https://qr.dingtalk.com/im/3rd_party_auth.html";

    public static final String faceToFaceUrl = "https://qr.dingtalk.com/facetoface.html";

    public static final String chooseEnterpriseGroupConversationUrl = "https://qr.dingtalk.com/choose_enterprise_group_conversation.html";

    public static final String joinGroupConfirmUrl = "https://qr.dingtalk.com/im/join_group_confirm.html";

    public static final String officeUrl = "https://qr.dingtalk.com/page/office";

    public static final String groupTypeSelectUrl = "https://qr.dingtalk.com/group_type_select.html";

    public static final String createGroupUrl = "https://qr.dingtalk.com/create_group.html";

    public static final String upgradeCooperativeGroupInternalUrl = "https://qr.dingtalk.com/action/upgrade_cooperative_group_internal";

    public static final String upgradeServiceGroupInternalUrl = "https://qr.dingtalk.com/action/upgrade_service_group_internal";

    public static final String upgradeInnerGroupInternalUrl = "https://qr.dingtalk.com/action/upgrade_inner_group_internal";

    public static final String emotionPreviewUrl = "https://qr.dingtalk.com/im/emotion_preview";

    public static final String emotionStoreUrl = "https://qr.dingtalk.com/im/emotion_store.html";

    public static final String emotionDownloadRecordUrl = "https://qr.dingtalk.com/im/emotion_download_record.html";

    public static final String emotionMineUrl = "https://qr.dingtalk.com/im/emotion_mine.html";


    public static final String emotionMineAdjustSequenceUrl = "https://qr.dingtalk.com/im/emotion_mine_adjust_sequence.html";

    public static final String emotionPageUrl = "https://qr.dingtalk.com/page/emotion";

    public static final String modifyGroupNickUrl = "https://qr.dingtalk.com/im/modify_group_nick";

    public static final String channelDetailUrl = "https://qr.dingtalk.com/page/channeldetail";
    public static final String channelUrl = "https://qr.dingtalk.com/page/channel";
    public static final String channelSettingUrl = "https://qr.dingtalk.com/page/channelsetting";
    public static final String channelSessionUrl = "https://qr.dingtalk.com/page/channelsession";

    public static final String dingHomeUrl = "https://qr.dingtalk.com/ding/home.html";

    public static final String messageRecipientSelectResultUrl = "https://qr.dingtalk.com/conversation/message_recipient_select_result.html";

    public static final String conversationLinksUrl = "https://qr.dingtalk.com/conversation/conversation_links.html";

    public static final String chatListDetailUrl = "https://qr.dingtalk.com/conversation/chat_list_detail.html";

    public static final String efficientDetailUrl = "https://qr.dingtalk.com/efficient_detail.html";

    public static final String oneFlagA = "1";

    public static final String zeroFlagA = "0";

    public static final String superGroupType = "superGroup";

    public static final String oneFlagB = "1";

    public static final String disableReadStatusKey = "disableReadStatus";

    public static final int valueOne = 1;

    public static final String groupBillAuthorityKey = "groupBillAuthority";

    public static final String zeroFlagB = "0";

    public static final String oneFlagC = "1";

    public static final String groupBillAppClickedPrefKey = "pref_key_group_bill_app_clicked";

    public static final String avatarSettingModeKey = "avatar_setting_mode";

    public static final int zeroMode = 0;

    public static final int oneMode = 1;

    public static final String repacketsMarker = "_repackets===repackets_";

    public static final String billsMarker = "_bills===bills_";

    public static final String conversationSchemeKey = "conversation_scheme";

    public static final String shareOriginIdKey = "share_origin_id";

    public static final String shareOriginIconKey = "share_origin_icon";

    public static final String shareOriginNameKey = "share_origin_name";

    public static final String sourceFromTypeKey = "source_from_type";

    public static final String sourceFromUaKey = "source_from_ua";

    public static final String oneFlagD = "1";

    public static final String serviceGroupCopywritingInfoKey = "serviceGroupCopywritingInfo";

    public static final int zeroCode = 0;

    public static final int oneCodeA = 1;

    public static final int ninetyNineCode = 99;

    public static final String cryptoModule = "crypto";

    public static final String pConversationKey = "p_conversation";

    public static final String chatIdUnderscoreKey = "chat_id";

    public static final String aidsKey = "aids";

    public static final String buttonAppIdsKey = "button_app_ids";

    public static final String settingAppIdsKey = "setting_app_ids";

    public static final String settingAppNewKey = "setting_app_new";

    public static final String draftMsgIdKey = "draft_msg_id";

    public static final String draftTypeKey = "draft_type";

    public static final String separatorMarker = "$-$+$+$-$";

    public static final String richTextDraftStatusKey = "rich_text_draft_status";

    public static final String richTextDraftStatusExistValue = "rich_text_draft_status_exsit";

    public static final String richTextDraftStatusNotExistValue = "rich_text_draft_status_not_exsit";

    public static final String defaultAvatarsCacheKey = "im_default_avatars_cache";

    public static final String defaultAvatarsCacheTimeKey = "im_default_avatars_cache_time_stamp";

    public static final String avatarKey = "avatar";

    public static final String useEnterpriseIconKey = "use_enterprise_icon";

    public static final String enterpriseNameKey = "enterprise_name";

    public static final String enterpriseNameSuffixIconResIdKey = "enterprise_name_suffix_icon_res_id";

    public static final String enterpriseIconKey = "enterprise_icon";

    public static final String hideBurnChatEnterKey = "hide_burn_chat_enter";

    public static final String sendResultByBroadcastKey = "send_result_by_broadcast";

    public static final String requestCodeKey = "request_code";

    public static final String iconKey = "icon";

    public static final String useEnterpriseIconFlagKey = "use_enterprise_icon";

    public static final String groupDefaultIconKey = "groupDefaultIcon";

    public static final int thousandValue = 1000;

    public static final String messageExtensionCallbackKey = "message_extension_callback";

    public static final String thumbIdInvalidKey = "thumb_id_invalid";

    public static final String oneFlagE = "1";

    public static final String tagKey = "tag";

    public static final String cidKey = "cid";

    public static final String corpIdKey = "corpId";

    public static final String userIdKey = "userId";

    public static final String conversationIdKey = "conversationId";

    public static final String messageIdKey = "messageId";

    public static final String midKey = "mid";

    public static final String agentIdKey = "agentId";

    public static final String idKey = "id";

    public static final String uidKey = "uid";

    public static final String uidsKey = "uids";

    public static final String entranceIdKey = "entranceId";

    public static final String oidKey = "oid";

    public static final String sceneKey = "scene";

    public static final String titleKey = "title";

    public static final String draftKey = "draft";

    public static final String emotionKey = "emotion";

    public static final String msgIdKey = "msgId";

    public static final String chatIdKey = "chatId";

    public static final String backToMainpageKey = "back_to_mainpage";

    public static final String fromKey = "from";

    public static final String customTitleKey = "customTitle";

    public static final String hideAllGroupTipsKey = "hideAllGroupTips";

    public static final String fourValue = "4";

    public static final String msgTransOriginalKey = "msg_trans_original";

    public static final String msgTransProviderKey = "msg_trans_provider";

    public static final String transLanguageKey = "trans_language";

    public static final String reactionCardKey = "reaction_card";

    public static final String oneFlagF = "1";

    public static final String redEnvelopeReadedKey = "redEnvelopeReaded";

    public static final String oneFlagG = "1";

    public static final String reactionLikeCountKey = "reaction_like_count";

    public static final String reactionCommentCountKey = "reaction_comment_count";

    public static final String reactionReadCountKey = "reaction_read_count";

    public static final String reportIdKey = "reportid";

    public static final String reportExtensionKey = "report_extension";

    public static final String expTitleKey = "expTitle";

    public static final String reactionActionKey = "reaction_action";

    public static final String commentKey = "comment";

    public static final String safetyAppIdKey = "safety_app_id";

    public static final String safetyPriorityKey = "safety_priority";

    public static final String oneFlagH = "1";

    public static final String openRobotKey = "open_robot";

    public static final String sessionOpenAsOldKey = "session_open_as_old";

    public static final String oneFlagI = "1";

    public static final String msgCommentLikeKey = "msg_comment_like";

    public static final String minusOneValue = "-1";

    public static final String errorCode14020011 = "14020011";

    public static final String mdContextOriginKey = "md_context_origin";

    public static final String dtEmotionPrefix = "dt_emotion";

    public static final String thumbKey = "thumb";

    public static final String isPraiseKey = "isPraise";

    public static final String praiseKey = "praise";

    public static final String activityUrlKey = "activity_url";

    public static final String activityCommentKey = "activity_comment";

    public static final String contentMd5Key = "content_md5";

    public static final String gifEmotionFirstSeenPrefKey = "pref_key_im_gif_emotion_first_seen";

    public static final String showHongbaoRedKey = "show_hongbao_red";

    public static final String showEmotionRedKey = "show_emotion_red";

    public static final String emotionStoreIconFirstShowKey = "emotion_store_icon_first_show";

    public static final String emotionSearchIconFirstShowKey = "emotion_search_icon_first_show";

    public static final String threadGroupLinksDealKey = "thread_group_links_deal";

    public static final int sevenValue = 7;

    public static final int eightValue = 8;

    public static final int hundredValue = 100;

    public static final int maxValue9999 = 9999;

    public static final int code101 = 101;

    public static final int code103 = 103;

    public static final int code104 = 104;

    public static final int code105 = 105;

    public static final int code106 = 106;

    public static final int code107 = 107;

    public static final String sendedDingGuideKey = "sended_ding_guide";

    public static final String topicEmotionGuideKey = "topic_emotion_guide";

    public static final String quickPraiseMsgGuideSendKey = "quick_praise_msg_guide_send";

    public static final String quickPraiseMsgGuideKey = "quick_praise_msg_guide";

    public static final String hideOrgSortKey = "hideOrgSort";

    public static final String openSnapChatKey = "openSnapChat";

    public static final String addFriendAlertTitleKey = "addFriendAlertTitle";

    public static final String addFriendAlertMessageKey = "addFriendAlertMessage";

    public static final String addFriendAlertPositiveTextKey = "addFriendAlertPositiveText";

    public static final String hideAddFriendButtonKey = "hideAddFriendButton";

    public static final String dtEmotionKey = "dt_emotion";

    public static final String isBirthdayKey = "is_birthday";

    public static final String sceneGrayKey = "scene_gray";

    public static final String oneFlagJ = "1";

    public static final String searchIconKey = "searchIcon";

    public static final String searchTypeNameKey = "searchTypeName";

    public static final String searchDescKey = "searchDesc";

    public static final String eIdKey = "e_id";

    public static final String pIdKey = "p_id";

    public static final String pTypeKey = "p_type";

    public static final String pNameKey = "p_name";

    public static final String pTIdKey = "p_t_id";

    public static final String is3rdEmotionKey = "is_3rd_emotion";

    public static final String thirdEmotionThumbKey = "3rd_emotion_thumb";

    public static final String thirdEmotionIdKey = "3rd_emotion_id";

    public static final String thirdEmotionWidthKey = "3rd_emotion_width";

    public static final String thirdEmotionHeightKey = "3rd_emotion_height";

    public static final String prUuidKey = "pr_uuid";

    public static final String prTypeKey = "pr_type";

    public static final String prUrlKey = "pr_url";

    public static final String convMemberTag = "[TAG] ConvMember";

    public static final int sixValue = 6;

    public static final int nineValue = 9;

    public static final int twoHundredValue = 200;

    public static final String groupActiveTipShownKey = "group_active_tip_shown";

    public static final String firstTimeOrgDecryptSuccessKey = "first_time_of_org_success_to_decrypt";

    public static final char bellChar = '\u0007';

    public static final char bellCharB = '\u0007';

    public static final char spaceChar = ' ';

    public static final String msgEmotionShowAnimationStatusKey = "msg_emotion_show_animation_status";

    public static final String msgEmotionShowAnimatingKey = "msg_emotion_show_animating";

    public static final String chatDetailsTranslateKey = "chat_details_translate";

    public static final String translateKey = "translate";

    public static final String translateStatusKey = "translate_status";

    public static final String msgTransProviderAltKey = "msg_trans_provider";

    public static final String transProviderUrlKey = "trans_provider_url";

    public static final String transRateKey = "trans_rate";

    public static final String transFromKey = "trans_from";

    public static final String transToKey = "trans_to";

    public static final String translateTextKey = "translate_text";

    public static final String oneFlagK = "1";

    public static final String twoValue = "2";

    public static final String threeValue = "3";

    public static final String translateRpcStatusKey = "translate_rpc_status";

    public static final String translateRpcStatusSuccessValue = "translate_rpc_status_success";

    public static final String translateRpcStatusDoingValue = "translate_rpc_status_doing";

    public static final String translateRpcStatusFailedValue = "translate_rpc_status_failed";

    public static final String forwardCombineMsgToTaskTipKey = "forward_combine_msg_to_task_tip";

    public static final String sendGbEncryptTipKey = "c_send_gb_encrypt_tip";

    public static final int code102 = 102;

    public static final int oneCodeB = 1;

    public static final int twoCode = 2;

    public static final int threeCode = 3;

    public static final int fourCode = 4;

    public static final int fiveCode = 5;

    public static final int code100 = 100;

    public static final int code300 = 300;

    public static final String gisAppButtonClickedKey = "gis_app_button_clicked";

    public static final String videoAppButtonClickedKey = "video_app_button_clicked";

    public static final String sendMailAppButtonClickedKey = "send_mail_app_button_clicked";

    public static final String sendedAudioMessageKey = "sended_audio_message";

    public static final String autoAudioToTextMessageKey = "auto_audio_to_text_message";

    public static final String smartNewTipPrefKey = "pref_key_smart_new_tip";

    public static final String encryptGuideFirstShowKey = "encrypt_guide_first_show";

    public static final String encryptVoiceAuthGuideMessageKey = "encrypt_voice_authorization_guide_message";
    public static final String decryptCodeKey = "decrypt_code";

    public static final String decryptReasonKey = "decrypt_reason";
    public static final String decryptViewCodeKey = "decrypt_view_code";

    public static final int oneCodeC = 1;
    public static final int twoCodeB = 2;
    public static final int threeCodeB = 3;
    public static final int fourCodeB = 4;
    public static final int fiveCodeB = 5;
    public static final String convRobotTag = "[TAG] ConvRobot";
    public static final String customModifyTimeKey = "custom_modify_time";
    public static final String activityIdentifyRemoveKey = "activity_identify_remove";
    public static final String activityIdentifyTransferSuccessKey = "activity_identify_transfer_success";
    public static final String activityIdentifyShowMemberKey = "activity_identify_show_member";
    public static final String activityIdentifyShowRoleMemberKey = "activity_identify_show_role_member";
    public static final String encryptionKeyPath = "biz/encryption_key";
    public static final String securityAhmdUrl = "https://tms.dingtalk.com/markets/dingtalk/dingding-security-ahmd?lwfrom=2019013115223682000&wh_ttid=phone&showmenu=false";
    public static final String securityH5Url = "https://tms.dingtalk.com/markets/dingtalk/dingtalk-security-h5?lwfrom=2019013112353762001&wh_ttid=phone&showmenu=false";

    public static final String safetyEncryptUrl = "https://h5.dingtalk.com/safety/encrypt.html?lwfrom=20160511153723743";
    public static final String thirdPartyEncryptUrl = "https://tms.dingtalk.com/markets/dingtalk/sanfangjiami_jiami?lwfrom=20160428144046517";

    public static final String sportGroupUrl = "https://h5.dingtalk.com/sport/group.html?corpId=%s&cid=%s&dd_progress=false";
    public static final String busySectionEntryUrl = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=2018112162280005&mainTask=true&ddMode=push&keepAlive=false&page=pages%2FbusySectionEntry%2Findex%3Fcid%3D";
    public static final String praiseStoryUrl = "https://h5.dingtalk.com/praiseStory/index.html?dd_func_rt=true&dd_rt_type=1";
    public static final String prePraiseStoryUrl = "https://pre-h5.dingtalk.com/praiseStory/index.html?dd_func_rt=true&dd_rt_type=1";
    public static final String alibabaPraiseStoryUrl = "http://h5.alibaba.net/praiseStory/index.html?dd_func_rt=true&dd_rt_type=1";
    public static final String uuidKey = "uuid";
    public static final String quickPraiseDefaultUrlKey = "quick_praise_default_url";

    public static final String groupAvatarUrl = "https://h5.dingtalk.com/group-avatar/index.html";
    public static final String groupTaskUrl = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=2019080166090491&page=pages%2Fgroup-task%2Fgroup-task%3Fcid%3D";
    public static final String groupTaskSuffix = "%26from%3Dnewtask_groupchat_todo&ddMode=push";
    public static final String feedbackUrl = "https://h5.dingtalk.com/feedback/index.html?lwfrom=20190416153420660&showmenu=false#/submit/648?cid=%s&type=cid&source=group&productName=%s";

    public static final String cidQueryUrl = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=2018052560262027&query=cid%3D";

    public static final String indexPageUrl = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=2019072665944777&page=pages%2Findex%2Findex%3Fcid%3D";
    public static final String hideHeaderSuffix = "%26isHideHeader%3Dtrue";
    public static final String safeImKey = "safe_im";
    public static final int code1501 = 1501;
    public static final String autoTranslateTipKey = "auto_translate_tip";
    public static final String oneFlagL = "1";
    public static final String autoTranslateKey = "auto_translate";
    public static final String oneFlagM = "1";
    public static final String zeroFlagC = "0";
    public static final String autoTranslateTypeKey = "auto_translate_type_key";
    public static final String autoTranslateTypeReceiveValue = "auto_translate_type_value_receive";
    public static final String autoTranslateTypeSendValue = "auto_translate_type_value_send";
    public static final String transSendToLangKey = "trans_send_to_lang";
    public static final String autoTranslateAltKey = "auto_translate";
    public static final String oneFlagN = "1";
    public static final String zeroFlagD = "0";
    public static final String transSendToLangAltKey = "trans_send_to_lang";
    public static final String transDisplayKey = "trans_display";
    public static final String oneFlagO = "1";
    public static final String twoFlag = "2";
    public static final String sendTransFormatKey = "send_trans_format";
    public static final String transRecvOpenKey = "transRecvOpen";
    public static final String oneFlagP = "1";
    public static final String zeroFlagE = "0";
    public static final String transRecvDisplayKey = "transRecvDisplay";
    public static final String transRecvToLangKey = "transRecvToLang";

    public static final String chooseAlbumResultAction = "com.workapp.choose.pictire.from.album.results";
    public static final String oapiPushPath = "biz/oapi_push";
    public static final String voiceTranslateOpenKey = "voice_translate_open";
    public static final String voiceTranslateContentKey = "voice_translate_content";

    public static final String httpsScheme = "https://";
    public static final String tipValueKey = "tipValue";
    public static final String tipMsgIdKey = "tipMsgId";
    public static final String emotionTypeKey = "emotion";
    public static final String emotionNameKey = "emotionName";
    public static final String customAnchorRoleTipsKey = "custom_anchor_role_tips";
    public static final String intentKeyAtSeed = "intent_key_at_seed";
    public static final String intentKeyModifyGroupNickSeed = "intent_key_modify_group_nick_seed";
    public static final String inviterIdKey = "inviter_id";
    public static final String originKey = "origin";
    public static final String intentKeyGroupMode = "intent_key_group_mode";
    public static final String intentKeyMemList = "intent_key_mem_list";
    public static final String intentKeyAllowCreateGroup = "intent_key_allow_create_group";
    public static final String intentKeyPublicGroup = "intent_key_public_group";
    public static final String intentKeyGroupDesc = "intent_key_group_desc";
    public static final String intentKeyGroupDescEditAction = "intent_key_group_desc_edit_action";
    public static final String intentKeySetAvatarAction = "intent_key_set_avatar_action";
    public static final String oidAltKey = "oid";
    public static final String intentKeyEmotionMediaId = "intent_key_emotion_media_id";
    public static final String intentKeyEmotionAuthMediaId = "intent_key_emotion_auth_media_id";
    public static final String intentKeyEmotionAuthCode = "intent_key_emotion_auth_code";
    public static final String intentKeyEmotionAuthEntity = "intent_key_emotion_auth_entity";
    public static final String intentKeyEmotionId = "intent_key_emotion_id";
    public static final String intentKeyEmotionPackageId = "intent_key_emotion_package_id";
    public static final String intentKeyEmotionTopicId = "intent_key_emotion_topic_id";
    public static final String intentKeyEmotionPackageFullDesc = "intent_key_emotion_package_full_desc";
    public static final String intentKeyEmotionPackageName = "intent_key_emotion_package_name";
    public static final String unicodeTipA = "消息加密失败";
    public static final int code1502 = 1502;
    public static final String unicodeTipB = "消息解密失败";
    public static final int code1504 = 1504;
    public static final String unicodeTipC = "获取秘钥失败";
    public static final int code1505 = 1505;
    public static final String unicodeTipD = "加解密慢";
    public static final int code1506 = 1506;
    public static final String unicodeTipE = "加解密警告";
    public static final long tenLongValue = 10L;
    public static final String atUidKey = "at_uid";
    public static final String atAllKey = "at_all";
    public static final String atGroupRoleKey = "at_group_role";
    public static final String interactionEmotionKey = "interactionEmotion";
    public static final String joinRequestConfirmKey = "join_request_confirm";
    public static final String unidentifiedGroupRemindKey = "unidentified_group_remind";
    public static final String messageMarkInfoKey = "message_mark_info";
    public static final String containerIdKey = "containerId";
    public static final String requiredVersionKey = "requiredVersion";
    public static final String onlineCntKey = "onlineCnt";
    public static final String adtPrefix = "adt_";
    public static final String groupUpgradeTypeKey = "groupUpgradeType";
    public static final String interactionEmotionSnakeKey = "interaction_emotion";
    public static final String conversationTipKey = "conversationTip";
    public static final String expiredTimeMillisKey = "expiredTimeMillis";
    public static final String tipTypeKey = "tipType";
    public static final String httpScheme = "http://";
    public static final String intentKeyCallbackAction = "intent_key_callback_action";
    public static final String intentKeyConversationList = "intent_key_conversation_list";
    public static final String intentKeyShareFileUris = "intent_key_share_file_uris";
    public static final String intentKeyShareTimestamp = "intent_key_share_timestamp";
    public static final String intentKeyForwardAppendInfo = "intent_key_forward_append_info";
    public static final String intentActionForwardDoclens = "intent_action_forward_doclens";
    public static final String intentKeyForwardDoclensExtra = "intent_key_forward_doclens_extra";
    public static final String intentKeyActivityAnim = "intent_key_activity_anim";
    public static final String intentKeyPreviousConversationId = "intent_key_previous_conversation_id";
    public static final String intentKeyBackToChatShowKeyboard = "intent_key_back_to_chat_msg_activity_show_keyboard";
    public static final int zeroType = 0;
    public static final int oneType = 1;
    public static final String intentKeyChatBottomMenuMode = "intent_key_chat_bottom_menu_mode";
    public static final String intentKeyChatEnterMenuMode = "intent_key_chat_enter_menu_mode";
    public static final String intentKeyChatListCanSaveToSpace = "intent_key_chat_list_can_save_to_space";
    public static final String intentKeyChatListCanForward = "intent_key_chat_list_can_forward";
    public static final String intentKeyChatListCanToTask = "intent_key_chat_list_can_to_task";
    public static final String intentKeyCreateRobotObject = "intent_key_create_robot_object";
    public static final String intentKeyRobotObject = "intent_key_robot_object";
    public static final String intentKeyRobotTemplateObject = "intent_key_robot_template_object";
    public static final String actionImRobotCreated = "action_im_robot_created";
    public static final String actionImRobotUpdated = "action_im_robot_updated";
    public static final String actionImRobotDeleted = "action_im_robot_deleted";
    public static final String botIdKey = "botId";
    public static final int twentyValue = 20;
    public static final String rimetBackgroundAction = "com.alibaba.android.rimet.background";
    public static final String intentKeyEmotionType = "intent_key_emotion_type";
    public static final String intentKeyEmotionPackageData = "intent_Key_emotion_package_data";
    public static final String intentKeyEmotionUrl = "intent_key_emotion_url";
    public static final String intentKeyShareEmotionActionType = "intent_key_share_emotion_action_type";
    public static final String intentKeyEmotionShareDelegate = "intent_key_emotion_share_delegate";
    public static final String intentKeySendEmotionActionType = "intent_key_send_emotion_action_type";
    public static final String intentKeyEmotionSendDelegate = "intent_key_emotion_send_delegate";
    public static final String intentKeySendEmotionTitle = "intent_key_send_emotion_title";
    public static final String intentKeyUseEmotionPackageId = "intent_key_use_emotion_package_id";
    public static final String intentKeyGroupSelectionShowMultiSelect = "intent_key_group_selection_show_multi_selcect";
    public static final String intentKeyMessageMultipleSend = "intent_key_message_multiple_send";
    public static final String intentKeyMessageRecipients = "intent_key_message_recipients";
    public static final String intentKeyMessageForwardHandler = "intent_key_message_forward_handler";
    public static final String intentKeyConversationSelectType = "intent_key_conversation_select_type";
    public static final String chooseRoleListKey = "choose_role_list";
    public static final String chooseRoleMapKey = "choose_role_map";
    public static final String groupRoleKey = "group_role";
    public static final String canAtRoleKey = "can_at_role";
    public static final String atRoleIdsKey = "at_role_ids";
    public static final String selectRoleIdKey = "select_role_id";
    public static final String intentKeyUids = "intent_key_uids";
    public static final String intentKeyRemovedUids = "intent_key_removed_uids";
    public static final String groupAddMemberInviterKey = "group_add_member_inviter";
    public static final int zeroCodeC = 0;
    public static final int oneCodeD = 1;
    public static final int twoCodeC = 2;
    public static final String dingtalkScheme = "dingtalk://";
    public static final String rimetForegroundAction = "com.alibaba.android.rimet.foreground";
    public static final String rimetHomeResumedAction = "com.alibaba.android.rimet.home.resumed";
    public static final String intentKeyImHomeResumed = "intent_key_im_home_resumed";
    public static final String actionAtMeOpenChange = "action_at_me_open_change";
    public static final String actionShortcutOpenChange = "action_shortcut_open_change";
    public static final String actionPushTaskListChange = "action_push_task_list_change";
    public static final String keyPushTaskListObject = "key_push_task_list_object";
    public static final String actionPushTaskChange = "action_push_task_change";
    public static final String keyPushTaskDispatchObject = "key_push_task_dispatch_object";
    public static final String keyPrefLastPushTaskDispatchObject = "key_pref_last_push_task_dispatch_object";
    public static final String keyPrefLastPushTaskListObject = "key_pref_last_push_task_list_object";
    public static final String keyPrefTaskListClickedSet = "key_pref_task_list_clicked_set";
    public static final String readTimeKey = "readTime";
    public static final String actionGroupNickUpdated = "action_group_nick_updated";
    public static final String actionChannelAppUnreadChange = "action_channel_app_unread_change";
    public static final String intentKeyChannelAppUnreadCid = "intent_key_channel_app_unread_cid";
    public static final String intentKeyChannelAppUnreadCount = "intent_key_channel_app_unread_count";
    public static final String intentKeyChannelAppCid = "intent_key_channel_app_cid";
    public static final String actionCancelFollowChannel = "action_cancel_follow_channel";
    public static final String actionHideNotificationSettingTip = "action_hide_notification_setting_tip";
    public static final String dingPegGuideFirstShowKey = "ding_peg_guide_first_show";
    public static final String preKeyChatBurnClickedKey = "pre_key_chat_burn_clicked";
    public static final String preKeyChatFestivalRedpacketClickedKey = "pre_key_chat_festival_redpacket_clicked";
    public static final String preKeyChatZxRedpacketClickedKey = "pre_key_chat_zx_redpacket_clicked";
    public static final String alipayQuestionUrl = "https://csmobile.alipay.com/detailSolution.htm?knowledgeType=1&scene=dd_lt&questionId=201602065877";
    public static final String preKeyFirstHideConversationKey = "pre_key_first_hide_conversation";
    public static final String efficientIntroShowPrefKey = "pref_key_efficient_intro_show";
    public static final int minusOneCode = -1;
    public static final int oneCodeE = 1;
    public static final String joinGroupRequestUrl = "https://qr.dingtalk.com/page/joingrouprequest";
    public static final String robotIntroUrl = "https://tms.dingtalk.com/markets/dingtalk/drobot?lwfrom=20161130170521434";
    public static final String intentKeyShowRobotGuide = "intent_key_show_robot_guide";
    public static final String intentKeyCurrentRobotCount = "intent_key_current_robot_count";
    public static final String robotGuideEcidKey = "robot_guide_ecid";
    public static final String robotGuideFinishKey = "robot_guide_finish";
    public static final String oneFlagQ = "1";
    public static final String zeroFlagF = "0";
    public static final String needCombineKey = "need_combine";
    public static final String oneFlagR = "1";
    public static final String paramKey = "param";
    public static final String showMsgReadStatusTimePrefKey = "pref_key_show_msg_read_status_time";
    public static final String showSearchableTipPrefKey = "pref_key_show_searchable_tip";
    public static final String imRobotUserIdKey = "im_robot_user_id";
    public static final int oneCodeL = 1;
    public static final int twoCodeH = 2;
    public static final int code10003 = 10003;
    public static final int code10004 = 10004;
    public static final int code10005 = 10005;
    public static final int code10006 = 10006;
    public static final int code10007 = 10007;
    public static final int code10009 = 10009;
    public static final int code10010 = 10010;
    public static final String qrHost = "qr.dingtalk.com";
    public static final String intentKeyTimeStamp = "intent_key_time_stamp";
    public static final String chatConverstionKey = "chat_converstion";
    public static final String shareRealmContextKey = "share_realm_context";
    public static final String dtImLongTextLimitKey = "dt_im_long_text_limit";
    public static final String dtImMarkdownLengthLimitKey = "dt_im_markdown_length_limit";
    public static final String dtImChatGifStickerUpdateSecondsKey = "dt_im_chat_gif_sticker_update_seconds";
    public static final String convInputStatusKey = "conv_input_status";
    public static final String oneFlagS = "1";
    public static final String isPersonalAssistantKey = "is_personal_assistant";
    public static final String oneFlagT = "1";
    public static final String liveRecordsFirstEntryPrefKey = "pref_key_live_records_first_entry";
    public static final String chatLiveTipsPrefKey = "pref_key_chat_live_tips";
    public static final String dingScheduleGuidePrefKey = "pref_key_ding_schedule_guide";
    public static final String groupToDoFirstEntryPrefKey = "pref_key_group_to_do_first_entry";
    public static final String showMsgToNoteTipPrefKey = "pref_key_show_msg_to_note_tip";
    public static final String efficientModeOpenPrefKey = "pref_key_efficient_mode_open";
    public static final String efficientSmartOpenPrefKey = "pref_key_efficient_smart_open";
    public static final String messageDragEnabledPrefKey = "pref_key_message_drag_enabled";
    public static final String privateGroupHideMemberCountKey = "im_private_group_hide_member_count";
    public static final String cNameLocaleKey = "c_name_locale";
    public static final String groupDescKey = "group_desc";
    public static final String tagAltKey = "tag";
    public static final String dtNoCommentKey = "_dt_no_comment";
    public static final String oneFlagU = "1";
    public static final String intentActionExitEfficientMode = "intent_action_exit_efficient_mode";
    public static final String intentKeyDialogParamsObject = "intent_key_dialog_params_object";
    public static final int code10011 = 10011;
    public static final int code10012 = 10012;
    public static final int code10013 = 10013;
    public static final int code10014 = 10014;
    public static final int code10015 = 10015;
    public static final int code10016 = 10016;
    public static final int code10017 = 10017;
    public static final int code10018 = 10018;
    public static final int code10019 = 10019;
    public static final int code10020 = 10020;
    public static final int code10021 = 10021;
    public static final int code20000 = 20000;
    public static final int code10022 = 10022;
    public static final int code10023 = 10023;
    public static final String alimtUserAgreementUrl = "https://tms.dingtalk.com/markets/dingtalk/alimt-user-agreement";
    public static final String aittTransAgreementZhUrl = "https://page.dingtalk.com/wow/dingtalk/act/aittransagreement-zh?wh_biz=tm";
    public static final String aittTransAgreementJpUrl = "https://page.dingtalk.com/wow/dingtalk/act/aittransagreement-jp?wh_biz=tm";
    public static final String aittTransAgreementEnUrl = "https://page.dingtalk.com/wow/dingtalk/act/aittransagreement-en?wh_biz=tm";
    public static final String aittTransAgreementTwUrl = "https://page.dingtalk.com/wow/dingtalk/act/aittransagreement-tw?wh_biz=tm";
    public static final String showForwardSuccessToastKey = "show_forward_success_toast";
    public static final String groupInviteUrl = "dingtalk://dingtalkclient/page/group_invite";
    public static final String actionMessageMultiForwardCompleted = "action_message_multi_forward_completed";
    public static final String actionMessageMultiForwardCanceled = "action_message_multi_forward_canceled";
    public static final String actionMessageMultiForwardStart = "action_message_multi_forward_start";
    public static final String imTransMultiEnableIosKey = "im_trans_multi_enable_ios";
    public static final String statsBizTypeKey = "stats_biz_type";
    public static final String dingtalkClientHost = "dingtalkclient";
    public static final String getComAction = "get_com";
    public static final String doComAction = "do_com";
    public static final String superHugeImageCompressKey = "super_huge_image_compress";
    public static final String intentKeyEfficientSmartHour = "intent_key_efficient_smart_HOUR";
    public static final float twelveFloat = 12.0f;
    public static final float halfFloat = 0.5f;
    public static final String smartHourInitPrefKey = "pref_key_smart_hour_init";
    public static final int fiftyValue = 50;
    public static final String autoSwitchBackNoEfficientPrefKey = "pref_key_auto_switch_back_no_efficient";
    public static final String intentKeyGroupTagOrgModel = "intent_key_group_tag_org_model";
    public static final String intentKeyGroupOrgOwner = "intent_key_group_org_owner";
    public static final String intentKeyGroupOrgMember = "intent_key_group_org_member";
    public static final String intentKeyGroupOwnerOrgSelect = "intent_key_group_owner_org_select";
    public static final String intentKeyGroupMemberOrgSelect = "intent_key_group_member_org_select";
    public static final String intentKeyGroupOrgSelect = "intent_key_group_org_select";
    public static final String intentKeyConversationTag = "intent_key_conversation_tag";
    public static final String actionGroupTypeSelected = "action_group_type_selected";
    public static final String intentKeyGroupOrgView = "intent_key_group_org_view";
    public static final String actionGroupUpgradeSuccess = "action_group_upgrade_success";
    public static final String intentKeyCategoryModel = "intent_key_category_model";
    public static final String intentKeyBizTitle = "intent_key_biz_title";
    public static final String intentKeyBizIcon = "intent_key_biz_icon";
    public static final String intentKeyAtUidMap = "intent_key_at_uid_map";
    public static final String intentKeyNeedAppendAtInfo = "intent_key_need_append_at_info";
    public static final String idsKey = "ids";
    public static final String groupTagConfigKey = "groupTagConfig";
    public static final String intentKeyMiniProfileIdentity = "intent_key_mini_profile_identity";
    public static final String intentKeyChatSettingsCategoryFilter = "intent_key_chat_settings_category_filter";
    public static final String intentActionShowLoadingDialog = "intent_action_show_loading_dialog";
    public static final String intentActionDismissLoadingDialog = "intent_action_dismiss_loading_dialog";
    public static final String intentActionShowConfirmDialog = "intent_action_show_confirm_dialog";
    public static final String intentActionDialogConfirm = "intent_action_dialog_confirm";
    public static final String intentActionDialogCancel = "intent_action_dialog_cancel";
    public static final String intentActionDialogShow = "intent_action_dialog_show";
    public static final String intentKeyCategoryEdit = "intent_key_category_edit";
    public static final String intentKeyDefaultSmartHour = "intent_key_default_smart_hour";
    public static final String intentActionMultiselectScreenshot = "intent_action_multiselect_screenshot";
    public static final String intentKeyMultiselectMsglist = "intent_key_multiselect_msglist";
    public static final String intentActionEfficientSmartTime = "intent_action_efficient_smart_time";
    public static final String intentActionEfficientModeForceChanged = "intent_action_efficient_mode_force_changed";
    public static final String intentActionEfficientModeForceOpen = "intent_action_efficient_mode_force_open";
    public static final String actionEfficientModeSmartTime = "action_efficient_mode_smart_time";
    public static final String videoInnerPlayKey = "video_inner_play";
    public static final String allValue = "all";
    public static final String errorValue = "error";
    public static final String openOtherUserKey = "open_other_user";
    public static final String intentKeySortType = "intent_key_sort_type";
    public static final String intentActionShowMarkdownResponse = "intent_action_show_markdown_response";
    public static final String intentKeyChatReplyContextExtra = "intent_key_chat_reply_context_extra";
    public static final String intentActionShowCommentResponse = "intent_action_show_comment_response";
    public static final String superHugeImageUploadKey = "super_huge_image_upload";
    public static final String directValue = "direct";
    public static final String conversationPagePath = "/page/conversation";
    public static final String safeGroupKey = "safeGroup";
    public static final String parentKey = "parent";
    public static final String needPayKey = "needPay";
    public static final String groupPriceKey = "groupPrice";
    public static final String addFriendForbiddenKey = "addFriendForbidden";
    public static final String membersToAdminChatKey = "membersToAdminChat";
    public static final String addFriendManageableKey = "addFriendManageable";
    public static final String oneFlagV = "1";
    public static final String zeroFlagG = "0";
    public static final String trueValue = "true";
    public static final String subBizTypeKey = "subBizType";
    public static final String oneFlagW = "1";
    public static final int code101B = 101;
    public static final String oneFlagX = "1";
    public static final String twoFlagB = "2";
    public static final long longCode165511 = 165511L;
    public static final String oneFlagY = "1";
    public static final String twoFlagC = "2";
    public static final String messageIdBeforeSendKey = "message_id_before_send";
    public static final String redPacketsPickStatusKey = "red_packets_pick_status";
    public static final String dtSafeKey = "dt_safe";
    public static final String justHideBossChatKey = "just_hide_boss_chat";
    public static final String intentKeyChooseLimitTip = "intent_key_choose_limit_tip";
    public static final String intentKeyChooseLimitTipB = "intent_key_choose_limit_tip";
    public static final String msgIdAltKey = "msgId";
    public static final String cidAltKey = "cid";
    public static final String tagCodesKey = "tagCodes";
    public static final String bizTypeKey = "bizType";
    public static final String fourteenValue = "14";
    public static final String missionKey = "mission";
    public static final String eighteenValue = "18";
    public static final String svcGrpMainOrgIdKey = "svc_grp_main_org_id";
    public static final String customerKey = "customer";
    public static final String nineteenValue = "19";
    public static final String educationKey = "education";
    public static final String twentyCode = "20";
    public static final String approvalKey = "approval";
    public static final String approvalInfoKey = "approvalInfo";
    public static final String twentyCodeB = "20";
    public static final String attendanceKey = "attendance";
    @Deprecated
    public static final String twentyOneCode = "21";
    public static final String projectIdKey = "projectId";
    public static final String workspaceIdKey = "workspace_id";
    public static final String projectGroupUsageKey = "projectGroupUsage";
    public static final String defaultType = "DEFAULT";
    public static final String normalType = "NORMAL";
    public static final String normalGroupKey = "normalGroup";
    public static final String sceneGroupCodeKey = "sceneGroupCode";
    public static final String sceneGroupDataKey = "sceneGroupData";
    public static final String noPrivateChatKey = "noPrivateChat";
    public static final String controlKey = "control";
    public static final String classmateKey = "classmate";
    public static final String usePcUrl = "https://pages.dingtalk.com/wow/dingtalk/16120/usepc?lwfrom=20160506122818792";
    public static final String preMemberManageUrl = "https://pre-ulifem.taobao.com/memberManage/index";
    public static final String dailyMemberManageUrl = "http://ulifem.daily.taobao.net/memberManage/index";
    public static final String memberManageUrl = "https://ulifem.taobao.com/memberManage/index";
    public static final String preMemberProfileUrl = "https://pre-ulifem.taobao.com/memberProfile";
    public static final String dailyMemberProfileUrl = "http://ulifem.daily.taobao.net/memberProfile";
    public static final String memberProfileUrl = "https://ulifem.taobao.com/memberProfile";
    public static final String preMessageGoodsUrl = "https://pre-ulifem.taobao.com/messageGoods";
    public static final String dailyMessageGoodsUrl = "http://ulifem.daily.taobao.net/messageGoods";
    public static final String messageGoodsUrl = "https://ulifem.taobao.com/messageGoods";
    public static final String preMessageCouponUrl = "https://pre-ulifem.taobao.com/messageCoupon";
    public static final String preDaogouContentSendUrl = "https://pre-ulifem.taobao.com/daogouContentSend";
    public static final String dailyMessageCouponUrl = "http://ulifem.daily.taobao.net/messageCoupon";
    public static final String messageCouponUrl = "https://ulifem.taobao.com/messageCoupon";
    public static final String daogouContentSendUrl = "https://ulifem.taobao.com/daogouContentSend";
    public static final String oneFlagZ = "1";
    public static final String zeroFlagH = "0";
    public static final int twoCodeD = 2;
    public static final String oneFlagAA = "1";
    public static final String memberMessagesUrl = "https://qr.dingtalk.com/page/member_messages";
    public static final String imCampusHrConversationsUrl = "https://qr.dingtalk.com/page/im_campus_hr_conversations";
    public static final String imCampusStudentConversationsUrl = "https://qr.dingtalk.com/page/im_campus_student_conversations";
    public static final String conversationSecondaryListInternalUrl = "https://qr.dingtalk.com/conversation/conversation_secondary_list_internal";
    public static final String distinguishBusinessCallUrl = "https://tms.dingtalk.com/markets/dingtalk/distinguish_business_call?corpId=";
    public static final String qiyequnCopyUrl = "https://tms.dingtalk.com/markets/dingtalk/qiyequn_copy?iwfrom=2018015134424483";
    public static final String groupchatTeachersUrl = "https://tms.dingtalk.com/markets/dingtalk/groupchat_teachers";
    public static final String intentKeyClearUnreadCount = "intent_key_clear_unread_count";
    public static final String remindTypeKey = "remind_type";
    public static final String remindExtKey = "remind_ext";
    public static final String sourceKey = "source";
    public static final String gifSizeRuleKey = "gif_size_rule";
    public static final String code060002 = "060002";
    public static final String imChatContinuousSendEmotionEnableKey = "im_chat_continuous_send_emotion_enable";
    public static final String dingRemindTimeKey = "ding_remind_time";
    public static final String scheduleRemindTimeKey = "schedule_remind_time";
    public static final String calendarIdKey = "calendarId";
    public static final long fiveMinutesMillis = 300000L;
    public static final String isFirstTimeSingleChatUnreadTipShowKey = "isFirstTimeSingleChatUnreadMemberTipShow";
    public static final String imOnlineEditGuideFirstShowKey = "im_online_edit_guide_first_show";
    public static final String imOnlineEditInviteGuideFirstShowKey = "im_online_edit_invite_guide_first_show";
    public static final String imOnlineEditUneditGuideFirstShowKey = "im_online_edit_unedit_guide_first_show";
    public static final String preKeyCombineMsgRecallGuideKey = "pre_key_combine_msg_recall_guide";
    public static final String recallMessageTimeKey = "recallMessageTime";
    public static final String shieldMessageTimeKey = "shieldMessageTime";
    public static final String code84384 = "84384";
    public static final boolean falseFlag = false;
    public static final String keyOaTodoIdKey = "key_oa_todo_id";
    public static final String intentKeyAnnounceSeed = "intent_key_announce_seed";
    public static final String actionAnnounceSendSuccess = "action_announce_send_success";
    public static final String groupAnnounceTipFirstShowPrefKey = "pref_key_group_announce_tip_first_show";

    public static final String preMemberManageUrlB = "https://pre-ulifem.taobao.com/memberManage/index";
    public static final String dailyMemberManageUrlB = "http://ulifem.daily.taobao.net/memberManage/index";
    public static final String memberManageUrlB = "https://ulifem.taobao.com/memberManage/index";
    public static final String msgDetailsUrl = "https://qr.dingtalk.com/msg_details.html";
    public static final String recruimentVersionKey = "recruiment_version";
    public static final String imUserShowSessionTitleTipsKey = "im_user_show_session_title_tips";
    public static final String autoFirstTipPrefKey = "pref_key_auto_first_tip";
    public static final String voipCallNotConnectedTimePrefKey = "pref_key_voip_call_not_connected_time";
    public static final String miniAppStatusInChatSettingsPrefKey = "pref_key_mini_app_status_in_chat_settings";
    public static final String miniAppStatusInSingleChatSettingsPrefKey = "pref_key_mini_app_status_in_single_chat_settings";
    public static final String actionAutoTranslateChange = "action_auto_translate_change";
    public static final String intentKeyAutoTranslateOpen = "intent_key_auto_translate_open";
    public static final String intentKeyEnableShowMute = "intent_key_enable_show_mute";
    public static final int sixHundredValue = 600;

    public static final String code130000 = "130000";
    public static final String code130048 = "130048";
    public static final String code140000 = "140000";
    public static final String intentActionResendAudioSuccess = "intent_action_resend_audio_success";
    public static final String intentKeyResendSuccess = "intent_key_resend_success";
    public static final String actionDisturbConvSwitchChange = "action_disturb_conv_switch_change";
    public static final String intentActionFileEncryptDegrade = "intent_action_file_encrypt_degrade";
    public static final String intentKeyEncryptDegradeOrgId = "intent_key_encrypt_degrade_orgId";
    public static final String intentKeyEncryptDegrade = "intent_key_encrypt_degrade";

    public static final String identifyAddAdminKey = "identify_add_admin";
    public static final String groupAdministratorCountKey = "group_administrator_count";
    public static final String dtGroupKey = "dt_group";
    public static final String convKeyAmIAdminKey = "conv_key_am_i_admin";
    public static final String groupAdminsKey = "groupAdmins";
    public static final String identifyBanWordsWhiteKey = "identify_ban_words_white";
    public static final String identifyBanWordsBlackKey = "identify_ban_words_black";
    public static final String intentKeyFilterShopping = "intent_key_filter_shopping";
    public static final String imIndustryGroupGuidePrefKey = "pref_key_im_industry_group_guide";
    public static final String dingBizTypeKey = "ding_biz_type";
    public static final String userRoleKey = "user_role";
    public static final String oneFlagAB = "1";
    public static final String zeroFlagI = "0";
    public static final String autoTranslatePrefKey = "pref_key_auto_translate";
    public static final String autoTranslateTipLastTimePrefKey = "pref_key_auto_translate_tip_last_time";
    public static final String autoTranslateTipCurrentCountPrefKey = "pref_key_auto_translate_tip_current_count";
    public static final String intentKeyRecruitmentRole = "intent_key_recruitment_role";
    public static final int zeroRole = 0;
    public static final int minusOneRole = -1;
    public static final int oneRole = 1;
    public static final String imCampusResumeResultKey = "im_campus_resume_result";
    public static final int oneCodeF = 1;
    public static final int zeroCodeA = 0;
    public static final String imCampusIsAuthedKey = "im_campus_is_authed";
    public static final String imCampusResumeHrCorpIdKey = "im_campus_resume_hr_corp_id";
    public static final String imRecruActLevelKey = "im_recru_act_level";
    public static final String imRecruReplyRateKey = "im_recru_reply_rate";
    public static final String imRecruSummaryInfoKey = "im_recru_summary_info";
    public static final String imRecruInfoVerKey = "im_recru_info_ver";
    public static final String imRecruLstRequestTimeKey = "im_recru_lst_request_time";
    public static final String recruimentActiveLevelKey = "recruiment_active_level";
    public static final String recruimentReplyRateKey = "recruiment_reply_rate";
    public static final String recruimentSummaryInfoKey = "recruiment_summary_info";
    public static final String groupChatConfirmUrl = "https://qr.dingtalk.com/group_chat_confirm.html";

    public static final String remindInfoKey = "remindInfo";
    public static final String infosKey = "infos";
    public static final String bizCustomContentKey = "biz_custom_content";
    public static final int zeroSource = 0;
    public static final int oneSource = 1;
    public static final String sourceFromKey = "source_from";
    public static final String sourceUrlKey = "source_url";
    public static final String oneFlagAC = "1";
    public static final String needEncryptSystemHintKey = "need_encrypt_system_hint";
    public static final String oneFlagAD = "1";
    public static final String code101008 = "101008";
    public static final String msgTranslateResultType = "MsgTranslateResult";
    public static final String translateFailedValue = "failed";
    public static final String translatedValue = "translated";
    public static final String translateLoadingValue = "loading";
    public static final String enableInsertEncryptHintPrefKey = "pref_key_enable_insert_encrypt_hint";
    public static final String intentKeyAction = "intent_key_action";
    public static final String intentKeyOpenReceiveMsgAutoTranslate = "intent_key_action_open_receive_msg_auto_tranlate";
    public static final String msgExtKeyLinkConvertFailTipKey = "msg_ext_key_link_convert_fail_tip";
    public static final String oneFlagAE = "1";
    public static final String broadCastActionClearManual = "broad_cast_action_clear_manual";
    public static final String scoreTranslationUrl = "https://page.dingtalk.com/wow/dingtalk/act/score-translation?wh_biz=tm";
    public static final String translationAsrMarkUrl = "https://page.dingtalk.com/wow/dingtalk/act/translation-asr-mark?wh_biz=tm";
    public static final String menuCfgKey = "menu_cfg";
    public static final String confidentialKey = "confidential";
    public static final String spUploadOverWriteKey = "sp_uploadOverWrite";

    public static final String thanksAction = "dingtalk://dingtalkclient/action/thanks";

    public static final String uidAltKey = "uid";
    public static final String nameKey = "name";
    public static final String intentKeyCsShowAddMember = "intent_key_cs_show_add_member";
    public static final String intentKeyCsShowBurnChat = "intent_key_cs_show_burn_chat";
    public static final String intentKeyAutoSearch = "intent_key_auto_search";
    public static final String intentKeyAutoSearchIds = "intent_key_auto_search_ids";
    public static final String intentActionGoToMessagePosition = "intent_action_go_to_message_position";
    public static final String intentKeyMessage = "intent_key_message";
    public static final int oneCodeG = 1;
    public static final int twoCodeE = 2;
    public static final int threeCodeC = 3;
    public static final String adsChatStyleVersionPrefKey = "pref_key_ads_chat_style_version";
    public static final String adsChatStyleUserClickPrefKey = "pref_key_ads_chat_style_user_click";
    public static final String showGlobalGroupGuidePrefKey = "pref_key_show_global_group_guide";
    public static final String showDepGroupGuidePrefKey = "pref_key_show_dep_group_guide";
    public static final String blockEncryptOrgsPrefKey = "pref_key_block_encrypt_orgs";

    public static final String intentKeyGroupRingId = "intent_key_group_ring_id";
    public static final String groupRingIdKey = "groupRingId";
    public static final String actionGroupRingChange = "action_group_ring_change";

    public static final String entranceCidKey = "entranceCid";
    public static final String hiTagKey = "hiTag";
    public static final String welColleagueTagKey = "welColleagueTag";
    public static final String msgChatGuideTypeKey = "msgChatGuideType";
    public static final int zeroGuideType = 0;
    public static final int oneGuideType = 1;
    public static final String conversationSettingsUrl = "https://qr.dingtalk.com/conversation/settings.html";

    public static final int zeroCodeB = 0;
    public static final String topTipClosedPrefKey = "pref_key_top_tip_closed";

    public static final String todoUseMiniAppKey = "todo_use_miniapp";
    public static final String todoMiniAppUrlKey = "todo_miniapp_url";
    public static final String todoMiniAppOpenUrl = "dingtalk://dingtalkclient/action/open_mini_app?bundle_page_render=weex&ddEnableWX=1&ddCombined=1&miniAppId=2019061265546050&keepAlive=false&ddMode=push&&page=pages%2findex%2findex%3fcorpId%3d";

    public static final String enableMeChatAndroidKey = "enable_me_chat_android";
    public static final int thirtyValue = 30;

    public static final String lemonGrpChatAdScanDaysKey = "lemon_grp_chat_ad_scan_days";
    public static final String threeFlag = "3";
    public static final String actionSetTopChanged = "action_set_top_changed";
    public static final String intentKeySetTopChanged = "intent_key_set_top_changed";
    public static final String recommendReachLimitPrefKey = "pref_key_recommend_reach_limit";
    public static final String showProjectHeaderKey = "show_project_header";
    public static final int twoCodeF = 2;

    public static final String globalGroupType = "globalGroup";
    public static final String depGroupType = "depGroup";
    public static final String innerGroupType = "innerGroup";
    public static final String allMemberConversationDetailPage = "allMemberConversationDetail";
    public static final String departmentConversationDetailPage = "departmentConversationDetail";
    public static final String innerConversationDetailPage = "innerConversationDetail";

    public static final String highlyActiveUserPrefKey = "pref_key_highly_active_user";
    public static final String intentRecognitionSwitchPrefKey = "pref_key_intent_recognition_switch";
    public static final String groupSubTitleKey = "groupSubTitle";
    public static final String cardIdKey = "card_id";
    public static final String imAltModule = "im";
    public static final String imRichTextModule = "im_rich_text";
    public static final int oneCodeH = 1;
    public static final int oneCodeI = 1;

    public static final String emotionShortKey = "emotion";
    public static final String sharelocationKey = "sharelocation";
    public static final String emotionNamesKey = "emotionNames";
    public static final String versionKey = "version";

    public static final String interactionKey = "interaction";
    public static final String topicIdKey = "topicId";
    public static final String topicSourceCidKey = "topicSourceCid";
    public static final String topicSourceMsgIdKey = "topicSourceMsgId";
    public static final int oneCodeJ = 1;

    public enum ParamEmotionType {
        BASE("base"),
        GIF("gif");

        private final String mValue;

        ParamEmotionType(String value) {
            mValue = value;
        }

        public static ParamEmotionType convert(String typeName) {
            for (ParamEmotionType type : ParamEmotionType.values()) {
                if (type.value().equals(typeName)) {
                    return type;
                }
            }
            return null;
        }

        public String value() {
            return mValue;
        }
    }

    public static final String shortcutItemGuideTipRedpacketKey = "shortcut_item_guide_tip_redpacket";
    public static final String shortcutItemGuideTipSpecialAttentionKey = "shortcut_item_guide_tip_special_attention";
    public static final String shortcutItemGuideTipAtMeKey = "shortcut_item_guide_tip_atme";
    public static final String shortcutDoLaterGuideKey = "shortcut_do_later_guide";
    public static final String msgTopGuideKey = "msg_top_guide";

    public static final String miniAppIdOne = "2019040463767553";
    public static final String indexPagePath = "pages/index/index";
    public static final String emotionKeyC = "emotion";
    public static final String openMiniAppFloatUrl = "dingtalk://dingtalkclient/action/open_mini_app?bundle_page_render=weex&ddCombined=0&ddMode=float&ddJointNavi=0&ddTitleBarDisplay=0";

    public static final String videoStatusKey = "video_status";
    public static final String oneFlagAF = "1";
    public static final String openMiniAppTwoUrl = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=2019061165458865&ddJointNavi=1001&ddMode=push&mainTask=true&page=pages%2Findex%2Findex";
    public static final String miniAppIdTwo = "2019060365469215";
    public static final String appIdKey = "appId";
    public static final String mdOriginalMidKey = "md_original_mid";

    public static final String conversationSettingsV2Url = "https://qr.dingtalk.com/conversation/settings_v2.html";

    public static final int oneCodeK = 1;
    public static final int twoCodeG = 2;
    public static final String statisticsMsgFromKey = "statistics_msg_from";

    public static final String pullValue = "pull";
    public static final String pushValue = "push";
    public static final String imgPreDownloadLastAccessTimePrefKey = "img_pre_download_last_access_time";
    public static final String welcomeNewMembersKey = "welcomeNewMembers";
    public static final String homeBannerClosedConfIdKey = "k_home_banner_closed_conf_id";
    public static final String homeBannerClosedConfControlIdKey = "k_home_banner_closed_conf_control_id";
    public static final String keyImageUrlKey = "key_image_url";

    public static final String groupAssistGuideNotClickedPrefKey = "pref_key_group_assist_guide_not_clicked";
    public static final String groupPluginGuideNotClickedPrefKey = "pref_key_group_plugin_guide_not_clicked";
    public static final String groupMemberNotClickedPrefKey = "pref_key_group_member_not_clicked";
    public static final String setGroupRoleNotClickedPrefKey = "pref_key_set_group_role_not_clicked";
    public static final String intentActionRefreshSettingRedDot = "intent_action_refresh_setting_red_dot";
    public static final String groupRoleGuideNotClickedPrefKey = "pref_key_group_role_guide_not_clicked";
    public static final String groupRoleAtGuideNotClickedPrefKey = "pref_key_group_role_at_guide_not_clicked";
    public static final String videoRedPacketNotClickedPrefKey = "pref_key_video_red_packet_not_clicked";
    public static final String realtimeLocationShareNotClickedPrefKey = "pref_key_realtime_location_share_not_clicked";

    public static final String videoUrlKey = "videoURL";
    public static final String coverImageKey = "coverImage";
    public static final String widthKey = "width";
    public static final String heightKey = "height";
    public static final String durationKey = "duration";
    public static final String imagePathKey = "IMAGE_PATH";
    public static final String chatInputNeedCheckPermissionPrefKey = "pref_key_chat_input_need_check_permission";
    public static final String imOneBoxModule = "im_one_box";
    public static final String mobileCardWidthKey = "mobileCardWidth";
    public static final String mobileCardHeightKey = "mobileCardHeight";
    public static final String cardWidthKey = "card_width";
    public static final String cardHeightKey = "card_height";
    public static final int code51 = 51;
    public static final String richTextExpandCardHeightKey = "rich_text_expand_card_height";
    public static final String richTextNotExpandCardHeightKey = "rich_text_not_expand_card_height";
    public static final String supportForwardKey = "supportForward";
    public static final String oneFlagAG = "1";

    public static final String interactiveCardLastMessageKey = "interactiveCardLastMessage";
    public static final String lastMessageI18nKey = "LastMessageI18n";
    public static final String originalTextKey = "originalText";
    public static final String originalTypeKey = "originalType";
    public static final String cardInstanceIdKey = "cardInstanceId";
    public static final String widgetNameKey = "widgetName";
    public static final String miniAppIdKey = "miniAppId";
    public static final String createToImMiniAppUrl = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=2019072966009280&ddMode=push&page=pages%2Fcreate2im%2Fcreate2im%3Fpre_step%3Dim_plus%26cid%3D";

    public static final String preWeMessageUrl = "https://pre-h5.dingtalk.com/we-message/index.html?dt_editor_toolbar=true&dd_func_rt=true&dd_rt_type=1&dd_progress=false&dd_user_keyboard=false";
    public static final String weMessageUrl = "https://h5.dingtalk.com/we-message/index.html?dt_editor_toolbar=true&dd_func_rt=true&dd_rt_type=1&dd_progress=false&dd_user_keyboard=false";
    public static final String isDingCardV2Key = "isDingCardV2";
    public static final String oneFlagAH = "1";

    public static final String dingConfirmStatusKey = "dingConfirmStatus";
    public static final String dingSenderIdKey = "dingSenderId";
    public static final String coverVisibleKey = "coverVisible";
    public static final String imgNoBlankType3Key = "img_no_blank_type_3";

    public static final String singleChatSettingsUrl = "https://qr.dingtalk.com/conversation/singlechat_settings.html";
    public static final String joinGroupAutoRemindKey = "joinGroupAutoRemind";
    public static final String staticPngUrl = "https://static.dingtalk.com/media/lALOBxwS-c0CgM0BaA_360_640.png";
    public static final long longCodeA = 749507136L;
    public static final String imIdentifyChatAddMembersKey = "im_identifiy_chat_add_members";
    public static final long longCodeB = 540577057L;
    public static final String settingSchemeKey = "setting_scheme";
    public static final String avatarSchemeKey = "avatar_scheme";

    public static final String officialAccountKey = "officialAccount";
    public static final String sendOriginFileKey = "send_origin_file";
    public static final String code400Str = "400";
    public static final String code408Str = "408";
    public static final String dingType = "DING";
    public static final String autoLinkKey = "auto_link";
    public static final String globalValue = "global";
    public static final String ignoreSchemeUrlKey = "ignoreSchemeUrl";

    public static final String childCidKey = "child_cid";
    public static final String conversationEduKey = "conversation_edu";

    public static final String imEducationChatKey = "im_education_chat";
    public static final int thirtyValueB = 30;
    public static final String showFullEditIconGuidePrefKey = "pref_key_show_full_edit_icon_guide";

    public static final String groupIdKey = "groupId";
    public static final String groupTemplateIdKey = "groupTemplateId";
    public static final String disableMergeKey = "disableMerge";
    public static final String aggregationCardIdListKey = "aggregationCardIdList";
    public static final String aggregationWidgetNameKey = "aggregationWidgetName";
    public static final String aggregationMiniAppIdKey = "aggregationMiniAppId";

    public static final String intentKeyReplyMessageObject = "intent_key_reply_message_object";
    public static final String intentKeyRichTextDraftMessageId = "intent_key_rich_text_draft_message_id";
    public static final String messageBubbleKey = "message_bubble";
    public static final String replyButtonKey = "reply_button";
    public static final String highlightKey = "highlight";
    public static final String openJoinGroupKey = "openJoinGroup";
    public static final String oneFlagAI = "1";
    public static final String userOwnnessOtoAutoReplyKey = "userOwnnessOTOAutoReply";
    public static final String userOwnnessGroupAutoReplyKey = "userOwnnessGroupAutoReply";
    public static final String disableReadKey = "disableRead";
    public static final String trueStr = "true";
    public static final String intentKeyShowForwardDialog = "intent_key_show_forward_dialog";
    public static final String intentKeyDomainSettingDisableItemIds = "intent_key_domain_setting_disable_item_ids";
    public static final String orgNameKey = "org_name";
    public static final String superGroupAltType = "superGroup";
    public static final String oneFlagAJ = "1";
    public static final String nameTagsKey = "nameTags";
    public static final String disableMemberPermissionSettingsKey = "disableMemberPermissionSettings";
    public static final String allStr = "all";
    public static final String atAllPermissionKey = "atAllPermission";
    public static final String groupAdminPermissionKey = "groupAdminPermission";
    public static final String disableReadAltKey = "disableRead";
    public static final String joinGroupVerificationKey = "joinGroupVerification";

    public static final String enableAddCustomCategoryKey = "key_enable_add_custom_category";
    public static final String enableSetConvFoldTimeKey = "key_enable_set_conv_fold_time";
    public static final String actionCategorySortOrderChanged = "action_category_sort_order_changed";
    public static final String conversationSettingsV3Url = "https://qr.dingtalk.com/conversation/settings_v3.html";
    public static final String unreadListPageKey = "unread_list_page";
    public static final String rimetPackageName = "com.alibaba.android.rimet";

    public static final String groupRoleIdKey = "group_role_id";
    public static final String isAtMyRoleKey = "is_at_my_role";
    public static final String atMyRoleIdKey = "at_my_role_id";
    public static final String oneFlagAK = "1";
    public static final String sendCustomMessageTypeKey = "send_custom_message_type";
    public static final String sendCustomMessageTypeDocKey = "send_custom_message_type_doc";
    public static final String chooseEntranceConversationKey = "choose_entrance_conversation";
    public static final String dentryIdKey = "dentryId";
    public static final String fileTypeKey = "fileType";
    public static final String fileNameKey = "fileName";
    public static final String fileSizeKey = "fileSize";
    public static final String fEncryptKey = "f_encrypt";
    public static final String showMsgRecallKey = "show_msg_recall";
    public static final String fromPlusOneKey = "fromPlusOne";

    public static final String customMemberCountKey = "customMemberCount";
    public static final String customUnreadCountTypeKey = "customUnreadCountType";
    public static final String customUnreadTotalCountKey = "customUnreadTotalCount";
    public static final String customUnreadCountKey = "customUnreadCount";
    public static final String entityTagsKey = "entity_tags";
    public static final String msgCombineDetailUrl = "https://h5.dingtalk.com/msg-combine-detail/index.html?";
    public static final String cardMsgIdKey = "cardMsgId";
    public static final String cidThirdKey = "cid";
    public static final String contentTypeKey = "contentType";
    public static final String openHybridPanelUrl = "dingtalk://dingtalkclient/action/im_open_hybrid_panel?hybridType=online&pageUrl=";
    public static final String aggregationBeginTimeKey = "aggregationBeginTime";
    public static final String interconnectionKey = "interconnection";
    public static final String extLabelKey = "ext_label";
    public static final String domainKey = "domain";
    public static final String realtimeLocationInfoKey = "realtimeLocationInfo";
    public static final String msgTypesKey = "msg_types";
    public static final String domainAltKey = "domain";
    public static final String crossDomainKey = "cross_domain";
    public static final String extLabelsKey = "ext_labels";
    public static final String settingBanKey = "setting_ban";
    public static final String msgTypeKey = "msg_type";
    public static final String commonConfigKey = "common_config";
    public static final String customPropertiesKey = "custom_properties";
    public static final String intentKeyDomainEnableChooseGroup = "intent_key_domain_enable_choose_group";

    public static final String oneboxTopAvailableKey = "oneboxTopAvailable";
    public static final String oneboxTopStatusKey = "oneboxTopStatus";
    public static final String oneFlagAL = "1";
    public static final String actionOneBoxException = "action_one_box_exception";
    public static final String localVersionKey = "localVersion";
    public static final String serverVersionKey = "serverVersion";

    public static final String displayTypeKey = "displayType";
    public static final String zeroFlagJ = "0";
    public static final String oneFlagAM = "1";
    public static final String goodNewsTagKey = "goodNewsTag";

    public static final String goodNewsKey = "goodNews";
    public static final String intentActionOneBoxRemoved = "intent_action_one_box_removed";
    public static final String taoSingleChatSettingsUrl = "https://qr.dingtalk.com/conversation/tao_singlechat_settings.html";
    public static final String sendByPreviewActionTimeKey = "sendByPreviewActionTime";
    public static final String intentKeyAtSelectList = "intent_key_at_select_list";
    public static final String actionAtPageDismiss = "action_at_page_dismiss";
    public static final String systemMsgCustomizeDisplayStringKey = "system_msg_customize_display_string";

    public static final String preKeyChatDingDocClickedKey = "pre_key_chat_ding_doc_clicked";
    public static final String chatPagePropertyMenuPluginsKey = "chat_page_property_menu_plugins";
    public static final String memberPcStateEnableKey = "member_pc_state_enable";
    public static final String msgExtConfigRedDotPrefKey = "pref_key_msg_ext_config_red_dot";
    public static final String msgExtConfigFirstClickPrefKey = "pref_key_msg_ext_config_first_click";

    public static final String fourFlag = "4";
    public static final String twelveCode = "12";
    public static final String twentyEightCode = "28";
    public static final String fortyTwoCode = "42";
    public static final String sixtyNineCode = "69";

    public static final String deviceStatusKey = "device.status";

    private static final String qrBaseUrl = "https://qr.dingtalk.com";

    private static final String msgDetailsPath = "/msg_details.html";

    private static final String groupChatConfirmPath = "/group_chat_confirm.html";

    private static final String conversationSettingsPath = "/conversation/settings.html";

    private static final String conversationSettingsV2Path = "/conversation/settings_v2.html";

    private static final String singleChatSettingsPath = "/conversation/singlechat_settings.html";

    private static final String conversationSettingsV3Path = "/conversation/settings_v3.html";
    private static final String chatConversationAiSettingsPath = "/conversation/chat_conversation_ai_settings.html";
    private static final String chatConversationAiSettingsV2Path = "/conversation/chat_conversation_ai_settings_v2.html";
    private static final String chatConversationAiSettingsLanguagePath = "/conversation/chat_conversation_ai_settings_language.html";
    private static final String chatConversationAiSettingsShowPath = "/conversation/chat_conversation_ai_settings_show.html";

    private static final String joinGroupConfirmPath = "/im/join_group_confirm.html";

    private static final String similarGroupConversationPath = "/page/similar_group_conversation";

    private static final String memberListPath = "/im/member_list.html";

    private static final String campusRecruitmentPath = "/im/campus_recruitment_and_internal.html";

    private static final String memberListOaPath = "/page/member_list_oa_and_internal";

    private static final String memberSessionSettingsPath = "/im/member_session_settings.html";

    private static final String thirdPartyShareUrlPath = "/im/3rd_party_share.html";

    private static final String thirdPartyAuthPath = "/im/3rd_party_auth.html";

    private static final String faceToFacePath = "/facetoface.html";

    private static final String emotionPreviewPath = "/im/emotion_preview";

    private static final String emotionStorePath = "/im/emotion_store.html";

    private static final String emotionDownloadRecordPath = "/im/emotion_download_record.html";

    private static final String emotionMinePath = "/im/emotion_mine.html";

    private static final String emotionMineAdjustSequencePath = "/im/emotion_mine_adjust_sequence.html";

    private static final String emotionPagePath = "/page/emotion";

    private static final String modifyGroupNickPath = "/im/modify_group_nick";

    private static final String albumPreviewPath = "/im/album_preview.html";

    private static final String fileshelperPath = "/page/fileshelper";

    private static final String fileshelperSettingsPath = "/fileshelper/settings.html";

    private static final String birthSettingPath = "/page/birth_setting";

    private static final String channelDetailPath = "/page/channeldetail";
    private static final String channelPath = "/page/channel";
    private static final String channelSettingPath = "/page/channelsetting";
    private static final String channelSessionPath = "/page/channelsession";

    private static final String groupTypeSelectPath = "/group_type_select.html";
    private static final String createGroupPath = "/create_group.html";
    private static final String taoSingleChatSettingsPath = "/conversation/tao_singlechat_settings.html";
    private static final String conversationOwnerSettingsPath = "/conversation/conversation_owner_settings.html";
    private static final String publicSettingsPath = "/conversation/public_settings.html";
    private static final String groupRobotListPath = "/conversation/group_robot_list.html";
    private static final String robotSettingPath = "/conversation/robot_setting.html";
    private static final String addRobotPath = "/conversation/add_robot.html";

    private static final String addRobotCompletePath = "/conversation/add_robot_complete.html";

    private static final String robotsMarketPath = "/conversation/robots_market.html";

    private static final String robotMiddlePagePath = "/conversation/robot_middle_page.html";

    private static final String conversationSearchPath = "/page/conversation_search.html";

    private static final String conversationTaoPath = "/page/conversation_tao";

    private static final String msgUnreadMemberPath = "/msg_unread_member.html";

    private static final String burnIntroPath = "/conversation/burn_intro.html";

    private static final String groupChatMemberPath = "/group_chat_member.html";

    private static final String groupChatMemberV2Path = "/group_chat_member_v2.html";

    private static final String groupConversationPath = "/group_conversation.html";

    private static final String mineGroupConversationPath = "/mine_group_conversation.html";

    private static final String forwardPath = "/im/forward.html";
    private static final String screenshotSharePath = "/im/screenshot_share.html";

    private static final String childrenListPath = "/im/children_list.html";

    private static final String parentConversationSettingPath = "/im/parent_conversation_setting.html";

    private static final String officePath = "/page/office";

    private static final String conversationCreateGuidePath = "/im/conversation_create_guide.html";
    private static final String avatarSettingPath = "/im/avatar_setting.html";
    private static final String groupNameSettingPath = "/im/group_name_setting.html";
    private static final String chooseEnterpriseGroupConversationPath = "/choose_enterprise_group_conversation.html";

    public static final String publicSettingsUrl = "https://qr.dingtalk.com/conversation/public_settings.html";

    private static final String upgradeCooperativeGroupInternalPath = "/action/upgrade_cooperative_group_internal";

    private static final String upgradeServiceGroupInternalPath = "/action/upgrade_service_group_internal";

    private static final String upgradeInnerGroupInternalPath = "/action/upgrade_inner_group_internal";

    private static final String removeMyAddedMembersInternalPath = "/page/remove_my_added_members_internal";

    private static final String chatThemePath = "/page/chat_theme.html";

    private static final String chatThemePreviewPath = "/page/chat_theme_preview.html";

    private static final String chatThemeSetPath = "/page/chat_theme_set.html";

    private static final String groupAdminInternalPath = "/conversation/group_admin_internal.html";

    private static final String groupRingSettingsPath = "/conversation/group_ring_settings.html";

    private static final String conversationAliasPath = "/page/conversation_alias.html";

    public static final String groupRobotListUrl = "https://qr.dingtalk.com/conversation/group_robot_list.html";

    public static final String addRobotUrl = "https://qr.dingtalk.com/conversation/add_robot.html";

    public static final String addRobotCompleteUrl = "https://qr.dingtalk.com/conversation/add_robot_complete.html";

    public static final String robotSettingUrl = "https://qr.dingtalk.com/conversation/robot_setting.html";

    public static final Long hundredLongValue = 100L;
    public static final int threeHundredValue = 300;
    public static final int fiveHundredValue = 500;
    public static final long timestampA = 1605369600000L;

    public static final String firstJoinKey = "firstJoin";
    public static final String localLastSystemMockTipKey = "local_last_system_mock_tip";
    public static final String isDisableTangleMarkKey = "is_disable_tangle_mark";

    public static final String sceneGroupExitAlertKey = "scene_group_exit_alert";
    public static final String keyShareDataCreateGroupSelectUsersResultKey = "key_share_data_create_group_select_users_result";
    public static final String taskIdKey = "taskId";
    public static final String contentIdKey = "contentId";
    public static final String extKey = "ext";
    public static final String bizTypeAltKey = "bizType";
    public static final String isSystemNoticeClosedKey = "isSystemNoticeClosed";
    public static final String isDingTalkNoticeClosedKey = "isDingTalkNoticeClosed";
    public static final String nluResultKey = "nlu_result";
    public static final String intentKey = "intent";
    public static final String contentKey = "content";
    public static final String openMiniAppHomeUrl = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=2021001162634588&ddMode=push&page=pages%2Fhome%2Fhome";

    public static final String personStatusKey = "person_status";

    public static final String boxCenterMiniProfileIdentityKey = "box_center_mini_profile_identity";

    public static final String closePushMenuSeedKey = "close_push_menu_seed";

    public static final String closePushExtLabelKey = "close_push_ext_label";

    public static final String normalMarkdownTextType = "NormalMarkdownText";

    public static final String searchEappUrl = "dingtalk://dingtalkclient/page/search_eapp?app_id=5000000000289104&full_page=pages%2Fhome%2Fhome%3FinstantSearch%3Dtrue";

    public static final String isExpireTipKey = "isExpireTip";
    public static final String pinnedStatusKey = "pinnedStatus";

    public static final String conversationOwnerSettingsUrl = "https://qr.dingtalk.com/conversation/conversation_owner_settings.html";

    public enum ENCRYPT_SEQUENCE {
        FIRST_DD("0"),
        FIRST_THIRD_PARTY("1");

        private final String value;

        ENCRYPT_SEQUENCE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static ENCRYPT_SEQUENCE fromValue(String value) {
            switch (value) {
                case "0":
                    return ENCRYPT_SEQUENCE.FIRST_DD;
                case "1":
                    return ENCRYPT_SEQUENCE.FIRST_THIRD_PARTY;
                default:
                    return FIRST_DD;
            }
        }
    }
}
