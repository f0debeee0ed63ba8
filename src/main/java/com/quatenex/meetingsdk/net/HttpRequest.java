/*
 * Builds and sends the SDK's HTTP requests and routes their replies back to callers. Each request
 * method fills a HashMap with caller arguments plus ids read from VisionApp's current user, stream
 * or login beans or from Configs, serializes it with GsonUtil into an application/json
 * RequestBody, and passes the Single returned by an HttpAPI from HttpClient to a subscribe helper.
 * The helpers bind the subscriber to an optional NetworkLifecycle, run the call on the io
 * scheduler, deliver on the Android main thread by default, and unwrap BaseBean or BaseBean2
 * envelopes through ResponseFunc or ResponseFunc2. The static heartbeat timers and composite
 * disposable are shared process-wide and released together by stopHeart.
 */
package com.quatenex.meetingsdk.net;

import android.os.CountDownTimer;

import com.quatenex.meetingsdk.Configs;
import com.quatenex.meetingsdk.VisionApp;
import com.quatenex.meetingsdk.net.http.BaseBean;
import com.quatenex.meetingsdk.net.http.BaseBean2;
import com.quatenex.meetingsdk.net.http.CheckPhoneBean;
import com.quatenex.meetingsdk.net.http.ConferenceChatRecordBean;
import com.quatenex.meetingsdk.net.http.ConferenceDocumentBean;
import com.quatenex.meetingsdk.net.http.ConferenceHistoryDetailBean;
import com.quatenex.meetingsdk.net.http.ConferenceHistoryResponseBean;
import com.quatenex.meetingsdk.net.http.ConferenceParticipantsBean;
import com.quatenex.meetingsdk.net.http.CreateShareBean;
import com.quatenex.meetingsdk.net.http.EmptyBean2;
import com.quatenex.meetingsdk.net.http.EnterPriseBean;
import com.quatenex.meetingsdk.net.http.VVClassConferenceDetailBean.EnterpriseUserInfoBean;
import com.quatenex.meetingsdk.net.http.InitBean;
import com.quatenex.meetingsdk.net.http.LiveVideoActiveBean;
import com.quatenex.meetingsdk.net.http.LoginBean;
import com.quatenex.meetingsdk.net.http.MeetingLytBean;
import com.quatenex.meetingsdk.net.http.PassVerifiersBean;
import com.quatenex.meetingsdk.net.http.PermissionInfoBean;
import com.quatenex.meetingsdk.net.http.QureyMeetingInfo;
import com.quatenex.meetingsdk.net.http.RegisterUserBean;
import com.quatenex.meetingsdk.net.http.TerminalBean;
import com.quatenex.meetingsdk.net.http.UserTokenBean;
import com.quatenex.meetingsdk.net.http.UserVepalBean;
import com.quatenex.meetingsdk.net.http.VVClassConferenceDetailBean;
import com.quatenex.meetingsdk.net.http.VVClassSdkBaseUrl;
import com.quatenex.meetingsdk.net.http.VisionMeetingBean;
import com.quatenex.meetingsdk.utils.GsonUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <pre>
 *     desc   : 请求数据
 * </pre>
 */
public class HttpRequest {

    /**
     * Record type codes. The live codes follow a pattern: publish types sit in the 10s and play
     * types in the 20s, with camera, screen and record at offsets 0, 1 and 2, so publish-screen is
     * 11 and play-screen is 21.
     */
    public final static int RECORD_TYPE_PHONE_TO_TERMINAL = 4;//手机主动呼叫车载终端
    public final static int RECORD_TYPE_MEETING = 5;
    public final static int RECORD_TYPE_MONITOR = 6;
    public final static int RECORD_TYPE_ALARM = 7;
    public final static int RECORD_TYPE_LIVE_PUBLISH_CAMERA = 10;
    public final static int RECORD_TYPE_LIVE_PUBLISH_SCREEN = 11;
    public final static int RECORD_TYPE_LIVE_PUBLISH_RECORD = 12;
    public final static int RECORD_TYPE_LIVE_PLAY_CAMERA = 20;
    public final static int RECORD_TYPE_LIVE_PLAY_SCREEN = 21;
    public final static int RECORD_TYPE_LIVE_PLAY_RECORD = 22;
    public static final int RECORD_TYPE_PHONE_TO_PHONE_TO = 30;
    public static final int RECORD_TYPE_PHONE_TO_PHONE_FROM = 31;

