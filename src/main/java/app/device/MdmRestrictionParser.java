package app.device;

import android.util.Log;

import com.zenraria.emmsdk.base.model.MdmRestrictionModel;
import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MdmRestrictionParser {
    private static final String TAG = "id";
    /**
     * Returns null when the text is not valid JSON. A missing or null "enabled" leaves
     * enableManager at the model's default value.
     */
    public MdmRestrictionModel parseMdmRestriction(String json) {
        MdmRestrictionModel mrm = null;

        try {
            JSONObject o = new JSONObject(json);
            Log.d("xiaowu","是否开启设备管理"+json);
            mrm = new MdmRestrictionModel();
            if (!o.isNull("enabled")) {
                mrm.enableManager = o.getBoolean("enabled");
            }
        } catch (JSONException e) {
            NsLog.d(TAG, " parse MdmRestriction error " + e.toString());
        }
        return mrm;
    }
}
