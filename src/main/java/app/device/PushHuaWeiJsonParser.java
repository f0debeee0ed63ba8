/*
 * Parses a JSON push payload into a PushHuaWeiModel, copying the "restriction" and "huaWeiapps"
 * strings when they are present.
 */
package app.device;

import com.zenraria.emmsdk.component.huawei.model.PushHuaWeiModel;
import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONObject;

public class PushHuaWeiJsonParser extends BaseJsonAnalyzer {

	public static PushHuaWeiModel parse(String json) {
		try{
			JSONObject obj = new JSONObject(json);

			PushHuaWeiModel model = new PushHuaWeiModel();
			// isNull is true for both a missing key and an explicit JSON null, so either case
			// leaves that setter uncalled.
			if(!obj.isNull("restriction")) model.setRestriction(obj.getString("restriction"));
			if(!obj.isNull("huaWeiapps")) model.setAppRestriction(obj.getString("huaWeiapps"));

			return model;
		} catch (Exception e) {
			// Malformed JSON is logged, and the method then returns null, so callers must handle a
			// null model.
			NsLog.e("HuaWeiJsonAnalyzer", "exception:" + e);
		}

		return null;
	}
}
