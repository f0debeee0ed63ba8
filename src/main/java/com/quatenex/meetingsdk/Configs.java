/*
 * Keeps the app's settings and session data as static accessors over one key-value store reached
 * through SharedPrefUtil. The class holds only constants, so every value lives in that store and
 * is shared by any caller that reads or writes the same key. Flags, strings and numbers are
 * written and read directly, and most getters pass their own default for a key never written.
 * Object values are turned into JSON with GsonUtil on write and parsed back on read. Several
 * setters store an empty string for null, and their getters turn that empty string back into null
 * without parsing.
 */
package com.quatenex.meetingsdk;

import android.text.TextUtils;

import com.quatenex.meetingsdk.net.http.AlarmGisPlatformBean;
import com.quatenex.meetingsdk.net.http.InitBean;
import com.quatenex.meetingsdk.net.http.LoginBean;
import com.quatenex.meetingsdk.net.http.SWConferenceBean;
import com.quatenex.meetingsdk.net.http.SWConfigBean;
import com.quatenex.meetingsdk.net.http.SetServerConfigBean;
import com.quatenex.meetingsdk.net.http.StreamBean;
import com.quatenex.meetingsdk.net.http.LoginUserBean.TokenBean;
import com.quatenex.meetingsdk.net.http.UserTokenBean;
import com.quatenex.meetingsdk.net.http.VisionMeetingBean;
import com.quatenex.meetingsdk.utils.GsonUtil;
import com.quatenex.meetingsdk.utils.SharedPrefUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;

import java.util.List;
import java.util.Map;

public class Configs {

    /**
     * Compile-time constant. isUseSystemDispatch returns it without touching the store, so it is
     * fixed at build time and no setter here can change it.
     */
    public static final boolean USE_SYSTEM_DISPATCH = true;

