/*
 * Holds the configuration key for pinning folders to the top of file lists.
 */
package com.alibaba.alimei.cspace;

public class CSpaceSdkConsts {

    /**
     * 配置，文件列表文件夹置顶
     */
    public static final String CONFIG_SWITCH_FILE_LIST_ORDER_FOLDER_TOP = "cspace_filelist_folder_settop";
}
