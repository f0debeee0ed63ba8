/*
 * Gathers string keys for broadcasts, intents, preferences and parameters used by the file space
 * code, one file size limit, and the Error group of string error codes. It declares constants
 * only.
 */
package com.alibaba.dingtalk.cspacebase.space;

public class SpaceConsts {
    public static final String ACTION_ENCRYPT_FILE_READ = "com.alibaba.dingtalk.cmailbase.action.encrypt.file.read";  //加密文件阅读状态更新广播
    public static final String ACTION_SPACE_SYNC_DRIVE_GUIDE_CHANGE = "action_key_space_sync_drive_guide_change"; //空间文件树，同步网盘引导状态变更
    public static final String INTENT_KEY_IS_HIDE = "intent_key_is_hide";

    // 调试期间使用
    public static final String PREF_KEY_FORCE_UPLOAD_PROTOCOL_FOR_TEST = "pref_key_force_upload_protocol_for_test";
    public static final String PREF_KEY_FORCE_DOWNLOAD_PROTOCOL_FOR_TEST = "pref_key_force_download_protocol_for_test";

    public static final String CHANNEL_CSPACE_TAB = "channelCSpaceTab";
    public static final String TAB_PARAMS = "tabParams";
    public static final String PARAMS = "params";
    public static final String FROM = "from";

    public static final String IM_YUNPAN = "im_yunpan";

    // 文件状态查询返回给接口的删除字段
    public static final String DELETE = "delete";

    /**
     * Evaluates to 100 * 1024 * 1024 = 104,857,600 in int arithmetic, which stays below
     * Integer.MAX_VALUE, and is then widened to long.
     */
    public static final long FILE_SIZE_LIMIT = 100 * 1024 * 1024; // 100M

    /**
     * A non-static inner class, yet its constants are compile-time constants reached as
     * SpaceConsts.Error.CODE_10600 without any instance; the codes are strings, not numbers.
     */
    public class Error {
        public static final String CODE_10600 = "10600"; // 不可见的状态
        public static final String CODE_10601 = "10601"; // 文件在空间中移除
        public static final String CODE_10602 = "10602"; // 文件上传中，不显示
        public static final String CODE_10603 = "10603"; // 不支持display_type这个字段的情况下
        public static final String CODE_10604 = "10604"; // display_type 文件上传中
        public static final String CODE_10605 = "10605"; // 文件存在时，是文件或文件夹
        public static final String CODE_10606 = "10606"; // 文件未发生变化
        public static final String CODE_10607 = "10607"; // 待保存文件存在
        public static final String CODE_13023000 = "13023000";
    }
}