    /**
     * Each KEY_ constant's string is the key actually stored, so a setter and its getter meet only
     * if both use the same constant. Changing a string here leaves entries written under the old
     * string unreadable through these accessors.
     */
    public static final String KEY_DING_DING_ID = "KEY_DING_DING_ID";
    public static final String KEY_DING_DING_CODE = "KEY_DING_DING_CODE";
    public static final String KEY_IS_REMEMBERED = "KEY_IS_REMEMBERED";
    public static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    public static final String KEY_PASSWORD = "KEY_PASSWORD";
    public static final String VIDEO_TYPE_WATCH = "VIDEO_TYPE_WATCH";
    public static final String VIDEO_TYPE_PUBLISH = "VIDEO_TYPE_PUBLISH";
    public static final String KEY_LAST_IMAGE = "KEY_LAST_IMAGE";
    /**
     * Contains a %s placeholder, so it is a format pattern rather than a finished key.
     * String.format with a value such as 7 gives KEY_RECOMMEND_LIST_7, one entry per value.
     */
    public static final String KEY_RECOMMEND_LIST = "KEY_RECOMMEND_LIST_%s";
    public static final String KEY_INIT_BEAN = "KEY_INIT_BEAN";
    public static final String KEY_POSTER_RES = "KEY_POSTER_RES";
    public static final String KEY_LOGIN_BEAN = "KEY_LOGIN_BEAN";
    public static final String KEY_HISTORY_ACCOUNT = "KEY_HISTORY_ACCOUNT";
    public static final String KEY_HISTORY_NUMBER = "KEY_HISTORY_NUMBER";
    public static final String KEY_OPEN_AUT = "KEY_OPEN_AUT";
    public static final String KEY_SPLASH_IMAGE = "KEY_SPLASH_IMAGE";
    public static final String KEY_TOKEN = "KEY_TOKEN";
    public static final String KEY_USER_BEAN = "KEY_USER_BEAN";
    public static final String KEY_STREAM_BEAN = "KEY_STREAM_BEAN";
    public static final String KEY_LONGITUDE = "KEY_LONGITUDE";
    public static final String KEY_LATITUDE = "KEY_LATITUDE";
    public static final String KEY_CURRENT_LIVE_PLAY_MODEL = "KEY_CURRENT_LIVE_PLAY_MODEL";
    public static final String KEY_AUTO_LOGIN = "KEY_AUTO_LOGIN";
    public static final String KEY_CURRENT_LIVE_LIST_MODEL = "KEY_CURRENT_LIVE_LIST_MODEL";
    public static final String KEY_SW_MEETING_MODEL = "KEY_SW_MEETING_MODEL";
    public static final String KEY_VISION_MEETING_MODEL = "KEY_VISION_MEETING_MODEL";
    public static final String KEY_LAST_ENTERPRISE_NAME = "KEY_LAST_ENTERPRISE_NAME";
    public static final String KEY_CURRENT_CALL_BEAN = "KEY_CURRENT_CALL_BEAN";
    public static final String KEY_CURRENT_IS_IDLE = "KEY_CURRENT_IS_IDLE";
    public static final String KEY_HTTP_SERVER = "KEY_HTTP_SERVER";
    public static final String KEY_ENTERPRISE_ID = "KEY_ENTERPRISE_ID";
    public static final String KEY_VER = "KEY_VER";
    public static final String KEY_LOGIN_USER_INFO = "KEY_LOGIN_USER_INFO";
    public static final String KEY_CLASSIFY_BEAN = "KEY_CLASSIFY_BEAN";
    public static final String KEY_CURRENT_PHONE = "KEY_CURRENT_PHONE";
    /**
     * getStreamType's fallback of 0 has the same value as OLD_STREAM.
     */
    public static final int NORMAL_STREAM = 1;
    public static final int SECRET_STREAM = 2;
    public static final int OLD_STREAM = 0;
    public static final String KEY_STREAM_TYPE = "KEY_STREAM_TYPE";
    public static final String KEY_STREAM_ID = "KEY_STREAM_ID";
    public static final String KEY_USER_MODEL = "KEY_USER_MODEL";
    public static final String KEY_LOCAL_OLD_H5 = "KEY_LOCAL_OLD_H5";
    public static final String KEY_LOCAL_H5 = "KEY_LOCAL_H5";
    public static final String KEY_LOCAL_H5_FILES = "KEY_LOCAL_H5_FILES";
    public static final String KEY_LOCAL_H5_UPLOAD_TIME = "KEY_LOCAL_H5_UPLOAD_TIME";
    public static final String KEY_BRIDGESERVERCODE = "KEY_BRIDGESERVERCODE";
    public static final String KEY_TERMINAL_BRIDGE_SERVER_CODE = "KEY_TERMINAL_BRIDGE_SERVER_CODE";
    public static final String KEY_AUTO_UPLOAD_PLATFORM="KEY_AUTO_UPLOAD_PLATFORM";
    public static final String KEY_ORGCODE="KEY_ORGCODE";
    public static final String KEY_SERVERCODE="KEY_SERVERCODE";
    public static final String KEY_SET_SERVER_LIST = "KEY_SET_SERVER_LIST";
    public static final String KEY_APK_VERSION = "KEY_APK_VERSION";
    public static final String KEY_APK_CODE = "KEY_APK_CODE";
    public static final String KEY_REPORT_FREQUENCY="KEY_REPORT_FREQUENCY";
    public static final String KEY_SW_CONFIG_BEAN="KEY_SW_CONFIG_BEAN";
    public static final String KEY_IS_TCP_CONNECTED="KEY_IS_TCP_CONNECTED";
    public static final String KEY_LAST_VIDEO_TYPE = "KEY_LAST_VIDEO_TYPE";

    public static final String KEY_IS_GET_ALL_DATA = "KEY_IS_GET_ALL_DATA";

    public static final String KEY_IS_GET_MY_ALL_DATA = "KEY_IS_GET_MY_ALL_DATA";

    public static final String KEY_IS_OLD_THEME = "KEY_IS_OLD_THEME";

    public static final String KEY_CONFERENCE_HISTORY_TOAST_STATUS = "KEY_CONFERENCE_HISTORY_TOAST_STATUS";

    public static final String KEY_SCREEN_LOCK = "KEY_SCREEN_LOCK";

    public static final String KEY_IS_SHOW_UPDATE_DIALOG= "KEY_IS_SHOW_UPDATE_DIALOG";

    public static final String KEY_SHARE_LONG_TEXT_PUBLISH= "KEY_SHARE_LONG_TEXT_PUBLISH";

    public static final String KEY_SHARE_PUBLISH = "KEY_SHARE_PUBLISH";

    public static final String KEY_IS_AUTO_UPLOAD_INFO= "KEY_IS_AUTO_UPLOAD_INFO";

    public static final String KEY_AUTO_UPLOAD_INFO_TIME = "KEY_AUTO_UPLOAD_INFO_TIME";

    public static final String KEY_DATE_RECORD= "KEY_DATE_RECORD";

    public static final String KEY_BUTTON_SELECT = "KEY_BUTTON_SELECT";

