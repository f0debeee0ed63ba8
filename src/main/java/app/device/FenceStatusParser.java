/*
 * Merges the restrictions of a list of fences into one FenceDisableStatus. For each FenceModel,
 * the time, geo and mix rules are handled in that order. A rule that is present selects its policy
 * object from fenceInfo, looking under body when there is one, and then its device restriction
 * section, which applyDeviceRestriction maps onto flags; the QLDual switch is applied after that.
 * Every fence writes into the same status object, so a later fence can overwrite a flag set by an
 * earlier one. An exception stops the remaining fences, and the status is returned as far as it
 * got.
 */
package app.device;

import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.fence.FenceModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

import app.device.DeviceStateUtil.FenceDisableStatus;

public class FenceStatusParser {
    private static final String TAG = "u1";

    /**
     * The three rule strings are only checked for being present; the policy content itself is read
     * from fenceInfo.
     */
    private void parseFenceRules(FenceModel fence,FenceDisableStatus status){
        String timeRule = fence.timeRule;
        String geoRule = fence.geoRule;
        String mixRule = fence.mixRule;
        String fenceInfo = fence.fenceInfo;
        NsLog.d(TAG,"timeRule is:" + timeRule);
        NsLog.d(TAG,"geo rule is:" + geoRule);
        NsLog.d(TAG,"fence info is:" + fenceInfo);
        parseTimeFence(timeRule,fenceInfo,status);
        parseGeoFence(geoRule,fenceInfo,status);
        parseMixFence(mixRule,fenceInfo,status);
    }

    private void parseGeoFence(String geoRule, String fenceInfo, FenceDisableStatus status) {
        if(TextUtils.isEmpty(geoRule)){
            return ;
        }
        // Payloads that wrap their policies in a body object are read from that object; otherwise
        // the policies are looked up at the top level.
        String body = PushJsonUtil.getStringByTag(fenceInfo,"body");
        String geoPolicy;
        if(TextUtils.isEmpty(body)){
            geoPolicy = PushJsonUtil.getStringByTag(fenceInfo,"geoFencePolicy");
        }else {
            geoPolicy = PushJsonUtil.getStringByTag(body,"geoFencePolicy");
        }
        String deviceRestriction = PushJsonUtil.getStringByTag(geoPolicy,"deviceRestriction");
        // huaWeiEMUIFence is the fallback key when deviceRestriction is missing or empty.
        if(TextUtils.isEmpty(deviceRestriction)){
            deviceRestriction = PushJsonUtil.getStringByTag(geoPolicy, "huaWeiEMUIFence");
        }
        applyDeviceRestriction(deviceRestriction,status);
        applyTDDual(PushJsonUtil.getStringByTag(geoPolicy,"TDDual"),status);
        applyQLDualSwitch(PushJsonUtil.getStringByTag(geoPolicy,"QLDual"),status);

    }

    private void applyTDDual(String tdDualSwitch,FenceDisableStatus status){
        // The TD dual switch has no effect on the disable status
    }

    private void applyDeviceRestriction(String deviceRestriction,FenceDisableStatus status) {
        if(TextUtils.isEmpty(deviceRestriction)){
            return ;
        }
        // Camera, SD card, cellular and Bluetooth are disabled as soon as their key appears
        // anywhere in the raw restriction text, whatever its value.
        if(deviceRestriction.contains("allowCamera")){
            status.cameraDisabled = true;
        }
        if(deviceRestriction.contains("allowSDCard")){
            status.sdCardDisabled = true;
        }
        // Wi-Fi is the only one of these that checks its value: only the text "0" disables it.
        String wifiStatus = PushJsonUtil.getStringByTag(deviceRestriction,"allowWifi");
        if(!TextUtils.isEmpty(wifiStatus))
        if("0".equals(wifiStatus)){//false
            status.wifiDisabled = true;
        }
        if(deviceRestriction.contains("allowCellular")){
            status.cellularDisabled = true;
        }
        if(deviceRestriction.contains("allowBluetooth")){
            status.bluetoothDisabled = true;
        }
        if(deviceRestriction.contains("message")){
            // For message and conversation, 1 allows the feature and any other number forbids it.
            // Text that is not a number throws, which skips the remaining fences through the catch
            // in getFenceDisableStatus.
            int smsStatus = Integer.valueOf(PushJsonUtil.getStringByTag(deviceRestriction,"message")).intValue();
            if(smsStatus == 1){//不禁用
                status.allowMessage = true;
            }else{
                status.allowMessage = false;
            }
        }
        if(deviceRestriction.contains("conversation")){
            int convStatus = Integer.valueOf(PushJsonUtil.getStringByTag(deviceRestriction,"conversation")).intValue();
            if(convStatus == 1){//不禁用
                status.allowConversation = true;
            }else{
                status.allowConversation = false;
            }
        }

        // allowGPS 1 clears gpsDisabled and any other number sets it. forceOpenGPS 1 sets
        // forceOpenGps and any other number clears it.
        if(deviceRestriction.contains("allowGPS")){
            int gpsStatus = Integer.valueOf(PushJsonUtil.getStringByTag(deviceRestriction,"allowGPS")).intValue();
            if(gpsStatus == 1){
                status.gpsDisabled = false;
            }else{
                status.gpsDisabled = true;
            }
        }
        if(deviceRestriction.contains("forceOpenGPS")){//强制打开
            int forceOpenStatus = Integer.valueOf(PushJsonUtil.getStringByTag(deviceRestriction,"forceOpenGPS")).intValue();
            if(forceOpenStatus == 1){
                status.forceOpenGps = true;
            }else {
                status.forceOpenGps = false;
            }
        }



    }