    /**
     * Search type codes, numbered consecutively from 0.
     */
    public final static int SEARCH_TYPE_DD = 0;
    public final static int SEARCH_TYPE_PSERVER = 1;
    public final static int SEARCH_TYPE_LMT = 2;
    /**
     * Same value as the HTTP 401 Unauthorized status code.
     */
    public final static int CODE_ERROR_401 = 401;
    /**
     * Static, so one timer is shared by every caller; in this class it is only cancelled and
     * cleared, in stopHeart.
     */
    public static CountDownTimer mLoseHeartTimer;
    /**
     * Static heartbeat subscription handle; stopHeart disposes it and sets it back to null.
     */
    public static Disposable mHeartTimer;

    /**
     * Static and shared across all callers; stopHeart both clears and disposes it but leaves the
     * field pointing at the same instance.
     */
    public static io.reactivex.internal.disposables.ListCompositeDisposable mCompositeDisposable = new ListCompositeDisposable();

    /**
     * Same HttpAPI interface as getJsonServiceInstance, built through HttpClient's test-report
     * factory.
     */
    public static HttpAPI getJsonServiceInstanceForTestReport() {
        return HttpClient.createJsonAPIForTestReport(HttpAPI.class);
    }

    /**
     * JSON
     *
     * @return
     */
    public static HttpAPI getJsonServiceInstance() {
        // Every request method below except check_stream_heartbeat calls this afresh for each
        // request, so all their bodies go through the JSON client.
        return HttpClient.createJsonAPI(HttpAPI.class);
    }

    /**
     * JSON
     *
     * @return
     */
    public static HttpAPI getJsonServiceSetTimeInstance() {
        // Passes 60 * 1000 = 60000 as the timeout value to HttpClient. No request method in this
        // class goes through it.
        return HttpClient.createJsonAPISetTimeOut(HttpAPI.class, 60 * 1000);
    }


    /**
     * HTTPS variant of the JSON client, built by HttpClient's own factory.
     */
    public static HttpAPI getJsonServiceHttpsInstance() {
        return HttpClient.createHttpsJsonAPI(HttpAPI.class);
    }

    /**
     * String
     *
     * @return
     */
    public static HttpAPI getStringServiceInstance() {
        // The heartbeat call uses this client. Its Single carries the raw response rather than a
        // BaseBean envelope, which is why it is paired with subscribeString.
        return HttpClient.createStringAPI(HttpAPI.class);
    }

