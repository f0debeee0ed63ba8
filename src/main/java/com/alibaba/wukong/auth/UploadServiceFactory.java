/*
 * Picks the upload service implementation: UploadService2 when CommonUtils reports the target-30
 * feature as enabled for the Doraemon context, and UploadServiceImpl2 otherwise.
 */
package com.alibaba.wukong.auth;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.upload.IUploadService;

public class UploadServiceFactory {

    public static final IUploadService create() {
        if (CommonUtils.isTarget30FeatureEnable(Doraemon.getContext())) {
            return new UploadService2();
        } else {
            return new UploadServiceImpl2();
        }
    }
}
