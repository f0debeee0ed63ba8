/*
 * Handles taps on the create-chat header menu item. It first asks ImInterceptHelper for
 * create-group permission and shows the returned message as a toast when permission is denied.
 * When allowed, a remote config switch together with IMUtils decides the route. It opens either
 * the create-chat screen with its face-to-face option or the contact picker directly.
 */
package com.alibaba.taurus.im.feature.createchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.base.plugin.HeaderMenuItem;
import com.alibaba.taurus.im.helper.ImInterceptHelper;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.user.interfaze.model.UserPermissionResult;

public class CreateChatPlugin implements HeaderMenuItem.HeaderMenuHandler {
    @Override
    public void onMenuClick(Context context, HeaderMenuItem item) {
        //建群权限检查
        UserPermissionResult permissionResult = ImInterceptHelper.INSTANCE.getCreateGroupPermission();
        if (permissionResult.getResult()) {

            //面对面建群灰度
            boolean isFace2Face = true;
            // The switch defaults to true, so a missing config service or an exception keeps the
            // face-to-face route. The config fallback is also "true". Boolean.parseBoolean turns
            // any text other than a case-insensitive "true" into false.
            try {
                ConfigService configService = BundlePlatform.getService(ConfigService.class);
                if (configService != null) {
                    String face2FaceflagStr = configService.getStringConfigWithFallback("app_config", "im_f2fgroup_entry", "true");
                    isFace2Face = Boolean.parseBoolean(face2FaceflagStr);

                }
            } catch (Exception e) {
                IMLogger.logError("CreateChatPlugin", "配置失败：" + e.getMessage());
            }
            // 面对面建群
            if (isFace2Face && IMUtils.isFace2FaceAvailable()) {
                // Both conditions must hold: the config switch and the device-level availability
                // check.
                context.startActivity(new Intent(context, CreateChatActivity.class));
            } else {
                // The cast requires the menu to have been clicked from an Activity context.
                ContactInterface.getInterfaceImpl().navToChoosePage((Activity) context, (ContactChooseRequest) null);
            }
        } else {
            ToastUtil.showToast(context, permissionResult.getMsg());
        }

    }


}
