/*
 * Recognizes scanned URLs that point to a group QR code page and turns them into a group join page
 * URL. accepts filters by path and query. intercept then asks GroupQrCodeUtils for the group's
 * details and reports, from the lookup's callback, either the built join URL or an error dialog
 * through the InterceptorCallback.
 */
package com.alibaba.taurus.im.intercepor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.taurus.im.base.model.group.GroupInfo;
import com.alibaba.taurus.im.utils.GroupQrCodeUtils;
import com.alibaba.taurus.scan.ErrorDialogOption;
import com.alibaba.taurus.scan.controller.ScanController;
import com.alibaba.taurus.scan.interceptor.InterceptorCallback;
import com.alibaba.taurus.scan.interceptor.ScanInterceptor;

public class GroupOfQrCodeInterceptor implements ScanInterceptor {
    public static final String QRCODE_TIPS_PATH = "/common/qrcodeTips.htm";
    public static final String QRCODE_PATH      = "/common/qrcode.htm";

    @Override
    public boolean accepts(String url) {
        Uri     uri  = Uri.parse(url);
        String path = uri.getPath();
        // Only the two exact paths qualify; after that, either a non-empty t token or
        // qrcodeType=group is enough, so /common/qrcode.htm?qrcodeType=group is accepted without a
        // token.
        if (TextUtils.equals(path, QRCODE_TIPS_PATH)||TextUtils.equals(QRCODE_PATH, path)) {
            String token = uri.getQueryParameter("t");
            String qrCodeScheme = uri.getQueryParameter("qrcodeType");
            if(!TextUtils.isEmpty(token)||TextUtils.equals("group", qrCodeScheme)){
                return true;
            }
        }

        return false;
    }

    public void openGroupJoinPage(String url, InterceptorCallback callback) {
        Uri     uri   = Uri.parse(url);
        String token = uri.getQueryParameter("t");
        // Swaps the path for the join page while keeping scheme, host and query, so original
        // parameters such as t stay in the join URL; String.replace changes every occurrence of
        // the path text.
        String joinUrl = url.replace(uri.getPath(),"/group/join_group_apply.html");

        GroupQrCodeUtils.fetchGroupByQrCode(url, new GroupQrCodeUtils.QrCodeCallBack() {
            @Override
            public void onGroupInfo(GroupInfo info) {
                Uri.Builder urlBuilder = Uri.parse(joinUrl).buildUpon();
                // Adds the group details and the scan token as extra query parameters; the builder
                // encodes each value.
                urlBuilder.appendQueryParameter("groupId",info.groupId).appendQueryParameter("groupQrCodeToken",token).
                        appendQueryParameter("groupAvatar",info.avatar).
                        appendQueryParameter("needVerify",String.valueOf(info.needVerify)).
                        appendQueryParameter("groupName",info.name).
                        appendQueryParameter("groupPersonCount",String.valueOf(info.groupMembersCount)).
                        appendQueryParameter("is_member",String.valueOf(info.isMember));

                callback.onResult(false, urlBuilder.toString());
            }

            @Override
            public void onError(String errorMessage) {
                // The error text becomes both the dialog content and the exception message.
                ErrorDialogOption option = ErrorDialogOption.Companion.contentDialog(errorMessage);
                Exception e = new Exception(errorMessage);
                callback.onError(e,option);
            }
        });

    }

    @Override
    public void intercept(String url, InterceptorCallback callback, ScanController controller) {
        openGroupJoinPage(url, callback);
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public String getStrategy() {
        return "GroupOfQrCodeInterceptor";
    }

    @Override
    public int getMode() {
        return 1;
    }
}
