/*
 * Turns the sandbox configuration JSON into a SandboxConfig. It reads wrapping settings, with a
 * nested watermark block, from androidWrappConf, plus the top-level enableApp and clearData. Keys
 * are tested with has, so a key present with JSON null still reaches the typed getter and may
 * throw. Each parser catches every exception and returns null. A failure inside the wrapping or
 * watermark block nulls only that part, while a failure at top level discards the whole config.
 */
package app.device;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析沙箱配置
 *
 */
public class SandboxConfigParser {


    public static SandboxConfig parseSandboxConfig(String strConfig) {
        try {
            // A null or empty string returns null before any parsing. A non-object string falls
            // into the catch and also gives null.
            if (TextUtils.isEmpty(strConfig)) {
                return null;
            }

            JSONObject container = new JSONObject(strConfig);
            SandboxConfig config = new SandboxConfig();
            if (container.has("androidWrappConf")) {
                JSONObject wrappConfJsonObj = container.getJSONObject("androidWrappConf");
                // This returns null on its own errors, so wrapConfig can be null while the other
                // fields are filled.
                config.wrapConfig = parseWrappingConfig(wrappConfJsonObj);
                // The watermark block sits inside androidWrappConf, not at top level. If its value
                // is not an object, getJSONObject throws into the outer catch and the whole config
                // becomes null.
                if(wrappConfJsonObj.has("watermark")){
                    config.watermarkConf = parseWatermarkConfig(
                            wrappConfJsonObj.getJSONObject("watermark"));
                }
            }
            if(container.has("enableApp")){
                config.enableApp = container.getInt("enableApp");
            }
            if(container.has("clearData")){
                config.clearData = container.getString("clearData");
            }
            SdkLog.d("SandboxSDKConfigParser", "==sandboxConfig==" + config);
            return config;
        } catch (Exception ex) {
            SdkLog.e("SandboxSDKConfigParser", "==parserSandboxConfig exception==" + ex);
            return null;
        }
    }

    private static WatermarkConfig parseWatermarkConfig(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        try {
            WatermarkConfig config = new WatermarkConfig();

            if (jsonObj.has("watermarkStatus")) {
                config.watermarkStatus = jsonObj.getInt("watermarkStatus");
            }
            if (jsonObj.has("watermarkShowDensity")) {
                // The JSON keys watermarkShowDensity and fontDiaphaneity are stored as showDensity
                // and fontTransparency.
                config.showDensity = jsonObj.getInt("watermarkShowDensity");
            }
            if (jsonObj.has("fontSize")) {
                config.fontSize = jsonObj.getInt("fontSize");
            }
            if (jsonObj.has("fontColor")) {
                config.fontColor = jsonObj.getInt("fontColor");
            }
            if (jsonObj.has("fontDiaphaneity")) {
                config.fontTransparency = jsonObj.getInt("fontDiaphaneity");
            }
            if (jsonObj.has("fontStyle")) {
                config.fontStyle = jsonObj.getInt("fontStyle");
            }
            if (jsonObj.has("contentCustom")) {
                config.contentCustom = jsonObj.getString("contentCustom");
            }
            if (jsonObj.has("watermarkStyle")) {
                config.watermarkStyle = jsonObj.getString("watermarkStyle");
            }
            if (jsonObj.has("position")) {
                config.position = jsonObj.getString("position");
            }
            if (jsonObj.has("contentType")) {
                // contentType is accepted in two shapes. An int array is copied as is, e.g. [1,3]
                // gives {1,3}. Otherwise the value is read as a count and that many zeros are
                // allocated, e.g. "2" gives {0,0}. A non-numeric value throws
                // NumberFormatException, which the outer catch turns into a null watermark config.
                try {
                    JSONArray jArray = jsonObj.getJSONArray("contentType");
                    config.contentTypes = new int[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        config.contentTypes[i] = jArray.getInt(i);
                    }
                } catch (JSONException e) {
                    config.contentTypes = new int[Integer.parseInt(jsonObj.getString("contentType"))];
                }
            }
            if (jsonObj.has("targetPages")) {
                JSONArray jArray = jsonObj.getJSONArray("targetPages");
                // Each targetPages element must be an object with string-readable name and value;
                // one bad element nulls the whole watermark config. Rules keep the array's order.
                config.rules = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    LabelValue lv = new LabelValue();
                    JSONObject rule = jArray.getJSONObject(i);
                    lv.key = rule.getString("name");
                    lv.value = rule.getString("value");
                    config.rules.add(lv);
                }
            }

            return config;
        } catch (Exception e) {
            SdkLog.e("SandboxSDKConfigParser", "==parserWatermarkConfig exception==" + e);
            return null;
        }
    }


    private static WrappConfig2 parseWrappingConfig(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        try {
            WrappConfig2 wc = new WrappConfig2();
            if (jsonObj.has("microphone")) {
                wc.microphone = jsonObj.getString("microphone");
            }
            if (jsonObj.has("camera")) {
                wc.camera = jsonObj.getString("camera");
            }
            if (jsonObj.has("bluetooth")) {
                wc.bluetooth = jsonObj.getString("bluetooth");
            }
            if (jsonObj.has("screenShot")) {
                wc.screenShot = jsonObj.getString("screenShot");
            }
            if (jsonObj.has("past")) {
                // past is read as an int while the other toggles are strings. A non-numeric value
                // makes the whole wrapping config null.
                wc.past = jsonObj.getInt("past");
            }
            if (jsonObj.has("openIn")) {
                wc.openIn = jsonObj.getString("openIn");
            }
            if (jsonObj.has("dataIsolation")) {
                wc.dataIsolation = jsonObj.getString("dataIsolation");
            }

            if (jsonObj.has("urlWhitelist")) {
                JSONArray array = jsonObj.getJSONArray("urlWhitelist");
                // Entries are appended in array order to the instance's existing urlWhitelist.
                for (int i = 0; i < array.length(); i++) {
                    wc.urlWhitelist.add(array.getString(i));
                }
            }

            if(jsonObj.has("enableCallPrint")){
                wc.enableCallPrint = jsonObj.getInt("enableCallPrint");
            }

            return wc;
        } catch (Exception e) {
            SdkLog.e("SandboxSDKConfigParser", "==parserWrappingConfig exception==" + e);
            return null;
        }
    }
}
