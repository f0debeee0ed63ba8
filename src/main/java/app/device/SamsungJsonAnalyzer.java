/*
 * Static parsers that turn Samsung-device policy JSON strings into model objects: APN, email, Knox
 * credentials, URL and IP lists, password policy, safe policy and a top-level holder. Each parser
 * copies only keys that are present and not null, leaving model defaults for the rest. Values go
 * through setters by a fixed key-to-setter pairing whose names need not match the keys. Malformed
 * JSON makes the object parsers return null, while the two list helpers keep whatever they
 * gathered before the error.
 */
package app.device;

import android.text.TextUtils;

import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析三星设备下发的Json
 * 
 */
public class SamsungJsonAnalyzer extends BaseJsonAnalyzer {

    /**
     * Collects the string under parse from each array element, e.g. [{"url":"a"},{"url":"b"}] with
     * "url" gives [a, b]. A non-object element or a missing key stops the loop but keeps earlier
     * items, and the returned list is never null.
     */
    public static List<String> parseStringList(String jsonStr, String parse) {
        List<String> lists = new ArrayList<String>();
        try {
            JSONArray jArray = new JSONArray(jsonStr);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject nJsonObject = jArray.getJSONObject(i);
                String h = nJsonObject.getString(parse);
                lists.add(h);
            }
        } catch (JSONException e) {
            NsLog.e("SamsungJsonAnalyzer", "dealListItemJson exception:" + e);
            NsLog.e("SamsungJsonAnalyzer", e.getMessage());
        }
        return lists;
    }

    // 用于去除数据中的http://与https://
    private static List<String> parseStripHttpList(String jsonStr, String key) {
        List<String> list = new ArrayList<String>();
        try {
            JSONArray jArray = new JSONArray(jsonStr);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                String url = obj.getString(key);
                if (url.contains("http://") || url.contains("https://")) {
                    url = url.replace("http://", "");
                    url = url.replace("https://", "");
                }
                list.add(url);

            }
        } catch (JSONException e) {
            NsLog.e("SamsungJsonAnalyzer", "dealListRemoveHttp exception:" + e);
            NsLog.e("SamsungJsonAnalyzer", e.getMessage());
        }
        return list;

    }

    /**
     * 解析apn热点Json
     * 
     * @param configJson 返回包
     * @return
     */
    public static final ApnConfig parseApnSettings(String configJson) {
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(configJson)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            ApnConfig tempApnConfig = new ApnConfig();
            if (!jsonObject.isNull("sam-s-name")) {
                tempApnConfig.name = jsonObject.getString("sam-s-name");
            }
            if (!jsonObject.isNull("sam-s-apn")) {
                tempApnConfig.apn = jsonObject.getString("sam-s-apn");
            }
            // getInt accepts a number or numeric string, while any other authType or port value
            // throws and the whole APN result becomes null.
            if (!jsonObject.isNull("sam-s-authType")) {
                tempApnConfig.authType = jsonObject.getInt("sam-s-authType");
            }
            if (!jsonObject.isNull("sam-s-mcc")) {
                tempApnConfig.mcc = jsonObject.getString("sam-s-mcc");
            }
            if (!jsonObject.isNull("sam-s-mmsPort")) {
                tempApnConfig.mmsPort = jsonObject.getString("sam-s-mmsPort");
            }
            if (!jsonObject.isNull("sam-s-mmsProxy")) {
                tempApnConfig.mmsProxy = jsonObject.getString("sam-s-mmsProxy");
            }
            if (!jsonObject.isNull("sam-s-mmsc")) {
                tempApnConfig.mmsc = jsonObject.getString("sam-s-mmsc");
            }
            if (!jsonObject.isNull("sam-s-mnc")) {
                tempApnConfig.mnc = jsonObject.getString("sam-s-mnc");
            }
            if (!jsonObject.isNull("sam-s-password")) {
                tempApnConfig.password = jsonObject.getString("sam-s-password");
            }
            if (!jsonObject.isNull("sam-s-port")) {
                tempApnConfig.port = jsonObject.getInt("sam-s-port");
            }
            if (!jsonObject.isNull("sam-s-proxy")) {
                tempApnConfig.proxy = jsonObject.getString("sam-s-proxy");
            }
            if (!jsonObject.isNull("sam-s-server")) {
                tempApnConfig.server = jsonObject.getString("sam-s-server");
            }
            if (!jsonObject.isNull("sam-s-type")) {
                tempApnConfig.type = jsonObject.getString("sam-s-type");
            }
            if (!jsonObject.isNull("sam-s-user")) {
                tempApnConfig.user = jsonObject.getString("sam-s-user");
            }
            // String fields use getString, so a numeric value such as 123 is stored as "123". An
            // object with none of the keys still yields an ApnConfig holding only defaults.
            return tempApnConfig;
        } catch (JSONException e) {
            NsLog.e("SamsungJsonAnalyzer", "dealApnJson exception:" + e);
        }
        return null;
    }

    /**
     * 解析邮箱设置Json
     * 
     * @param configJson 返回包
     * @return
     */
    public static AppInfo2 parseEmailSettings(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return null;
        }
        // Address maps to setTitle; incoming server, port and protocol map to setPath, setSize and
        // setUrl; outgoing ones map to setDescription, setProgress and setIconUrl; login name maps
        // to setVersion and password to setMd5. Each flag is true only for exactly 1, so an SSL
        // value of 0 or 2 gives false.
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            AppInfo2 tempEmailConfig = new AppInfo2();
            if (!jsonObject.isNull("emailAddress")) {
                tempEmailConfig.setTitle(jsonObject.getString("emailAddress"));
            }
            if (!jsonObject.isNull("inComingServerAddress")) {
                tempEmailConfig.setPath(jsonObject.getString("inComingServerAddress"));
            }
            if (!jsonObject.isNull("inComingServerPort")) {
                tempEmailConfig.setSize(jsonObject.getInt("inComingServerPort"));
            }
            if (!jsonObject.isNull("inComingProtocol")) {
                tempEmailConfig.setUrl(jsonObject.getString("inComingProtocol"));
            }
            if (!jsonObject.isNull("inComingServerUseSSL")) {
                tempEmailConfig.setSupportsRange(jsonObject.getInt("inComingServerUseSSL") == 1);
            }
            if (!jsonObject.isNull("outGoingServerAddress")) {
                tempEmailConfig.setDescription(jsonObject.getString("outGoingServerAddress"));
            }
            if (!jsonObject.isNull("outGoingServerPort")) {
                tempEmailConfig.setProgress(jsonObject.getInt("outGoingServerPort"));
            }
            if (!jsonObject.isNull("outGoingProtocol")) {
                tempEmailConfig.setIconUrl(jsonObject.getString("outGoingProtocol"));
            }
            if (!jsonObject.isNull("outGoingServerUseSSL")) {
                tempEmailConfig
                        .setAutoStart(jsonObject.getInt("outGoingServerUseSSL") == 1);
            }
            if (!jsonObject.isNull("userNameForLogin")) {
                tempEmailConfig.setVersion(jsonObject.getString("userNameForLogin"));
            }
            if (!jsonObject.isNull("password")) {
                tempEmailConfig.setMd5(jsonObject.getString("password"));
            }
            if (!jsonObject.isNull("isAllowSafeEmail")) {
                tempEmailConfig.setChecked(jsonObject.getInt("isAllowSafeEmail") == 1);
            }
            if (!jsonObject.isNull("inComingServerUseTLS")) {
                tempEmailConfig
                        .setFinished(jsonObject.getInt("inComingServerUseTLS") == 1);
            }
            if (!jsonObject.isNull("outGoingServerUseTLS")) {
                tempEmailConfig
                        .setResumable(jsonObject.getInt("outGoingServerUseTLS") == 1);
            }
            // Returned even when no key matched, holding only AppInfo2 defaults.
            return tempEmailConfig;
        } catch (JSONException e) {
            NsLog.e("SamsungJsonAnalyzer", "dealEmailJson exception:" + e);
        }
        return null;
    }

    /**
     * @param jsonStr
     * @return ClientCredentials
     */
    public static ClientCredentials parseKnoxSettings(String jsonStr) {
        // There is no empty check, but Exception is caught, so null, empty or malformed input
        // returns null. email maps to setToken, password to setDeviceId, restriction to setUserId,
        // browserlist to setAccount and firewall to setServerUrl.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            ClientCredentials tempSafeListConfig = new ClientCredentials();
            if (!jsonObject.isNull("email")) {
                tempSafeListConfig.setToken(jsonObject.getString("email"));
            }
            if (!jsonObject.isNull("password")) {
                tempSafeListConfig.setDeviceId(jsonObject.getString("password"));
            }
            if (!jsonObject.isNull("restriction")) {
                tempSafeListConfig.setUserId(jsonObject.getString("restriction"));
            }
            if (!jsonObject.isNull("browserlist")) {
                tempSafeListConfig.setAccount(jsonObject.getString("browserlist"));
            }
            if (!jsonObject.isNull("firewall")) {
                tempSafeListConfig.setServerUrl((jsonObject.getString("firewall")));
            }
            return tempSafeListConfig;
        } catch (Exception e) {
            NsLog.e("SamsungJsonAnalyzer", "dealKnoxJson exception:" + e);
            return null;
        }

    }

    /**
     * @param jsonStr
     * @return AppRestrictionConfig
     */
    public static AppRestrictionConfig parseListSettings(String jsonStr) {
        // listid and listtype map to setMode and setDescription. urllist keeps each "url" as is,
        // while blacklist and whitelist keep each "ip" with http/https prefixes stripped; the
        // three lists go to setBlockedPackages, setAllowedPackages and setExtraPackages. A key
        // holding a non-array throws and returns null, but bad elements inside an array only
        // shorten that list.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            AppRestrictionConfig tempWebSafeDomain = new AppRestrictionConfig();
            if (!jsonObject.isNull("listid")) {
                tempWebSafeDomain.setMode(jsonObject.getString("listid"));
            }
            if (!jsonObject.isNull("listtype")) {
                tempWebSafeDomain.setDescription(jsonObject.getString("listtype"));
            }
            if (!jsonObject.isNull("urllist")) {
                // The array is turned back into text and reparsed by the helper, which keeps
                // element order.
                String jsonUrls = jsonObject.getJSONArray("urllist").toString();
                List<String> listUrls = parseStringList(jsonUrls, "url");
                tempWebSafeDomain.setBlockedPackages(listUrls);
            }
            if (!jsonObject.isNull("blacklist")) {
                String jsonBlackIps = jsonObject.getJSONArray("blacklist").toString();
                List<String> listBlackIps = parseStripHttpList(jsonBlackIps, "ip");
                tempWebSafeDomain.setAllowedPackages(listBlackIps);
            }
            if (!jsonObject.isNull("whitelist")) {
                String jsonWhiteIps = jsonObject.getJSONArray("whitelist").toString();
                List<String> listWhiteIps = parseStripHttpList(jsonWhiteIps, "ip");
                tempWebSafeDomain.setExtraPackages(listWhiteIps);
            }
            return tempWebSafeDomain;
        } catch (JSONException e) {
            NsLog.e("SamsungJsonAnalyzer", "dealListJson exception:" + e);
        }
        return null;
    }

    /**
     * @param jsonStr
     * @return passwordPlicy
     */
    public static PasswordPolicy parsePasswordPolicy(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            // optInt falls back to -1 when a present value is not numeric, so only unparseable
            // JSON returns null; e.g. "history":"abc" sets history to -1.
            JSONObject jsonObject = new JSONObject(jsonStr);
            PasswordPolicy tempPasswordPlicy = new PasswordPolicy();
            if (!jsonObject.isNull("expires")) {
                tempPasswordPlicy.setExpires(jsonObject.optInt("expires", -1));
            }
            if (!jsonObject.isNull("history")) {
                tempPasswordPlicy.setHistory(jsonObject.optInt("history", -1));
            }
            if (!jsonObject.isNull("minimumLength")) {
                tempPasswordPlicy.setMinLength(jsonObject.optInt("minimumLength", -1));
            }
            if (!jsonObject.isNull("quality")) {
                tempPasswordPlicy.setQuality(jsonObject.optInt("quality", -1));
            }
            // Visibility is true only for 1, so the -1 fallback for a non-numeric value gives
            // false.
            if (!jsonObject.isNull("visibilityEnabled")) {
                tempPasswordPlicy.setVisibility(jsonObject.optInt("visibilityEnabled", -1) == 1);
            }
            if (!jsonObject.isNull("maxTimetoLock")) {
                tempPasswordPlicy.setMaxTimeToLock(jsonObject.optInt("maxTimetoLock", -1));
            }
            if (!jsonObject.isNull("minChangeWord")) {
                tempPasswordPlicy.setMinCharacterChangeLength(jsonObject.optInt("minChangeWord",
                        -1));
            }
            if (!jsonObject.isNull("maxFailedAttempts")) {
                tempPasswordPlicy.setMaxFailed(jsonObject.optInt("maxFailedAttempts", -1));
            }
            if (!jsonObject.isNull("maxCharacterOccurrences")) {
                tempPasswordPlicy.setMaxCharacterOccurrences(jsonObject.optInt(
                        "maxCharacterOccurrences", -1));
            }
            if (!jsonObject.isNull("maxCharacterSequenceLength")) {
                tempPasswordPlicy.setMaxCharacterSequenceLength(jsonObject.optInt(
                        "maxCharacterSequenceLength", -1));
            }
            if (!jsonObject.isNull("maxNumericSequenceLength")) {
                tempPasswordPlicy.setMaxNumericSequenceLength(jsonObject.optInt(
                        "maxNumericSequenceLength", -1));
            }
            if (!jsonObject.isNull("visibilityEnabled")) {
                tempPasswordPlicy.setVisibility(jsonObject.optInt("visibilityEnabled", -1) == 1);
            }
            // An object with none of the keys still yields a PasswordPolicy rather than null.
            return tempPasswordPlicy;
        } catch (JSONException e) {
            NsLog.e("SamsungJsonAnalyzer", "dealPasswordJson exception:" + e);
            NsLog.e("SamsungJsonAnalyzer", "解析Password Json 异常：" + e.getMessage());
            return null;
        }
    }

    /**
     * @param jsonStr
     * @return settings
     */
    public static ConnectionSettings parseSafePolicy(String jsonStr) {
        try {
            // Empty input and the literal text NULL in any letter case both return null without
            // parsing.
            if (TextUtils.isEmpty(jsonStr)||"NULL".equalsIgnoreCase(jsonStr)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            // restriction maps to setUdid, browserlist to setSessionId, apppolicy to setToken,
            // encrytion to setAccountName, emailrestriction to setServerUrl, password to setRegion
            // and apn to setModel.
            ConnectionSettings tempSafeSettings = new ConnectionSettings();
            if (!jsonObject.isNull("restriction")) {
                tempSafeSettings.setUdid(jsonObject.getString("restriction"));
            }
            if (!jsonObject.isNull("browserlist")) {
                tempSafeSettings.setSessionId(jsonObject.getString("browserlist"));
            }
            if (!jsonObject.isNull("apppolicy")) {
                tempSafeSettings.setToken(jsonObject.getString("apppolicy"));
            }
            if (!jsonObject.isNull("encrytion")) {
                tempSafeSettings.setAccountName((jsonObject.getString("encrytion")));
            }
            if (!jsonObject.isNull("emailrestriction")) {
                tempSafeSettings.setServerUrl(jsonObject.getString("emailrestriction"));
            }
            if (!jsonObject.isNull("password")) {
                tempSafeSettings.setRegion(jsonObject.getString("password"));
            }
            if (!jsonObject.isNull("apn")) {
                tempSafeSettings.setModel(jsonObject.getString("apn"));
            }
            return tempSafeSettings;
        } catch (Exception e) {
            NsLog.e("SamsungJsonAnalyzer", "dealSafeJson exception:" + e);
            return null;
        }
    }

    /**
     * samsung json parser @return settings
     */
    public static SettingsHolder parseSamsungPolicy(String configJson) {
        // license, safe and knox map to setName, setValue and setType. getString returns a nested
        // object or array as its JSON text, so those sections stay unparsed strings here. Any
        // exception, including one from null input, returns null.
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            SettingsHolder tempSetting = new SettingsHolder();
            if (!jsonObject.isNull("license")) {
                tempSetting.setName(jsonObject.getString("license"));
            }
            if (!jsonObject.isNull("safe")) {
                tempSetting.setValue(jsonObject.getString("safe"));
            }
            if (!jsonObject.isNull("knox")) {
                tempSetting.setType(jsonObject.getString("knox"));
            }
            return tempSetting;
        } catch (Exception e) {
            NsLog.e("SamsungJsonAnalyzer", "dealSamsungJson exception:" + e);
            return null;
        }
    }

}
