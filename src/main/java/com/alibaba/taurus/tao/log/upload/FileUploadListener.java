package com.alibaba.taurus.tao.log.upload;

/**
 * The caller's listener of one file upload, carried in TLogEventHelper.UploadEventInfo.
 */
public interface FileUploadListener {
}