    public static final String KEY_IS_SERVER_SWITCHED = "KEY_IS_SERVER_SWITCHED";

    public static final String KEY_OPEN_RECORD_PERIMISSION = "KEY_OPEN_RECORD_PERIMISSION";

    public static final String PERMISSION_INFO_BEAN = "PERMISSION_INFO_BEAN";

    public static final String KEY_STOP_MEETING = "KEY_STOP_MEETING";

    public static final String KEY_FLOAT_BUTTON = "KEY_FLOAT_BUTTON";
    public static final String KEY_AUTO_REPORT = "KEY_AUTO_REPORT";

    public static final String KEY_VISION_MEETING_CLOSE_BY_CALL = "KEY_VISION_MEETING_CLOSE_BY_CALL";// 可视化会议 是否由于通话退出

    public static final String KEY_DATA_PERMISSION_INFO = "KEY_DATA_PERMISSION_INFO";

    public static final String KEY_SAVE_TO_SERVER = "KEY_SAVE_TO_SERVER";

    public static final String KEY_SAVE_TO_SLW = "KEY_SAVE_TO_SLW";

    public static final String MONITOR_SHOW_TYPE = "monitor_show_type";

    public static final String MONITOR_SEARCH_HISTORY = "monitor_search_history";

    public static boolean isUseSystemDispatch() {
        return USE_SYSTEM_DISPATCH;
    }

    /**
     * Overloaded pair: the form with a boolean argument writes the flag, and the form with no
     * argument reads it, returning false until something is written. autoReport, floatButton and
     * saveToServer follow the same shape.
     */
    public static void rememberPassword(boolean remember) {
        SharedPrefUtil.putBoolean(KEY_IS_REMEMBERED, remember);
    }

    public static boolean rememberPassword() {
        return SharedPrefUtil.getBoolean(KEY_IS_REMEMBERED, false);
    }

    public static void autoReport(boolean auto) {
        SharedPrefUtil.putBoolean(KEY_AUTO_REPORT, auto);
    }

    public static boolean autoReport() {
        return SharedPrefUtil.getBoolean(KEY_AUTO_REPORT, false);
    }

    public static void floatButton(boolean auto) {
        SharedPrefUtil.putBoolean(KEY_FLOAT_BUTTON, auto);
    }

    public static boolean floatButton() {
        return SharedPrefUtil.getBoolean(KEY_FLOAT_BUTTON, false);
    }

    public static String getDingDingId() {
        // Passes "" as the default for a missing entry instead of relying on the store's own
        // default.
        return SharedPrefUtil.getString(KEY_DING_DING_ID, "");
    }

    public static void setDingDingId(String id) {
        SharedPrefUtil.putString(KEY_DING_DING_ID, id);
    }

    public static String getDingDingCode() {
        return SharedPrefUtil.getString(KEY_DING_DING_CODE, "");
    }

    public static void setDingDingCode(String dingDingcode) {
        SharedPrefUtil.putString(KEY_DING_DING_CODE, dingDingcode);
    }

    public static void saveShareLongTextPublish(String shareLongTextPublish) {
        // No getter in this class reads KEY_SHARE_LONG_TEXT_PUBLISH, so getLocalData with that key
        // is the way to read it through Configs.
        SharedPrefUtil.putString(KEY_SHARE_LONG_TEXT_PUBLISH, shareLongTextPublish);
    }

    public static void setLastImage(String image) {
        SharedPrefUtil.putString(KEY_LAST_IMAGE, image);
    }

    public static String getLastImage() {
        return SharedPrefUtil.getString(KEY_LAST_IMAGE, "");
    }

    public static void setConferenceHistoryToastStatus(boolean show) {
        SharedPrefUtil.putBoolean(KEY_CONFERENCE_HISTORY_TOAST_STATUS, show);
    }

    public static boolean getConferenceHistoryToastStatus() {
        return SharedPrefUtil.getBoolean(KEY_CONFERENCE_HISTORY_TOAST_STATUS, false);
    }


    public static void setInitBean(InitBean initBean) {
        // Has no null branch like setLoginBean's, so what a null bean becomes is decided by
        // GsonUtil.toJson.
        SharedPrefUtil.putString(KEY_INIT_BEAN, GsonUtil.toJson(initBean));
    }

    public static InitBean getInitBean() {
        // Parses whatever is stored with no empty check, so the result for a key never written
        // depends on how GsonUtil.fromJson handles the value SharedPrefUtil returns.
        return GsonUtil.fromJson(SharedPrefUtil.getString(KEY_INIT_BEAN), InitBean.class);
    }

