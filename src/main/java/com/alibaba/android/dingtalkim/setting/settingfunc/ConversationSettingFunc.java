package com.alibaba.android.dingtalkim.setting.settingfunc;

/**
 * The function groups of a chat's settings page that a sub-conversation config can hide (server
 * codes 1..8, in this order; ChatSettingFuncConverter maps them).
 */
public enum ConversationSettingFunc {
    func_announce,
    func_pic,
    func_file,
    func_link,
    func_search,
    func_group_sport,
    func_live,
    func_group_to_do
}
