/*
 * Collects static helpers that call the meeting back end over HTTP through the HttpAPI interface.
 * Each request method reads the signed-in user from VisionApp where needed, builds a JSON
 * RequestBody from a map, a bean or a caller string when the endpoint takes one, and picks a
 * service from a factory getter: the default JSON host, or the live host from NetworkConfig. It
 * then hands the resulting Single to a subscribe helper. The helpers bind the subscriber to an
 * optional NetworkLifecycle, run the request on the io scheduler and deliver on the Android main
 * thread unless told otherwise. BaseBean or SWBaseBean replies pass through ResponseFunc or
 * SWResponseFunc first, and the class keeps no state of its own.
 */
package com.quatenex.meetingsdk.net;

import android.text.TextUtils;
import android.util.Base64;

import com.example.sw_sdk.bean.CallCreateBean;
import com.example.sw_sdk.bean.LiveDetailRsp;
import com.example.sw_sdk.bean.LiveRommAudience;
import com.example.sw_sdk.bean.SignDetailBean;
import com.example.sw_sdk.bean.SignMemberBean;
import com.example.sw_sdk.bean.SignRecord;
import com.example.sw_sdk.bean.StartLiveRsp;
import com.quatenex.meetingsdk.VisionApp;
import com.quatenex.meetingsdk.net.http.BaseBean;
import com.quatenex.meetingsdk.net.http.EMImTokenBean;
import com.quatenex.meetingsdk.net.http.EmptyBean2;
import com.quatenex.meetingsdk.net.http.LiveInfoBean;
import com.quatenex.meetingsdk.net.http.LiveRecordInfoRsp;
import com.quatenex.meetingsdk.net.http.SWBaseBean;
import com.quatenex.meetingsdk.net.http.SWConferenceDetailByNumberBean;
import com.quatenex.meetingsdk.net.http.SWConfigBean;
import com.quatenex.meetingsdk.net.http.SWJoinConferenceBean;
import com.quatenex.meetingsdk.net.http.SWMeetingAppConfigBean;
import com.quatenex.meetingsdk.net.http.SWStartQuickMeetingBean;
import com.quatenex.meetingsdk.net.http.StreamBean;
import com.quatenex.meetingsdk.net.http.VoteDetailBean;
import com.quatenex.meetingsdk.net.http.VoteListBeanSw;
import com.quatenex.meetingsdk.net.http.VoteStatisticBean;
import com.quatenex.meetingsdk.utils.GsonUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @类名 SWHttpRequest
 */

public class SWHttpRequest {

    /**
     * Returns the default JSON service. The factory is called afresh on every invocation, and
     * every request method below uses this getter unless it goes through
     * getLiveJsonServiceInstance.
     */
    public static HttpAPI getJsonServiceInstance() {
        return HttpClient.createJsonAPI(HttpAPI.class);
    }

    /**
     * Same HttpAPI interface, built by HttpClient's test-report factory instead of the default
     * JSON one.
     */
    public static HttpAPI getJsonServiceInstanceForTestReport() {
        return HttpClient.createJsonAPIForTestReport(HttpAPI.class);
    }

    /**
     * Builds the HttpAPI through HttpClient's HTTPS JSON factory rather than the default one.
     */
    public static HttpAPI getJsonServiceHttpsInstance() {
        return HttpClient.createHttpsJsonAPI(HttpAPI.class);
    }

    /**
     * Builds the HttpAPI through HttpClient's string factory rather than a JSON one.
     */
    public static HttpAPI getStringServiceInstance() {
        return HttpClient.createStringAPI(HttpAPI.class);
    }

    /**
     * The base URL comes from the caller, so the service targets whatever vvepaUrl holds rather
     * than a configured host.
     */
    public static HttpAPI getVisionvepalServiceInstance(String vvepaUrl) {
        return HttpClient.createJsonCommonAPI(HttpAPI.class, vvepaUrl);
    }

    /**
     * Like the previous getter, this takes its target URL from the caller, but it builds through
     * the storage-gateway factory.
     */
    public static HttpAPI getStorageGatewayServiceInstance(String url) {
        return HttpClient.createStorageGatewayAPI(HttpAPI.class, url);
    }

    /**
     * Passes 60 * 1000 = 60000 as the timeout argument to the factory; the other getters pass no
     * timeout value.
     */
    public static HttpAPI getJsonServiceSetTimeInstance() {
        return HttpClient.createJsonAPISetTimeOut(HttpAPI.class, 60 * 1000);
    }
    //V-Live 用的
    public static HttpAPI getLiveJsonServiceInstance() {
        // The live host is read from NetworkConfig.getPHost() on each call and passed to the live
        // factory along with the interface.
        return HttpClient.createJsonLiveAPI(HttpAPI.class, NetworkConfig.getPHost());
    }

