/*
 * Base door guard module registered as "module_doorguard" and obtained through InterfaceFactory by
 * getInterfaceImpl. It declares entry points for device binding and WiFi reset, IoT device and
 * room calls, device passwords, beacon scanning and receivers, CoAP messages and BLE access. In
 * this class they either do nothing or return a neutral value such as null, false, 0 or
 * MEASURE_TYPE_DISTANCE. Every method taking a DeviceBindListener for a result calls onBindFailed,
 * and every ApiEventListener method except addWdsDevice calls onException, each with two empty
 * strings, so a waiting caller hears back at once.
 */
package com.alibaba.android.dingtalk.guardinterface;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.dingtalk.alphabase.callback.CoapStatusCallback;
import com.alibaba.android.dingtalk.beacon.BroadcastBeaconResultListener;
import com.alibaba.android.dingtalk.beacon.DTBeacon;
import com.alibaba.android.dingtalk.lightapp.DoorGuardBleBusiness;
import com.alibaba.android.dingtalk.lightapp.DoorGuardBleEngine;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.List;

@RegisterPlugin(value = "module_doorguard")
public class DoorGuardInterface extends BaseInterface {

    /**
     * Intent action names for smart device updates, door opening and door range changes.
     */
    public static final String ACTION_SMART_DEVICE_UPDATE = "com.alibaba.dingtalk.ACTION_SMART_DEVICE_UPDATE";
    public static final String ACTION_SMART_DEVICE_OPEN_DOOR = "com.alibaba.dingtalk.ACTION_SMART_DEVICE_OPEN_DOOR";
    public static final String ACTION_ENTER_DOOR_RANGE_UPDATE = "com.alibaba.dingtalk.ACTION_ENTER_DOOR_RANGE_UPDATE";

    /**
     * Parameter keys for a BLE beacon and for a MAC address value.
     */
    public static final String PARAMS_BLE_BEACON = "ble_beacon";
    /**
     * BLE protocol identifiers; isSupportBleCounterProtocol answers false in this class, so the
     * counter protocol is reported as unsupported.
     */
    public static final int BLE_PROTOCOL_RTC_SYNC = 0x01;
    public static final int BLE_PROTOCOL_COUNTER = 0x02;
    public static final int BLE_ACTION_MODE_PRE_OFFLINE = 0x01; // 离线预读模式
    public static final int BLE_ACTION_MODE_PRE_ONLINE = 0x02; // 在线预读模式
    public static final String PARAMS_MAC_ADDRESS = "mac_address";

    /**
     * Connection type names for LAN, BLE and QR code links.
     */
    public static final String CONN_TYPE_LAN = "lan";
    public static final String CONN_TYPE_BLE = "ble";
    public static final String CONN_TYPE_QRCODE = "qrcode";

    /**
     * @see DoorGuardInterface#getBeaconMeasureType()
     */
    public static final int MEASURE_TYPE_DISTANCE = 1;
    /**
     * The other value getBeaconMeasureType may give; this class returns the distance value
     * instead.
     */
    public static final int MEASURE_TYPE_STRENGTH = 2;

    public DoorGuardInterface() {
        super();
    }

    /**
     * isFull is handed straight to BaseInterface.
     */
    public DoorGuardInterface(boolean isFull) {
        super(isFull);
    }

    @Override
    public void init(Application app) {
        // do nothing
    }

    public static DoorGuardInterface getInterfaceImpl() {
        // Looks the module up by class, so calls go to whatever implementation the factory holds
        // for DoorGuardInterface.
        return InterfaceFactory.getInstance().getInterface(DoorGuardInterface.class);
    }

    /**
     * Result callback for the bind, WiFi reset and bind URL flows; this class only ever calls
     * onBindFailed.
     */
    public static interface DeviceBindListener {
        public void onBindSuccess();
        public void onBindFailed(String errorCode, String errorMessage);
    }

    public boolean isSupportBleCounterProtocol(){
        return false;
    }

    /**
     * 智能门禁配置
     */
    public void startBindDevice(Activity activity, String corpId) {
    }

