package com.alibaba.taurus.im.utils;

import android.net.Uri;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.base.model.group.GroupInfo;

/**
 * Reads the group that a scanned group QR link stands for: the link's "t" parameter is the token
 * that IMGroupService.getGroupInfo looks the group up by.
 */
public final class GroupQrCodeUtils {

    public interface QrCodeCallBack {
        void onGroupInfo(GroupInfo info);

        void onError(String errorMessage);
    }

    private GroupQrCodeUtils() {
    }

    public static void fetchGroupByQrCode(String url, final QrCodeCallBack callBack) {
        IMGroupService groupService = BundlePlatform.getService(IMGroupService.class);
        if (groupService == null) {
            callBack.onError("group service is not available");
            return;
        }
        String token = url == null ? null : Uri.parse(url).getQueryParameter("t");
        groupService.getGroupInfo(token, new BaseServiceCallBack<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo info) {
                if (info == null) {
                    callBack.onError("group not found");
                } else {
                    callBack.onGroupInfo(info);
                }
            }

            @Override
            public void onError(BaseErrorMessage error) {
                callBack.onError(error == null ? null : error.errorMsg);
            }
        });
    }
}
