/*
 * Gathers app settings behind static getters and setters, most of which read and write one
 * SharedPrefUtil key each, with a fallback default on read. Objects such as the last call, live
 * model, signal, user model and WebRTC bean are stored as JSON strings through GsonUtil and parsed
 * back on read. runMode, serverMode and debugEnabled are plain statics kept only in memory. The
 * KEY_ constants name the stored entries, so changing one leaves values saved earlier under the
 * old name unread.
 */
package com.solrelio.zong.global;

import android.text.TextUtils;

import com.solrelio.zong.av.bean.PBSignal;
import com.solrelio.zong.model.http.UserBean;
import com.solrelio.zong.model.http.WebrtcBean;
import com.solrelio.zong.model.socket.CallModel;
import com.solrelio.zong.model.socket.LivePlayModel;
import com.solrelio.zong.model.socket.UserModel;
import com.solrelio.zong.util.GsonUtil;
import com.solrelio.zong.util.SharedPrefUtil;

public class Config {


    public static final int STATUS_ZERO = 0;

    public static final int STATUS_ONE = 1;

    public static final int STATUS_TWO = 2;

    /**
     * runMode starts at 0, equal to STATUS_ZERO, and serverMode at STATUS_TWO; neither is
     * persisted, so both return to these values whenever the process starts again.
     */
    public static int runMode;

    public static int serverMode = STATUS_TWO;

    /**
     * Separate from the stored KEY_IS_PRINT_LOG flag; neither reads the other.
     */
    public static boolean debugEnabled = false;
    //======================服务器切换
    public static final String KEY_IS_SERVER_SWITCHED = "KEY_IS_SERVER_SWITCHED";


    //======================使用类别
    public static final String KEY_USE_TYPE = "KEY_USE_TYPE";
    /**
     * Values stored under KEY_USE_TYPE; getUseType falls back to USE_TYPE_ONE when nothing is
     * stored, and setUseType stores any int without checking it is one of these four.
     */
    public static final int USE_TYPE_ONE = 1;
    public static final int USE_TYPE_TWO = 2;
    public static final int USE_TYPE_THREE = 3;
    public static final int USE_TYPE_FOUR = 4;
    public static void setUseType(int useType) {
        SharedPrefUtil.putInt(KEY_USE_TYPE, useType);
    }
    public static int getUseType() {
        return SharedPrefUtil.getInt(KEY_USE_TYPE, USE_TYPE_ONE);
    }


    //======================系统测试
    public static final String KEY_IS_PRINT_LOG = "KEY_IS_PRINT_LOG";
    public static final String KEY_IS_QUERY_STATUS = "KEY_IS_QUERY_STATUS";
    public static final String KEY_IS_64_SERVER = "KEY_IS_64_SERVER";

    /**
     * Each test switch is stored as a boolean and reads as false until set.
     */
    public static void setPrintLog(boolean printLog) {
        SharedPrefUtil.putBoolean(KEY_IS_PRINT_LOG, printLog);
    }

    public static void setQueryStatus(boolean queryStatus) {
        SharedPrefUtil.putBoolean(KEY_IS_QUERY_STATUS, queryStatus);
    }

    public static void setIs64Server(boolean queryStatus) {
        SharedPrefUtil.putBoolean(KEY_IS_64_SERVER, queryStatus);
    }

    public static boolean isPrintLog() {
        return SharedPrefUtil.getBoolean(KEY_IS_PRINT_LOG, false);
    }

    public static boolean isQueryStatus() {
        return SharedPrefUtil.getBoolean(KEY_IS_QUERY_STATUS, false);
    }

    public static boolean is64Server() {
        return SharedPrefUtil.getBoolean(KEY_IS_64_SERVER, false);
    }


    public static final String KEY_USER_MODEL = "KEY_USER_MODEL";
    public static final String KEY_USER_BEAN = "KEY_USER_BEAN";
    public static final String KEY_WEBRTC_BEAN = "KEY_WEBRTC_BEAN";

    public static final String KEY_ACCOUNT = "KEY_ACCOUNT";

