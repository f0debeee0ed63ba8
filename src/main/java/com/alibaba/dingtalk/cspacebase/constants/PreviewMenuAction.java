/*
 * String identifiers for the actions a file preview menu can offer, covering opening and editing,
 * sending and sharing, file management, and lock, history and collaborator actions. Each value is
 * its constant's name in lower case, and no two values are equal, so each can serve as a distinct
 * key.
 */
package com.alibaba.dingtalk.cspacebase.constants;

public class PreviewMenuAction {
    /**
     * Opening and editing: plain download and open, online or local edit, and invitations to edit
     * in either mode.
     */
    public static final String ACTION_FILE_DOWNLOAD = "action_file_download";
    public static final String ACTION_FILE_OPEN = "action_file_open";
    public static final String ACTION_FILE_ONLINE_EDIT = "action_file_online_edit";
    public static final String ACTION_FILE_LOCAL_EDIT = "action_file_local_edit";
    public static final String ACTION_FILE_INVITE_ONLINE_EDIT = "action_file_invite_online_edit";
    public static final String ACTION_FILE_INVITE_LOCAL_EDIT = "action_file_invite_local_edit";

    /**
     * Sending, sharing, feedback and per-file management actions, through to saving to the drive
     * and adding to favourites.
     */
    public static final String ACTION_FILE_SEND_TO_CONTACT = "action_file_send_to_contact";
    public static final String ACTION_FILE_SEND_TO_ASSISTANT = "action_file_send_to_assistant";
    public static final String ACTION_FILE_SHARE_AS_LINK = "action_file_share_as_link";
    public static final String ACTION_FILE_SEND_AS_EMAIL = "action_file_send_as_email";
    public static final String ACTION_FILE_LIKE = "action_file_like";
    public static final String ACTION_FILE_COMMENT = "action_file_comment";
    public static final String ACTION_FILE_PRINT = "action_file_print";
    public static final String ACTION_FILE_RENAME = "action_file_rename";
    public static final String ACTION_FILE_RE_PATH = "action_file_re_path";
    public static final String ACTION_FILE_DELETE = "action_file_delete";
    public static final String ACTION_FILE_SAVE_TO_DING_DRIVE = "action_file_save_to_ding_drive";
    public static final String ACTION_FILE_ADD_TO_FAVOURITE = "action_file_add_to_favourite";

    // 释放文件编辑
    public static final String ACTION_FILE_RELEASE_EDIT_LOCK = "action_file_release_edit_lock";
    // 版本记录
    public static final String ACTION_FILE_HISTORY = "action_file_history";
    // 协作者管理
    public static final String ACTION_FOLDER_ACL_VIEW = "action_folder_acl_view";
    // 协作者修改
    public static final String ACTION_FOLDER_ACL_MODIFY = "action_folder_acl_modify";
    // 发送文件链接
    public static final String ACTION_FILE_SEND_FILE_LINK = "action_file_send_file_link";
    // 打开上级目录
    public static final String ACTION_LINK_OPEN_PARENT_FOLDER = "action_link_open_parent_folder";

    /**
     * A general share, kept apart from the send and link actions above.
     */
    public static final String ACTION_FILE_SHARE = "action_file_share";

    public static final String ACTION_FILE_TRANSLATE = "action_file_translate";
}
