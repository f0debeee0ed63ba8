/*
 * Shared statistics keys for the record upload and bind events, plus byte units; MB is 1024 × 1024
 * = 1,048,576 bytes.
 */
package com.alibaba.android.dingtalkim.session.header.deploy.expert;

interface IVoiceMonitor {
    int KB = 1024;

    int MB = KB * KB;

    String STAT_MODULE = "deploy_expert";

    String STAT_UPLOAD_EVENT = "record_upload";

    String STAT_DURATION_KEY = "duration";

    String STAT_SIZE_KEY = "size";

    String STAT_BIND_EVENT = "record_bind";
}