    public static void savePosterRes(String res) {
        SharedPrefUtil.putString(KEY_POSTER_RES, res);
    }

    public static String getPosterRes() {
        return SharedPrefUtil.getString(KEY_POSTER_RES);
    }

    public static UserTokenBean getUserBean() {
        // Same unguarded JSON round trip as getInitBean, keyed by KEY_USER_BEAN and typed as
        // UserTokenBean.
        return GsonUtil.fromJson(SharedPrefUtil.getString(KEY_USER_BEAN), UserTokenBean.class);
    }

    public static void setUserBean(UserTokenBean userBean) {
        SharedPrefUtil.putString(KEY_USER_BEAN, GsonUtil.toJson(userBean));
    }

    public static void setLoginBean(LoginBean loginBean) {
        // Null clears the entry by writing an empty string instead of JSON, and getLoginBean turns
        // that back into null.
        if (loginBean != null) {
            SharedPrefUtil.putString(KEY_LOGIN_BEAN, GsonUtil.toJson(loginBean));
        } else {
            SharedPrefUtil.putString(KEY_LOGIN_BEAN, "");
        }
    }

    public static LoginBean getLoginBean() {
        String json = SharedPrefUtil.getString(KEY_LOGIN_BEAN);
        // TextUtils.isEmpty is true for both null and "", so a cleared or never-written entry
        // returns null before any parsing. Only non-empty text reaches GsonUtil.
        if (TextUtils.isEmpty(json)) return null;
        return GsonUtil.fromJson(json, LoginBean.class);
    }

    public static void setLastAccount(String account) {
        SharedPrefUtil.putString(KEY_HISTORY_ACCOUNT, account);
    }

    public static String getLastAccount() {
        return SharedPrefUtil.getString(KEY_HISTORY_ACCOUNT, "");
    }

    public static void setOpenAut(boolean accout) {
        SharedPrefUtil.putBoolean(KEY_OPEN_AUT, accout);
    }

    public static boolean getOpenAut() {
        return SharedPrefUtil.getBoolean(KEY_OPEN_AUT, false);
    }

    public static void setStopPamirMeeting(boolean accout) {
        SharedPrefUtil.putBoolean(KEY_STOP_MEETING, accout);
    }

    public static boolean getIsStopPamirMeeting() {
        return SharedPrefUtil.getBoolean(KEY_STOP_MEETING, false);
    }

    public static void setIsStopVisionMeetingByCall(boolean isClose) {
        // Flag read back by getIsStopVisionMeetingByCall, which gives false until true is stored.
        SharedPrefUtil.putBoolean(KEY_VISION_MEETING_CLOSE_BY_CALL, isClose);
    }

    public static boolean getIsStopVisionMeetingByCall() {
        return SharedPrefUtil.getBoolean(KEY_VISION_MEETING_CLOSE_BY_CALL, false);
    }

    public static void setSplashImage(String splash) {
        SharedPrefUtil.putString(KEY_SPLASH_IMAGE, splash);
    }

    public static String getSplashImage() {
        return SharedPrefUtil.getString(KEY_SPLASH_IMAGE, "");
    }

    public static void setToken(TokenBean token) {
        // A null token is stored as "", the same clear marker the bean setters use. Otherwise the
        // token is saved as JSON.
        SharedPrefUtil.putString(KEY_TOKEN, token == null ? "" : GsonUtil.toJson(token));
    }

    public static TokenBean getToken() {
        // Like getInitBean, this parses without an empty check, so after setToken(null) the result
        // is whatever GsonUtil.fromJson returns for the cleared value.
        return GsonUtil.fromJson(SharedPrefUtil.getString(KEY_TOKEN), TokenBean.class);
    }

    public static boolean isLogin() {
        TokenBean tokenBean = getToken();
        // Logged in only when a token parses to a non-null object whose value field TextUtil2
        // reports non-empty. A token object with an empty value still counts as logged out.
        return tokenBean != null && !TextUtil2.isEmpty(tokenBean.value);
    }

    public static String getLocalData(String key) {
        // Untyped access to any key, with "" as the default. Passing a KEY_ constant reads the
        // same entry as its typed accessor: getLocalData(KEY_LAST_IMAGE) returns what setLastImage
        // saved.
        return SharedPrefUtil.getString(key, "");
    }

    public static void saveLocalData(String key, String data) {
        SharedPrefUtil.putString(key, data);
    }

