/*
 * Collects string keys for configuration switches and parameters of the file space feature, mostly
 * named as enable flags for preview, editing, upload, download, entry and video behaviour. It
 * declares constants and nothing else.
 */
package com.alibaba.dingtalk.cspacebase.space;

public class SpaceConfigConsts {
    /**
     * A value can differ from its constant's name, as here, where the string ends in
     * with_no_middle_page, so search by the string value when tracing a key.
     */
    public static final String PREVIEW_IMAGE_NO_MIDDLE_PAGE = "preview_image_with_no_middle_page";
    public static final String LOCAL_PREVIEW_ENABLE = "local_preview_enable";
    public static final String CREATE_DOC_FOR_PLUS_ENABLE = "create_doc_for_plus_enable_android";
    /**
     * The only value here not shaped like a feature key; it is the bare string cspace.
     */
    public static final String CSPACE_MODULE = "cspace";
    public static final String UPLOAD_OVERRIDE_ENABLE = "upload_override_enable";
    public static final String UPLOAD_CHECK_SPACE_SIZE_ENABLE = "upload_check_space_size_enable";

    /**
     * These values carry a _v4 suffix that the constant names omit, and
     * LOCAL_EDIT_WRITE_ENABLE_ANDROID below carries _v3.
     */
    public static final String HYBRID_EDIT_ENABLE = "hybrid_edit_enable_v4";
    public static final String ONLINE_EDIT_WORD_ENABLE = "online_edit_word_enable_v4";
    public static final String ONLINE_EDIT_EXCEL_ENABLE = "online_edit_excel_enable_v4";
    public static final String ONLINE_EDIT_PPT_ENABLE = "online_edit_ppt_enable_v4";
    public static final String LOCAL_EDIT_ENABLE = "local_edit_enable_v4";
    public static final String LOCAL_EDIT_WRITE_ENABLE_ANDROID = "local_edit_write_enable_android_v3";

    public static final String BATCH_OPERATE_UPLOADING_FILE_ENABLE_ANDROID = "batch_operate_uploading_file_enable_android";
    public static final String SEND_FOLDER_ENABLE_ANDROID = "send_folder_enable_android";

    public static final String SHOW_MY_FILE_FOR_PERSONAL_USER = "show_my_file_for_personal_user";

    public static final String FILE_BUBBLE_NEW_STYLE_ENABLE_ANDROID = "file_bubble_new_style_enable_android";
    public static final String FILE_OSS_UPLOAD_ENABLE_ANDROID = "file_oss_upload_enable_android";
    /**
     * The value ends in _v6 although the constant name does not.
     */
    public static final String FILE_OSS_DOWNLOAD_ENABLE_ANDROID = "file_oss_download_enable_android_v6";
    public static final String FILE_UPLOAD_DOWNLOAD_PARAMS_ANDROID = "file_upload_download_prams_android"; // 上传下载参数

    public static final String GROUP_SPACE_OPTIMIZE_ENABLE_ANDROID = "group_space_optimize_enable_android";

    public static final String VIDEO_PLAYER_ANDROID = "video_player_android";
    public static final String NEW_ENTRY_ANDROID = "new_entry_android";
    public static final String ONLINE_EDIT_LIMIT_FREE = "online_edit_limit_free";
    public static final String DOWNLOAD_TASK_CUSTOM_CANCEL = "download_task_custom_cancel";
    public static final String CREATE_WPS_BY_MODELS_ENABLE = "create_wps_by_models_enable";

    public static final String TRACE_LEVEL_INFO_DISABLE = "trace_level_info_disable"; //文件日志上报等级
    public static final String DOWNLOAD_IN_BACKGROUND_ENABLE = "download_in_background_enable"; //文件是否支持后台下载

    public static final String ONLINE_EDIT_OVERSEAS_ENABLE = "online_edit_overseas_enable";

    public static final String PREVIEW_REMOTE_ACTION_ENABLE="preview_remote_action_enable";

}
