/*
 * Turns JSON push payloads and stored policy text into model objects (PushModel, PushApsModel,
 * AppInfo) and plain string lists for the rest of the device code. parseMessage is the entry point
 * for whole messages: it uses isMessageV2 to send header/body messages to parseMessageV2 and reads
 * every other message as one flat object. Both paths pass nested policy sections to the private
 * helpers. Parsing is not free of side effects: it can store a traffic limit, record deleted apps,
 * clear app data or end the process. The last group of methods queries the policy-history content
 * provider to work out which previously forbidden apps can be enabled again. Parse failures are
 * mostly logged and turned into null, -1, "" or empty lists rather than thrown.
 */
package app.device;

import android.database.Cursor;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.model.PushApsModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.spInfo.PushInfo2;
import com.zenraria.emmsdk.base.spInfo.TrafficPrefs;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.component.net.response.info.HuaWeiApn;
import com.zenraria.emmsdk.component.net.response.info.HuaWeiMailConfig;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; every member is static, so callers never create an instance, and each
 * call parses only the string it is given.
 */
public class PushJsonUtil {

    public static final boolean isAllowSDCard(String json) {
        // getIntByTag returns -1 both when the tag is missing or null and when the payload cannot
        // be parsed, so all of those cases count as "not allowed". Any other integer, 0 included,
        // means allowed: {"sam-s-allowSDCard":0} gives true and {} gives false.
        int ret = getIntByTag(json, "sam-s-allowSDCard");
        return (ret == -1) ? false : true;
    }

    private static final boolean isMessageV2(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        // Only substrings of the raw text are checked, without parsing. Any payload with both
        // words anywhere, even inside a value, is treated as the header/body format, and
        // parseMessage and getStringByTag take their V2 branch for it.
        if (json.contains("header") && json.contains("version")) {
            return true;
        }

        return false;
    }

    public static final int getIntByTag(String json, String tag) {
        if (TextUtils.isEmpty(json)) {
            return -1;
        }

        // -1 is the sentinel for every failure. A stored value of -1 cannot be told apart from a
        // missing tag, and a value that getInt cannot convert is logged and also gives -1.
        int result = -1;
        try {
            JSONObject object = new JSONObject(json);

            if (object.isNull(tag) == false) {
                result = object.getInt(tag);
            }
        } catch (JSONException e) {
            NsLog.e("PushJsonUtil", "exception:" + e);
        }
        return result;
    }

    public static final PushApsModel parseApsModel(String json) {

        // On any exception the whole model is dropped and null is returned, even if some fields
        // were already set. The catch covers NumberFormatException and other unchecked errors from
        // parseAppInfos as well as JSONException.
        PushApsModel apsModel = null;
        try {
            JSONObject apsObj = new JSONObject(json);
            apsModel = new PushApsModel();

            if (apsObj.isNull("alert") == false) {
                apsModel.setAlert(apsObj.getString("alert"));
            }

            if (apsObj.isNull("pwd") == false) {
                apsModel.setPwd((apsObj.getString("pwd")));
            }

            if (apsObj.isNull("sound") == false) {
                apsModel.setSound(apsObj.getString("sound"));
            }

            if (apsObj.isNull("badge") == false) {
                // getInt accepts a number or a numeric string. Anything else throws, and the whole
                // aps model is then discarded.
                apsModel.setBadge(apsObj.getInt("badge"));
            }
            if (apsObj.isNull("applistid") == false) {
                apsModel.setAppListId(apsObj.getString("applistid"));
            }

            if (apsObj.isNull("applisttype") == false) {
                apsModel.setAppListType(apsObj.getString("applisttype"));
            }

            if (apsObj.isNull("applist") == false) {
                // The array is turned back into text because parseAppInfos takes a string. An
                // empty array makes parseAppInfos return null, so the app list is then set to null
                // rather than to an empty array.
                apsModel.setAppList(parseAppInfos(apsObj.getJSONArray("applist").toString()));
            }

            if (apsObj.isNull("urllistid") == false) {
                apsModel.setUrlListId(apsObj.getString("urllistid"));
            }

            if (apsObj.isNull("urllisttype") == false) {
                apsModel.setUrlListType(apsObj.getString("urllisttype"));
            }

            if (apsObj.isNull("urllist") == false) {
                apsModel.setUrlList(parseUrlList(apsObj.getJSONArray("urllist").toString()));
            }

            if (apsObj.isNull("infoType") == false) {
                // optInt is used after the null check, so a value that cannot be converted gives 0
                // instead of failing the parse.
                apsModel.setInfoType(apsObj.optInt("infoType"));
            }

            if (apsObj.isNull("pkg") == false) {
                apsModel.setWipeDataPkg(apsObj.getString("pkg"));
            }
        } catch (Exception e) {
            NsLog.e("PushJsonUtil", "exception:" + e);
            return null;
        }

        return apsModel;
    }

    /**
     * Returns a list in every case, never null. When an element has no "url" or is not an object,
     * the URLs read before it are kept and the rest are skipped, so ["{url:a}", 5, "{url:b}"]
     * gives just [a].
     */
    public static final List<String> parseUrlList(String json) {
        List<String> urlList = new ArrayList<String>();
        try {
            JSONArray urlArray = new JSONArray(json);
            for (int i = 0; i < urlArray.length(); i++) {
                JSONObject urlObject = urlArray.getJSONObject(i);
                urlList.add(urlObject.getString("url"));
            }
        } catch (JSONException e) {
            NsLog.e("PushJsonUtil", "exception:" + e);
            NsLog.e("PushJsonUtil", e.getMessage());
            return urlList;
        }

        return urlList;
    }