    public static void setStreamBean(String bean) {
        // Takes text that is already serialised, unlike the other bean setters, so the caller must
        // pass StreamBean JSON for getStreamBean to parse it back.
        SharedPrefUtil.putString(KEY_STREAM_BEAN, bean);
    }

    public static StreamBean getStreamBean() {
        // Parses with no empty check, so a missing entry gives whatever GsonUtil.fromJson returns.
        return GsonUtil.fromJson(SharedPrefUtil.getString(KEY_STREAM_BEAN), StreamBean.class);
    }

    public static int getStreamType() {
        return SharedPrefUtil.getInt(KEY_STREAM_TYPE, 0);
    }

    public static void setStreamType(int streamType) {
        SharedPrefUtil.putInt(KEY_STREAM_TYPE, streamType);
    }

    public static void setStreamId(String id) {
        SharedPrefUtil.putString(KEY_STREAM_ID, id);
    }


    public static String getStreamId() {
        return SharedPrefUtil.getString(KEY_STREAM_ID, "");
    }

    //是否注册可能录音权限
    public static boolean isNeedOpenRecordPermission() {
        // Defaults to true, unlike most flags here, so this reports true until
        // setOpenRecordPermission stores false.
        return SharedPrefUtil.getBoolean(KEY_OPEN_RECORD_PERIMISSION, true);
    }

    public static void setOpenRecordPermission(boolean openRecordPermission) {
        SharedPrefUtil.putBoolean(KEY_OPEN_RECORD_PERIMISSION,openRecordPermission);
    }

    public static void saveH5BaseUrl(String h5BaseUrl) {
        // H5_BASE_URL is declared further down, which is allowed because it is a static constant.
        // The stored key is the string INTENT_H5_BASE_URL, not the field's name.
        SharedPrefUtil.putString(H5_BASE_URL, h5BaseUrl);
    }

    public static void setLastVideoType(String videoType) {
        SharedPrefUtil.putString(KEY_LAST_VIDEO_TYPE, videoType);
    }

    public static String getLastVideoType() {
        // Uses the one-argument getString, so an unset type comes back as SharedPrefUtil's own
        // default rather than the "" most string getters here pass.
        return SharedPrefUtil.getString(KEY_LAST_VIDEO_TYPE);
    }

    public static void setApiBaseUrl(String url) {
        //必须要保证基础URL以"/"结尾
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        SharedPrefUtil.putString(KEY_API_BASE_URL, url);
    }

    public static String getApiBaseUrl() {
        // Returns "" until a URL is saved. Any value written through setApiBaseUrl ends with "/"
        // because of the normalisation above.
        return SharedPrefUtil.getString(KEY_API_BASE_URL, "");
    }

    public static void saveIsGetAllData(boolean allData) {
        SharedPrefUtil.putBoolean(KEY_IS_GET_ALL_DATA, allData);
    }

    public static boolean isGetAllData() {
        return SharedPrefUtil.getBoolean(KEY_IS_GET_ALL_DATA, false);
    }

    public static void saveIsGetMyAllData(boolean allData) {
        SharedPrefUtil.putBoolean(KEY_IS_GET_MY_ALL_DATA, allData);
    }

    public static boolean isGetMyAllData() {
        return SharedPrefUtil.getBoolean(KEY_IS_GET_MY_ALL_DATA, false);
    }

    public static void saveIsOldTheme(boolean isOldTheme) {
        SharedPrefUtil.putBoolean(KEY_IS_OLD_THEME, isOldTheme);
    }

    public static boolean isOldTheme() {
        return SharedPrefUtil.getBoolean(KEY_IS_OLD_THEME, false);
    }

    public static void saveIsShowUpdateDialog(boolean isShowUpdateDialog) {
        SharedPrefUtil.putBoolean(KEY_IS_SHOW_UPDATE_DIALOG, isShowUpdateDialog);
    }

    public static boolean isShowUpdateDialog() {
        return SharedPrefUtil.getBoolean(KEY_IS_SHOW_UPDATE_DIALOG, false);
    }


    /**
     * 设置当前通话的是否是空闲
     */
    public static void setCurrentIdle(boolean isIdle) {
        SharedPrefUtil.putBoolean(KEY_CURRENT_IS_IDLE, isIdle);
    }

    /**
     * 获取当前通话的是否是空闲
     */
    public static boolean isCurrentIdle() {
        // Reads false when never set, so the state counts as not idle until setCurrentIdle(true)
        // runs.
        return SharedPrefUtil.getBoolean(KEY_CURRENT_IS_IDLE, false);
    }

