/*
 * Reads the restriction string from JSON object text into a StringValueHolder.
 */
package app.device;

import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONObject;

/**
 * MIUI特有的Json解析类
 */
public class MiUiJsonAnalyzer extends BaseJsonAnalyzer {

    /**
     * 解析json中restriction字段
     *
     * @param json
     * @return StringValueHolder
     */
    public static StringValueHolder parseRestriction(String json) {
        StringValueHolder stringValueHolder = null;

        // Returns null for text that is not a JSON object, a holder with no value when restriction
        // is absent or JSON null, and otherwise a holder with the string.
        try {
            JSONObject itemObject = new JSONObject(json);
            stringValueHolder = new StringValueHolder();

            if (!itemObject.isNull("restriction")) {
                stringValueHolder.setValue(itemObject.getString("restriction"));
            }
        } catch (Exception ex) {
            NsLog.e("MiUiJsonAnalyzer", "exception:" + ex);
            return null;
        }

        return stringValueHolder;
    }
}
