/*
 * Applies a Bluetooth whitelist carried in a push to the device through HuaWeiPolicyManager. It
 * returns 1 when the list is added, and 0 when adding fails or the push is null. Stored entries
 * for the push's flow number are deleted and a history row is written before the new list is
 * parsed and applied.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

/**
 * 华为蓝牙白名单配置
 */
public class BluetoothWhiteListPolicy extends PushProcessor2 {

    public BluetoothWhiteListPolicy(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d(logTag, "下发华为配置策略中的蓝牙白名单配置策略");
        if(pushModel != null) {
            String bluetoothWhiteListConfig = pushModel.getHuaWeiBluetoothWhiteListConfig();
            NsLog.d(logTag, "====bluetoothWhiteListConfig====" + bluetoothWhiteListConfig);
            //删除历史策略配置
            PolicyUtil.deleteEmuiBluetoothWhitelist(context, pushModel.getFlownum());
            //flownum记录下发
            PolicyUtil.addEmuiBluetoothWhiteListHistory(context, pushModel.getFlownum(), bluetoothWhiteListConfig);
            // The delete and the history write above have already happened, so both remain even
            // when parsing or adding fails and 0 is returned. The config becomes a raw List whose
            // elements are whatever Gson produced.
            List whiteInfos = GsonUtil.jsonToBean(bluetoothWhiteListConfig, List.class);
            boolean success = HuaWeiPolicyManager.getInstance(context).addBluetoothDevicesToWhiteList(whiteInfos);
            NsLog.d(logTag, " ===addBluetoothDevicesToWhiteList result===" + success);
            return success ? 1 : 0;
        }

        return 0;
    }
}
