/*
 * Builds a PushDeviceViolationModel from a push message's header and body JSON strings. Only keys
 * that are present and not JSON null are copied, so missing ones keep the model's defaults. The
 * header supplies the flow number, global-policy marker and body MD5. The body supplies the
 * violation type, name, description and the root and OS-version response settings. Any JSON
 * failure yields null rather than a partly filled model.
 */
package app.device;

import com.zenraria.emmsdk.base.model.PushDeviceViolationModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceViolationParser {
	
	public PushDeviceViolationModel parseViolation(String strBodyJson, String strHeadJson) {
		PushDeviceViolationModel model = null;
		try {
			// Both strings must parse as JSON objects. A present key whose value getInt cannot
			// turn into a number also throws and ends in the catch below.
			JSONObject jsonBody = new JSONObject(strBodyJson);
			JSONObject jsonHead = new JSONObject(strHeadJson);
			model = new PushDeviceViolationModel();
			if(!jsonHead.isNull("flownum")){
				model.flowNum = jsonHead.getString("flownum");
			}
			if(!jsonHead.isNull("isGlobalPolicy"))
				model.isGlobalPolicy = jsonHead.getString("isGlobalPolicy");
			if(!jsonHead.isNull("bodyMD5"))
				model.bodyMD5 = jsonHead.getString("bodyMD5");
			
			if(!jsonBody.isNull("type")){
				model.type = jsonBody.getString("type");
			}
			if(!jsonBody.isNull("name")){
				model.name = jsonBody.getString("name");
			}
			if(!jsonBody.isNull("description")){
				model.description = jsonBody.getString("description");
			}
			if(!jsonBody.isNull("rootSendAlarm")){
				model.rootSendAlarm = jsonBody.getInt("rootSendAlarm");
			}
			if(!jsonBody.isNull("rootClearData")){
				model.rootClearData = jsonBody.getInt("rootClearData");
			}
			if(!jsonBody.isNull("rootDestroyKey")){
				// The JSON key rootDestroyKey is stored in the field rootRemoteDestroy.
				model.rootRemoteDestroy = jsonBody.getInt("rootDestroyKey");
			}
			if(!jsonBody.isNull("sysVerLowViolation")){
				model.sysVerLowViolation = jsonBody.getInt("sysVerLowViolation");
			}
			if(!jsonBody.isNull("androidSysVerLowViolation")){
				model.androidSysVerLowViolation = jsonBody.getInt("androidSysVerLowViolation");
			}
			if(!jsonBody.isNull("androidSysVer")){
				model.androidSysVer = jsonBody.getString("androidSysVer");
			}
			if(!jsonBody.isNull("windowsSysVerLowViolation")){
				model.windowsSysVerLowViolation = jsonBody.getInt("windowsSysVerLowViolation");
			}
			if(!jsonBody.isNull("windowsSysVer")){
				model.windowsSysVer = jsonBody.getString("windowsSysVer");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Drops any fields already copied, so callers see either a full parse or null.
			model = null;
		}
		return model;
	}

}
