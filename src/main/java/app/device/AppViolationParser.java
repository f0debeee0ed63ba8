/*
 * Turns a push's header and body JSON strings into a new AppDeviceViolationModel. Header fields
 * (flownum, isGlobalPolicy, bodyMD5) and body fields (type, name, description) are copied when
 * present. The body's wrappingConf is read in one of two shapes, chosen by type. APP_CONFIG gives
 * an object of app wrapping settings; DEVICE_ACCESS_CONFIG gives an array of access rules. Each
 * parsed config is also kept as JSON text through GsonUtil. Any JSONException along the way
 * discards the whole model and yields null.
 */
package app.device;

import com.zenraria.emmsdk.base.model.AppAccessModuleBean;
import com.zenraria.emmsdk.base.model.AppDeviceModuleBean;
import com.zenraria.emmsdk.base.model.AppDeviceViolationModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppViolationParser {
    /**
     * Returns a fully built model or null, never a partly parsed one. Header keys and body keys
     * come from separate objects, so a flownum placed in the body is ignored.
     */
    public AppDeviceViolationModel parseViolation(String bodyString,String headerstring)  {

        //Push指令格式错误时整体返回null
        try {
            // Both strings are parsed before any field is set, so a malformed header yields null
            // even when the body is valid.
            JSONObject bodyJSONObject = new JSONObject(bodyString);
            JSONObject headerJSONObject = new JSONObject(headerstring);
            AppDeviceViolationModel appDeviceModel = new AppDeviceViolationModel();

            // org.json's isNull is true both for a missing key and for an explicit JSON null, so
            // either case leaves the model's default in place; every optional read below follows
            // this pattern.
            if (!headerJSONObject.isNull("flownum")){
                appDeviceModel.flowNum = headerJSONObject.getString("flownum");
            }
            if (!headerJSONObject.isNull("isGlobalPolicy")){
                appDeviceModel.isGlobalPolicy = headerJSONObject.getString("isGlobalPolicy");
            }
            if (!headerJSONObject.isNull("bodyMD5")){
                appDeviceModel.bodyMD5 = headerJSONObject.getString("bodyMD5");
            }
            if(!bodyJSONObject.isNull("type")){
                appDeviceModel.type = bodyJSONObject.getString("type");
            }

            if(!bodyJSONObject.isNull("name")){
                appDeviceModel.name  = bodyJSONObject.getString("name");
            }

            if(!bodyJSONObject.isNull("description")){
                appDeviceModel.description = bodyJSONObject.getString("description");
            }

            // Here type is read with getString and has no null check, so a body with wrappingConf
            // but no type throws and the method returns null. Any type other than these two leaves
            // both wrapping configs and their string forms at their defaults.
            if(!bodyJSONObject.isNull("wrappingConf")&&bodyJSONObject.getString("type").equals("APP_CONFIG")){

                    // In this branch wrappingConf.androidWrappConf must be an object; in the
                    // DEVICE_ACCESS_CONFIG branch the same key holds an array.
                    JSONObject wrappingJSONObject =  bodyJSONObject.getJSONObject("wrappingConf");

                    if(!wrappingJSONObject.isNull("androidWrappConf")){
                        JSONObject androidWrappJSONObject = wrappingJSONObject.getJSONObject("androidWrappConf");

                        if(!androidWrappJSONObject.isNull("urlWhitelist")){
                            JSONArray urlWhitelistArrayJSONArray = androidWrappJSONObject.getJSONArray("urlWhitelist");
                            // URL entries are appended in array order to the list the new model
                            // already holds.
                            for (int i = 0 ; i < urlWhitelistArrayJSONArray.length() ; i++){
                                appDeviceModel.wrappingConf.androidWrappConf.urlWhitelist.add(urlWhitelistArrayJSONArray.getString(i));
                            }
                        }
                        // Each flag is read with getInt, so a value that can't be read as an int
                        // throws, and the whole result becomes null; absent flags keep the model
                        // defaults.
                        if(!androidWrappJSONObject.isNull("microphone")){
                            appDeviceModel.wrappingConf.androidWrappConf.microphone = androidWrappJSONObject.getInt("microphone");
                        }
                        if(!androidWrappJSONObject.isNull("camera")){
                            appDeviceModel.wrappingConf.androidWrappConf.camera = androidWrappJSONObject.getInt("camera");
                        }
                        if(!androidWrappJSONObject.isNull("bluetooth")){
                            appDeviceModel.wrappingConf.androidWrappConf.bluetooth = androidWrappJSONObject.getInt("bluetooth");
                        }
                        if(!androidWrappJSONObject.isNull("screenShot")){
                            appDeviceModel.wrappingConf.androidWrappConf.screenShot = androidWrappJSONObject.getInt("screenShot");
                        }
                        if(!androidWrappJSONObject.isNull("screenCaptureStatistics")){
                            appDeviceModel.wrappingConf.androidWrappConf.screenCaptureStatistics = androidWrappJSONObject.getInt("screenCaptureStatistics");
                        }
                        if(!androidWrappJSONObject.isNull("past")){
                            appDeviceModel.wrappingConf.androidWrappConf.past = androidWrappJSONObject.getInt("past");
                        }
                        if(!androidWrappJSONObject.isNull("openIn")){
                            appDeviceModel.wrappingConf.androidWrappConf.openIn = androidWrappJSONObject.getInt("openIn");
                        }
                        if(!androidWrappJSONObject.isNull("dataIsolation")){
                            NsLog.d("AppViolationParser", "parse dataIsolation");
                            appDeviceModel.wrappingConf.androidWrappConf.dataIsolation = androidWrappJSONObject.getInt("dataIsolation");
                        }

                        if(!androidWrappJSONObject.isNull("watermark")) {
                            JSONObject watermarkJSONObject = androidWrappJSONObject.getJSONObject("watermark");
                            if (!watermarkJSONObject.isNull("watermarkStatus")) {
                                appDeviceModel.wrappingConf.androidWrappConf.watermark.watermarkStatus = watermarkJSONObject.getInt("watermarkStatus");
                            }
                            // Every targetPages element must be an object; a bean is added for
                            // each one even when it carries neither name nor value, so the list
                            // length always equals the array length.
                            if (!watermarkJSONObject.isNull("targetPages")) {
                                JSONArray targetPagesArrayJSONArray = watermarkJSONObject.getJSONArray("targetPages");
                                for (int i = 0; i < targetPagesArrayJSONArray.length(); i++) {
                                    JSONObject targetPagesJSONObject = targetPagesArrayJSONArray.getJSONObject(i);
                                    AppDeviceModuleBean appDeviceModuleBean = new AppDeviceModuleBean();

                                    if (!targetPagesJSONObject.isNull("name")) {
                                        appDeviceModuleBean.name = targetPagesJSONObject.getString("name");
                                    }
                                    if (!targetPagesJSONObject.isNull("value")) {
                                        appDeviceModuleBean.value = targetPagesJSONObject.getInt("value");
                                    }

                                    appDeviceModel.wrappingConf.androidWrappConf.watermark.targetPages.add(appDeviceModuleBean);
                                }
                            }
                            if (!watermarkJSONObject.isNull("contentType")) {
                                // contentType entries are read as ints and kept in array order.
                                JSONArray contentTypeArrayJSONArray = watermarkJSONObject.getJSONArray("contentType");
                                for (int i = 0; i < contentTypeArrayJSONArray.length(); i++) {

                                    appDeviceModel.wrappingConf.androidWrappConf.watermark.contentType.add(contentTypeArrayJSONArray.getInt(i));
                                }
                            }
                            if (!watermarkJSONObject.isNull("contentCustom")) {
                                appDeviceModel.wrappingConf.androidWrappConf.watermark.contentCustom = watermarkJSONObject.getString("contentCustom");
                            }
                            if (!watermarkJSONObject.isNull("watermarkShowDensity")) {
                                appDeviceModel.wrappingConf.androidWrappConf.watermark.watermarkShowDensity = watermarkJSONObject.getInt("watermarkShowDensity");
                            }
                            if (!watermarkJSONObject.isNull("fontSize")) {
                                appDeviceModel.wrappingConf.androidWrappConf.watermark.fontSize = watermarkJSONObject.getInt("fontSize");
                            }
                            if (!watermarkJSONObject.isNull("fontColor")) {
                                appDeviceModel.wrappingConf.androidWrappConf.watermark.fontColor = watermarkJSONObject.getInt("fontColor");
                            }
                            if (!watermarkJSONObject.isNull("fontDiaphaneity")) {
                                appDeviceModel.wrappingConf.androidWrappConf.watermark.fontDiaphaneity = watermarkJSONObject.getInt("fontDiaphaneity");
                            }
                            if (!watermarkJSONObject.isNull("fontStyle")) {
                                appDeviceModel.wrappingConf.androidWrappConf.watermark.fontStyle = watermarkJSONObject.getInt("fontStyle");
                            }
                            if (!watermarkJSONObject.isNull("watermarkStyle")) {
                                appDeviceModel.wrappingConf.androidWrappConf.watermark.watermarkStyle = watermarkJSONObject.getInt("watermarkStyle");
                            }
                            if (!watermarkJSONObject.isNull("position")) {
                                appDeviceModel.wrappingConf.androidWrappConf.watermark.position = watermarkJSONObject.getInt("position");
                            }
                        }
                    }

                // This runs even when androidWrappConf was absent, and the JSON text then reflects
                // the model's default wrapping settings.
                appDeviceModel.stringWrappingConf = GsonUtil.toJson(appDeviceModel.wrappingConf);

            }else if (!bodyJSONObject.isNull("wrappingConf")&&bodyJSONObject.getString("type").equals("DEVICE_ACCESS_CONFIG")){
                    JSONObject androidWrapping = bodyJSONObject.getJSONObject("wrappingConf");
                    if(!androidWrapping.isNull("androidWrappConf"))   {
                        // Each array element becomes one AppAccessModuleBean, appended to limit in
                        // array order.
                        JSONArray androidWrappingJsonArray = androidWrapping.getJSONArray("androidWrappConf");
                        for (int i = 0 ; i<androidWrappingJsonArray.length();i++){
                            JSONObject androidWrappingJSONObject = androidWrappingJsonArray.getJSONObject(i);
                            AppAccessModuleBean appAccessModuleBean = new AppAccessModuleBean();
                            if(!androidWrappingJSONObject.isNull("threatName")){
                                appAccessModuleBean.threatName = androidWrappingJSONObject.getString("threatName");
                            }
                            if(!androidWrappingJSONObject.isNull("check")){
                                // check is read with getBoolean, so it must be a JSON boolean or
                                // text that org.json can read as one.
                                appAccessModuleBean.check = androidWrappingJSONObject.getBoolean("check");
                            }
                            if(!androidWrappingJSONObject.isNull("params")){
                                JSONObject jsonObject = androidWrappingJSONObject.getJSONObject("params");
                                // version is read without an isNull check, so a params object
                                // lacking it makes the whole parse return null.
                                appAccessModuleBean.params.version = jsonObject.getString("version");
                            }
                            if(!androidWrappingJSONObject.isNull("handle")){
                                JSONArray jsonArray = androidWrappingJSONObject.getJSONArray("handle");
                                for (int j =0 ;j<jsonArray.length();j++){
                                    String string = jsonArray.getString(j);
                                    appAccessModuleBean.handle.add(string);
                                }
                            }
                            // The bean is added whichever optional fields were present, so the
                            // rule count matches the array length.
                            appDeviceModel.wrappConf.androidWrappingConf.limit.add(appAccessModuleBean);
                        }
                    }
                // This is the same serialization as the APP_CONFIG branch, but the result goes
                // into the separate wrappConf and stringWrappConf fields.
                appDeviceModel.stringWrappConf = GsonUtil.toJson(appDeviceModel.wrappConf);
                }

            return appDeviceModel;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }
}
