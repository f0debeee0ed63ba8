package com.alibaba.android.dingtalk.userbase.tools;

/**
 * The feature switch keys that FeatureSwitchManager.initSwitches moves into the "dt_feature_switch"
 * settings, in the groups that it asks for. The first group holds every switch that the app reads;
 * the later groups are empty.
 */
public final class FeatureSwitchConst {

    private static final String[] NO_KEYS = new String[0];

    private static final String[] APP_KEYS = {
            "f_burn_chat_optimize",
            "f_crypto_encrypt_file_auto_degree_enable",
            "f_crypto_staff_id_param_enable",
            "f_cspace_favorite_new_domain_enable",
            "f_cspace_file_bubble_show_thumbnail",
            "f_encrypt_all_degrade_enable",
            "f_im_anheng_hash_ignore",
            "f_im_announce_draft_enable",
            "f_im_approval_float_window",
            "f_im_batch_send_image",
            "f_im_chat_cancel_as_up_enable",
            "f_im_emotion_doutu",
            "f_im_enable_js_api_preview_video",
            "f_im_group_bill_switch_enable",
            "f_im_group_chat_guide_enable",
            "f_im_group_ring_enable",
            "f_im_markdown_reply_filter_src",
            "f_im_markdown_unsupport_link_opt_enable",
            "f_im_md_support_inline_img",
            "f_im_message_title_robot_suffix_disable",
            "f_im_op_pr_with_wv",
            "f_im_praise_belong_org",
            "f_im_send_audio_success_play_tip",
            "f_im_video_comp_fix",
            "f_im_zxhb_mark_readed",
            "f_lab_at_me_enable",
            "f_msg_oa_forward_permission",
            "f_org_pager_use_cursor_as_start_index",
            "f_space_local_edit_write_enable",
            "f_space_message_upload_progress_enable",
            "f_switch_chat_security_ue_opt_enable",
            "f_thumb_id_invalid_comp_enable",
            "f_user_merge_partial_profile",
            "feature_im_inner_video_player",
            "hybrid_enable_snapshot_dom_save_trace",
            "ra_506x_remove_jsapi_10m_limit",
            "ra_6010x_dx_rich_text_android",
            "rollback_4711x_android_replace_multitask",
            "rollback_android_jsapi_sensor_bugfix_4715x"
    };

    private FeatureSwitchConst() {
    }

    public static String[] getFirstSwitchKeys() {
        return APP_KEYS.clone();
    }

    public static String[] getSecondSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getThirdSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getFourthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getFifthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getSixthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getSeventhSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getEighthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getNinthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getTenthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getEleventhSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getTwelfthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getThirteenthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getFourteenthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getFifteenthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getSixteenthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getSeventeenthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getEighteenthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getNineteenthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getTwentiethSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getTwentyFirstSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getTwentySecondSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getTwentyThirdSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getTwentyFourthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getTwentyFifthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getTwentySixthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getTwentySeventhSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getTwentyEighthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getTwentyNinthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getThirtiethSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getThirtyFirstSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getThirtySecondSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getThirtyThirdSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getThirtyFourthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getThirtyFifthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getThirtySixthSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getThirtySeventhSwitchKeys() {
        return NO_KEYS;
    }

    public static String[] getThirtyEighthSwitchKeys() {
        return NO_KEYS;
    }
}
