/*
 * Holds the module name and the event keys used to record each stage of cloud document preview.
 * The stages are overall preview, load progress, preview data, disk file info, download,
 * decryption, first-preview time and leaving edit.
 */
package com.alibaba.taurus.cdocuments;

public class Trace {
    public static final String MODULE_NAME = "CloudDocuments";

    /*云文档预览分段打点事件*/
    public static final String EVENT_PREVIEW                 = "cspace_preview";              // 云文档整体预览打点
    public static final String EVENT_QUIT_EDIT               = "cspace_quit_edit";            // 离开文档编辑打点
    public static final String EVENT_QUERY_PROGRESS          = "cspace_query_progress";       // 云文档加载进度查询
    public static final String EVENT_PREVIEW_DATA            = "cspace_preview_data";         // 云文档预览数据加载
    public static final String EVENT_GET_DISK_FILE_INFO      = "cspace_get_disk_file_info";   // 云文档磁盘文件信息获取
    public static final String EVENT_DOWNLOAD_FILE           = "cspace_download_file";        // 云文档文件下载
    public static final String EVENT_DECRYPT_FILE            = "cspace_decrypt_file";         // 云文档文件解密
    public static final String EVENT_FIRST_PREVIEW_COST_TIME = "cspace_first_preview_cost_time"; // 云文档首次预览耗时
}