    /**
     * 智能门禁配置
     */
    public void startBindDevice(Activity activity, String corpId, DeviceBindParams params, DeviceBindListener listener) {
        // Fails at once instead of starting a bind flow; a null listener is simply skipped.
        if (listener != null) {
            listener.onBindFailed("", "");
        }
    }

    /**
     * 重置设备WiFi配网
     */
    public void resetWifiConfig(Activity activity, String dingId) {
    }

    /**
     * 重置设备WiFi配网
     */
    @SuppressWarnings("unused")
    public void resetWifiConfig(Activity activity, String dingId, DeviceBindParams params, DeviceBindListener listener) {
        // Same immediate failure as the four-argument startBindDevice.
        if (listener != null) {
            listener.onBindFailed("", "");
        }
    }

    /**
     * 激活设备
     */
    public void parseDeviceBindUrl(Activity activity, Uri uri, String corpId) {
    }

    /**
     * 激活设备
     */
    @SuppressWarnings("unused")
    public void parseDeviceBindUrl(Activity activity, Uri uri, String corpId, DeviceBindListener listener) {
        // Reports failure without reading the uri or corpId.
        if (listener != null) {
            listener.onBindFailed("", "");
        }
    }

    /**
     * 解绑设备
     * 
     * @param corpId 企业相关信息
     * @param deviceId 设备唯一
     * @param helpCode 解绑验证码
     * @param longitude 经度
     * @param event 回调
     */
    @SuppressWarnings("unused")
    public void unBindDevice(String corpId, String deviceId, String helpCode, long longitude, ApiEventListener event) {
        // Answers with onException; this class makes no unbind request.
        if (event != null) {
            event.onException("", "");
        }
    }

