/*
 * Receives config sync messages from the modifiedConf channel and stores the configs they carry.
 * Each message payload is parsed as JSON with fastjson, and its type, updateAll flag and
 * platformCode decide how it is handled. A message whose platformCode is not 1001 is logged and
 * skipped. The parsed entries are handed to ConfigUtils for persistence, one message at a time.
 */
package com.alibaba.taurus.config.core.sync;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.core.ConfigLogger;
import com.alibaba.taurus.config.core.datacenter.ConfigUtils;
import com.alibaba.taurus.config.core.db.ConfigEntity;
import com.alibaba.taurus.im.base.idl.ConfigModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;

import java.util.ArrayList;
import java.util.List;

public class ConfigSyncListener implements OnMsgReceivedListener<ConfigModel> {
    private static final String MODIFIED_CONF_CHANNEL = "modifiedConf";
    private static final String TAG = "ConfigSyncListener";
    @Override
    public void onMsgReceived(List<ConfigModel> list) {
        // One reused buffer that is cleared for each message, so each persist call sees only the
        // entries of that message.
        List<ConfigEntity> configEntities = new ArrayList();
        if(list!=null && list.size()>0){
            for(ConfigModel config:list){
                configEntities.clear();
                JSONObject jsonObject = JSON.parseObject(config.payload);
                String type = jsonObject.getString("type");
                // A payload without an updateAll field is treated as a full sync; updateAll=false
                // makes it incremental.
                boolean incrementSync = false;
                if(jsonObject.containsKey("updateAll")){
                    boolean updateAll = jsonObject.getBooleanValue("updateAll");
                    incrementSync = !updateAll;
                }
                int platform = jsonObject.getIntValue("platformCode");
            	if(platform!=1001){
            		ConfigLogger.logError(TAG, "error platform:"+platform);
            		continue;
            	}
                configEntities.addAll(ConfigUtils.parseConfig(type, jsonObject,incrementSync));
                if(configEntities.size()>0)
                	ConfigUtils.persistConfig(configEntities, type, incrementSync);
            }
        }
    }
    @Override
    public boolean accept(ConfigModel message) {
        // Accepts only messages whose bizChannel equals modifiedConf exactly.
        return TextUtils.equals(MODIFIED_CONF_CHANNEL, message.bizChannel);
    }
    @Override
    public void reset() {
    }
}