    public static void setSWConfigBean(SWConfigBean swConfigBean) {
        // Null writes "" so getSWConfigBean can return null. A non-null bean is stored as JSON.
        if (swConfigBean != null) {
            SharedPrefUtil.putString(KEY_SW_CONFIG_BEAN, GsonUtil.toJson(swConfigBean));
        } else {
            SharedPrefUtil.putString(KEY_SW_CONFIG_BEAN, "");
        }
    }

    public static SWConfigBean getSWConfigBean() {
        // Reads with "" as the default and parses only non-empty text, so both a cleared entry and
        // one never written give null.
        String json = SharedPrefUtil.getString(KEY_SW_CONFIG_BEAN,"");
        if (!TextUtils.isEmpty(json)) {
            return  GsonUtil.fromJson(json, SWConfigBean.class);
        } else {
            return null;
        }
    }

    public static void setEnterpriseId(String enterpriseType) {
        SharedPrefUtil.putString(KEY_ENTERPRISE_ID, enterpriseType);
    }

    public static String getEnterpriseId() {
        // Falls back to "1", not "", when no id was saved, so the result is non-empty unless an
        // empty string itself was stored.
        return SharedPrefUtil.getString(KEY_ENTERPRISE_ID, "1");
    }

    public static void setHttpType(boolean isHttps) {
        SharedPrefUtil.putBoolean(KEY_HTTP_SERVER, isHttps);
    }


    public static boolean getHttpType() {
        // Defaults to true when unset, unlike most flags here.
        return SharedPrefUtil.getBoolean(KEY_HTTP_SERVER, true);
    }

    public static void setVer(String ver) {
        SharedPrefUtil.putString(KEY_VER, ver);
    }

    public static String getVer() {
        return SharedPrefUtil.getString(KEY_VER, "");
    }

    // bridgeserverCode
    public static void setBridgeServerCode(int bridgeLogin) {
        // Stored as an int with default 0, separate from the string that
        // setTerminalBridgeServerCode keeps under its own key.
        SharedPrefUtil.putInt(KEY_BRIDGESERVERCODE, bridgeLogin);
    }

    public static int getBridgeServerCode() {
        return SharedPrefUtil.getInt(KEY_BRIDGESERVERCODE, 0);
    }


    // 临时终端调度台服务器地址
    public static void setTerminalBridgeServerCode(String bridgeServerCode) {
        SharedPrefUtil.putString(KEY_TERMINAL_BRIDGE_SERVER_CODE, bridgeServerCode);
    }
    public static String getTerminalBridgeServerCode() {
        // One-argument getString, so an unset code comes back as SharedPrefUtil's own default.
        return SharedPrefUtil.getString(KEY_TERMINAL_BRIDGE_SERVER_CODE);
    }

    // set
    public static void setAutoUploadInfoPlatform(AlarmGisPlatformBean.ListBean alarmGisPlatformBean){
        // Same clearing rule as the other bean setters: null writes "", anything else is stored as
        // JSON.
        if (alarmGisPlatformBean == null) {
            SharedPrefUtil.putString(KEY_AUTO_UPLOAD_PLATFORM, "");
        } else {
            SharedPrefUtil.putString(KEY_AUTO_UPLOAD_PLATFORM, GsonUtil.toJson(alarmGisPlatformBean));
        }
    }

    // 服务器切换的节点code
    public static void setServerCode(String ServerCode){
        SharedPrefUtil.putString(KEY_SERVERCODE,ServerCode);
    }

    public static String getServerCode(){
        return SharedPrefUtil.getString(KEY_SERVERCODE,"");
    }

    public static void setServerList(List<SetServerConfigBean> lists){
        // Stores the whole list as one JSON string. getSetServerList parses it back into
        // SetServerConfigBean items with GsonUtil.fromJsonList.
        SharedPrefUtil.putString(KEY_SET_SERVER_LIST,GsonUtil.toJson(lists));
    }
    public static List<SetServerConfigBean> getSetServerList(){
        // No empty check here, so the result for an unset list depends on how
        // GsonUtil.fromJsonList handles the stored value.
        return GsonUtil.fromJsonList(SharedPrefUtil.getString(KEY_SET_SERVER_LIST), SetServerConfigBean.class);
    }



    // 存储最后登录的企业名称
    public static void setLastEnterpriseName(String lastEnterpriseName){
        SharedPrefUtil.putString(KEY_LAST_ENTERPRISE_NAME, lastEnterpriseName);
    }

