/*
 * Handles the APN push (logged as cmd=23). The JSON array text from the push is parsed into APN
 * entries. The APN history for the push's flow number is deleted, and then the entries are
 * applied. Under the police-industry flag they go to applyApnsPolice; otherwise each one is
 * written as a row of the telephony carriers provider through DeviceAdminHelper, and the new row
 * id is recorded in the history. The result code is 1 for success and 0 for failure. When nothing
 * parses, process returns the inherited resultCode unchanged.
 */
package app.device;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.component.net.response.info.DeviceConfig;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApnPushHandler extends PushProcessor2 {

	public ApnPushHandler(Context context) {
		super(context);
	}

	/**
	 * APN配置结果处理:向本机写入APN配置
	 */
	private int applyApns(final String flowNum, List<DeviceConfig.APN> apns) {
		// The industry flag alone picks the branch. Both branches follow the same contract: 1 for
		// success, 0 for failure.
		if (EmmInternal.isPoliceIndustry()) { 
			return applyApnsPolice(flowNum, apns);
		} else {
			return insertApns(flowNum, apns);
		}	
	}
	
	private int applyApnsPolice(final String flowNum, List<DeviceConfig.APN> apns) {	
		return 1;
	}
	
	/**
	 * Returns 0 at the first insert that yields no id. APNs inserted before it stay in place with
	 * their history, and later ones are not tried. An exception for one APN is logged and also
	 * returns 0 in the same way.
	 */
	private int insertApns(final String flowNum, List<DeviceConfig.APN> apns) {
		// Each entry becomes its own ContentValues row, so nothing from one APN carries over into
		// the next.
		for (DeviceConfig.APN apn : apns) {
			ContentValues values = new ContentValues();
			values.put("name", apn.apn);
			values.put("apn", apn.apn);
			values.put("type", "default,supl");
			
			// The operator code comes from the current SIM, not from the pushed numeric, mcc or
			// mnc fields. It is also written back onto the entry, replacing any parsed numeric
			// value.
			String numeric = SimOperatorUtil.getSimOperator(context);
			apn.numeric = numeric;
			values.put("numeric", numeric);
			// The first three characters are the mcc and the rest is the mnc. For example, "46001"
			// gives mcc "460" and mnc "01", and exactly three characters gives an empty mnc. Codes
			// shorter than three characters set neither column.
			if(numeric.length()>=3){
				values.put("mcc", numeric.substring(0, 3));
				NsLog.d("mcc", numeric.substring(0, 3));
				values.put("mnc", numeric.substring(3,numeric.length()));
				NsLog.d("mnc", numeric.substring(3,numeric.length()));
			}
			
			values.put("proxy", apn.proxy);
			values.put("port", apn.port);
			values.put("mmsproxy", apn.mmsproxy);
			values.put("mmsport", apn.mmsport);
			values.put("user", apn.user);
			values.put("server", apn.server);
			values.put("password", apn.password);
			values.put("mmsc", apn.mmsc);
			
			// The row is inserted with current set to 1.
			values.put("current", 1);
			// The id starts at -1, so a null Uri from the insert is treated the same as a failed
			// insert by the check below.
			long apnId = -1;
			try {
				DeviceAdminHelper helper = DeviceAdminHelper.getInstance(context);
				Uri result = helper.insertByUri(Uri.parse("content://telephony/carriers"), values); 		
				
				if (result != null) {
					// parseId reads the numeric last path segment of the returned row Uri.
					apnId= ContentUris.parseId(result);
				}
				NsLog.d(logTag, "增加本地APN配置 :" + apnId);
				if(apnId < 0) {
					//报错
					return 0;
				}
				// History is keyed by flow number, so the delete that process runs first clears
				// entries left by an earlier run of the same flow.
				PolicyUtil.addApnHistory(context, flowNum, apnId, apn.name);
			} catch (Exception e) {
				NsLog.e(logTag, "exception:" + e);
				return 0;
			}
		}
		
		// This is reached only when every insert produced an id. An empty list would also reach
		// it, but process never passes one.
		return 1;
	}

	/**
	 * APN配置结果解析：将字符串解析成为DeviceConfig.APN列表
	 */
	private List<DeviceConfig.APN> parseApns(String modelListOfString) {
		
		// A null or empty string returns null, just as a JSON error does. Either way process skips
		// both the history delete and the apply step.
		if (TextUtils.isEmpty(modelListOfString)) {
			return null;
		}
		try {
			// The whole string must be a JSON array of objects. Any bad element throws, and the
			// catch returns null instead of a partial list.
			JSONArray jsonArray = new JSONArray(modelListOfString);
			int count = jsonArray.length();
			List<DeviceConfig.APN> models = new ArrayList<DeviceConfig.APN>();

			for (int i = 0; i < count; i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				// APN is an inner class, so it needs an enclosing DeviceConfig instance. A fresh
				// one is made for each element.
				DeviceConfig deviceConfig = new DeviceConfig();
				DeviceConfig.APN apn = deviceConfig.new APN();

				// isNull is true for both missing keys and JSON null, so those fields keep their
				// defaults. Some JSON keys map to differently named fields: username to user,
				// proxyHost to proxy, proxyPort to port.
				if (!obj.isNull("name")) {
					apn.name = obj.getString("name");//APN名字
				}
				if (!obj.isNull("apn")) {
					apn.apn = obj.getString("apn");
				}
				if (!obj.isNull("username")) {
					apn.user = obj.getString("username");//用户名
				}
				if (!obj.isNull("password")) {
					apn.password = obj.getString("password");//密码
				}
				if (!obj.isNull("proxyHost")) {
					apn.proxy = obj.getString("proxyHost");//代理服务器
				}
				if (!obj.isNull("proxyPort")) {
					apn.port = obj.getString("proxyPort");//代理服务器端口
				}
				
				if (!obj.isNull("mcc")) {
					apn.mcc = obj.getString("mcc");//国家编号
				}
				if (!obj.isNull("mnc")) {
					apn.mnc = obj.getString("mnc");//网络编号
				}
				
				if (!obj.isNull("mmsproxy")) {
					apn.mmsproxy = obj.getString("mmsproxy");//彩信代理服务器
				}
				if (!obj.isNull("mmsport")) {
					apn.mmsport = obj.getString("mmsport");//彩信代理服务器端口
				}
				if (!obj.isNull("mmsc")) {
					apn.mmsc = obj.getString("mmsc");//彩信服务器 
				}
				if (!obj.isNull("server")) {
					apn.server = obj.getString("server");//服务器地址
				}
				if (!obj.isNull("numeric")) {
					apn.numeric = obj.getString("numeric");
				}
				if (!obj.isNull("type")) {
					apn.type = obj.getString("type");
				}
				models.add(apn);
			}
			return models;

		} catch (JSONException e) {
			NsLog.e(logTag, "exception:" + e);
			return null;
		}
	}

	@Override
	public int process(PushModel pushModel) {
		NsLog.d(logTag, "  下发APN配置cmd=23");

		List<DeviceConfig.APN> apn = parseApns(pushModel.getApnCnt());
		NsLog.d(logTag, "apn=" + apn);

		// An empty or unparsable payload leaves resultCode as it was, without touching the
		// history.
		if (apn != null && apn.size() > 0) {
			// The history delete must come before applyApns, because applyApns adds a history row
			// for each APN it inserts under this same flow number.
			PolicyUtil.deleteApnHistory(context, pushModel.getFlownum());// 先删除此流水号的，以便后面增加
			resultCode = applyApns(pushModel.getFlownum(), apn);// 应用配置
		}
		return resultCode;
	}
}