    private void parseMixFence(String mixRule, String fenceInfo, FenceDisableStatus status) {
        if(TextUtils.isEmpty(mixRule)){
            return ;
        }
        String body = PushJsonUtil.getStringByTag(fenceInfo,"body");
        String mixPolicy ;
        if(TextUtils.isEmpty(body)){
            mixPolicy = PushJsonUtil.getStringByTag(fenceInfo,"mixFencePolicy");
        }else {
            mixPolicy = PushJsonUtil.getStringByTag(body,"mixFencePolicy");
        }
        String deviceRestriction = PushJsonUtil.getStringByTag(mixPolicy,"deviceRestriction");
        if(TextUtils.isEmpty(deviceRestriction)){
            deviceRestriction = PushJsonUtil.getStringByTag(mixPolicy, "huaWeiEMUIFence");
        }
        applyDeviceRestriction(deviceRestriction,status);
        applyTDDual(PushJsonUtil.getStringByTag(mixPolicy,"TDDual"),status);
        applyQLDualSwitch(PushJsonUtil.getStringByTag(mixPolicy,"QLDual"),status);
    }

    private void applyQLDualSwitch(String qlDualSwitch, FenceDisableStatus status) {
        if(TextUtils.isEmpty(qlDualSwitch)){
            return ;
        }
        NsLog.d(TAG,"processQLSwitchStatus--"+qlDualSwitch);
        // A doubleDomainSwitch of 0 clears allowExitSecuritySpace, and other values leave it
        // unchanged, so once any fence clears it, it stays false. A missing or non-numeric value
        // makes parseInt throw.
        int doubleWorld = Integer.parseInt(PushJsonUtil.getStringByTag(qlDualSwitch,"doubleDomainSwitch"));

        NsLog.d(TAG,"--allowExitSecuritySpace--"+doubleWorld);
        if(doubleWorld == 0){
            status.allowExitSecuritySpace = false;
        }
    }




    private void parseTimeFence(String timeRule,String fenceInfo,FenceDisableStatus status){
        if(TextUtils.isEmpty(timeRule)){
            return ;
        }
        final String body = PushJsonUtil.getStringByTag(fenceInfo,"body");
        String timePolicy;
        if(TextUtils.isEmpty(body)){
            timePolicy = PushJsonUtil.getStringByTag(fenceInfo,"timeFencePolicy");
        }else {
            // Uses the same lookup order as the geo and mix fences, with timeFencePolicy as the
            // key.
            timePolicy = PushJsonUtil.getStringByTag(body,"timeFencePolicy");
        }
        NsLog.d(TAG,"time fence:"+timePolicy);
        String deviceRestriction = PushJsonUtil.getStringByTag(timePolicy,"deviceRestriction");
        if(TextUtils.isEmpty(deviceRestriction)){
            deviceRestriction = PushJsonUtil.getStringByTag(timePolicy, "huaWeiEMUIFence");
        }
        NsLog.d(TAG,"time fence restriction:"+deviceRestriction);
        applyDeviceRestriction(deviceRestriction,status);
        String tdDual = PushJsonUtil.getStringByTag(timePolicy,"TDDual");
        applyTDDual(tdDual,status);
        String qlDual = PushJsonUtil.getStringByTag(timePolicy,"QLDual");
        applyQLDualSwitch(qlDual,status);
    }

    public FenceDisableStatus getFenceDisableStatus(List<FenceModel> list) {

        // Returned even for a null list, and then it carries only the defaults of a new
        // FenceDisableStatus.
        FenceDisableStatus status = new FenceDisableStatus();
        if(list == null){
            return status;
        }
        // A single try wraps the whole loop, so one failing fence also skips every fence after it.
        try {
            for(FenceModel fence : list){
                parseFenceRules(fence,status);
            }
        } catch (Exception e) {
            NsLog.d(TAG,"getFenceDisableStatus exception:"+e);
        }
        return status;

    }
}
