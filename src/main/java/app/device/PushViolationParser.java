/*
 * Turns JSON text into violation models and app black/white list strategies using org.json. Both
 * methods copy only keys that are present and non-null. Both return null instead of a partial
 * result when a JSONException occurs.
 */
package app.device;

import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.BlackWhiteListStra;
import com.zenraria.emmsdk.base.model.PushViolationModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushViolationParser {

    /**
     * Expects a top-level JSON array, and each element becomes one model in the same order, so an
     * empty array gives an empty list. An error anywhere, such as an element that is not an
     * object, discards everything parsed so far and returns null.
     */
    public List<PushViolationModel> parseViolations(String result) {
        List<PushViolationModel> data = new ArrayList<PushViolationModel>();
        try {
            JSONArray rootArray = new JSONArray(result);
            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject jsonObject = rootArray.getJSONObject(i);
                PushViolationModel model = new PushViolationModel();
                // A key that is absent or JSON null leaves the model's field at its default.
                // getString also turns numbers into text, so a violationid of 7 is stored as the
                // string 7.
                if (!jsonObject.isNull("violationid")) {
                    model.violationId = jsonObject.getString("violationid");
                }
                if (!jsonObject.isNull("conditiontype")) {
                    model.conditionType = jsonObject.getString("conditiontype");
                }
                if (!jsonObject.isNull("conditionid")) {
                    model.conditionId = jsonObject.getString("conditionid");
                }
                if (!jsonObject.isNull("blackAndWhiteList")) {
                    model.blackandwhiteList = jsonObject.getString("blackAndWhiteList");
                }
                if (!jsonObject.isNull("conditionvalue")) {
                    model.conditionValue = jsonObject.getString("conditionvalue");
                }
                if (!jsonObject.isNull("processstrategyid")) {
                    model.processStrategyId = jsonObject.getString("processstrategyid");
                }
                // processstrategy is read as a string and parsed again, which accepts either a
                // nested array or a string holding array JSON. Each strategy object becomes one
                // list entry, and lockpass is stored as lockScreenPwd.
                if (!jsonObject.isNull("processstrategy")) {
                    model.processStrategyList = new ArrayList<PushViolationModel.ProcessStrategy>();
                    JSONArray strategyArray = new JSONArray(
                            jsonObject.getString("processstrategy"));
                    for (int j = 0; j < strategyArray.length(); j++) {
                        JSONObject strategyJsonObject = strategyArray.getJSONObject(j);
                        PushViolationModel.ProcessStrategy processStrategy = new PushViolationModel.ProcessStrategy();
                        if (!strategyJsonObject.isNull("processactionid")) {
                            processStrategy.processActionId = strategyJsonObject
                                    .getString("processactionid");
                        }
                        if (!strategyJsonObject.isNull("processdelaytime")) {
                            processStrategy.processDelayTime = strategyJsonObject.getString(
                                    "processdelaytime");
                        }
                        if (!strategyJsonObject.isNull("processvalue")) {
                            processStrategy.processValue = strategyJsonObject.getString(
                                    "processvalue");
                        }
                        if (!strategyJsonObject.isNull("lockpass")) {
                            processStrategy.lockScreenPwd = strategyJsonObject.getString(
                                    "lockpass");
                        }
                        model.processStrategyList.add(processStrategy);
                    }
                }
                data.add(model);
            }
        } catch (JSONException e) {
            NsLog.d("ViolationParser", " parse violation error " + e.toString());
            return null;
        }
        return data;
    }

    /**
     * Returns null for null or empty input before any parsing happens.
     */
    public BlackWhiteListStra parseBlackWhiteList(String strInfo) {
        if (TextUtils.isEmpty(strInfo)) {
            return null;
        }
        BlackWhiteListStra strA = null;
        try {
            JSONObject root = new JSONObject(strInfo);
            strA = new BlackWhiteListStra();
            // Both ids are optional ints. A value that getInt cannot read as a number throws, and
            // the method then returns null.
            if(!root.isNull("applisttype")) {
                strA.applisttype = root.getInt("applisttype");
            }

            if(!root.isNull("applistid")) {
                strA.applistid = root.getInt("applistid");
            }
            // applist is required, so a missing key or a non-array value throws and the method
            // returns null. Arrays.asList gives a fixed-size list, so adding to or removing from
            // applist later throws.
            strA.applist = Arrays.asList(PushJsonUtil.parseAppInfos(root.getJSONArray(
                    "applist").toString()));

            return strA;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }
}