    /**
     * Runs a Single of BaseBean on io, delivers it on the main thread and passes each reply
     * through ResponseFunc before the subscriber sees it. This is the BaseBean counterpart of
     * subscribe2, which handles SWBaseBean.
     */
    public static <T> void subscribe(NetworkLifecycle lifecycle,
                                     Single<BaseBean<T>> observable,
                                     CommonBaseResponseSubscriber<T> subscriber) {

        // A null Single returns silently: the subscriber is never called, so the caller gets
        // neither a success nor an error.
        if (observable == null) {
            return;
        }

        // Binding happens before subscribing, so the lifecycle holds the subscriber before any
        // event can arrive; a null lifecycle means no binding is made.
        if (lifecycle != null) {
            lifecycle.bindToLifecycle(subscriber);
        }


        // Because map follows observeOn, ResponseFunc runs on the main thread, not on io, and
        // moving map above observeOn would change where that work happens. A null subscriber is
        // replaced by EmptySubscriber so the Single is still subscribed.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseFunc<>())
                .subscribe(subscriber == null ? new EmptySubscriber() : subscriber);
    }

    /**
     * @param subscriber
     */

    public static <T> void subscribe2(NetworkLifecycle lifecycle,
                                      Single<SWBaseBean<T>> observable,
                                      CommonBaseResponseSubscriber<T> subscriber) {
        // Shorthand that always delivers on the Android main thread by passing true for
        // mainschdulers.
        subscribe2(lifecycle, observable, subscriber, true);
    }

    /**
     * @param subscriber
     * @param mainschdulers 是否返回主线程， 若需要快速返回子线程处理，可设置 为false;
     */
    public static <T> void subscribe2(NetworkLifecycle lifecycle,
                                      Single<SWBaseBean<T>> observable,
                                      CommonBaseResponseSubscriber<T> subscriber, boolean mainschdulers) {

        // Same null-observable rule as subscribe: no request is started and the subscriber hears
        // nothing.
        if (observable == null) {
            return;
        }

        // Binds first and subscribes second, in the same order as subscribe.
        if (lifecycle != null) {
            lifecycle.bindToLifecycle(subscriber);
        }

        // mainschdulers picks the delivery thread. With true, delivery is on the main thread; with
        // false, both SWResponseFunc and the subscriber run on an io thread. For example,
        // getVoteListSw with isMainLooper false hands the VoteListBeanSw to the subscriber off the
        // main thread, so any view work there must be posted back to the main thread.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(mainschdulers ? AndroidSchedulers.mainThread() : Schedulers.io())
                .map(new SWResponseFunc<>())
                .subscribe(subscriber == null ? new EmptySubscriber() : subscriber);
    }


    /**
     * Overload for ResponseSubscriberVChat subscribers. It uses the same pipeline and
     * SWResponseFunc mapping as the main-thread subscribe2, with no choice of delivery thread.
     */
    public static <T> void subscribe2(NetworkLifecycle lifecycle,
                                      Single<SWBaseBean<T>> observable,
                                      ResponseSubscriberVChat<T> subscriber) {

        // A null Single again ends the call before any binding or subscription.
        if (observable == null) {
            return;
        }

        if (lifecycle != null) {
            lifecycle.bindToLifecycle(subscriber);
        }

        // Delivery is fixed to the main thread here, and a null subscriber again falls back to
        // EmptySubscriber.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new SWResponseFunc<>())
                .subscribe(subscriber == null ? new EmptySubscriber() : subscriber);
    }

    /**
     * Unlike the helpers above, this applies no response function: whatever the Single emits
     * reaches the subscriber unchanged.
     */
    public static <T> void subscribeString(NetworkLifecycle lifecycle,
                                           Single<T> observable,
                                           CommonBaseResponseSubscriber<T> subscriber) {

        if (observable == null) {
            return;
        }

        if (lifecycle != null) {
            lifecycle.bindToLifecycle(subscriber);
        }

        // With no map step, values and errors from the Single arrive on the main thread exactly as
        // emitted.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber == null ? new EmptySubscriber() : subscriber);
    }