    /**
     * Builds one AppInfo per array element, and only the keys present are copied onto it. Returns
     * null for an empty array or on JSONException. Array slots keep their positions, so index i of
     * the result matches element i of the input.
     */
    public static final AppInfo[] parseAppInfos(String json) {
        AppInfo[] appInfos = null;
        try {
            JSONArray appArray = new JSONArray(json);
            if (appArray.length() <= 0) {
                return null;
            }
            int length = appArray.length();
            appInfos = new AppInfo[length];
            JSONObject appObject = null;

            for (int i = 0; i < length; i++) {
                appObject = appArray.getJSONObject(i);
                if (appObject != null) {
                    appInfos[i] = new AppInfo();

                    if (appObject.isNull("appId") == false) {
                        try {
                            // appId comes as a string and is parsed by hand. A non-numeric value
                            // is logged and the field keeps its default, while the other fields of
                            // that app are still read.
                            appInfos[i].appId = Integer.parseInt((appObject.getString("appId")));
                        } catch (NumberFormatException e) {
                            NsLog.e("PushJsonUtil", "exception:" + e);
                        }
                    }

                    if (appObject.isNull("appName") == false) {
                        appInfos[i].appName = appObject.getString("appName");
                    }

                    if (appObject.isNull("url") == false) {
                        appInfos[i].url = appObject.getString("url");
                    }

                    if (appObject.isNull("pkgName") == false) {
                        appInfos[i].packageName = appObject.getString("pkgName");
                    }

                    if (appObject.isNull("ver") == false) {
                        appInfos[i].version = appObject.getString("ver");
                    }

                    if (appObject.isNull("title") == false) {
                        appInfos[i].title = appObject.getString("title");
                    }

                    if (appObject.isNull("wifiDownload") == false) {
                        appInfos[i].wifiDownload = appObject.optInt("wifiDownload");
                    }

                    if (appObject.isNull("enable") == false) {
                        appInfos[i].enable = appObject.optInt("enable");
                    }

                    if (appObject.isNull("must") == false) {
                        appInfos[i].must = appObject.optInt("must");
                    }

                    if (appObject.isNull("appConf") == false) {
                        appInfos[i].appConfig = appObject.getString("appConf");
                    }

                    if (appObject.isNull("versionCode") == false) {
                        // The -1 and 0 fallbacks apply only when the value is present but not
                        // convertible. A missing key skips the assignment and leaves the AppInfo
                        // default.
                        appInfos[i].versionCode = appObject.optInt("versionCode", -1);
                    }

                    if (appObject.isNull("isInputKnox") == false) {
                        appInfos[i].inKnox = appObject.optInt("isInputKnox", 0);
                    }

                    if (appObject.isNull("isUemContainer") == false) {
                        NsLog.d("PushJsonUtil",
                                "====is profile owner===="
                                        + DeviceOwnerPolicyImpl.getInstance()
                                                .isProfileOwnerApp(EmmCore.getContext()));
                        // The container flag is applied only when this app is not the profile
                        // owner. When it is, inUemContainer keeps its default whatever the payload
                        // says. The same check runs once for the log line and again for the
                        // decision.
                        if (!DeviceOwnerPolicyImpl.getInstance()
                                .isProfileOwnerApp(EmmCore.getContext())) {
                            appInfos[i].inUemContainer = appObject.optInt("isUemContainer", 0);
                        }
                    }

                    if (appObject.isNull("showIconOnSysDesktop") == false) {
                        appInfos[i].showIconOnSysDesktop = appObject.optInt(
                                "showIconOnSysDesktop", 0);
                    }

                    if (appObject.isNull("allowDemotion") == false) {
                        appInfos[i].allowDemotion = appObject.optInt("allowDemotion", 0);
                    }
                    if (appObject.isNull("class") == false) {
                        // The single "class" value is stored in both appClass and type. Unlike
                        // appId, parseInt has no local catch here (the same holds for domainType
                        // and delapp), so a non-numeric value throws NumberFormatException. The
                        // JSONException handler below does not catch that, so it reaches the
                        // caller.
                        appInfos[i].appClass = Integer.parseInt(appObject.getString("class"));
                        appInfos[i].type = Integer.parseInt(appObject.getString("class"));
                    }
                    if (appObject.isNull("domainType") == false) {
                        appInfos[i].domainType = Integer.parseInt(appObject
                                .getString("domainType"));
                    }

                    if (appObject.isNull("filehash") == false) {
                        appInfos[i].fileHash = appObject.getString("filehash");
                    }
                    if (appObject.isNull("appsize") == false) {
                        try {
                            appInfos[i].size = Integer.parseInt((appObject.getString("appsize")));
                        } catch (Exception e) {
                            NsLog.d("PushJsonUtil", "get app size exception:" + e);
                        }
                    }

                    if (appObject.isNull("preventUninstall") == false) {
                        try {
                            String uninstallPermission = appObject.getString("preventUninstall");
                            // Any value other than exactly "1" allows uninstall: "1" gives
                            // enableUninstall false, while "0", "true" or "" all give true.
                            appInfos[i].enableUninstall = !(uninstallPermission.equals("1"));
                        } catch (Exception e) {
                            NsLog.d("PushJsonUtil", "get app enableUninstall exception:" + e);
                        }
                    }

                    if (appObject.isNull("delapp") == false) {
                        // delApp depends on pkgName having been read earlier in this same loop
                        // body. With a package name, the deleted flag (delApp == 1) is written to
                        // PushInfo2 during parsing, before the caller sees the result. Without
                        // one, nothing is recorded.
                        appInfos[i].delApp = Integer.parseInt(appObject.getString("delapp"));
                        final String pkg = appInfos[i].packageName;
                        if (!TextUtils.isEmpty(pkg)) {
                            PushInfo2.setAppDeleted(pkg, appInfos[i].delApp == 1);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            NsLog.e("PushJsonUtil", "exception:" + e);
            return null;
        }

        return appInfos;
    }

    /* 分别对JSON数据进行解析 */

    public static final List<String> getStringListByTagMac(String json, String key) {
        // Returns null for empty input, a missing or null key, or unparseable JSON. A present but
        // empty array gives an empty list, so callers can tell "absent" from "empty".
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<String> list = null;
        try {
            JSONObject object = new JSONObject(json);
            if (object.isNull(key) == false) {
                list = new ArrayList<String>();
                JSONArray array = object.optJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    // Every colon becomes a hyphen, so "aa:bb:cc" is stored as "aa-bb-cc".
                    // getMacJsonListByTag and getWifiJsonListByTag use the same dash form.
                    list.add(array.getString(i).replace(':', '-'));
                }
                return list;
            }
        } catch (JSONException e) {
            NsLog.e("PushJsonUtil", "exception:" + e);
        }
        return list;
    }

    public static final List getListByTag(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // This is the same lookup as getStringListByTagMac without the colon replacement. The list
        // is raw-typed but holds only the String values that getString returns.
        List list = null;
        try {
            JSONObject object = new JSONObject(json);
            if (object.isNull(key) == false) {
                list = new ArrayList();
                JSONArray array = object.optJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
                return list;
            }
        } catch (JSONException e) {
            NsLog.e("PushJsonUtil", "exception:" + e);
        }
        return list;
    }

    public static final List<String> getWifiJsonListByTag(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<String> list = null;
        try {
            JSONObject object = new JSONObject(json);
            if (object.isNull(key) == false) {
                list = new ArrayList<String>();
                JSONArray array = object.optJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be an object with both "ssid" and "mac". A missing key
                    // throws JSONException, which is caught below, and the method then returns
                    // null even though a list had been started.
                    JSONObject object_wifi = (JSONObject) array.get(i);
                    StringBuffer sb_wifi = new StringBuffer();
                    // The output is built by text concatenation, not by JSONObject.
                    // {"ssid":"Office","mac":"aa:bb"} becomes {"SSID":"Office","WiFiMac":"aa-bb"},
                    // and the values are copied as they are.
                    sb_wifi.append("{\"SSID\":\"").append(object_wifi.getString("ssid"))
                            .append("\",\"WiFiMac\":\"")
                            .append(object_wifi.getString("mac").replace(':', '-')).append("\"}");
                    list.add(sb_wifi.toString());
                }
                return list;
            }
        } catch (JSONException e) {
            NsLog.e("PushJsonUtil", "exception:" + e);
        }
        return list;
    }

    public static final List<String> getMacJsonListByTag(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<String> list = null;
        try {
            JSONObject object = new JSONObject(json);
            if (object.isNull(key) == false) {
                list = new ArrayList<String>();
                JSONArray array = object.optJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    StringBuffer sb_wifi = new StringBuffer();
                    // Each plain MAC string is wrapped in its own one-key JSON text: "aa:bb"
                    // becomes {"Mac":"aa-bb"}.
                    sb_wifi.append("{\"Mac\":\"").append(array.getString(i).replace(':', '-'))
                            .append("\"}");
                    list.add(sb_wifi.toString());
                }
                return list;
            }
        } catch (JSONException e) {
            NsLog.e("PushJsonUtil", "exception:" + e);
        }
        return list;
    }

    public static final List<String> getCertJsonListByTag(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<String> list = null;
        try {
            JSONObject object = new JSONObject(json);
            if (object.isNull(key) == false) {
                list = new ArrayList<String>();
                JSONArray array = object.optJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be an object with "packageName" and "certificateHash". It
                    // is renamed into {"AppPackageName":...,"CertificateHash":...}, and a missing
                    // key makes the method return null.
                    JSONObject object_cert = (JSONObject) array.get(i);
                    StringBuffer sb_wifi = new StringBuffer();
                    sb_wifi.append("{\"AppPackageName\":\"")
                            .append(object_cert.getString("packageName"))
                            .append("\",\"CertificateHash\":\"")
                            .append(object_cert.getString("certificateHash")).append("\"}");
                    list.add(sb_wifi.toString());
                }
                return list;
            }
        } catch (JSONException e) {
            NsLog.e("PushJsonUtil", "exception:" + e);
        }
        return list;
    }

