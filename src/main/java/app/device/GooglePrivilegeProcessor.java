/*
 * Handles the push command that sets the runtime permission policy. process parses
 * runtimePermissionType from the push JSON. When this app is device or profile owner on API 23 or
 * newer, the type is applied through DevicePolicyManager.setPermissionPolicy; otherwise the system
 * screen that asks the user to activate device admin is opened. It then replaces the history rows
 * for the push flow number with one that records the type, and returns 1. A missing type or "-1"
 * returns -1, with nothing applied or stored.
 */
package app.device;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.net.response.info.DeviceConfig;
import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePrivilegeProcessor extends PushProcessor2 {
    /**
     * Both fields are read from the application context when the object is constructed.
     */
    DevicePolicyManager devicePolicyManager = (DevicePolicyManager) EmmCore.getContext().getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
    ComponentName adminComponent = AdminReceiver.getComponentName(EmmCore.getContext().getApplicationContext());

    public GooglePrivilegeProcessor(Context context) {
        super(context);
    }

    /**
     * Always reports 1; the result code does not depend on the insert.
     */
    private int saveRuntimePermission(String flowNum, String type) {
        PolicyUtil.addGooglePrivilegeHistory(context, flowNum, type);
        return 1;
    }

    public void requestDeviceAdmin() {
        Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
        intent.putExtra("android.app.extra.DEVICE_ADMIN", this.adminComponent);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EmmCore.getContext().getApplicationContext().startActivity(intent);
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d(logTag, "  下发Google的设备应用权限配置策略cmd= " + 82);
        NsLog.d(logTag, "GoogleConfigAppPrivilegeProcessor----runtimePermission->" + pushModel.getGoogleAndroidAppPrivilege());
        String android_6_runtime_permission_policy = parseRuntimePermissionType(pushModel.getGoogleAndroidAppPrivilege());
        NsLog.d(logTag, "runtimePermissionType=" + android_6_runtime_permission_policy);
        if (android_6_runtime_permission_policy == null || android_6_runtime_permission_policy.equals("-1")) {
            return -1;
        }
        applyPermissionPolicy(android_6_runtime_permission_policy);
        // Old history for this flow number is removed before saving, leaving one entry for the
        // flow.
        PolicyUtil.deleteDevicePrivilegeHistory(this.context, pushModel.getFlownum());
        int resultCode = saveRuntimePermission(pushModel.getFlownum(), android_6_runtime_permission_policy);
        this.resultCode = resultCode;
        return resultCode;
    }

    public String parseRuntimePermissionType(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            DeviceConfig.GoogleAppPrivilege googleAppPrivilege = new DeviceConfig().new GoogleAppPrivilege();
            // A missing key, a JSON null value and malformed JSON all yield null, which process
            // treats as failure.
            if (!jsonObject.isNull("runtimePermissionType")) {
                String runtimePermissionType = jsonObject.getString("runtimePermissionType");
                googleAppPrivilege.runtimePermissionType = runtimePermissionType;
                return runtimePermissionType;
            }
        } catch (JSONException e) {
            NsLog.e(logTag, "exception:" + e);
        }
        return null;
    }

    public void applyPermissionPolicy(String permissionPolicy) {
        if (!DeviceOwnerPolicyImpl.getInstance().isDeviceOwnerApp(this.context) && !DeviceOwnerPolicyImpl.getInstance().isDeviceOrProfileOwnerApp(this.context)) {
            NsLog.d(logTag, "不是Device-owner或者WorkProfile模式");
            requestDeviceAdmin();
        } else if (Build.VERSION.SDK_INT >= 23) {
            NsLog.d(logTag, "是Device-owner或者WorkProfile模式执行该方法");
            // The string must parse as an int; a non-numeric value throws NumberFormatException
            // out of process.
            this.devicePolicyManager.setPermissionPolicy(this.adminComponent, Integer.parseInt(permissionPolicy));
        }
    }
}