    /**
     * Same as subscribeString but for a ResponseSubscriberCommon subscriber; the emitted value is
     * handed over without any envelope handling.
     */
    public static <T> void subscribeCommon(NetworkLifecycle lifecycle,
                                     Single<T> observable,
                                     ResponseSubscriberCommon<T> subscriber) {

        if (observable == null) {
            return;
        }

        if (lifecycle != null) {
            lifecycle.bindToLifecycle(subscriber);
        }


        // Threading matches the other helpers: the work and the disposal run on io, and results
        // arrive on the main thread.
        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber == null ? new EmptySubscriber() : subscriber);
    }


    /**
     * 获取投票详情
     *
     * @param lifecycle
     * @param id
     */
    public static void getVoteInfoSw(NetworkLifecycle lifecycle, String id,
                                     CommonBaseResponseSubscriber<VoteDetailBean> subscriber) {
        // The vote id is passed to HttpAPI as a method argument rather than in a JSON body, and
        // the result arrives on the main thread through the three-argument subscribe2.
        Single<SWBaseBean<VoteDetailBean>> info = getJsonServiceInstance()
                .getVoteInfoSw(id);
        subscribe2(lifecycle, info, subscriber);
    }

    /**
     * 投票列表
     *
     * @param lifecycle
     * @param subscriber
     */
    public static void getVoteListSw(NetworkLifecycle lifecycle, String jsonString, boolean
            isMainLooper, CommonBaseResponseSubscriber<VoteListBeanSw> subscriber) {

        // jsonString is sent verbatim under the JSON media type; nothing here parses or checks it,
        // so the caller must pass well-formed JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        Single<SWBaseBean<VoteListBeanSw>> info = getJsonServiceInstance()
                .getVoteListSw(body);
        // isMainLooper maps straight to mainschdulers, so false delivers the list on an io thread.
        subscribe2(lifecycle, info, subscriber, isMainLooper);
    }


    /**
     * 新建投票
     *
     * @param lifecycle
     * @param vote
     * @param isMainLooper false 异步, true 主线程
     * @param subscriber
     */
    public static void addVoteSw(NetworkLifecycle lifecycle, HashMap<String, Object> vote,
                                 boolean isMainLooper,
                                 CommonBaseResponseSubscriber<VoteDetailBean> subscriber) {
        // The map is serialized by GsonUtil as given, so its keys become the field names the
        // server receives.
        String jsonString = GsonUtil.toJson(vote);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        Single<SWBaseBean<VoteDetailBean>> info = getJsonServiceInstance()
                .addVoteSw(body);
        subscribe2(lifecycle, info, subscriber, isMainLooper);
    }

    /**
     * 删除投票
     *
     * @param lifecycle
     * @param id
     */
    public static void deleteVoteSw(NetworkLifecycle lifecycle, String id,
                                    CommonBaseResponseSubscriber<Object> subscriber) {
        // The payload type is Object, so the subscriber gets whatever SWResponseFunc yields, with
        // no typed model.
        Single<SWBaseBean<Object>> info = getJsonServiceInstance().deleteVoteSw(id);
        subscribe2(lifecycle, info, subscriber);
    }

    /**
     * 统计投票结果
     *
     * @param lifecycle
     * @param vote
     */
    public static void getStatisticsVoteSw(NetworkLifecycle lifecycle,
                                           HashMap<String, Object> vote, boolean isMainLooper,
                                           CommonBaseResponseSubscriber<VoteStatisticBean> subscriber) {
        // Uses the same body path as addVoteSw: the HashMap becomes JSON through GsonUtil and is
        // then wrapped as a JSON RequestBody.
        String jsonString = GsonUtil.toJson(vote);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        Single<SWBaseBean<VoteStatisticBean>> info = getJsonServiceInstance()
                .getStatisticsVoteSw(body);
        subscribe2(lifecycle, info, subscriber, isMainLooper);
    }

    /**
     * 更新投票
     *
     * @param lifecycle
     * @param vote
     */
    public static void updateVoteSw(NetworkLifecycle lifecycle, VoteDetailBean vote,
                                    boolean isMainLooper, CommonBaseResponseSubscriber<VoteDetailBean> subscriber) {
        // The whole VoteDetailBean is serialized through GsonUtil, rather than a hand-built map of
        // only the changed fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtil
                .toJson(vote));
        Single<SWBaseBean<VoteDetailBean>> info = getJsonServiceInstance()
                .updateVoteSw(body);
        subscribe2(lifecycle, info, subscriber, isMainLooper);
    }

    /**
     * 投票
     *
     * @param lifecycle
     * @param subscriber
     */
    public static void gotoVoteSw(NetworkLifecycle lifecycle, String data,
                                  CommonBaseResponseSubscriber<Object> subscriber) {
        // data must already be the JSON ballot text; it is wrapped without change, and the reply
        // arrives on the main thread.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        Single<SWBaseBean<Object>> info = getJsonServiceInstance()
                .gotoVoteSw(body);
        subscribe2(lifecycle, info, subscriber);
    }

    /**
     * 获取当前用户的配置项；
     *
     * @param lifecycle
     * @param subscriber
     */
    public static void getSWMeetingAppConfig(NetworkLifecycle lifecycle,
                                             CommonBaseResponseSubscriber<SWMeetingAppConfigBean> subscriber) {

        Map<String, Object> param = new HashMap<>();
        // enterprise_user_id is added only when both the user bean and its user are present;
        // otherwise the map is sent with no entries.
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);

        Single<SWBaseBean<SWMeetingAppConfigBean>> info = getJsonServiceInstance()
                .getSWMeetingAppConfig(body);

        subscribe2(lifecycle, info, subscriber);
    }

    /**
     * IM 登录的token
     *
     * @param lifecycle
     * @param subscriber
     */
    public static void getIMToken(NetworkLifecycle lifecycle,
                                           CommonBaseResponseSubscriber<EMImTokenBean> subscriber) {

        // The body carries the user id when available and client_type MOBILE on every call; the
        // HttpAPI method invoked is getHXIMToken.
        Map<String, Object> param = new HashMap<>();

        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }
        param.put("client_type", "MOBILE");

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);

        Single<SWBaseBean<EMImTokenBean>> info = getJsonServiceInstance()
                .getHXIMToken(body);

        subscribe2(lifecycle, info, subscriber);
    }
    /**
     * 获取 V-Pass 配置 (sw 专用)
     *
     * @param lifecycle
     * @param subscriber
     */
    public static void getSWConfig(NetworkLifecycle lifecycle, CommonBaseResponseSubscriber<SWConfigBean> subscriber) {

        // Follows the same parameter pattern as getIMToken, an optional enterprise_user_id plus
        // client_type MOBILE, but posts to getSWConfig.
        Map<String, Object> param = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }
        param.put("client_type", "MOBILE");

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);

        Single<SWBaseBean<SWConfigBean>> info = getJsonServiceInstance()
                .getSWConfig(body);

        subscribe2(lifecycle, info, subscriber);
    }

    /**
     * 通过M-pass　加入会议
     *
     * @param lifecycle
     * @param number
     * @param subscriber
     */
    public static void joinSWConference(NetworkLifecycle lifecycle, String number, String password,
                                        CommonBaseResponseSubscriber<SWJoinConferenceBean> subscriber) {

        // The body holds at most four keys: enterprise_user_id when a user is signed in, then
        // conference_number, password and client_type.
        Map<String, Object> param = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }
        // number and password are placed unmodified; unlike in getSWConferenceDetailByNumber, the
        // conference number here keeps its spaces and is not Base64-encoded.
        param.put("conference_number", number);
        param.put("password", password);
        param.put("client_type", "MOBILE");

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);

        Single<SWBaseBean<SWJoinConferenceBean>> info = getJsonServiceInstance()
                .joinSWConference(body);

        subscribe2(lifecycle, info, subscriber);
    }

    /**
     * Encodes the string's bytes in the named charset as Base64 and defaults to UTF-8 when no
     * charset is given. For example, "123456789" with a null charset encodes to MTIzNDU2Nzg5,
     * followed by the line terminator that the DEFAULT flag appends.
     */
    public static String base64Encode(String value, String charsetName) {
        try {
            // TextUtils.isEmpty treats null and "" alike, so both fall back to UTF-8.
            if (TextUtils.isEmpty(charsetName)) {
                charsetName = "UTF-8";
            }
            byte[] bytes = value.getBytes(charsetName);
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * sw 版本，通过会议号码，获取会议详情；
     *
     * @param lifecycle
     * @param conferenceNumber
     * @param subscriber
     */
    public static void getSWConferenceDetailByNumber(NetworkLifecycle lifecycle, String
            conferenceNumber, CommonBaseResponseSubscriber<SWConferenceDetailByNumberBean> subscriber) {

        // The body holds the user id when available and the conference number in encoded form.
        Map<String, Object> param = new HashMap<>();

        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }

        // Spaces are removed before encoding, so a number typed as "123 456 789" is sent as the
        // Base64 of "123456789"; the null charset means UTF-8.
        param.put("conference_number", base64Encode(
                conferenceNumber.replace(" ", ""), null));

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);

        Single<SWBaseBean<SWConferenceDetailByNumberBean>>  info = getJsonServiceInstance()
                .getSWConferenceDetailByNumber(body);

        subscribe2(lifecycle, info, subscriber);
    }

    /**
     * 快速发起会议
     *
     * @param lifecycle
     * @param subscriber
     */
    public static void vvcloudSWStartQuickMeeting(NetworkLifecycle lifecycle,
                                                  boolean readKey,
                                              CommonBaseResponseSubscriber<SWStartQuickMeetingBean> subscriber) {

        // Builds the quick-start body in three conditional steps: the user id, an optional
        // actual_host, and a title derived from the user's realname.
        Map<String, Object> param = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }
        param.put("client_type", "MOBILE");

        StreamBean streamBean = VisionApp.getStreamBean();
        // actual_host is added only when readKey is true and a StreamBean exists. Concatenating
        // with the empty string turns userID into text, so a userID of 42 is sent as "42".
        if (readKey && streamBean != null) {
            param.put("actual_host", "" + streamBean.userID);
        }


        // The title is the user's realname followed by the fixed suffix 的会议, and it is only set
        // when a user is present.
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("title", VisionApp.getUserBean().user.realname + "的会议");
        }

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        Single<SWBaseBean<SWStartQuickMeetingBean>> info = getJsonServiceInstance()
                .vvcloudSWStartQuickMeeting(body);
        subscribe2(lifecycle, info, subscriber);
    }

    /**
     * 预约会议
     *
     * @param lifecycle
     * @param subscriber
     */
    public static void vvcloudSWOrderMeeting(NetworkLifecycle lifecycle,

                                             /**
                                              * 主题
                                              */
                                             String title,

                                             /**
                                              * 是否开启会议密码:true/false
                                              */
                                             boolean is_passwor,

                                             /**
                                              * 预定会议的开始时间时间戳
                                              */
                                             long start_time,

                                             /**
                                              * 预定会议的结束时间时间戳
                                              */
                                             long end_time,

                                             /**
                                              * 会议密码
                                              */
                                             String password,

                                             /**
                                              * 入会人数账户
                                              */
                                             int join_amount,

                                             /**
                                              *  true-同步, false-不同步
                                              */
                                             boolean is_calendar_enable,
                                             /**
                                              * 进会静音
                                              */
                                             boolean join_mute,

                                             /**
                                              * 开启美颜
                                              */
                                             boolean beauty,

                                             /**
                                              * 纯音频会议
                                              */
                                             boolean audio_meet,
                                             /**
                                              * 联系人list
                                              */
                                             List<String> join_vvcloud_member,
                                             CommonBaseResponseSubscriber<EMImTokenBean> subscriber) {

        // Every argument is copied into the map under its own parameter name, so the JSON keys
        // match those spellings exactly, including is_passwor. enterprise_user_id and client_type
        // MOBILE are added as well.
        Map<String, Object> param = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }
        param.put("client_type", "MOBILE");
        param.put("title", title);
        param.put("is_passwor", is_passwor);
        // start_time and end_time go out as the caller's long values, with no conversion and no
        // ordering check here.
        param.put("start_time", start_time);
        param.put("end_time", end_time);
        param.put("password", password);
        param.put("join_amount", join_amount);
        param.put("is_calendar_enable", is_calendar_enable);
        param.put("join_mute", join_mute);
        param.put("beauty", beauty);
        param.put("audio_meet", audio_meet);
        // The member list goes into the map as a List and is serialized along with the other
        // fields.
        param.put("join_vvcloud_member", join_vvcloud_member);

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        Single<SWBaseBean<EMImTokenBean>> info = getJsonServiceInstance()
                .vvcloudSWOrderMeeting(body);
        subscribe2(lifecycle, info, subscriber);
    }

    /**
     * 结束会议
     *
     * @param lifecycle
     * @param conference_id
     * @param subscriber
     */
    public static void finishConference(NetworkLifecycle lifecycle, int conference_id, CommonBaseResponseSubscriber<EmptyBean2> subscriber) {

        // The body has two possible keys: enterprise_user_id when a user is signed in, and the
        // numeric conference_id.
        Map<String, Object> param = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }

        param.put("conference_id", conference_id);

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);

        Single<SWBaseBean<EmptyBean2>>  info = getJsonServiceInstance()
                .finish_conference(body);

        subscribe2(lifecycle, info, subscriber);
    }

    /**
     * * 分享日程
     *
     * @param lifecycle
     * @param conference_id
     * @param subscriber
     */
    public static void shareToContacts(NetworkLifecycle lifecycle, int conference_id,
                                       List<String> contactIds,
                                       CommonBaseResponseSubscriber<EmptyBean2> subscriber) {

        // Key order in the JSON follows HashMap iteration, not the order of these puts, so placing
        // the user id last has no effect.
        Map<String, Object> param = new HashMap<>();
        param.put("conference_id", conference_id);
        // The JSON key is contacts_ids, which is set here independently of the parameter name
        // contactIds.
        param.put("contacts_ids", contactIds);

        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);

        Single<SWBaseBean<EmptyBean2>> info = getJsonServiceInstance()
                .shareToContacts(body);

        subscribe2(lifecycle, info, subscriber);
    }


    /**
     * 邀请某位联系人参会。
     *
     * @param lifecycle
     * @param vvcloud_uid
     * @param channel_id
     * @param subscriber
     */
    public static void call_create(NetworkLifecycle lifecycle,
                                  String vvcloud_uid,
                                  String channel_id,
                                  CommonBaseResponseSubscriber<CallCreateBean> subscriber) {

        // Requires VisionApp.getUserBean() and its user to be non-null, because both are
        // dereferenced directly with no guard.
        Map<String, Object> param = new HashMap<>();
        param.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        // The key is spelled vv_cloud_uid, which differs from the parameter name vvcloud_uid.
        param.put("vv_cloud_uid", vvcloud_uid);
        param.put("channel_id", channel_id);


        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);

        Single<SWBaseBean<CallCreateBean>> info = getJsonServiceInstance()
                .call_create(body);

        subscribe2(lifecycle, info, subscriber);
    }


    /**
     * 设置 V-live 直播
     *
     * @param lifecycle
     * @param json
     * @param subscriber
     */
    public static void setupLive(NetworkLifecycle lifecycle, String json, CommonBaseResponseSubscriber<Object> subscriber) {
        // json is sent verbatim to the live host from getLiveJsonServiceInstance, not to the
        // default JSON host.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        subscribe2(lifecycle, getLiveJsonServiceInstance().setupLive(body), subscriber);
    }


    /**
     * 停止彩排
     *
     * @param lifecycle
     * @param json
     * @param subscriber
     */
    public static void stopLive(NetworkLifecycle lifecycle, String json, CommonBaseResponseSubscriber<Object> subscriber) {
        // Follows the same pattern as setupLive: caller-built JSON is posted through the live
        // service.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        subscribe2(lifecycle, getLiveJsonServiceInstance().stopLive(body), subscriber);
    }

    /**
     * 修改直播人员
     *
     * @param lifecycle
     * @param json
     * @param subscriber
     */
    public static void updateLiveUsers(NetworkLifecycle lifecycle, String json, CommonBaseResponseSubscriber<Object> subscriber) {
        // The caller supplies the full JSON, and the result arrives on the main thread.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        subscribe2(lifecycle, getLiveJsonServiceInstance().updateLiveUsers(body), subscriber);
    }

    /**
     * 直播信息
     *
     * @param lifecycle
     * @param id
     * @param subscriber
     */
    public static void getLiveInfo(NetworkLifecycle lifecycle, String id,
                                   CommonBaseResponseSubscriber<LiveInfoBean> subscriber) {
        // Unlike setupLive and stopLive, this request uses getJsonServiceInstance and passes the
        // id as a method argument.
        subscribe2(lifecycle, getJsonServiceInstance().getLiveInfo(id), subscriber);
    }


    /**
     * 加入 直播 会议
     *
     * @param lifecycle
     * @param liveRecordId
     * @param conferenceNumber
     * @param subscriber
     */
    public static void join_live(NetworkLifecycle lifecycle, String liveRecordId, String conferenceNumber,
                                                 CommonBaseResponseSubscriber<Object> subscriber) {

        // The body holds an optional enterprise_user_id and an optional stream_user_id, followed
        // by conference_number, live_record_id and client_type MOBILE.
        Map<String, Object> param = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }

        // stream_user_id is taken from VisionApp.getStreamBean() when the bean exists.
        if (VisionApp.getStreamBean() != null) {
            // userID is put as is, without the string conversion that vvcloudSWStartQuickMeeting
            // applies to actual_host.
            param.put("stream_user_id", VisionApp.getStreamBean().userID );
        }
        param.put("conference_number", conferenceNumber );
        param.put("live_record_id", liveRecordId);
        param.put("client_type", "MOBILE");

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);

        Single<SWBaseBean<Object>> info = getJsonServiceInstance()
                .join_live(body);

        subscribe2(lifecycle, info, subscriber);
    }

    /**
     * 退出 直播 会议
     *
     * @param lifecycle
     * @param liveRecordId
     * @param subscriber
     */
    public static void leave_live(NetworkLifecycle lifecycle, String liveRecordId,
                                                 CommonBaseResponseSubscriber<Object> subscriber) {

        // Leaving needs only the optional user id and live_record_id, and it goes through the
        // default JSON service like join_live.
        Map<String, Object> param = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }

        param.put("live_record_id", liveRecordId);
        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);

        Single<SWBaseBean<Object>> info = getJsonServiceInstance()
                .leave_live(body);

        subscribe2(lifecycle, info, subscriber);
    }

    /**
     * 直播详情
     *
     * @param lifecycle
     * @param liveRecordId
     * @param subscriber
     */
    public static void liveRecordInfo(NetworkLifecycle lifecycle, String liveRecordId,
                                      CommonBaseResponseSubscriber<LiveRecordInfoRsp> subscriber) {
        // liveRecordId is passed to the live service as a method argument, and no body is built.
        subscribe2(lifecycle, getLiveJsonServiceInstance().liveRecordInfo(liveRecordId), subscriber);
    }

    /**
     * 直播间人员详情,获取直播中演讲人员，主持人等信息
     *
     * @param lifecycle
     * @param live_record_id
     * @param subscriber
     */
    public static void live_user_list(NetworkLifecycle lifecycle,
                                            int live_record_id,
                                            CommonBaseResponseSubscriber<List<LiveRommAudience>> subscriber) {

        // Follows the same pattern as leave_live, except that live_record_id is an int and the
        // reply is a list of audience entries.
        Map<String, Object> param = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("enterprise_user_id", VisionApp.getUserBean().user.enterprise_user_id);
        }

        param.put("live_record_id", live_record_id);

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);

        Single<SWBaseBean<List<LiveRommAudience>>> info = getJsonServiceInstance()
                .live_user_list(body);
        subscribe2(lifecycle, info, subscriber);
    }

    /**
     *  获取 直播详情，主要获取直播的状态
     *
     * @param lifecycle
     * @param channel_id
     * @param subscriber
     */
    public static void liveDetail(NetworkLifecycle lifecycle, String channel_id,
                                  CommonBaseResponseSubscriber<LiveDetailRsp> subscriber) {
        // channel_id itself becomes the body text, labelled application/json. No wrapping object
        // is built, so the caller decides exactly what the server sees.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                channel_id);
        Single<SWBaseBean<LiveDetailRsp>> info = getLiveJsonServiceInstance().liveDetail(body);
        subscribe2(lifecycle, info, subscriber);
    }

    /**
     * 会议关联的直播的地址
     *
     * @param lifecycle
     * @param conference_id
     * @param subscriber
     */
    public static void getLiveAddress(NetworkLifecycle lifecycle, String conference_id,
                                      CommonBaseResponseSubscriber<StartLiveRsp> subscriber) {

        // Uses the same raw-string body as liveDetail, here carrying conference_id.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), conference_id);
        subscribe2(lifecycle, getLiveJsonServiceInstance().getLiveAddress(body), subscriber);
    }

    /**
     * 会议统计
     *
     * @param lifecycle
     * @param conference_id
     * @param subscriber
     */
    public static void updateMeetRecord(NetworkLifecycle lifecycle,
                                        String conference_id,
                                        CommonBaseResponseSubscriber<EmptyBean2> subscriber) {

        // conference_id is posted as the entire body through the live service.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), conference_id);
        subscribe2(lifecycle, getLiveJsonServiceInstance().updateMeetRecord(body), subscriber);
    }

    /**
     * 开始会议录制
     *
     * @param lifecycle
     * @param json
     * @param subscriber
     */
    public static void startMeetRecord(NetworkLifecycle lifecycle,
                                        String json,
                                        CommonBaseResponseSubscriber<EmptyBean2> subscriber) {

        // Caller-built JSON goes straight to the live service's startMeetRecord.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        subscribe2(lifecycle, getLiveJsonServiceInstance().startMeetRecord(body), subscriber);
    }


    /**
     * 结束会议录制
     *
     * @param lifecycle
     * @param subscriber
     * @param conference_id
     * @param conference_id_int
     */
    public static void stopMeetRecord(NetworkLifecycle lifecycle,
                                      int conference_id, int conference_id_int,
                                      CommonBaseResponseSubscriber<EmptyBean2> subscriber) {

        // conference_id fills conferenceId and conference_id_int fills conferenceNumber; for
        // example, the arguments (12, 345) send conferenceId 12 and conferenceNumber 345.
        Map<String, Object> param = new HashMap<>();

        param.put("conferenceId", conference_id);
        param.put("conferenceNumber", conference_id_int);

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        subscribe2(lifecycle, getLiveJsonServiceInstance().stopMeetRecord(body), subscriber);
    }


    /**
     * 发布签到 webinar会议签到使用
     *
     * @param lifecycle
     * @param conferenceId 会议 id
     * @param type 1 - 每人允许签到一次    2 - 每人允许签到多次
     * @param duration 时长
     * @param illustrate 说明
     * @param subscriber
     */
    public static void createSignIn(NetworkLifecycle lifecycle, int conferenceId, int type,
                                    int duration, String illustrate,
                                    CommonBaseResponseSubscriber<Object> subscriber) {
        Map<String, Object> param = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            // The signed-in user's enterprise_user_id is sent here under initiatorId, not
            // enterprise_user_id.
            param.put("initiatorId", VisionApp.getUserBean().user.enterprise_user_id);
        }
        param.put("conferenceId", conferenceId);
        param.put("type", type);
        param.put("duration", duration);
        // Carriage returns and line feeds are deleted rather than replaced by spaces, so
        // "Line1\r\nLine2" becomes "Line1Line2". Text that TextUtil2.isEmpty reports as empty is
        // sent as "".
        illustrate = TextUtil2.isEmpty(illustrate)? "":illustrate.replace("\r", "").replace("\n", "");
        param.put("illustrate", illustrate);

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);

        subscribe2(lifecycle, getLiveJsonServiceInstance().createSignIn(body), subscriber);
    }

    /**
     * 终止签到
     *
     * @param lifecycle
     * @param signId
     * @param subscriber
     */
    public static void finishSignIn(NetworkLifecycle lifecycle, int signId,
                                    CommonBaseResponseSubscriber<Object> subscriber) {
        // signId is passed to the live service as a method argument, with no JSON body.
        subscribe2(lifecycle, getLiveJsonServiceInstance().finishSignIn(signId), subscriber);
    }

    /**
     * 签到
     *
     * @param lifecycle
     * @param attendanceId
     * @param subscriber
     */
    public static void signed(NetworkLifecycle lifecycle, int attendanceId,
                                    CommonBaseResponseSubscriber<Object> subscriber) {

        // The user id goes out as userId, and attendanceFlag is fixed at 1 on every call.
        Map<String, Object> param = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("userId", VisionApp.getUserBean().user.enterprise_user_id);
        }
        param.put("attendanceFlag", 1);
        param.put("attendanceId", attendanceId);

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        subscribe2(lifecycle, getLiveJsonServiceInstance().signed(body), subscriber);
    }

    /**
     * 获取签到详情
     *
     * @param lifecycle
     * @param signId
     * @param subscriber
     */
    public static void getSignDetail(NetworkLifecycle lifecycle, int signId,
                                     CommonBaseResponseSubscriber<List<SignMemberBean>> subscriber) {
        // signId is passed as a method argument, and the reply is a list of SignMemberBean.
        subscribe2(lifecycle, getLiveJsonServiceInstance().getSignDetail(signId), subscriber);
    }

    /**
     * 签到情况查询
     *
     * @param lifecycle
     * @param subscriber
     * @param conferenceId
     * @param typeId : 查看具体某条签到 id
     */
    public static void getSignIn(NetworkLifecycle lifecycle, int conferenceId, int typeId,
                                 CommonBaseResponseSubscriber<SignDetailBean> subscriber) {
        // The body starts with userId when a user is signed in and always carries conferenceId.
        Map<String, Object> param = new HashMap<>();
        if (VisionApp.getUserBean() != null && VisionApp.getUserBean().user != null) {
            param.put("userId", VisionApp.getUserBean().user.enterprise_user_id);
        }
        param.put("conferenceId", conferenceId);
        // attendanceId is added only for a positive typeId: 0 or a negative value leaves the key
        // out, while a typeId of 7 adds attendanceId 7.
        if (typeId > 0) {
            param.put("attendanceId", typeId);
        }

        String data = GsonUtil.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        subscribe2(lifecycle, getLiveJsonServiceInstance().getSignIn(body), subscriber);
    }

    /**
     * 签到情况查询
     *
     * @param lifecycle
     * @param subscriber
     * @param typeId : 签到类型
     */
    public static void getSignRecord(NetworkLifecycle lifecycle, int typeId,
                                     CommonBaseResponseSubscriber<List<SignRecord>> subscriber) {
        // typeId is handed to the live service directly, and the reply is a list of SignRecord.
        subscribe2(lifecycle, getLiveJsonServiceInstance().getSignRecord(typeId), subscriber);
    }
}