    public static final String KEY_PASSWORD = "KEY_PASSWORD";
    public static final String KEY_IS_REMEMBERED = "KEY_IS_REMEMBERED";
    /**
     * KEY_AUTO_LOGIN and KEY_IS_AUTO_LOGIN are distinct entries; isAutoLogin and setAutoLogin use
     * only KEY_IS_AUTO_LOGIN.
     */
    public static final String KEY_AUTO_LOGIN = "KEY_AUTO_LOGIN";
    public static final String KEY_IS_AUTO_LOGIN = "KEY_IS_AUTO_LOGIN";

    public static final String KEY_SAVE_TO_SLW = "KEY_SAVE_TO_SLW";

    public static final String KEY_SAVE_TO_SERVER = "KEY_SAVE_TO_SERVER";

    public static final String KEY_SCREEN_LOCK = "KEY_SCREEN_LOCK";
    public static final String KEY_FLOAT_BUTTON = "KEY_FLOAT_BUTTON";

    public static final String KEY_AUTO_REPORT = "KEY_AUTO_REPORT";
    public static final String KEY_REPORT_FREQUENCY = "KEY_REPORT_FREQUENCY";

    public static final String KEY_UDP_PORT = "KEY_UDP_PORT";

    public static final String KEY_SERVERCODE = "KEY_SERVERCODE";
    public static final String KEY_SERVER_ID = "KEY_SERVER_ID";
    public static final String KEY_BRIDGESERVERCODE = "KEY_BRIDGESERVERCODE";

    public static final String KEY_ORGCODE = "KEY_ORGCODE";
    public static final String KEY_BUTTON_SELECT = "KEY_BUTTON_SELECT";

    public static final String KEY_HISTORY_NUMBER = "KEY_HISTORY_NUMBER";

    public static final String KEY_LATITUDE = "KEY_LATITUDE";//纬度
    public static final String KEY_LONGITUDE = "KEY_LONGITUDE";//经度
    public static final String KEY_STREAM_TYPE = "KEY_STREAM_TYPE";

    public static final String KEY_HTTP_SERVER = "KEY_HTTP_SERVER";

    public static final String KEY_HISTORY_ACCOUNT = "KEY_HISTORY_ACCOUNT";

    public static final String KEY_IS_VVRTC = "KEY_IS_VVRTC";


    public static boolean isVvrtc() {
        return true;
    }

    public static void setVvrtc(boolean flag) {
        SharedPrefUtil.putBoolean(KEY_IS_VVRTC, flag);
    }


    /**
     * Empty string when no account has been saved.
     */
    public static String getHistoryAccount() {
        return SharedPrefUtil.getString(KEY_HISTORY_ACCOUNT, "");
    }

    public static void setHistoryAccount(String account) {
        SharedPrefUtil.putString(KEY_HISTORY_ACCOUNT, account);
    }

    public static void setHttpServer(boolean flag) {
        SharedPrefUtil.putBoolean(KEY_HTTP_SERVER, flag);
    }

    /**
     * Defaults to true, unlike every other boolean setting here, which defaults to false.
     */
    public static boolean isHttpServer() {
        return SharedPrefUtil.getBoolean(KEY_HTTP_SERVER, true);
    }

    /**
     * Stream type 0 when unset.
     */
    public static int getStreamType() {
        return SharedPrefUtil.getInt(KEY_STREAM_TYPE, 0);
    }
    //纬度和经度
    public static String getLongitude() {
        // Coordinates are kept as strings; the one-argument getString passes no default, so the
        // unset result is whatever SharedPrefUtil returns.
        return SharedPrefUtil.getString(KEY_LONGITUDE);
    }

    public static String getLatitude() {
        return SharedPrefUtil.getString(KEY_LATITUDE);
    }

    public static void setLongitude(String Longitude) {
        SharedPrefUtil.putString(KEY_LONGITUDE, Longitude);
    }

    public static void setLatitude(String Latitude) {
        SharedPrefUtil.putString(KEY_LATITUDE, Latitude);
    }

    public static void setStreamType(int streamType) {
        SharedPrefUtil.putInt(KEY_STREAM_TYPE, streamType);
    }

    //历史的 CallModel

    public static final String KEY_LAST_CALL_MODEL = "KEY_LAST_CALL_MODEL";

