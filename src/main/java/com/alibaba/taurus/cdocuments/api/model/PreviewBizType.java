/*
 * Scene names a preview is opened from, stored as strings in PreviewModel.bizType.
 */
package com.alibaba.taurus.cdocuments.api.model;

public @interface PreviewBizType {
    String IM = "im_chat_detail";
    String IM_MERGE = "im_chat_merge";
    String IM_GROUP_FILE = "im_group_file";
    String IM_CONNECTIVITY = "im_connectivity";
    String HISTORY = "history";
    String DING_FILE = "dingfile";
    String DINGDISK = "dingdisk";
    String PREVIEW_FILE = "preview_file";
}
