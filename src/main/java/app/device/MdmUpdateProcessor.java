/*
 * Push processor that, when the update config's operate field is "1", asks the update manager for
 * a new version and opens the update UI if one is returned. process returns 1 once the check has
 * been started or skipped. It returns 0 only if parsing or starting the check throws; the result
 * of the asynchronous check never changes the return value.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.UiManager;
import com.zenraria.emmsdk.api.UpdateManager;
import com.zenraria.emmsdk.api.model.UpdateInfo;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MdmUpdateProcessor extends PushProcessor2 {

    public MdmUpdateProcessor(Context context) {
        super(context);
    }
    @Override
    public int process(PushModel model) {
        NsLog.d(logTag,"检测mdm更新");
        try{
            UpdateConfig config=parseConfig(model.getUpdateConfig());
            // If the JSON has no operate value, getOperate returns null and equals throws here;
            // the catch below turns that into a return of 0.
            if(config!=null&&config.getOperate().equals("1")){
                UpdateManagerFactory.getUpdateManager(context).checkNewVersion(new UpdateManager.CheckListener() {
                    @Override
                    public void onSuccess(UpdateInfo updateInfo) {
                        if(updateInfo!=null) {
                            UiManager.openUpdateUI(updateInfo);
                        }
                    }
                    @Override
                    public void onFailed() {
                        NsLog.d(logTag,"mdm获取更新信息失败");
                    }
                });
            }
        }catch(Exception e){
            NsLog.d(logTag,"检测mdm更新异常,异常信息:"+e);
            return 0;
        }
        return 1;
    }
    private UpdateConfig parseConfig(String jsonConfig){
        // Null or empty input yields null, which process treats as nothing to do.
        if(TextUtils.isEmpty(jsonConfig)) return null;
        try{
            UpdateConfig config=new UpdateConfig();
            JSONObject json=new JSONObject(jsonConfig);
            // isNull is true both for a missing key and for an explicit JSON null.
            if(!json.isNull("operate")){
                config.operate=json.getString("operate");
            }
            return config;
        }catch(JSONException e){
            NsLog.e(logTag,"exception:"+e);
            return null;
        }
    }
    public class UpdateConfig{
        private String operate;
        public String getOperate(){
            return operate;
        }
    }
}