    /**
     * 初始化参数
     *
     * @param subscriber
     */
    public static void initBody(NetworkLifecycle lifecycle, ResponseSubscriber<InitBean> subscriber) {
        // enterprise_id is always present. phonenum is added only when the user bean, its user and
        // a non-empty phone number all exist, so a call before login sends only {"enterprise_id":
        // ...}.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("enterprise_id", Configs.getEnterpriseId());
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null && !TextUtil2.isEmpty(VisionApp.getUserBean().user.phonenum)) {
            paramMap.put("phonenum", VisionApp.getUserBean().user.phonenum);
        }
        String jsonStr = GsonUtil.toJson(paramMap);
        // Every JSON method uses this same pattern. OkHttp encodes the string as UTF-8 because the
        // media type names no charset.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        // The subscriber's static type is ResponseSubscriber, so this resolves to the
        // three-argument subscribe2 overload that observes on the main thread.
        subscribe2(lifecycle, getJsonServiceInstance().initBody(body), subscriber);
    }

    /**
     * 查找终端用户
     *
     * @param lifecycle
     * @param pageNumber
     * @param pageSize
     * @param keyWord
     * @param subscriber
     */
    public static void terminal_user_list(NetworkLifecycle lifecycle, int pageNumber, int pageSize, String keyWord, ResponseSubscriber<TerminalBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("page_number", pageNumber);
        paramMap.put("page_size", pageSize);
        // search_status is always sent as an empty string; only search_content varies with the
        // caller's keyword.
        paramMap.put("search_status", "");
        paramMap.put("search_content", keyWord);
        // Only the bean itself is null-checked here, so whenever a user bean exists its user field
        // must be non-null or this line throws.
        if (VisionApp.getUserBean() != null) {
            paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);

        }
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().terminal_user_list(body), subscriber);
    }

    /**
     * 搜索用户
     */
    public static void searchUsersByDd(NetworkLifecycle lifecycle, List<String> userList, boolean isDddList, ResponseSubscriber<UserVepalBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Exactly one id-list key goes into the body: dd_ids when isDddList is true, otherwise
        // lmt_ids or sl_ids depending on Configs.isUseSystemDispatch(). For example,
        // isDddList=false with system dispatch on gives {"lmt_ids": [...]}.
        if (isDddList) {
            paramMap.put("dd_ids", userList);
        } else {
            if (Configs.isUseSystemDispatch()) {
                paramMap.put("lmt_ids", userList);
            } else {
                paramMap.put("sl_ids", userList);
            }
        }

        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().searchUsersByDd(body), subscriber);
    }


    /**
     * 注册接口
     */
    public static void stream_user_register1(NetworkLifecycle lifecycle, String phoneNum, String enterPriseId, String password, String name, ResponseSubscriber<RegisterUserBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Apart from name, phone, password and enterprise id, every field is fixed: sex is always
        // "BOY", unique_type is always "import", and the empty-string fields are sent blank.
        paramMap.put("depart_code", "");
        paramMap.put("sex", "BOY");
        paramMap.put("realname", name);
        paramMap.put("phonenum", phoneNum);
        paramMap.put("password", password);
        paramMap.put("enterprise_id", enterPriseId);
        paramMap.put("region_code", "110000000000");
        paramMap.put("enterprise_job_title_id", "");
        paramMap.put("avatar_file_temp_path", "");
        // Whether id_card reaches the wire as an explicit null or is left out depends on how
        // GsonUtil configures Gson's null handling.
        paramMap.put("id_card", null);
        paramMap.put("unique_type", "import");
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().stream_user_register1(body), subscriber);
    }


    public static void check_phonenum2(NetworkLifecycle lifecycle, String phoneNumber, String enterPriseId, String password, int times, ResponseSubscriber<CheckPhoneBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("enterprise_id", enterPriseId);
        paramMap.put("phonenum", phoneNumber);
        paramMap.put("password", password);
        // The caller's int times is sent unchanged as timestamp, unlike most methods here, which
        // send 0.
        paramMap.put("timestamp", times);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().check_phonenum2(body), subscriber);
    }

    /**
     * 获取视频监控详情
     */
    public static void getLiveVideoActivity(NetworkLifecycle lifecycle, String phoneNum, int type, ResponseSubscriber<LiveVideoActiveBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // The phone number is sent under the key id, and the timestamp is fixed at 0.
        paramMap.put("id", phoneNum);
        paramMap.put("timestamp", 0);
        paramMap.put("type", type);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().getLiveVideoActivity(body), subscriber);
    }

    /**
     * 组合登录
     *
     * @param lifecycle
     * @param dd_id
     * @param dd_code
     * @param enterprise_id
     * @param password
     * @param username
     * @param subscriber
     */
    public static void login_combine(NetworkLifecycle lifecycle, String dd_id, String dd_code,
                                     String enterprise_id, String password, String username,
                                     ResponseSubscriber<UserTokenBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // client_type, device_type and dd_status are constants; only the dd id and code,
        // enterprise id, password and user name come from the caller.
        paramMap.put("client_type", "MOBILE");
        paramMap.put("device_type", "ANDROID");
        paramMap.put("enterprise_id", enterprise_id);
        paramMap.put("password", password);
        paramMap.put("dd_id", dd_id);
        paramMap.put("dd_code", dd_code);
        paramMap.put("user_name", username);
        paramMap.put("dd_status", "open");
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().login_combine(body), subscriber);
    }

    /**
     * 登录stream服务器
     */

    public static void login_stream(NetworkLifecycle lifecycle, boolean isRecon, ResponseSubscriber<LoginBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // terminal_device_sn carries its own key name as a literal value rather than a real serial
        // number.
        paramMap.put("terminal_device_sn", "terminal_device_sn");
        paramMap.put("timestamp", 0);
        // isRecon is passed through as recon so the server can tell a reconnect from a first
        // login.
        paramMap.put("recon", isRecon);

        // The stream server id is sent only when Configs holds a non-empty one, so a first login
        // without one omits the key entirely.
        if (!TextUtil2.isEmpty(Configs.getStreamId())) {
            paramMap.put("enterprise_user_stream_server_id", Configs.getStreamId());
        }
        // The coordinates are fixed at 0, and the keys latitude and longtitude are spelled exactly
        // as the server expects.
        paramMap.put("latitude", 0);
        paramMap.put("longtitude", 0);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().login_stream(body), subscriber);
    }

    /**
     * 可以获取到服务器的详细信息
     *
     * @param lifecycle
     * @param subscriber
     */

    public static void analysis_user_info(NetworkLifecycle lifecycle, ResponseSubscriber<LoginBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("enterprise_id", "111111");
        // The map itself is handed to HttpAPI instead of a JSON RequestBody, so how it is encoded
        // is decided by that interface's declaration. The enterprise_id value is a fixed literal.
        subscribe2(lifecycle, getJsonServiceInstance().analysis_user_info(paramMap), subscriber);
    }

    /**
     * 上报异常 & 保持心跳
     *
     * @param lifecycle
     */
    public static void check_stream_heartbeat(NetworkLifecycle lifecycle, ResponseSubscriber<String> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Precondition: getStreamBean() and getUserBean(), including its enterprise and user, must
        // all be non-null, because none of them is checked before it is dereferenced.
        paramMap.put("account", VisionApp.getStreamBean().account);
        paramMap.put("stream_token", VisionApp.getStreamBean().toKen);
        paramMap.put("user_id", VisionApp.getStreamBean().userID);
        paramMap.put("latitude", 0);
        paramMap.put("longtitude", 0);

        paramMap.put("enterprise_id", VisionApp.getUserBean().enterprise.enterprise_id);
        paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        // stream_server_id is added only when a login bean exists and its id is non-empty;
        // otherwise the heartbeat goes out without it.
        if (VisionApp.getLoginBean() != null && !TextUtil2.isEmpty(VisionApp.getLoginBean().stream_server_id)) {
            paramMap.put("stream_server_id", VisionApp.getLoginBean().stream_server_id);
        }
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        // Goes through subscribeString, so no envelope is unwrapped and the subscriber receives
        // the response exactly as the string client produces it.
        subscribeString(lifecycle, getStringServiceInstance().check_stream_heartbeat(body), subscriber);
    }

    /**
     * 获取用户权限列表
     *
     * @param lifecycle
     * @param subscriber
     */

    public static void enterprise_user_permission_info(NetworkLifecycle lifecycle, ResponseSubscriber<PermissionInfoBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // With no user bean or user, the map stays empty and the body is just {}.
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().enterprise_user_permission_info(body), subscriber);
    }

    /**
     * 查找车载终端设备用户
     *
     * @param lifecycle
     * @param subscriber
     */

    public static void find_terminal_devs_for_pad(NetworkLifecycle lifecycle, int pageNumber, int pageSize, String keyWord, ResponseSubscriber<UserVepalBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("page_number", pageNumber);
        paramMap.put("page_size", pageSize);
        paramMap.put("search_status", "");
        paramMap.put("search_content", keyWord);
        // The enterprise id comes from Configs rather than the logged-in user bean, so this call
        // works without a user session.
        paramMap.put("enterprise_id", Configs.getEnterpriseId());
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().find_terminal_devs_for_pad(body), subscriber);
    }

    /**
     * 获取企业stream服务器列表
     *
     * @param lifecycle
     * @param phoneNumber
     * @param subscriber
     */
    public static void getEnterpriseStreamList(NetworkLifecycle lifecycle, String phoneNumber, ResponseSubscriber<List<EnterPriseBean>> subscriber) {
        // The phone number comes from the caller, while the enterprise id is taken from Configs.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("phonenum", phoneNumber);

        paramMap.put("enterprise_id", Configs.getEnterpriseId());

        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().getEnterpriseStreamList(body), subscriber);
    }

    /**
     * 获取用户信息
     *
     * @param lifecycle
     * @param subscriber
     */
    public static void getEnterprise_user_info(NetworkLifecycle lifecycle, ResponseSubscriber<EnterpriseUserInfoBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("client_type", "MOBILE");
        // Precondition: a logged-in user bean with a non-null user is required, because it is
        // dereferenced unchecked.
        paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        paramMap.put("timestamp", 0);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().getEnterprise_user_info(body), subscriber);
    }


    /**
     * 创建连接服务器用
     *
     * @param lifecycle
     * @param subscriber
     */
    public static void vvclassGetSdkServer(NetworkLifecycle lifecycle, ResponseSubscriber<VVClassSdkBaseUrl> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Precondition: the user bean and its enterprise must be non-null.
        paramMap.put("enterprise_id", VisionApp.getUserBean().enterprise.enterprise_id);
        paramMap.put("timestamp", 0);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().vvclassGetSdkServerConfig(body), subscriber);
    }

    /**
     * 通过会议号码和会议id获取会议信息
     *
     * @param lifecycle
     * @param id
     * @param subscriber
     */
    public static void vvclass_conference_by_number(NetworkLifecycle lifecycle, String id, String num, ResponseSubscriber<QureyMeetingInfo> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // The conference id is included only when non-empty, so a lookup by number alone sends
        // just number, enterprise_user_id and timestamp. number is always put, even when it is
        // null.
        if (!TextUtil2.isEmpty(id)) {
            paramMap.put("id", id);
        }
        paramMap.put("number", num);
        paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        paramMap.put("timestamp", 0);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().vvclass_conference_by_number(body), subscriber);
    }

    /**
     * 快速创建会议
     *
     * @param lifecycle
     * @param subscriber
     */
    public static void vvclass_conference_create_quick(NetworkLifecycle lifecycle, ResponseSubscriber<VisionMeetingBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // The body holds only the current user's id; the new conference's details come back in
        // VisionMeetingBean.
        paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().vvclass_conference_create_quick(body), subscriber);
    }

    /**
     * 关联该会议id
     *
     * @param lifecycle
     * @param id
     * @param subscriber
     */

    public static void relate_to_conference(NetworkLifecycle lifecycle, String id, ResponseSubscriber<EmptyBean2> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Links the conference id to the current user; the user bean and its user must be
        // non-null.
        paramMap.put("conference_id", id);
        paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        paramMap.put("timestamp", 0);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().relate_to_conference(body), subscriber);
    }

    /**
     * 获取会议详情
     *
     * @param id
     * @param subscriber
     */
    public static void vvclassConferenceDetail(NetworkLifecycle lifecycle, String id, String numId, ResponseSubscriber<VVClassConferenceDetailBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Both id and number are always put, and either one may be null.
        paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        paramMap.put("id", id);
        paramMap.put("number", numId);
        paramMap.put("timestamp", 0);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().vvclassConferenceDetail(body), subscriber);
    }

    /**
     * @param id
     * @param subscriber
     */
    public static void vvclassGetUserInfo(NetworkLifecycle lifecycle, String id, ResponseSubscriber<UserTokenBean.UserBeanInfo> subscriber) {
        // Takes a ResponseSubscriber and so resolves to the ResponseSubscriber overload of
        // subscribe2. The body is identical to the overload below.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("enterprise_user_id", id);
        paramMap.put("timestamp", 0);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().vvclassGetUserInfo(body), subscriber);
    }

    /**
     * 获取用户信息
     *
     * @param id
     * @param subscriber
     */
    public static void vvclassGetUserInfo(NetworkLifecycle lifecycle, String id,
                                          CommonBaseResponseSubscriber<UserTokenBean.UserBeanInfo> subscriber) {
        // Differs from the method above only in subscriber type, which selects the
        // CommonBaseResponseSubscriber overload of subscribe2 with main-thread delivery.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("enterprise_user_id", id);
        paramMap.put("timestamp", 0);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().vvclassGetUserInfo(body), subscriber);
    }

    /**
     * 获取历史会议列表
     */
    public static void vvclass_conference_history_list(int page_num, int pageSize, int range_day, String begin_date, String end_date, String strs,
                                                       NetworkLifecycle lifecycle, CommonBaseResponseSubscriber<ConferenceHistoryResponseBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Date range, search string and paging all come from the caller. Note the keys: the page
        // number goes out as page_num and the search text as str.
        paramMap.put("range_day", range_day);
        paramMap.put("begin_date", begin_date);
        paramMap.put("end_date", end_date);
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }
        paramMap.put("str", strs);
        paramMap.put("timestamp", 0);
        paramMap.put("page_num", page_num);
        paramMap.put("page_size", pageSize);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().vvclass_conference_history_list(body), subscriber);
    }

    /**
     * 获取历史会议详情
     */
    public static void get_history_conference_detail(String conference_id, NetworkLifecycle lifecycle, CommonBaseResponseSubscriber<ConferenceHistoryDetailBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }
        // The user id is optional here, but the conference id is always sent as id.
        paramMap.put("id", conference_id);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().get_history_conference_detail(body), subscriber);
    }

    /**
     * 保存耗时
     */
    public static void save_join_conference_time(String conference_id, long exitTime, long joinTime, String number, int status,
                                                 NetworkLifecycle lifecycle, ResponseSubscriber<EmptyBean2> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }
        paramMap.put("conference_id", conference_id);
        // The exit and join times are sent as the caller's longs without conversion, and version
        // is always 1.
        paramMap.put("exit_time", exitTime);
        paramMap.put("join_time", joinTime);
        paramMap.put("number", number);
        paramMap.put("status", status);
        paramMap.put("version", 1);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().save_join_conference_time(body), subscriber);
    }

    /**
     * 结束会议耗时
     */
    public static void update_meeting_end(String conference_id, long endTime,
                                           NetworkLifecycle lifecycle, ResponseSubscriber<EmptyBean2> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }
        paramMap.put("conference_id", conference_id);
        // endTime is passed through unchanged as end_time.
        paramMap.put("end_time", endTime);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().update_meeting_end(body), subscriber);
    }

    /**
     * 创建分享码
     *
     * @param lifecycle
     * @param id
     * @param subscriber
     */
    public static void vvclass_create_share(NetworkLifecycle lifecycle, String id, ResponseSubscriber<CreateShareBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Precondition: the user bean and its user must be non-null.
        paramMap.put("id", id);
        paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        paramMap.put("timestamp", 0);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().vvclass_create_share(body), subscriber);
    }

    /**
     * 获取会议布局
     *
     * @param conference_id
     * @param subscriber
     */
    public static void vvclass_get_share(String conference_id, NetworkLifecycle lifecycle,
                                          CommonBaseResponseSubscriber<MeetingLytBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // The response is parsed as MeetingLytBean. The user bean must be non-null.
        paramMap.put("id", conference_id);
        paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().vvclass_get_share(body), subscriber);
    }

    /**
     * 删除已经存在的会议
     */
    public static void vvclass_conference_delete(List<String> conference_ids,
                                                 NetworkLifecycle lifecycle, CommonBaseResponseSubscriber<EmptyBean2> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }
        // Gson serializes the list as a JSON array, so ids ["a","b"] become "ids":["a","b"]. An
        // empty list sends "ids":[].
        paramMap.put("ids", conference_ids);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().vvclass_conference_delete(body), subscriber);
    }

    /**
     * 获取参会人员信息
     */
    public static void get_conference_detail_room_member_info(String conferenceId, NetworkLifecycle lifecycle,
                                                               CommonBaseResponseSubscriber<ConferenceParticipantsBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Only the conference id is sent; no user id is attached.
        paramMap.put("conference_id", conferenceId);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().room_member_info(body), subscriber);
    }

    /**
     * 获取聊天记录
     *
     * @param conferenceId
     * @param offset
     * @param take
     * @param lifecycle
     * @param subscriber
     */
    public static void get_conference_detail_room_chat_history(String conferenceId, int offset, int take,
                                                                NetworkLifecycle lifecycle, CommonBaseResponseSubscriber<ConferenceChatRecordBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("conference_id", conferenceId);
        // The offset argument goes out under the key page, unchanged, so offset=2 and take=20
        // produce {"conference_id":..., "page":2, "take":20}. Whether the server reads page as a
        // page index or an item offset is up to the server.
        paramMap.put("page", offset);
        paramMap.put("take", take);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().room_chat_history(body), subscriber);
    }

    /**
     * 获取文件传输
     */
    public static void get_conference_detail_room_file_history(String conferenceId, NetworkLifecycle lifecycle, CommonBaseResponseSubscriber<ConferenceDocumentBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Only the conference id is sent.
        paramMap.put("conference_id", conferenceId);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().room_file_history(body), subscriber);
    }


    /**
     * 密码认证
     */
    public static void conference_password_verifiers(String roomNumber, String password,
                                                     NetworkLifecycle lifecycle, ResponseSubscriber<PassVerifiersBean> subscriber) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Sends the room number and the typed password together with both the user and enterprise
        // ids; all of the user bean, its user and its enterprise must be non-null.
        paramMap.put("room_num", roomNumber);
        paramMap.put("input_password", password);
        paramMap.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        paramMap.put("enterprise_id", VisionApp.getUserBean().enterprise.enterprise_id);
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().conference_password_verifiers(body), subscriber);
    }

    /**
     * 退出
     */
    public static void logout(NetworkLifecycle lifecycle, CommonBaseResponseSubscriber<EmptyBean2> subscriber) {
        // The map stays empty, so the body is the literal {}. The session is identified by
        // whatever HttpClient attaches to requests.
        HashMap<String, Object> paramMap = new HashMap<>();
        String jsonStr = GsonUtil.toJson(paramMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        subscribe2(lifecycle, getJsonServiceInstance().logout(body), subscriber);
    }

    /**
     * 订阅数据
     */
    public static <T> void subscribe(NetworkLifecycle lifecycle, Single<BaseBean<T>> ob, ResponseSubscriber<T> subscriber) {
        // A null Single returns silently, and the subscriber is never notified or bound.
        if (ob == null) {
            return;
        }

        if (lifecycle != null) {
            // Binding happens before subscribing so the lifecycle holds the subscriber before any
            // result can arrive.
            lifecycle.bindToLifecycle(subscriber);
        }

        // map comes after observeOn, so ResponseFunc unwraps the BaseBean envelope on the main
        // thread and not on io. A null subscriber is replaced by EmptySubscriber, which means the
        // result is dropped.
        ob.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseFunc<>())
                .subscribe(subscriber == null ? new EmptySubscriber() : subscriber);
    }

    public static void heart() {
    }

    public static void reHeart() {
    }

    /**
     * Releases the three shared heartbeat resources in a fixed order: the subscription, then the
     * countdown, then the composite. The first two fields are nulled so a later null check sees
     * them as gone.
     */
    public static void stopHeart() {
        if (mHeartTimer != null && !mHeartTimer.isDisposed()) {
            mHeartTimer.dispose();
            mHeartTimer = null;
        }
        if (mLoseHeartTimer != null) {
            mLoseHeartTimer.cancel();
            mLoseHeartTimer = null;

        }
        // clear() disposes and removes the held disposables, and dispose() then marks the
        // container itself disposed.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
            mCompositeDisposable.dispose();

        }
    }

    /**
     * Unlike subscribe, this adds no map step, so the value of type T reaches the subscriber
     * exactly as the Single emits it. It suits calls like the heartbeat that return a plain
     * string.
     */
    public static <T> void subscribeString(NetworkLifecycle lifecycle, Single<T> ob, ResponseSubscriber<T> subscriber) {
        if (ob == null) {
            return;
        }

        if (lifecycle != null) {
            lifecycle.bindToLifecycle(subscriber);
        }

        ob.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber == null ? new EmptySubscriber() : subscriber);
    }

    /**
     * Defaults isMainThread to true, so callers of this overload always receive results on the
     * Android main thread.
     */
    public static <T> void subscribe2(NetworkLifecycle lifecycle, Single<BaseBean2<T>> ob, CommonBaseResponseSubscriber<T> subscriber) {
        subscribe2(lifecycle, ob, subscriber, true);
    }

    /**
     * With isMainThread false, both ResponseFunc2 and the subscriber callbacks run on an io
     * thread, so such a subscriber must not touch views directly.
     */
    public static <T> void subscribe2(NetworkLifecycle lifecycle, Single<BaseBean2<T>> ob, CommonBaseResponseSubscriber<T> subscriber, boolean isMainThread) {
        if (ob == null) {
            return;
        }
        if (lifecycle != null) {
            lifecycle.bindToLifecycle(subscriber);
        }
        // map sits after observeOn, so ResponseFunc2 runs on whichever thread isMainThread
        // selected.
        ob.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(isMainThread ? AndroidSchedulers.mainThread() : Schedulers.io())
                .map(new ResponseFunc2<>())
                .subscribe(subscriber == null ? new EmptySubscriber() : subscriber);
    }


    /**
     * Same pipeline as the main-thread case above, but for ResponseSubscriber. It has no thread
     * option and always observes on the main thread.
     */
    public static <T> void subscribe2(NetworkLifecycle lifecycle, Single<BaseBean2<T>> ob, ResponseSubscriber<T> subscriber) {
        if (ob == null) {
            return;
        }

        if (lifecycle != null) {
            lifecycle.bindToLifecycle(subscriber);
        }

        ob.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseFunc2<T>())
                .subscribe(subscriber == null ? new EmptySubscriber() : subscriber);
    }
}
