/*
 * Contract for querying and changing one permission-related feature. It offers a synchronous
 * status lookup and an asynchronous check reported through PermissionCheckCallback. It also covers
 * a confirmation dialog reported through DialogClickListener, a feature on/off switch and a
 * detailed PrivatePermissionInfo snapshot.
 */
package com.alibaba.taurus.android.permission.inter;

import android.content.Context;

import com.alibaba.taurus.android.permission.inter.model.DialogClickListener;
import com.alibaba.taurus.android.permission.inter.model.PrivatePermissionInfo;

/**
 * @desc 私有权限服务接口定义
 */
public interface PrivatePermissionService {

    /**
     * STATUS_ERROR and STATUS_NONE sit outside the 10 to 12 range used for the closed, open and
     * unknown results.
     */
    int STATUS_ERROR = -1;
    int STATUS_NONE = 0;

    int STATUS_CLOSED = 10;
    int STATUS_OPEN = 11;
    int STATUS_UNKNOWN = 12;

    /**
     * 获取权限状态
     * @return status, check STATUS_XX
     */
    int getPermissionStatus(Context context);

    /**
     * 检查权限，结果通过回调返回
     */
    void checkPermission(Context context, PermissionCheckCallback callback);

    /**
     * 显示权限设置确认弹窗
     */
    void showPermissionDialog(Context context, DialogClickListener listener);

    /**
     * 设置功能开关
     */
    boolean enableFeature(Context context, boolean enable);

    /**
     * 获取权限详细信息
     */
    PrivatePermissionInfo getPermissionInfo(Context context);
}
