/*
 * Constants for upload: a log directory path and two configuration keys for HTTP downgrade.
 */
package com.alibaba.taurus.android.upload.utils;

public interface UplaodConstans {

    String TLOG_PATH = "/tlog_v9";


    //降级的KEY
    String DOWNGRADE_HTTP_KEY = "metax_loghub_upload_downgrade_http";
    String AUTO_DOWNGRADE_HTTP_KEY = "metax_loghub_upload_auto_downgrade_http";

}