    // 获取最后登录的企业名称
    public static String getLastEnterpriseName(){
        return SharedPrefUtil.getString(KEY_LAST_ENTERPRISE_NAME);
    }

    public static void setApkVersion(){
        // Takes no argument and always writes "", so getApkVersion returns "" after this call.
        SharedPrefUtil.putString(KEY_APK_VERSION,"");
    }

    public static String getApkVersion(){
        return SharedPrefUtil.getString(KEY_APK_VERSION,"");
    }

    public static void setApkCode(){
        // Always writes -1. Because getApkCode defaults to 0, a reader can tell -1 (written by
        // this call) apart from 0 (never written).
        SharedPrefUtil.putInt(KEY_APK_CODE,-1);
    }

    public static int getApkCode(){
        return SharedPrefUtil.getInt(KEY_APK_CODE,0);
    }

    public static void setReportFrequency(int reportFrequency ){
        SharedPrefUtil.putInt(KEY_REPORT_FREQUENCY,reportFrequency);
    }

    public static int getReportFrequency(){
        // Returns 30 when no frequency was saved.
        return SharedPrefUtil.getInt(KEY_REPORT_FREQUENCY,30);
    }

    public static void setSWMeetingBean(SWConferenceBean swMeetingBean){
        // Null writes "" rather than JSON, and getSWMeetingBean maps that back to null.
        if (swMeetingBean == null) {
            SharedPrefUtil.putString(KEY_SW_MEETING_MODEL, "");
        } else {
            SharedPrefUtil.putString(KEY_SW_MEETING_MODEL, GsonUtil.toJson(swMeetingBean));
        }
    }
    public static SWConferenceBean getSWMeetingBean(){
        String json = SharedPrefUtil.getString(KEY_SW_MEETING_MODEL);
        // The emptiness test here is TextUtil2.isEmpty, not TextUtils.isEmpty. Only text it
        // reports non-empty is parsed; anything else returns null.
        if (!TextUtil2.isEmpty(json)) return GsonUtil.fromJson(json, SWConferenceBean.class);
        return null;
    }

    // 视觉联动
    public static void setVisionMeetingBean(VisionMeetingBean visionMeetingBean){
        // Same pattern for the vision meeting bean: null clears to "", and getVisionMeetingBean
        // returns null for the cleared entry.
        if (visionMeetingBean == null) {
            SharedPrefUtil.putString(KEY_VISION_MEETING_MODEL, "");
        } else {
            SharedPrefUtil.putString(KEY_VISION_MEETING_MODEL, GsonUtil.toJson(visionMeetingBean));
        }
    }
    public static VisionMeetingBean getVisionMeetingBean(){
        String json = SharedPrefUtil.getString(KEY_VISION_MEETING_MODEL);
        if (!TextUtil2.isEmpty(json)) return GsonUtil.fromJson(json, VisionMeetingBean.class);
        return null;
    }


    // set
    public static void setIsTcpConnected(boolean isTcpConnected){
        SharedPrefUtil.putBoolean(KEY_IS_TCP_CONNECTED,isTcpConnected);
    }

    // get
    public static boolean isTcpConnected(){
        // False by default, so a store where nothing was written reports not connected.
        return SharedPrefUtil.getBoolean(KEY_IS_TCP_CONNECTED,false);
    }

    public static void setLatitude(String latitude){
        // Coordinates stay as strings. Nothing here parses or range-checks them, and their getters
        // use the one-argument getString.
        SharedPrefUtil.putString(KEY_LATITUDE,latitude);
    }

    public static String getLatitude(){
        return SharedPrefUtil.getString(KEY_LATITUDE);
    }

    public static void setLongitude(String longitude){
        SharedPrefUtil.putString(KEY_LONGITUDE,longitude);
    }

    public static String getLongitude(){
        return SharedPrefUtil.getString(KEY_LONGITUDE);
    }

    // set
    public static void setOrgCode(String orgCode){
        SharedPrefUtil.putString(KEY_ORGCODE,orgCode);
    }

    // get
    public static String getOrgCode(){
        return SharedPrefUtil.getString(KEY_ORGCODE,"");
    }

    // get
    public static int getAutoUploadInfoTime(){
        // Returns 0 when no time was saved.
        return SharedPrefUtil.getInt(KEY_AUTO_UPLOAD_INFO_TIME,0);
    }