    public static final String getStringByTag(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }

        // "" is the result for every miss: empty input, an absent key, a JSON null or a parse
        // error. Callers cannot tell these cases apart from a real empty value.
        String value = "";
        try {
            JSONObject object = new JSONObject(json);
            // For header/body messages the key is looked up inside "body" rather than at the top
            // level. For {"header":{"version":"2"},"body":{"id":"7"}}, asking for "id" returns
            // "7".
            if (isMessageV2(json) && object.isNull("body") == false) {
                object = object.getJSONObject("body");
            }
            if (object.isNull(key) == false) {
                value = object.getString(key);
            }
        } catch (JSONException e) {
            NsLog.d("PushJsonUtil", String.format("%sexception: %s", "getStringByTag -- ", e.toString()));
        }
        return value;
    }

    public static final PushModel parseMessage(String json) {
        final String prefix = "dealMessageJSON -- ";
        NsLog.d("PushJsonUtil", String.format("%spara message length = %d", prefix, json != null ? json.length() : 0));

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // Header/body messages are handed off completely, and nothing below runs for them.
        if (isMessageV2(json)) {
            return parseMessageV2(json);
        }

        PushModel msgModel = null;
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            JSONObject object = new JSONObject(json);
            msgModel = new PushModel();
            /* add cmd array */
            if (object.isNull("cmd") == false) {
                JSONArray cmdArray = object.getJSONArray("cmd");
                int[] cmds = new int[cmdArray.length()];
                for (int i = 0; i < cmdArray.length(); i++) {
                    // Command codes may come as numbers or numeric strings, because getString
                    // turns both into text before parseInt. A non-numeric code throws, and the
                    // catch turns the whole message into null.
                    cmds[i] = Integer.parseInt(cmdArray.getString(i));
                }
                msgModel.setCmdArray(cmds);
            }

            if (object.isNull("cmdnum") == false) {
                String cmdnum = object.getString("cmdnum");
                msgModel.setCmdnum(cmdnum);
            }

            if (object.isNull("flownum") == false) {
                String flownum = object.getString("flownum");
                msgModel.setFlownum(flownum);
            }

            /* cert informations */
            if (object.isNull("certName") == false) {
                String certName = object.getString("certName");
                msgModel.setFlownum(certName);
            }

            if (object.isNull("aps") == false) {
                // get(...).toString() keeps the aps section as raw JSON text, whether it was an
                // object or a string. PushApsModel is built from that text later by parseApsModel.
                String ApsCnt = object.get("aps").toString();
                msgModel.setApsCnt(ApsCnt);
            }

            if (object.isNull("password") == false) {
                String passwordCnt = object.getString("password");
                msgModel.setPasswordCnt(passwordCnt);
            }

            if (object.isNull("restriction") == false) {
                String restrictionCnt = object.getString("restriction");
                msgModel.setRestrictionCnt(restrictionCnt);
            }

            if (object.isNull("encryption") == false) {
                String encryptionCnt = object.getString("encryption");
                msgModel.setEncryptionCnt(encryptionCnt);
            }

            if (object.isNull("wifi") == false) {
                String wiFiCnt = object.getString("wifi");
                msgModel.setWifiCnt(wiFiCnt);
            }

            if (object.isNull("vpn") == false) {
                String vpnCnt = object.getString("vpn");
                msgModel.setVpnCnt(vpnCnt);
            }

            if (object.isNull("apn") == false) {
                String apnCnt = object.getString("apn");
                msgModel.setApnCnt(apnCnt);
            }

            if (object.isNull("id") == false) {
                String id = object.getString("id");
                msgModel.setId(id);
            }

            if (object.isNull("types") == false) {
                String types = object.getString("types");
                msgModel.setType(types);
            }

            if (object.isNull("del") == false) {
                String del = object.getString("del");
                msgModel.setDel(del);
            }

            if (object.isNull("policySubCategory") == false) {
                String policySubCategory = object.getString("policySubCategory");
                msgModel.setPolicyType(policySubCategory);
            }

            if (object.isNull("formatSDcard") == false) {
                String formatSDCard = object.getString("formatSDcard");
                msgModel.setFormatSDcard(formatSDCard);
            }

            if (object.isNull("name") == false) {
                String name = object.getString("name");
                msgModel.setName(name);
            }

            if (object.isNull("description") == false) {
                String desc = object.getString("description");
                msgModel.setDesc(desc);
            }

            if (object.isNull("isRemovable") == false) {
                String isRemovable = object.getString("isRemovable");
                msgModel.setIsRemovable(isRemovable);
            }

            if (object.isNull("RemovalPassword") == false) {
                String removalPwd = object.getString("RemovalPassword");
                msgModel.setRemovaPwd(removalPwd);
            }

            if (object.isNull("cert") == false) {
                String certCnt = object.getString("cert");
                msgModel.setCertCnt(certCnt);
            }

            if (object.isNull("violation") == false) {
                String violation = object.getString("violation");
                msgModel.setViolation(violation);
            }

            if (object.isNull("delfolder") == false) {
                String delfolder = object.getString("delfolder");
                msgModel.setDelFolder(delfolder);
            }
            if (object.isNull("launcher") == false) {
                String launcher = object.getString("launcher");
                msgModel.setLauncher(launcher);
            }

            if (object.isNull("appConfList") == false) {
                String appListConfig = object.getString("appConfList");
                msgModel.setAppConfigList(appListConfig);
            }
            if (object.isNull("policy") == false) {
                // getString on a nested object gives its JSON text, so policyCnt holds the whole
                // "policy" object. The same key is opened again further down to pull out the
                // "huaweiConf" lists.
                String policyCnt = object.getString("policy");
                msgModel.setPolicyCnt(policyCnt);
            }

            if (object.isNull("knox") == false) {
                String knoxCnt = object.getString("knox");
                msgModel.setKnoxCnt(knoxCnt);
            }

            /* Admin set info */
            if (object.isNull("manager") == false) {
                String manager = object.getString("manager");
                msgModel.setManager(manager);
            }

            if (object.isNull("timeFencePolicy") == false) {
                String timeFence = object.getString("timeFencePolicy");
                msgModel.setTimeFence(timeFence);
            }

            if (object.isNull("geoFencePolicy") == false) {
                String geoFence = object.getString("geoFencePolicy");
                msgModel.setGeoFence(geoFence);
            }

            if (object.isNull("mixFencePolicy") == false) {
                String mixFence = object.getString("mixFencePolicy");
                msgModel.setMixFence(mixFence);
            }

            if (object.isNull("updateConfig") == false) {
                String updateConfig = object.getString("updateConfig");
                msgModel.setUpdateConfig(updateConfig);
            }

            if (object.isNull("diagnoseLog") == false) {
                String diagnoseLog = object.getString("diagnoseLog");
                msgModel.setUploadLogConfig(diagnoseLog);
            }

            if (object.isNull("picture") == false) {
                String picture = object.getString("picture");
                msgModel.setUploadLogConfig(picture);
            }

            if (object.isNull("screenshot") == false) {
                String screenshot = object.getString("screenshot");
                msgModel.setUploadLogConfig(screenshot);
            }

            if (object.isNull("webclips") == false) {
                JSONArray array = object.getJSONArray("webclips");
                msgModel.setWebClipsContent(array.toString());
            }

            // for Td & Dual Container

            if (object.isNull("tdDualSwitch") == false) { // 创建/删除双域
                String tdDualSwitch = object.getString("tdDualSwitch");
                msgModel.setSwitchTdDualContainer(tdDualSwitch);
            }

            if (object.isNull("policyUuRestriction") == false) { // 关键字设置
                String keywords = object.getString("policyUuRestriction");
                msgModel.setKeywords(keywords);
            }

            if (object.isNull("config") == false) {
                JSONObject configObj = object.getJSONObject("config");
                // The traffic limit is written to TrafficPrefs straight away, as a side effect of
                // parsing. If a later key makes parsing fail and return null, the stored limit
                // stays changed. A "config" object without an integer "flow" throws and voids the
                // message.
                int limit = configObj.getInt("flow");
                NsLog.e("PushJsonUtil", " save traffic max:" + limit);
                TrafficPrefs.setTrafficMax(limit);
                NsLog.e("PushJsonUtil", "pushJsonUtil.java limit:" + TrafficPrefs.getTrafficMax());
            }

            if (object.isNull("lockUser") == false) {
                String lockUser = object.getString("lockUser");
                msgModel.setLockUser(lockUser);
            }

            if (object.isNull("policy") == false) {
                NsLog.d("PushJsonUtil", "PUSH_POLICY");
                // getJSONObject throws when "policy" is plain text rather than an object. That
                // makes the whole flat message return null even though policyCnt was already set.
                JSONObject policy = object.getJSONObject("policy");

                if (policy.isNull("huawei") == false) {
                    JSONObject huawei = policy.getJSONObject("huawei");
                    if (huawei.isNull("huaweiConf") == false) {
                        JSONObject huaweiConf = huawei.getJSONObject("huaweiConf");
                        NsLog.d("PushJsonUtil", "旧版华为配置策略解析");
                        // The helpers run in this order on the same "huaweiConf" object. Each one
                        // sets its model field only when its own key is present and, for lists,
                        // non-empty.
                        parseNetWhiteList(msgModel, huaweiConf); // 引入网络白名单
                        parseInstallWhiteList(msgModel, huaweiConf); // 引入应用白名单
                        parseHuaweiApn(msgModel, huaweiConf); // 引入华为APN
                        parseBluetoothWhiteList(msgModel, huaweiConf); // 引入蓝牙白名单
                    }
                }
            }

            if (object.isNull("webAccess") == false) {
                String netAccessControlPolicy = object.getString("webAccess");
                msgModel.setNetAccessControlPolicy(netAccessControlPolicy);
            }

            if (object.isNull("googleAndroidAppPrivilege") == false) {
                String googleAndroidAppPrivilege = object.getString("googleAndroidAppPrivilege");
                msgModel.setGoogleAndroidAppPrivilege(googleAndroidAppPrivilege);
            }
            if (object.isNull("googleAndroidUpdate") == false) {
                String googleAndroidUpdate = object.getString("googleAndroidUpdate");
                msgModel.setGoogleAndroidUpdate(googleAndroidUpdate);
            }

            if (object.isNull("userVacation") == false) {
                String userVacation = object.getString("userVacation");
                msgModel.setUserVacation(userVacation);
            }

            if (object.isNull("handle") == false) {
                String handle = object.getString("handle");
                msgModel.setDeviceErase(handle);
            }
        } catch (Exception e) {
            NsLog.e("PushJsonUtil", "exception:" + e);

            // Any failure throws away everything parsed so far and gives null. Callers must treat
            // null as "ignore the message". The stored traffic limit is the one exception, since
            // it has already been written.
            return null;
        }
        return msgModel;
    }

    /**
     * Builds one HuaWeiApn per element of "policyHuaweiApns", copying only the keys present. An
     * empty array leaves the model's APN list untouched rather than setting an empty list. A
     * non-integer proxyPort or defaultApn throws JSONException to the caller.
     */
    private static void parseHuaweiApn(PushModel pushModel, JSONObject object) throws JSONException {
        if (object != null && object.isNull("policyHuaweiApns") == false) {
            NsLog.d("PushJsonUtil", "analysisEMUIApn");
            JSONArray array = object.getJSONArray("policyHuaweiApns");

            if (array != null && array.length() > 0) {
                List<HuaWeiApn> apnList = new ArrayList<HuaWeiApn>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    HuaWeiApn apn = new HuaWeiApn();

                    if (item.isNull("id") == false) {
                        apn.id = item.getString("id");
                    }

                    if (item.isNull("apn") == false) {
                        apn.apn = item.getString("apn");
                    }

                    if (item.isNull("userName") == false) {
                        apn.userName = item.getString("userName");
                    }

                    if (item.isNull("password") == false) {
                        apn.password = item.getString("password");
                    }

                    if (item.isNull("proxy") == false) {
                        apn.proxy = item.getString("proxy");
                    }

                    if (item.isNull("proxyPort") == false) {
                        apn.proxyPort = item.getInt("proxyPort");
                    }

                    if (item.isNull("defaultApn") == false) {
                        apn.defaultApn = item.getInt("defaultApn");
                    }

                    apnList.add(apn);
                }

                pushModel.setHuaWeiApnList(apnList);
            }
        }
    }

    /**
     * Copies the "policyHuaweiNetWhitelist" strings in order. When the list is missing or empty,
     * setNetWhiteList is not called at all, so the model keeps whatever it had.
     */
    private static void parseNetWhiteList(PushModel pushModel, JSONObject object) throws JSONException {
        if (object != null && object.isNull("policyHuaweiNetWhitelist") == false) {
            NsLog.d("PushJsonUtil", "analysisEMUINetWhiteList");
            JSONArray array = object.getJSONArray("policyHuaweiNetWhitelist");

            if (array != null && array.length() > 0) {
                List<String> whiteList = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    NsLog.d("PushJsonUtil", "analysisEMUINetWhiteList====net ip====" + array.getString(i));
                    whiteList.add(array.getString(i));
                }
                pushModel.setNetWhiteList(whiteList);
            }
        }
    }

    /**
     * Reads the "hwConfApp" section: allowApp is set on its own whenever present, and the white
     * list only when it is non-empty. So allowApp can be updated while the list stays unset.
     */
    private static void parseInstallWhiteList(PushModel pushModel, JSONObject object) throws JSONException {
        if (object != null && object.isNull("hwConfApp") == false) {
            NsLog.d("PushJsonUtil", "analysisEMUIAppWhiteList");
            JSONObject item = object.getJSONObject("hwConfApp");

            if (item.isNull("allowApp") == false) {
                pushModel.setAllowApp(item.getInt("allowApp"));
            }

            if (item.isNull("appWhiteList") == false) {
                JSONArray array = item.getJSONArray("appWhiteList");

                if (array != null && array.length() > 0) {
                    List<String> installWhiteList = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        NsLog.d("PushJsonUtil", "analysisEMUIAppWhiteList=====app=====" + array.getString(i));
                        installWhiteList.add(array.getString(i));
                    }
                    pushModel.setInstallWhiteList(installWhiteList);
                }
            }
        }
    }

    /**
     * 描述： 华为蓝牙白名单策略解析方法
     *
     * @param model  防内推送消息Model
     * @param object 防内推送原始消息体
     * @throws JSONException
     */
    private static void parseBluetoothWhiteList(PushModel model, JSONObject object) throws JSONException {
        if (object != null && object.isNull("bluetooth") == false) {
            NsLog.d("PushJsonUtil", "analysisEMUIBluetoothWhiteList");
            JSONObject item = object.getJSONObject("bluetooth");
            // The configuration is passed on as raw text; its inner structure is left to whatever
            // consumes setHuaweiBluetoothWhiteListConfig.
            if (item != null) {
                if (item.isNull("bluetoothWhiteList") == false) {
                    String config = item.getString("bluetoothWhiteList");
                    NsLog.d("PushJsonUtil", "analysisEMUIBluetoothWhiteList=====config=====" + config);
                    model.setHuaweiBluetoothWhiteListConfig(config);
                }
            }
        }
    }


    /**
     * Unlike the other helpers, this one does not check object for null first; getHuaweiConf
     * returns null when it is given a null body.
     */
    private static void parseMailConfig(PushModel pushModel, JSONObject object) throws JSONException {
        if (object.isNull("hwConfMail") == false) {
            NsLog.d("PushJsonUtil", "analysisEMUIConfigEmail");
            JSONObject mail = object.getJSONObject("hwConfMail");
            // the server password is kept out of the log
            JSONObject mailForLog = new JSONObject(mail.toString());
            mailForLog.remove("serverPassword");
            NsLog.d("PushJsonUtil", "analysisEMUIConfigEmail=====config=====" + mailForLog.toString());
            HuaWeiMailConfig huaWeiMailConfig = new HuaWeiMailConfig();

            if (mail.isNull("id") == false) {
                huaWeiMailConfig.id = mail.getString("id");
            }

            if (mail.isNull("easDomain") == false) {
                huaWeiMailConfig.easDomain = mail.getString("easDomain");
            }

            if (mail.isNull("easUser") == false) {
                huaWeiMailConfig.easUser = mail.getString("easUser");
            }

            if (mail.isNull("emailAddress") == false) {
                huaWeiMailConfig.emailAddress = mail.getString("emailAddress");
            }

            if (mail.isNull("serverAddress") == false) {
                huaWeiMailConfig.serverAddress = mail.getString("serverAddress");
            }

            if (mail.isNull("serverPassword") == false) {
                huaWeiMailConfig.serverPassword = mail.getString("serverPassword");
            }

            NsLog.d("PushJsonUtil", "analysisEMUIConfigEmail=====HuaWeiMailConfig=====" + huaWeiMailConfig.toString());
            pushModel.setHuaWeiMailConfig(huaWeiMailConfig);
        }
    }

    /**
     * This follows the same pattern as parseInstallWhiteList. The "forbidKilllAppList" key is
     * spelled with three l's and must match the payload exactly.
     */
    private static void parseForbidKillWhiteList(PushModel pushModel, JSONObject object) throws JSONException {
        if (object != null && object.isNull("hwForbidKillApp") == false) {
            NsLog.d("PushJsonUtil", "analysisEMUIAppForbidKillWhiteList");
            JSONObject item = object.getJSONObject("hwForbidKillApp");

            if (item.isNull("forbidKilllAppList") == false) {
                JSONArray array = item.getJSONArray("forbidKilllAppList");

                if (array != null && array.length() > 0) {
                    List<String> forbidKillWhiteList = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        NsLog.d("PushJsonUtil", "analysisEMUIAppForbidKillWhiteList=====app=====" + array.getString(i));
                        forbidKillWhiteList.add(array.getString(i));
                    }
                    pushModel.setForbidKillWhiteList(forbidKillWhiteList);
                }
            }
        }
    }

    /**
     * Copies "forbidUninstallAppList" from the "hwForbidUninstallApp" section. The model field is
     * set only for a non-empty list.
     */
    private static void parseForbidUninstallWhiteList(PushModel pushModel, JSONObject object) throws JSONException {
        if (object != null && object.isNull("hwForbidUninstallApp") == false) {
            NsLog.d("PushJsonUtil", "analysisEMUIAppForbidUninstallWhiteList");
            JSONObject item = object.getJSONObject("hwForbidUninstallApp");

            if (item.isNull("forbidUninstallAppList") == false) {
                JSONArray array = item.getJSONArray("forbidUninstallAppList");

                if (array != null && array.length() > 0) {
                    List<String> forbidUninstallWhiteList = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        NsLog.d("PushJsonUtil", "analysisEMUIAppForbidUninstallWhiteList=====app=====" + array.getString(i));
                        forbidUninstallWhiteList.add(array.getString(i));
                    }
                    pushModel.setForbidUninstallWhiteList(forbidUninstallWhiteList);
                }
            }
        }
    }

    /**
     * Runs the "androidWrappConf" rules as soon as the message is parsed. Each rule names a
     * threat, a check flag, a list of handle codes and optional params. A matching rule can end
     * the process with System.exit(0) or clear app data, so this may never return to
     * parseMessageV2.
     */
    private static void applyWrappingConf(JSONObject json_conf) throws JSONException {
        if (json_conf == null) {
            return;
        }

        NsLog.d("PushJsonUtil", String.format("accessConf = %s ", json_conf.toString()));

        // getJSONObject and getJSONArray throw when "wrappingConf" or "androidWrappConf" is
        // missing. The exception reaches parseMessageV2, which then returns null for the whole
        // message.
        JSONObject object = json_conf.getJSONObject("wrappingConf");
        if (object != null) {
            JSONArray list = object.getJSONArray("androidWrappConf");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                String threatNameStr = "";
                if (item.isNull("threatName") == false) {
                    threatNameStr = item.getString("threatName");

                    NsLog.d("PushJsonUtil", String.format("threatNameStr = %s", threatNameStr));
                }

                boolean isCheck = false;
                if (item.isNull("check") == false) {
                    isCheck = item.getBoolean("check");

                    NsLog.d("PushJsonUtil", String.format("isCheck = %s", isCheck));
                }

                JSONArray mList = null;
                if (item.isNull("handle") == false) {
                    mList = item.getJSONArray("handle");

                    NsLog.d("PushJsonUtil", String.format("mList = %s", mList));
                }

                JSONObject mObject = null;
                if (item.isNull("params") == false) {
                    mObject = item.getJSONObject("params");
                    NsLog.d("PushJsonUtil", String.format("mObject = %s", mObject.toString()));
                }

                // The root status is read again for every rule, not once for the list.
                int rootStatus = EmmSDK.getDevAdmin().getRootStatus();

                NsLog.d("PushJsonUtil", String.format("rootStatus = %s", rootStatus));

                // root status 1: the device is rooted
                if (threatNameStr.equals("root") && isCheck == true && rootStatus == 1) {
                    NsLog.d("PushJsonUtil", String.format("mList.length() = %s", mList.length()));

                    // The action depends on how many handle codes there are. With one code, 1 ends
                    // the process and 2 clears data. With exactly two codes, data is cleared
                    // whatever their values are. Any other count does nothing.
                    switch (mList.length()) {
                        case 1:
                            int handleStr = mList.getInt(0);
                            NsLog.d("PushJsonUtil", String.format("hangleStr = %s", handleStr));
                            if (handleStr == 1) {
                                System.exit(0);
                                break;
                            }
                            if (handleStr != 2) {
                                break;
                            }
                            // handle 2 clears the data like case 2

                        case 2:
                            ViolationHandlerUtil.clearDataIfContextPresent(EmmCore.getContext());
                            break;

                        default:
                            // do nothing
                    }
                } else if (threatNameStr.equals("osVersion") && isCheck == true) {
                    // The required version comes from params.version and defaults to "". Both
                    // versions go to DeviceUtil.compareVersion, and only a positive result
                    // triggers an action.
                    String versionStr = "";
                    if (mObject.isNull("version") == false) {
                        versionStr = mObject.getString("version");
                    }

                    String versionSys = DeviceUtil.getOsVersion();

                    NsLog.d("PushJsonUtil", String.format("versionStr = %s", versionStr));

                    NsLog.d("PushJsonUtil", String.format("versionSys = %s", versionSys));

                    int versionCompareRsp = DeviceUtil.compareVersion(versionStr, versionSys);

                    NsLog.d("PushJsonUtil", String.format("versionCompareRsp = %s", versionCompareRsp));

                    NsLog.d("PushJsonUtil", String.format("mList.length() = %s", mList.length()));

                    // Same dispatch as the root rule, except that every action also needs
                    // versionCompareRsp > 0. A single code 1 with a non-positive result falls to
                    // the code-2 check, and so does nothing unless the code is 2.
                    switch (mList.length()) {
                        case 1:
                            int handleStr = mList.getInt(0);
                            NsLog.d("PushJsonUtil", String.format("hangleStr = %s", handleStr));
                            if (handleStr == 1 && versionCompareRsp > 0) {
                                System.exit(0);
                                break;
                            }
                            if (handleStr != 2) {
                                break;
                            }
                            // handle 2 clears the data like case 2

                        case 2:
                            if (versionCompareRsp > 0) {
                                ViolationHandlerUtil.clearDataIfContextPresent(EmmCore
                                        .getContext());
                                break;
                            }
                    }
                }
            }
        }
    }

    /**
     * Goes down body.policy.huawei.huaweiConf. getJSONObject throws rather than returning null
     * when a level is missing, so the null checks never trigger; a missing level aborts
     * parseMessageV2 with null.
     */
    private static JSONObject getHuaweiConf(JSONObject object) throws JSONException {
        if (object == null) {
            return null;
        }

        JSONObject policy = object.getJSONObject("policy");
        if (policy != null) {
            JSONObject huawei = policy.getJSONObject("huawei");
            if (huawei != null) {
                return huawei.getJSONObject("huaweiConf");
            }
        }

        return null;
    }

    private static final PushModel parseMessageV2(String json) {
        final String prefix = "dealMessageJson2 -- ";
        PushModel msgModel = null;
        try {
            JSONObject root = new JSONObject(json);
            // The header is required and must hold a "cmd" array plus "flownum", "version" and
            // "cmdnum" strings; any of them missing gives null. The body is optional, and an empty
            // object stands in for it so later lookups simply find nothing.
            JSONObject header = root.getJSONObject("header");
            JSONObject body = root.isNull("body") == false ? root.getJSONObject("body")
                    : new JSONObject();

            JSONArray cmdArray = header.getJSONArray("cmd");
            int[] cmds = new int[cmdArray.length()];
            for (int i = 0; i < cmdArray.length(); i++) {
                cmds[i] = cmdArray.getInt(i);
            }

            // A message with no commands gives null, because msgModel is still unset at this
            // point.
            if (cmds.length == 0) {
                NsLog.d("PushJsonUtil", String.format("%scmds.length == 0!", prefix));
                return msgModel;
            }

            String flownum = header.getString("flownum");
            String version = header.getString("version");
            String cmdnum = header.getString("cmdnum");

            msgModel = new PushModel();
            msgModel.setCmdArray(cmds);
            msgModel.setFlownum(flownum);
            msgModel.setCmdnum(cmdnum);

            // Each pair maps a model setter name to a body key. When the key is present, its value
            // as text is passed to the setter found by reflection. A setter name that PushModel
            // lacks, or that does not take one String, throws NoSuchMethodException and voids the
            // whole message.
            List<String[]> commonMapList = new ArrayList<String[]>();
            commonMapList.add(new String[]{"setAppConfigList", "appConfList"});
            commonMapList.add(new String[]{"setDel", "del"});
            commonMapList.add(new String[]{"setDelFolder", "delfolder"});
            commonMapList.add(new String[]{"setDesc", "description"});
            commonMapList.add(new String[]{"setEncryptionCnt", "encryption"});
            commonMapList.add(new String[]{"setFormatSDcard", "formatSDcard"});
            commonMapList.add(new String[]{"setGeoFence", "geoFencePolicy"});
            commonMapList.add(new String[]{"setId", "id"});
            commonMapList.add(new String[]{"setIsRemovable", "isRemovable"});
            commonMapList.add(new String[]{"setKeywords", "policyUuRestriction"});
            commonMapList.add(new String[]{"setKnoxCnt", "knox"});
            commonMapList.add(new String[]{"setLauncher", "launcher"});
            commonMapList.add(new String[]{"setManager", "manager"});
            commonMapList.add(new String[]{"setName", "name"});
            commonMapList.add(new String[]{"setPasswordCnt", "password"});
            commonMapList.add(new String[]{"setPolicyCnt", "policy"});
            commonMapList.add(new String[]{"setRemovaPwd", "RemovalPassword"});
            commonMapList.add(new String[]{"setRestrictionCnt", "restriction"});
            commonMapList.add(new String[]{"setSwitchTdDualContainer", "tdDualSwitch"});
            commonMapList.add(new String[]{"setTimeFence", "timeFencePolicy"});
            commonMapList.add(new String[]{"setMixFence", "mixFencePolicy"});
            commonMapList.add(new String[]{"setType", "types"});
            commonMapList.add(new String[]{"setUpdateConfig", "updateConfig"});
            commonMapList.add(new String[]{"setViolation", "violation"});

            commonMapList.add(new String[]{"setWifiCnt", "wifi"});
            commonMapList.add(new String[]{"setVpnCnt", "vpn"});
            commonMapList.add(new String[]{"setApnCnt", "apn"});
            commonMapList.add(new String[]{"setCertCnt", "cert"});
            commonMapList.add(new String[]{"setBluetoothConfig", "bluetoothWhiteList"});
            commonMapList.add(new String[]{"setNetWorkAccessWhiteList", "netWhiteList"});
            commonMapList.add(new String[]{"setNetAccessControlPolicy", "webAccess"});

            commonMapList.add(new String[]{"setMessage", "message"});

            commonMapList.add(new String[]{"setContacts", "contacts"});

            commonMapList.add(new String[]{"setGoogleAndroidAppPrivilege", "googleAndroidAppPrivilege"});
            commonMapList.add(new String[]{"setGoogleAndroidUpdate", "googleAndroidUpdate"});

            commonMapList.add(new String[]{"setEntranceGuardList","entranceGuardList"});
            commonMapList.add(new String[]{"setJailCustomDesktopConfig","dutyModeConfig"});

            // "contacts" is mapped twice, so one body value is given to both setContacts and
            // setContactWhiteList.
            commonMapList.add(new String[] {"setContactWhiteList", "contacts"});
            commonMapList.add(new String[] {"setDeviceLost", "deviceLost"});


            commonMapList.add(new String[] {"setBackgroundImages", "backgroundImages"});//专用设备背景图片
            commonMapList.add(new String[] {"setStartUpPackage", "startUpPackage"});//开机包名配置
            commonMapList.add(new String[] {"setLockUser","lockUser"});//锁定/解锁用户广播
            commonMapList.add(new String[] {"setOperType","operType"});//锁定/解锁用户广播

            commonMapList.add(new String[] {"setPath","path"});//漫游日志路径
            commonMapList.add(new String[] {"setUserVacation","userVacation"});//是否进入休假模式


            // The generic mapping runs before the per-command switch, so command cases can
            // overwrite its results. With cmd 19, for example, restrictionCnt first gets
            // body.restriction and is then replaced by the whole body text.
            for (String[] item : commonMapList) {
                if (body.isNull(item[1]) == false) {
                    String para = body.getString(item[1]);
                    Method m = msgModel.getClass().getMethod(item[0], String.class);

                    NsLog.d("PushJsonUtil", String.format("%scall method %s()", prefix, item[0]));

                    m.invoke(msgModel, para);
                }
            }

            // for all
            for (int i = 0; i < cmds.length; i++) {
                // Each command in the header is handled in turn on the same model and body.
                // Several commands that write one field leave the value from the last one.
                switch (cmds[i]) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 0: // only sentvpn
                    case 1: // aps
                    case 11:
                    case 16:
                    case 17:
                    case 28:
                    case 29:
                    case 31:
                        msgModel.setApsCnt(body.toString());
                        break;

                    case 19:
                        msgModel.setRestrictionCnt(body.toString());
                        break;

                    case 24:
                        if (header.isNull("policySubCategory") == false) {
                            msgModel.setPolicyType(header.getString("policySubCategory"));
                        }
                        break;

                    case 40: // UPDATE_CONFIG
                        if (body.isNull("updateConfig") == false) {
                            msgModel.setUpdateConfig(body.getString("updateConfig"));
                        }
                        break;

                    case 46:
                        // getString throws when "webclips" is missing, which turns the whole
                        // message into null. The flat format reads the same key as an array.
                        msgModel.setWebClipsContent(body.getString("webclips"));
                        break;

                    case 53:
                    case 54:
                    case 42:
                        msgModel.setUploadLogConfig(body.toString());
                        break;

                    case 61:
                        if (body.isNull("bluetoothWhiteList") == false) {
                            msgModel.setBluetoothConfig(body.getString("bluetoothWhiteList"));
                        }
                        break;

                    case 64:
                        if (body.isNull("netWhiteList") == false) {
                            msgModel.setNetWorkAccessWhiteList(body.getString("netWhiteList"));
                        }
                        break;
                    case 55:
                        //华为EMUI应用白名单配置消息
                        parseInstallWhiteList( msgModel,getHuaweiConf(body));
                        break;
                    case 57:
                        //华为EMUI防内推送消息
                        parseNetWhiteList(msgModel,getHuaweiConf(body));
                        break;
                    case 58:
                        //华为EMUI APN配置消息
                          parseHuaweiApn(msgModel,getHuaweiConf(body));
                        break;
                    case 68:
                        //华为EMUI 蓝牙配置消息
                        parseBluetoothWhiteList(msgModel,getHuaweiConf(body));
                        break;
                    case 63://应用配置
                        if(body.isNull("appLimit")==false){
                            msgModel.setApplicationConfig(body.getString("appLimit"));
                        }
                        break;
                    case 65://单向证书下载策略
                        msgModel.setSslCertConfig(body.toString());
                        break;

                    case 66:
                        if(body.isNull("webAccess") == false){
                            msgModel.setNetAccessControlPolicy(body.getString("webAccess"));
                        }
                        break;

                    case 72:
                        if (body.isNull("contacts") == false) {
                            final JSONObject item = body.getJSONObject("contacts");
                            if (item != null) {
                                // Both flags are required strings inside "contacts"; a missing one
                                // throws and voids the message.
                                msgModel.setEnableContacts(item.getString("enableContacts"));
                                msgModel.setEnableCallRecord(item.getString("enableCallRecord"));
                            }
                        }
                        break;

                    case 73:
                        parseForbidKillWhiteList(msgModel,getHuaweiConf(body));
                        break;

                    case 74:
                        parseForbidUninstallWhiteList(msgModel,getHuaweiConf(body));
                        break;

                    case 75: // for Huawei mail configuration
                        parseMailConfig(msgModel,getHuaweiConf(body));
                        break;

                    case 71:
                        msgModel.setUpdateViolation(body.toString());
                        break;
                    case 48: {
                        JSONObject config = body.getJSONObject("config");
                        // As in the flat format, the limit is written to TrafficPrefs during
                        // parsing, before the model is returned.
                        int flow = config.getInt("flow");

                        TrafficPrefs.setTrafficMax(flow);
                        NsLog.d("PushJsonUtil", String.format("%sstored traffic total = %d", prefix, flow));

                        break;
                    }

                    // 设备违规助手消息
                    case 120:
                        msgModel.setDeviceViolationCnt(body.toString());
                        msgModel.setDeviceViolationHeader(header.toString());
                        break;
                    // APP违规设置助手消息
                    case 121:
                        msgModel.setAppViolationCnt(body.toString());
                        msgModel.setAppViolationHeader(header.toString());
                        break;
                    // 敏感词限制消息
                    case 122:
                        msgModel.setSensitiveWordsCnt(body.toString());
                        msgModel.setSensitiveWordsHeader(header.toString());
                        break;

                    case 123:
                        msgModel.setShareForbidUrlsHeader(header.toString());
                        msgModel.setShareForbidUrlsCnt(body.toString());
                        break;

                    case 124:
                        msgModel.setMdmPolicyCnt(body.toString());
                        break;

                    case 98:
                        if(body.isNull("wifiWhitelist") == false){
                            msgModel.setWifiApWhitelistConfig(body.getString("wifiWhitelist"));
                        }
                        break;
                    case 125:
                        msgModel.setDeviceLimit(body.toString());
                        // The raw body is stored first, and then the wrapping rules run. Those
                        // rules may end the process or clear data before this method returns.
                        applyWrappingConf(body);
                    break;
                    case 126:
                        // Data and cache are cleared as soon as this command is parsed, with
                        // nothing further read from the body.
                        ViolationHandlerUtil.clearDataAndCache(EmmCore.getContext());
                        break;

                    default:
                        NsLog.d("PushJsonUtil", String.format("%shere no more on cmd %d!", prefix, cmds[0]));
                        break;
                }
            }
        } catch (JSONException | NoSuchMethodException | InvocationTargetException
                | IllegalAccessException e) {
            // The catch covers JSON errors and reflection failures only. Unchecked exceptions,
            // such as a NumberFormatException from the wrapping rules or a null handle list, are
            // not caught here.
            NsLog.d("PushJsonUtil", String.format("%sexception: %s", prefix, e.toString()));

            return null;
        }

        return msgModel;
    }

    /**
     * Finds apps that an earlier restriction policy with this flow number forbade but the new list
     * disableApps no longer does. Apps still forbidden by any other restriction record are
     * dropped. Example: history forbitApp keys {a,b,c} and disableApps [b] give candidates [a,c];
     * if c appears in another record, the result is [a].
     */
    public static ArrayList<String> getEnableApps(String flowNum, ArrayList<String> disableApps) {
        ArrayList<String> appsList = new ArrayList<String>();
        ArrayList<String> policyRestrictionApps = new ArrayList<String>();

        try {
            if (TextUtils.isEmpty(flowNum)) {
                // With no flow number there is no history to compare against, so every app in
                // disableApps is a candidate for the other-policy check.
                policyRestrictionApps.addAll(disableApps);
            } else {
                Cursor cursor = EmmCore
                        .getContext()
                        .getContentResolver()
                        .query(ProviderUris.policyHistoriesUri,
                                new String[]{"DATA"}, "TYPE = ? and FLOW_NUM = ?",
                                new String[]{String.valueOf(PolicyType.POLICY_RESTRICTION), flowNum}, null);
                // A null cursor ends the method with an empty list, and no candidate is checked.
                if (cursor == null) {
                    NsLog.e("PushJsonUtil", "[getEnableApps] cursor is null..");
                    return appsList;
                }

                try {
                String policyRestriction = null;
                // Only the first matching history row is read. Its "forbitApp" is expected to be
                // an object whose keys are package names. If the key is absent, the null keys()
                // call is caught by the outer handler and an empty list is returned.
                if (cursor.moveToNext()) {
                    policyRestriction = cursor.getString(0);
                    JSONObject object = new JSONObject(policyRestriction);
                    JSONObject forbitApp = object.optJSONObject("forbitApp");
                    Iterator<String> it = forbitApp.keys();
                    while (it.hasNext()) {
                        policyRestrictionApps.add(it.next());
                    }
                }
                } finally {
                    cursor.close();
                }

                // Apps that are still forbidden in the new policy are removed, so only ones that
                // have been released remain.
                policyRestrictionApps.removeAll(disableApps);
            }
            for (String pkg : policyRestrictionApps) {
                if (isOtherPolicyDisableApp(flowNum, pkg) == true) {
                    continue;
                }

                // Empty package names are skipped after the other-policy check, so they never
                // reach the result.
                if (!TextUtils.isEmpty(pkg)) {
                    appsList.add(pkg);
                }
            }
        } catch (Exception e) {
            NsLog.e("PushJsonUtil", "[getEnableApps] exception:" + e);
        }

        return appsList;
    }

    /**
     * Returns true when any other restriction record, meaning a different FLOW_NUM, has DATA text
     * matching "%forbitApp%<pkg>%". This is a substring match, so "com.a" also matches a record
     * that lists "com.ab". A null flowNum is bound as the text "null".
     */
    public static boolean isOtherPolicyDisableApp(String flowNum, String pkg) {
        Cursor cursor = null;
        try {
            cursor = EmmCore
                    .getContext()
                    .getContentResolver()
                    .query(ProviderUris.policyHistoriesUri, new String[]{"DATA"},
                            "TYPE = ? and FLOW_NUM != ? and DATA like ?",
                            new String[]{String.valueOf(PolicyType.POLICY_RESTRICTION),
                                    String.valueOf(flowNum), "%forbitApp%" + pkg + "%"}, null);
            if (cursor == null) {
                NsLog.e("PushJsonUtil", "[getEnableApps] cursor is null...");
                // Failures, a null cursor included, count as "not disabled elsewhere". The caller
                // then treats the app as free to enable.
                return false;
            }

            // Only the row count matters; the DATA column is never read.
            return (cursor.getCount() > 0) ? true : false;
        } catch (Exception e) {
            NsLog.e("PushJsonUtil", "[isOtherPolicyDisableApp] exception:" + e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Here "forbitApp" is read as an array of package names, unlike the object form that
     * getEnableApps reads from history. A value that is not an array gives an empty list, and
     * empty names are skipped.
     */
    public static ArrayList<String> parseDisableApps(String policyRestriction) {
        ArrayList<String> disableApps = new ArrayList<String>();
        if (TextUtils.isEmpty(policyRestriction)) {
            NsLog.i("PushJsonUtil", "[dealDisableApps] json is empty..");
            return disableApps;
        }

        try {
            JSONObject object = new JSONObject(policyRestriction);
            JSONArray array = object.optJSONArray("forbitApp");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    String pkg = array.getString(i);
                    if (!TextUtils.isEmpty(pkg)) {
                        disableApps.add(pkg);
                    }
                }
            }
        } catch (Exception e) {
            NsLog.e("PushJsonUtil", "[dealDisableApps] exception:" + e);
        }
        return disableApps;
    }

    public static String parseSingleApp(String policyRestriction) {
        if (TextUtils.isEmpty(policyRestriction)) {
            NsLog.i("PushJsonUtil", "[parseSingleApp] json is empty..");
            return null;
        }

        try {
            JSONObject object = new JSONObject(policyRestriction);
            // The cast throws ClassCastException when "singleAppConf" is not an object, and the
            // handler below turns that into null. A missing "packageName" gives "" rather than
            // null, because optString defaults to "".
            JSONObject singleAppConf = (JSONObject) object.opt("singleAppConf");
            if (singleAppConf != null) {
                String pkg = singleAppConf.optString("packageName");
                NsLog.d("PushJsonUtil", "parseSingleApp pkg = " + pkg);
                return pkg;
            }
        } catch (Exception e) {
            NsLog.e("PushJsonUtil", "[parseSingleApp] exception:" + e);
        }
        return null;
    }
}