    /**
     * 设置或更新设备绑定
     * 
     * @param corpId 企业相关信息
     * @param listener 回调
     */
    @SuppressWarnings("unused")
    public void iotDeviceBind(String corpId, ApiEventListener<String> listener) {
        // iotDeviceBind and iotDevieUnbind both fail the listener in the same way.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 解绑物联网设备
     *
     * @param corpId 企业相关信息
     * @param listener 回调
     */
    @SuppressWarnings("unused")
    public void iotDevieUnbind(String corpId, ApiEventListener<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 调用设备服务
     * 
     * @param deviceId 设备ID
     * @param serviceId 服务ID
     * @param params 参数
     * @param listener 回调
     */
    @SuppressWarnings("unused")
    public void invokeThingService(long deviceId, int serviceId, String params, ApiEventListener<String> listener) {
        // The service call is not made here; the listener only receives onException.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 查询房间列表
     *
     * @param corpId 企业相关信息
     * @param nodeId 企业部门ID
     * @param listener 回调
     */
    @SuppressWarnings("unused")
    public void queryRoomList(String key, String corpId, long nodeId, int offset, ApiEventListener<String> listener) {
        // No room query runs here, and the listener is failed whatever key, offset or node is
        // given.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 绑定设备到房间
     *
     * @param corpId 企业相关信息
     * @param nodeId 企业房间ID
     * @param roomType 房间类型
     * @param roomNum 绑定房间名称
     * @param nodeParentId 父节点
     * @param listener 回调
     */
    @SuppressWarnings("unused")
    public void bindDevToRoom(String corpId, long nodeId, int roomType, String roomNum, long nodeParentId, ApiEventListener<Void> listener) {
        // The listener is typed for Void results, and here it only ever sees onException.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 获取设备密码(一次性)
     */
    @SuppressWarnings("unused")
    @Deprecated
    public void getDeviceDynamicPwd(Context context, ApiEventListener dtdevicePwdEventListener) {
        // This deprecated one-time password path fails the listener the same way getDevicePwd
        // does.
        if (dtdevicePwdEventListener != null) {
            dtdevicePwdEventListener.onException("", "");
        }
    }

    /**
     * 获取设备密码
     */
    @SuppressWarnings("unused")
    public void getDevicePwd(Context context, String corpId, ApiEventListener listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     *  获取IOT设备MAC
     */
    public void getClientMac(ApiEventListener<String> listener) {
        // No MAC address is read; onException is the only answer.
        if (listener != null) {
            listener.onException("", "");
        }
    }
    
    /**
     * 将WDS设备变成钉钉设备
     */
    @SuppressWarnings("unused")
    public void addWdsDevice(Context context, String corpId, ApiEventListener listener) {
        // do nothing
    }

    /**
     * 向设备广播beacon
     */
    public void broadcastBeacon(DTBeacon beacon, long delayMillis, long durationMillis, BroadcastBeaconResultListener listener) {
        // do nothing
    }

    /**
     * 返回该corpId下的设备
     */
    public List<DeviceModelBean> findDevicesByCorpId(String corpId) {
        // Returns null rather than an empty list, as getAllFoundDevices also does, so callers must
        // check before iterating.
        return null; // do nothing
    }

    /**
     * 获取所有已发现的设备
     */
    public List<DeviceModelBean> getAllFoundDevices() {
        // do nothing
        return null;
    }

    /**
     * 
     * @return {@link #MEASURE_TYPE_DISTANCE} or {@link #MEASURE_TYPE_STRENGTH} 测量设备的方式
     */
    public int getBeaconMeasureType() {
        // Distance is the measure type this class reports.
        return MEASURE_TYPE_DISTANCE;
    }

    public String getBeaconScanState() {
        // Callers get null, not an empty state string.
        return null;
    }

    public boolean isSmartDeviceFound() {
        // do nothing
        return false;
    }

    public void startHighScanPeriodScenes(String sceneID) {
    }

    public void stopHighScanPeriodScenes(String sceneID) {
    }

    public void startBeaconService(Context context) {
        // do nothing
    }

    public void startBeaconService(Context context, String scene) {
        // do nothing
    }

    public void stopBeaconService(Context context) {
        // do nothing
    }

    /**
     * The list is not kept, so getDeviceReceiverCount stays 0 and this class notifies no receiver.
     */
    public void registerDeviceBeaconReceiver(List<DeviceBeaconReceiver> receiverList) {

    }

    public void unregisterDeviceBeaconReceiver(List<DeviceBeaconReceiver> receiverList) {

    }

    public DeviceModelBean getEnterRangeDevice() {
        // Null means no device is in range; getUnactiveDevice likewise returns null.
        return null;
    }

    public DeviceModelBean getUnactiveDevice() {
        return null;
    }

    /**
     * 获取设备数目
     */
    public int getFoundDeviceCount() {
        // Always 0, which is consistent with getAllFoundDevices returning null.
        return 0;
    }

    /**
     * 返回接收器数目
     */
    public int getDeviceReceiverCount() {
        return 0;
    }

    public boolean isDeviceInRange(DeviceModelBean model) {
        // No device counts as in range, whatever model is passed.
        return false;
    }

    /**
     * 判断设备类型是否支持距离配置
     */
    public boolean isDeviceSupportDistanceConfig(int deviceType) {
        // No device type supports distance configuration in this class.
        return false;
    }

    /**
     * 发送CoAP消息
     */
    public void sendCoapMessage(String message, CoapStatusCallback callback) {}

    public DoorGuardBleBusiness getBleBusiness(Context context) {
        // Callers must handle a null business object; getBleEngine behaves the same way.
        return null;
    }

    public DeviceModelBean getDeviceModelByDeviceId(int deviceType, long dingding) {
        // Returns null for every pair of arguments.
        return null;
    }

    /**
     * The login and logout hooks do nothing in this class.
     */
    @SuppressWarnings("unused")
    public void onLogout() {
    }

    @SuppressWarnings("unused")
    public void onLogin() {
    }

    /**
     * 监控配置结果
     *
     * @param deviceType 设备类型
     */
    @SuppressWarnings("unused")
    public void onDeviceBindSuccess(int deviceType) {
    }

    /**
     * 监控配置结果
     *
     * @param deviceType 设备类型
     */
    @SuppressWarnings("unused")
    public void onDeviceBindFailed(int deviceType, String errorCode, String errorMessage) {
    }

    /**
     * 开启门禁诊断
     */
    public void startDoorDiagnostics(Activity activity) {
    }

    public DoorGuardBleEngine getBleEngine(Context context) {
        return null;
    }

    /**
     * The bind methods here keep no listeners, so there is nothing to remove.
     */
    public void removeBindListener(DeviceBindListener callBackListener) {
    }
}