    // set
    public static void setAutoUploadInfoTime(int autoUploadInfoTime){
        SharedPrefUtil.putInt(KEY_AUTO_UPLOAD_INFO_TIME,autoUploadInfoTime);
    }


    // 设置状态/及存储按键
    public static void setButtonSelect(int buttonSelect){
        SharedPrefUtil.putInt(KEY_BUTTON_SELECT,buttonSelect);
    }

    public static int getButtonSelect(){
        // Defaults to 1, not 0, when no selection was saved.
        return SharedPrefUtil.getInt(KEY_BUTTON_SELECT,1);
    }

    //设置和获取当前登录用户的账号
    public static void setCurrentPhone(String phone) {
        SharedPrefUtil.putString(KEY_CURRENT_PHONE, phone);
    }

    public static String getCurrentPhone() {
        return SharedPrefUtil.getString(KEY_CURRENT_PHONE, "");
    }

    /**
     * Declared after the methods that use it, which Java allows for static constants. The stored
     * key string differs from the field name, so only a change to the string affects stored data.
     */
    public static final String H5_BASE_URL = "INTENT_H5_BASE_URL";
    public static final String KEY_API_BASE_URL = "KEY_API_BASE_URL";

    public static void setLocalH5(String url) {
        SharedPrefUtil.putString(KEY_LOCAL_H5, url);
    }

    public static String getLocalH5() {
        return SharedPrefUtil.getString(KEY_LOCAL_H5, "");
    }

    public static void setLocalH5FilesInfo(Map<String,String> filesInfo) {
        // Null and an empty map both clear the entry to "", so getLocalH5FilesInfo returns null
        // after either rather than an empty map.
        if (filesInfo != null && filesInfo.size() > 0) {
            SharedPrefUtil.putString(KEY_LOCAL_H5_FILES, GsonUtil.toJson(filesInfo));
        }else {
            SharedPrefUtil.putString(KEY_LOCAL_H5_FILES, "");
        }
    }

    public static Map<String, String> getLocalH5FilesInfo() {
        String filesInfo = SharedPrefUtil.getString(KEY_LOCAL_H5_FILES);
        // Returns null for an empty or missing entry. Otherwise GsonUtil.fromJsonMap parses the
        // JSON with String values.
        if (TextUtils.isEmpty(filesInfo)) {
            return null;
        }
        return GsonUtil.fromJsonMap(filesInfo,String.class);
    }

    public static void setLocalH5UpLoadTime(long time) {
        // Stored as a long with 0 as the unset value, so a read of 0 means no upload time was
        // recorded.
        SharedPrefUtil.putLong(KEY_LOCAL_H5_UPLOAD_TIME, time);
    }

    public static long getLocalH5UpLoadTime() {
        return SharedPrefUtil.getLong(KEY_LOCAL_H5_UPLOAD_TIME, 0);
    }

    /**
     * 设置权限信息(账号的)
     */
    public static void setDataPermissionInfo(String permission){
        SharedPrefUtil.putString(KEY_DATA_PERMISSION_INFO,permission);
    }

    /**
     * 获取权限信息(账号的)
     */
    public static String getDataPermissionInfo() {
        return SharedPrefUtil.getString(KEY_DATA_PERMISSION_INFO,"");
    }

    //设置是否将数据上报到服务器
    public static void saveToServer(boolean saveToServer) {
        SharedPrefUtil.putBoolean(KEY_SAVE_TO_SERVER, saveToServer);
    }

    public static boolean saveToServer() {
        return SharedPrefUtil.getBoolean(KEY_SAVE_TO_SERVER, false);
    }

    public static void saveToSLW(boolean saveToSLW) {
        // Configs.KEY_SAVE_TO_SLW is the same constant as the unqualified name. isSaveToSLW reads
        // it with a false default.
        SharedPrefUtil.putBoolean(Configs.KEY_SAVE_TO_SLW, saveToSLW);
    }

    public static boolean isSaveToSLW() {
        return SharedPrefUtil.getBoolean(Configs.KEY_SAVE_TO_SLW, false);
    }


    /**
     * 获取锁屏模式
     */
    public static String getScreenLock() {
        // One-argument getString, so an unset mode comes back as SharedPrefUtil's own default
        // rather than "".
        return SharedPrefUtil.getString(KEY_SCREEN_LOCK);
    }

    /**
     * 保存锁屏模式
     */
    public static void setScreenLock(String screenLockType) {
        SharedPrefUtil.putString(KEY_SCREEN_LOCK, screenLockType);
    }

}
