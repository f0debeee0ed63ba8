package app.device;

import android.app.admin.DevicePolicyManager;
import android.app.admin.SystemUpdatePolicy;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下发Google的系统更新策略 (command 83). The pushed googleAndroidUpdate object names the platform's
 * system update policy type (1 automatic, 2 windowed, 3 postpone) and, for a window, its start and
 * end in minutes after midnight. PolicyUtil re-applies the stored rows through this class when a
 * flow is removed.
 */
public class SystemUpdatePolicyProcessor extends PushProcessor2 {

    public SystemUpdatePolicyProcessor(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        String update = pushModel.getGoogleAndroidUpdate();
        NsLog.d(logTag, "下发Google的系统更新策略cmd=83, update=" + update);
        SystemUpdatePolicy policy = parseGoogleUpdates(update);
        if (policy == null) {
            return resultCode;
        }
        if (!applyUpdatePolicy(policy)) {
            return resultCode;
        }
        PolicyUtil.deleteSystemUpdateHistory(context, pushModel.getFlownum());
        PolicyUtil.addGoogleUpdateHistory(context, pushModel.getFlownum(), update);
        resultCode = 1;
        return resultCode;
    }

    /** Null for empty or malformed input, an unknown type, or a platform below API 23. */
    public SystemUpdatePolicy parseGoogleUpdates(String json) {
        if (TextUtils.isEmpty(json) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            switch (object.optInt("updateType", -1)) {
                case SystemUpdatePolicy.TYPE_INSTALL_AUTOMATIC:
                    return SystemUpdatePolicy.createAutomaticInstallPolicy();
                case SystemUpdatePolicy.TYPE_INSTALL_WINDOWED:
                    return SystemUpdatePolicy.createWindowedInstallPolicy(object.getInt("startTime"), object.getInt("endTime"));
                case SystemUpdatePolicy.TYPE_POSTPONE:
                    return SystemUpdatePolicy.createPostponeInstallPolicy();
                default:
                    return null;
            }
        } catch (JSONException | IllegalArgumentException e) {
            NsLog.e(logTag, "exception:" + e);
        }
        return null;
    }

    /** Only a device owner may set the policy; false otherwise or when the platform refuses it. */
    public boolean applyUpdatePolicy(SystemUpdatePolicy policy) {
        if (policy == null || !DeviceOwnerPolicyImpl.getInstance().isDeviceOwnerApp(context)) {
            NsLog.d(logTag, "不是Device-owner模式或策略为空");
            return false;
        }
        try {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName admin = AdminReceiver.getComponentName(context);
            dpm.setSystemUpdatePolicy(admin, policy);
            return true;
        } catch (SecurityException e) {
            NsLog.e(logTag, "exception:" + e);
            return false;
        }
    }
}