    /**
     * A null model is stored as an empty string, which getLastCallModel turns back into null; any
     * other model is saved as its Gson JSON.
     */
    public static void setLastCallModel(CallModel callModel) {
        if (callModel == null) {
            SharedPrefUtil.putString(KEY_LAST_CALL_MODEL, "");
        } else {
            SharedPrefUtil.putString(KEY_LAST_CALL_MODEL, GsonUtil.toJson(callModel));
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so an unset key or a cleared
     * model yields null instead of being parsed.
     */
    public static CallModel getLastCallModel() {
        String json = SharedPrefUtil.getString(KEY_LAST_CALL_MODEL, "");
        return TextUtils.isEmpty(json) ? null : GsonUtil.fromJson(json, CallModel.class);
    }

    //历史的 LivePlayModel

    public static final String KEY_LAST_LIVE_MODEL = "KEY_LAST_LIVE_MODEL";

    /**
     * Same null-as-empty-string convention as setLastCallModel.
     */
    public static void setLastLiveModel(LivePlayModel livePlayModel) {
        if (livePlayModel == null) {
            SharedPrefUtil.putString(KEY_LAST_LIVE_MODEL, "");
        } else {
            SharedPrefUtil.putString(KEY_LAST_LIVE_MODEL, GsonUtil.toJson(livePlayModel));
        }
    }

    public static LivePlayModel getLastLiveModel() {
        String json = SharedPrefUtil.getString(KEY_LAST_LIVE_MODEL, "");
        // An empty or missing entry yields null rather than a parsed model.
        return TextUtils.isEmpty(json) ? null : GsonUtil.fromJson(json, LivePlayModel.class);
    }

    //历史的 信号

    public static final String KEY_LAST_SIGNAL = "KEY_LAST_SIGNAL";

    /**
     * Saves the whole PBSignal as JSON, with null cleared to an empty string.
     */
    public static void setLastSignal(PBSignal signal) {
        if (signal == null) {
            SharedPrefUtil.putString(KEY_LAST_SIGNAL, "");
        } else {
            SharedPrefUtil.putString(KEY_LAST_SIGNAL, GsonUtil.toJson(signal));
        }
    }

    public static PBSignal getLastSignal() {
        String json = SharedPrefUtil.getString(KEY_LAST_SIGNAL, "");
        return TextUtils.isEmpty(json) ? null : GsonUtil.fromJson(json, PBSignal.class);
    }


    //历史的 参加的会议

    public static final String KEY_LAST_PARTICIPATEDMEETING = "KEY_LAST_PARTICIPATEDMEETING";

    /**
     * Stores the meeting id as given; reads give an empty string until one is set.
     */
    public static void setLastParticipatedMeeting(String meetingId) {
        SharedPrefUtil.putString(KEY_LAST_PARTICIPATEDMEETING, meetingId);
    }

    public static String getLastParticipatedMeeting() {
        return SharedPrefUtil.getString(KEY_LAST_PARTICIPATEDMEETING, "");

    }


    //保存到 SLW

    public static boolean isSaveToSlw() {
        // The two save targets are independent flags, each false until set.
        return SharedPrefUtil.getBoolean(KEY_SAVE_TO_SLW, false);
    }

    public static void setSaveToSlw(boolean isSaveToSlw) {
        SharedPrefUtil.putBoolean(KEY_SAVE_TO_SLW, isSaveToSlw);
    }

    //保存到 服务器

    public static boolean isSaveToServer() {
        return SharedPrefUtil.getBoolean(KEY_SAVE_TO_SERVER, false);
    }

    public static void setSaveToServer(boolean isSaveToServer) {
        SharedPrefUtil.putBoolean(KEY_SAVE_TO_SERVER, isSaveToServer);
    }

    //屏幕锁

    public static String getScreenLock() {
        // Unlike most string getters here, no default is passed.
        return SharedPrefUtil.getString(KEY_SCREEN_LOCK);
    }

    public static void setScreenLock(String screenLock) {
        SharedPrefUtil.putString(KEY_SCREEN_LOCK, screenLock);
    }

    //浮动按钮

    public static boolean isFloatButton() {
        return SharedPrefUtil.getBoolean(KEY_FLOAT_BUTTON, false);
    }

    public static void setFloatButton(boolean isFloatButton) {
        SharedPrefUtil.putBoolean(KEY_FLOAT_BUTTON, isFloatButton);
    }

    //自动上报

    public static boolean isAutoReport() {
        return SharedPrefUtil.getBoolean(KEY_AUTO_REPORT, false);
    }

    public static void setAutoReport(boolean isAutoReport) {
        SharedPrefUtil.putBoolean(KEY_AUTO_REPORT, isAutoReport);
    }

    //上报频率

    public static int getReportFrequency() {
        // Defaults to 30 when unset; setReportFrequency stores any int without a bounds check.
        return SharedPrefUtil.getInt(KEY_REPORT_FREQUENCY, 30);
    }

    public static void setReportFrequency(int reportFrequency) {
        SharedPrefUtil.putInt(KEY_REPORT_FREQUENCY, reportFrequency);
    }

    //UDP Port

    public static String getUdpPort() {
        // Port kept as a string, empty when unset, so callers parse it themselves.
        return SharedPrefUtil.getString(KEY_UDP_PORT, "");
    }

    public static void setUdpPort(String udpPort) {
        SharedPrefUtil.putString(KEY_UDP_PORT, udpPort);
    }


    public static UserModel getUserModel() {
        // No empty-string guard here, unlike getLastCallModel; the result is whatever
        // GsonUtil.fromJson gives for the raw stored string.
        return GsonUtil.fromJson(SharedPrefUtil.getString(KEY_USER_MODEL), UserModel.class);
    }

    public static void setUserModel(UserModel userModel) {
        // No null branch, unlike setLastCallModel; whatever GsonUtil.toJson produces is stored.
        SharedPrefUtil.putString(KEY_USER_MODEL, GsonUtil.toJson(userModel));
    }

    public static WebrtcBean getWebrtcBean() {
        // Same unguarded parse as getUserModel.
        return GsonUtil.fromJson(SharedPrefUtil.getString(KEY_WEBRTC_BEAN), WebrtcBean.class);
    }

    public static void setWebrtcBean(WebrtcBean webrtcBean) {
        SharedPrefUtil.putString(KEY_WEBRTC_BEAN, GsonUtil.toJson(webrtcBean));
    }

    public static UserBean.ItemsBean getUserBean() {
        // Same unguarded parse as getUserModel, into the nested ItemsBean type.
        return GsonUtil.fromJson(SharedPrefUtil.getString(KEY_USER_BEAN), UserBean.ItemsBean.class);
    }

    public static void setUserBean(UserBean.ItemsBean userBean) {
        SharedPrefUtil.putString(KEY_USER_BEAN, GsonUtil.toJson(userBean));
    }

    //serverCode

    public static String getServerCode() {
        return SharedPrefUtil.getString(KEY_SERVERCODE, "");
    }

    public static void setServerCode(String serverCode) {
        SharedPrefUtil.putString(KEY_SERVERCODE, serverCode);
    }

    //serverId

    public static int getServerId() {
        // -1 when unset, so a stored 0 can be told apart from no server id.
        return SharedPrefUtil.getInt(KEY_SERVER_ID, -1);
    }

    public static void setServerId(int serverId) {
        SharedPrefUtil.putInt(KEY_SERVER_ID, serverId);
    }

    //bridgeServerCode

    public static int getBridgeServerCode() {
        // 0 when unset, the same as a stored 0.
        return SharedPrefUtil.getInt(KEY_BRIDGESERVERCODE, 0);
    }

    public static void setBridgeServerCode(int bridgeServerCode) {
        SharedPrefUtil.putInt(KEY_BRIDGESERVERCODE, bridgeServerCode);
    }

    //组织code

    public static String getOrgCode() {
        // Empty string when unset.
        return SharedPrefUtil.getString(KEY_ORGCODE, "");
    }

    public static void setOrgCode(String orgCode) {
        SharedPrefUtil.putString(KEY_ORGCODE, orgCode);
    }

    //是否自动登录

    public static boolean isAutoLogin() {
        // Reads KEY_IS_AUTO_LOGIN, defaulting to false.
        return SharedPrefUtil.getBoolean(KEY_IS_AUTO_LOGIN, false);
    }

    public static void setAutoLogin(boolean isAutoLogin) {
        SharedPrefUtil.putBoolean(KEY_IS_AUTO_LOGIN, isAutoLogin);
    }


}
