package com.quatenex.meetingsdk.net;

import com.example.sw_sdk.bean.CallCreateBean;
import com.example.sw_sdk.bean.LiveDetailRsp;
import com.example.sw_sdk.bean.LiveRommAudience;
import com.example.sw_sdk.bean.SignDetailBean;
import com.example.sw_sdk.bean.SignMemberBean;
import com.example.sw_sdk.bean.SignRecord;
import com.example.sw_sdk.bean.StartLiveRsp;
import com.quatenex.meetingsdk.net.http.BaseBean2;
import com.quatenex.meetingsdk.net.http.CheckPhoneBean;
import com.quatenex.meetingsdk.net.http.ConferenceChatRecordBean;
import com.quatenex.meetingsdk.net.http.ConferenceDocumentBean;
import com.quatenex.meetingsdk.net.http.ConferenceHistoryDetailBean;
import com.quatenex.meetingsdk.net.http.ConferenceHistoryResponseBean;
import com.quatenex.meetingsdk.net.http.ConferenceParticipantsBean;
import com.quatenex.meetingsdk.net.http.CreateShareBean;
import com.quatenex.meetingsdk.net.http.EMImTokenBean;
import com.quatenex.meetingsdk.net.http.EmptyBean2;
import com.quatenex.meetingsdk.net.http.EnterPriseBean;
import com.quatenex.meetingsdk.net.http.VVClassConferenceDetailBean.EnterpriseUserInfoBean;
import com.quatenex.meetingsdk.net.http.InitBean;
import com.quatenex.meetingsdk.net.http.LiveInfoBean;
import com.quatenex.meetingsdk.net.http.LiveRecordInfoRsp;
import com.quatenex.meetingsdk.net.http.LiveVideoActiveBean;
import com.quatenex.meetingsdk.net.http.LoginBean;
import com.quatenex.meetingsdk.net.http.MeetingLytBean;
import com.quatenex.meetingsdk.net.http.PassVerifiersBean;
import com.quatenex.meetingsdk.net.http.PermissionInfoBean;
import com.quatenex.meetingsdk.net.http.QureyMeetingInfo;
import com.quatenex.meetingsdk.net.http.RegisterUserBean;
import com.quatenex.meetingsdk.net.http.SWBaseBean;
import com.quatenex.meetingsdk.net.http.SWConferenceDetailByNumberBean;
import com.quatenex.meetingsdk.net.http.SWConfigBean;
import com.quatenex.meetingsdk.net.http.SWJoinConferenceBean;
import com.quatenex.meetingsdk.net.http.SWMeetingAppConfigBean;
import com.quatenex.meetingsdk.net.http.SWStartQuickMeetingBean;
import com.quatenex.meetingsdk.net.http.TerminalBean;
import com.quatenex.meetingsdk.net.http.UserTokenBean;
import com.quatenex.meetingsdk.net.http.UserVepalBean;
import com.quatenex.meetingsdk.net.http.VVClassConferenceDetailBean;
import com.quatenex.meetingsdk.net.http.VVClassSdkBaseUrl;
import com.quatenex.meetingsdk.net.http.VisionMeetingBean;
import com.quatenex.meetingsdk.net.http.VoteDetailBean;
import com.quatenex.meetingsdk.net.http.VoteListBeanSw;
import com.quatenex.meetingsdk.net.http.VoteStatisticBean;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * http网络请求接口
 */
public interface HttpAPI {

    /**
     * 视联 - check_stream_heartbeat
     */
    @POST("app/api/v1/stream/check_stream_heartbeat")
    Single<String> check_stream_heartbeat(@Body RequestBody checkStreamReq);

    /**
     * 视联 - check_phonenum2
     */
    @POST("app/api/v1/auth/check_phonenum2")
    Single<BaseBean2<CheckPhoneBean>> check_phonenum2(@Body RequestBody checkStreamReq);

    /**
     * 视联 - stream_user_register
     */
    @POST("app/api/v1/auth/stream_user_register")
    Single<BaseBean2<RegisterUserBean>> stream_user_register1(@Body RequestBody requestBody);

    /**
     * 视联 - logout
     */
    @POST("app/api/v1/authed/logout")
    Single<BaseBean2<EmptyBean2>> logout(@Body RequestBody requestBody);

    /**
     * 视联 - enterprise_user_permission_info
     */
    @POST("app/api/v1/admin/enterprise_user_permission_info")
    Single<BaseBean2<PermissionInfoBean>> enterprise_user_permission_info
    (@Body RequestBody requestBody);

    /**
     * 视联 - get_enterprise_stream_list
     */
    @POST("app/api/v1/common/get_enterprise_stream_list_by_phone_num")
    Single<BaseBean2<List<EnterPriseBean>>> getEnterpriseStreamList(@Body RequestBody requestBody);

    /**
     * 视联 - init
     */
    @POST("app/api/v1/init")
    Single<BaseBean2<InitBean>> initBody(@Body RequestBody requestBody);

    /**
     * 视联 - login_stream_combine
     */
    @POST("app/api/v1/stream/login_stream_combine")
    Single<BaseBean2<LoginBean>> login_stream(@Body RequestBody requestBody);

    /**
     * 视联 - enterprise_user_info
     */
    @POST("app/api/v1/auth/enterprise_user_info")
    Single<BaseBean2<EnterpriseUserInfoBean>> getEnterprise_user_info(@Body RequestBody requestBody);


    /**
     * 视联 - login_combine
     */
    @POST("app/api/v1/auth/login_combine")
    Single<BaseBean2<UserTokenBean>> login_combine(@Body RequestBody requestBody);

    /**
     * 视联 - search_users_by_dd
     */
    @POST("app/api/v1/common/search_users_by_dd")
    Single<BaseBean2<UserVepalBean>> searchUsersByDd(@Body RequestBody requestBody);

    /**
     * 视联 - find_terminal_devs_for_pad
     */
    @POST("at/pad/api/v1/terminal/find_terminal_devs_for_pad")
    Single<BaseBean2<UserVepalBean>> find_terminal_devs_for_pad(@Body RequestBody requestBody);


    /**
     * 视联 - save_join_conference_time
     */
    @POST("vv/api/v1/save_join_conference_time")
    Single<BaseBean2<EmptyBean2>> save_join_conference_time(@Body RequestBody requestBody);

    /**
     * 视联 - update_meeting_end
     */
    @POST("vv/api/v1/update_meeting_end")
    Single<BaseBean2<EmptyBean2>> update_meeting_end(@Body RequestBody requestBody);

    /**
     * 视联 - relate_to_conference
     */
    @POST("vv/api/v1/relate_to_conference")
    Single<BaseBean2<EmptyBean2>> relate_to_conference(@Body RequestBody requestBody);

    /**
     * 视联 - room_chat_history
     */
    @POST("vv/api/v1/room_chat_history")
    Single<BaseBean2<ConferenceChatRecordBean>> room_chat_history(@Body RequestBody requestBody);

    /**
     * 视联 - room_member_info
     */
    @POST("vv/api/v1/room_member_info")
    Single<BaseBean2<ConferenceParticipantsBean>> room_member_info(@Body RequestBody requestBody);

    /**
     * 视联 - room_file_history
     */
    @POST("vv/api/v1/room_file_history")
    Single<BaseBean2<ConferenceDocumentBean>> room_file_history(@Body RequestBody requestBody);

    /**
     * 视联 - get_history_conference_detail
     */
    @POST("vv/api/v1/get_history_conference_detail")
    Single<BaseBean2<ConferenceHistoryDetailBean>> get_history_conference_detail(@Body RequestBody requestBody);

    /**
     * 视联 - conference_password_verifiers
     */
    @POST("vv/api/v1/conference_password_verifiers")
    Single<BaseBean2<PassVerifiersBean>> conference_password_verifiers(@Body RequestBody requestBody);

    /**
     * 视联 - vvclass_create_share
     */
    @POST("vv/api/v1/vvclass_create_share")
    Single<BaseBean2<CreateShareBean>> vvclass_create_share(@Body RequestBody requestBody);

    /**
     * 视联 - vvclass_get_share
     */
    @POST("vv/api/v1/vvclass_get_share")
    Single<BaseBean2<MeetingLytBean>> vvclass_get_share(@Body RequestBody requestBody);

    /**
     * 视联 - vvclass_conference_create_quick
     */
    @POST("vv/api/v1/vvclass_conference_create_quick")
    Single<BaseBean2<VisionMeetingBean>> vvclass_conference_create_quick(@Body RequestBody requestBody);

    /**
     * 视联 - vvclass_conference_by_number
     */
    @POST("vv/api/v1/vvclass_conference_by_number")
    Single<BaseBean2<QureyMeetingInfo>> vvclass_conference_by_number(@Body RequestBody requestBody);

    /**
     * 视联 - vvclass_conference_history_list
     */
    @POST("vv/api/v1/vvclass_conference_history_list")
    Single<BaseBean2<ConferenceHistoryResponseBean>> vvclass_conference_history_list(@Body RequestBody requestBody);

    /**
     * 视联 - vvclass_conference_delete_history
     */
    @POST("vv/api/v1/vvclass_conference_delete_history")
    Single<BaseBean2<EmptyBean2>> vvclass_conference_delete(@Body RequestBody requestBody);

    /**
     * 视联 - get_vvclass_conference_userinfo
     */
    @POST("vv/api/v1/get_vvclass_conference_userinfo")
    Single<BaseBean2<UserTokenBean.UserBeanInfo>> vvclassGetUserInfo(@Body RequestBody requestBody);

    /**
     * 视联 - get_sdk_server_config
     */
    @POST("vv/api/v1/sysconfig/get_sdk_server_config")
    Single<BaseBean2<VVClassSdkBaseUrl>> vvclassGetSdkServerConfig(@Body RequestBody requestBody);

    /**
     * 视联 - vvclass_conference_detail
     */
    @POST("vv/api/v1/vvclass_conference_detail")
    Single<BaseBean2<VVClassConferenceDetailBean>> vvclassConferenceDetail(@Body RequestBody requestBody);

    /**
     * 视联 - terminal_user_list
     */
    @POST("at/api/v1/terminal/terminal_user_list")
    Single<BaseBean2<TerminalBean>> terminal_user_list(@Body RequestBody requestBody);

    /**
     * 视联 - get_live_video_activity
     */
    @POST("lv/app/api/v1/get_live_video_activity")
    Single<BaseBean2<LiveVideoActiveBean>> getLiveVideoActivity(@Body RequestBody requestBody);

    /**
     * 视界web - analysis_user_info
     */
    @GET("login/api/v1/init/analysis_user_info")
    Single<BaseBean2<LoginBean>> analysis_user_info(@QueryMap Map<String, Object> reqParams);

    /**
     * 获取版本信息
     */
    @GET("up/getUpdate.json")
    Single<String> getUpdate();

    /**
     * 下载文件
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String fileUrl);

    // ---------------------------------------------------- 视联-视联sdk ---------------------------------------------
    /**
     * 视联SDK - 企业配置
     */
    @POST("con/api/v1/vvcloud/config/get_sys_config")
    Single<SWBaseBean<SWConfigBean>> getSWConfig(@Body RequestBody requestBody);

    /**
     * 视联SDK - 获取视联会议配置
     */
    @POST("con/api/v1/vvcloud/conference/get_app_vv_config")
    Single<SWBaseBean<SWMeetingAppConfigBean>> getSWMeetingAppConfig(@Body RequestBody requestBody);

    /**
     * 视联SDK - 获取IM帐号
     */
    @POST("con/api/v1/vvcloud/conference/get_im_user_token")
    Single<SWBaseBean<EMImTokenBean>> getHXIMToken(@Body RequestBody requestBody);

    /**
     * 视联SDK - 预约会议
     */
    @POST("con/api/v1/vvcloud/conference/order")
    Single<SWBaseBean<EMImTokenBean>> vvcloudSWOrderMeeting(@Body RequestBody requestBody);

    /**
     * 视联SDK - 快速会议
     */
    @POST("con/api/v1/vvcloud/conference/start_quick")
    Single<SWBaseBean<SWStartQuickMeetingBean>> vvcloudSWStartQuickMeeting(@Body RequestBody requestBody);

    /**
     * 视联SDK - 会议号直接加入会议
     */
    @POST("con/api/v1/vvcloud/conference/join_conference")
    Single<SWBaseBean<SWJoinConferenceBean>> joinSWConference(@Body RequestBody requestBody);

    /**
     * 视联SDK - 会议号查询会议详情
     */
    @POST("con/api/v1/vvcloud/conference/detail_by_conference_number")
    Single<SWBaseBean<SWConferenceDetailByNumberBean>> getSWConferenceDetailByNumber(@Body RequestBody requestBody);


    /**
     * 视联SDK - 创建签到
     */
    @POST("/con/app/attendance/initiated")
    Single<SWBaseBean<Object>> createSignIn(@Body RequestBody requestBody);

    /**
     * 视联SDK - 获取签到
     */
    @POST("/con/app/attendance/in-progress")
    Single<SWBaseBean<SignDetailBean>> getSignIn(@Body RequestBody requestBody);

    /**
     * 视联SDK - 完成签到
     */
    @GET("/con/app/attendance/finish/{attendanceId}")
    Single<SWBaseBean<Object>> finishSignIn(@Path("attendanceId") int attendanceId);

    /**
     * 视联SDK - 提交签到
     */
    @POST("/con/app/attendance/user")
    Single<SWBaseBean<Object>> signed(@Body RequestBody requestBody);

    /**
     * 视联SDK - 签到记录
     */
    @GET("/con/app/attendance/record/{conferenceId}")
    Single<SWBaseBean<List<SignRecord>>> getSignRecord(@Path("conferenceId") int id);

    /**
     * 视联SDK - 签到详情
     */
    @GET("/con/app/attendance/record/detail/{attendanceId}")
    Single<SWBaseBean<List<SignMemberBean>>> getSignDetail(@Path("attendanceId") int attendanceId);




    /**
     * 视联SDK - 企业分享会议通讯录
     */
    @POST("con/api/v1/vvcloud/conference/share_to_contacts")
    Single<SWBaseBean<EmptyBean2>> shareToContacts(@Body RequestBody requestBody);

    /**
     * 视联SDK - 创建电话会
     */
    @POST("con/api/v1/vvcloud/conference/call_create")
    Single<SWBaseBean<CallCreateBean>> call_create(@Body RequestBody requestBody);

    /**
     * 视联SDK - 创建投票
     */
    @POST("con/api/v2/vote_api/addVote")
    Single<SWBaseBean<VoteDetailBean>> addVoteSw(@Body RequestBody requestBody);

    /**
     * 视联SDK - 删除投票
     */
    @POST("con/api/v2/vote_api/deleteVote/{Id}")
    Single<SWBaseBean<Object>> deleteVoteSw(@Path("Id") String id);

    /**
     * 视联SDK - 更新投票
     */
    @POST("con/api/v2/vote_api/updateVote")
    Single<SWBaseBean<VoteDetailBean>> updateVoteSw(@Body RequestBody requestBody);

    /**
     * 视联SDK - 投票结果统计
     */
    @POST("con/api/v2/vote_api/statisticsVote")
    Single<SWBaseBean<VoteStatisticBean>> getStatisticsVoteSw(@Body RequestBody requestBody);

    /**
     * 视联SDK - 投票列表v2
     */
    @POST("con/api/v2/vote_api/list")
    Single<SWBaseBean<VoteListBeanSw>> getVoteListSw(@Body RequestBody requestBody);

    /**
     * 视联SDK - 投票详情
     */
    @POST("con/api/v2/vote_api/voteInfo/{Id}")
    Single<SWBaseBean<VoteDetailBean>> getVoteInfoSw(@Path("Id") String id);

    /**
     * 视联SDK - 会议结束
     */
    @POST("con/api/v1/vvcloud/conference/finish_conference")
    Single<SWBaseBean<EmptyBean2>> finish_conference(@Body RequestBody requestBody);

    /**
     * 视联SDK - 进入直播
     */
    @POST("con/api/v1/vvcloud/conference/join_live")
    Single<SWBaseBean<Object>> join_live(@Body RequestBody requestBody);

    /**
     * 视联SDK - 离开直播
     */
    @POST("con/api/v1/vvcloud/conference/leave_live")
    Single<SWBaseBean<Object>> leave_live(@Body RequestBody requestBody);

    /**
     * 视联SDK - 直播用户列表
     */
    @POST("con/api/v1/vvcloud/conference/live_user_list")
    Single<SWBaseBean<List<LiveRommAudience>>> live_user_list(@Body RequestBody requestBody);

    /**
     * 视联SDK - 投票提交
     */
    @POST("con/api/v2/vote_api/vote")
    Single<SWBaseBean<Object>> gotoVoteSw(@Body RequestBody requestBody);

    /**
     * 视联SDK - 开始直播
     */
    @POST("live/manage/start")
    Single<SWBaseBean<StartLiveRsp>> getLiveAddress(@Body RequestBody requestBody);

    /**
     * 视联SDK - 停止直播
     */
    @POST("live/manage/stop")
    Single<SWBaseBean<Object>> stopLive(@Body RequestBody requestBody);

    /**
     * 视联SDK - 开启直播设置
     */
    @POST("live/manage/setting-up")
    Single<SWBaseBean<Object>> setupLive(@Body RequestBody requestBody);

    /**
     * 视联SDK - 直播用户设置
     */
    @POST("live/manage/user/update")
    Single<SWBaseBean<Object>> updateLiveUsers(@Body RequestBody requestBody);

    /**
     * 视联SDK - 直播记录详情
     */
    @POST("live/record/detail")
    Single<SWBaseBean<LiveDetailRsp>> liveDetail(@Body RequestBody requestBody);

    /**
     * 视联SDK - 根据liveRecordId查询直播记录信息
     */
    @GET("live/record/info")
    Single<SWBaseBean<LiveInfoBean>> getLiveInfo(@Query("liveRecordId")String liveRecordId);

    /**
     * 视联SDK - 录制开始
     */
    @POST("live/manage/recordMeet")
    Single<SWBaseBean<EmptyBean2>> startMeetRecord(@Body RequestBody requestBody);

    /**
     * 视联SDK - 录制停止
     */
    @POST("live/manage/recordStop")
    Single<SWBaseBean<EmptyBean2>> stopMeetRecord(@Body RequestBody requestBody);

    /**
     * 视联SDK - 录制更新
     */
    @POST("live/manage/recordMeetUpdate")
    Single<SWBaseBean<EmptyBean2>> updateMeetRecord(@Body RequestBody requestBody);

    /**
     * 视联SDK - 录制回放地址
     */
    @GET("live/record/info")
    Single<SWBaseBean<LiveRecordInfoRsp>> liveRecordInfo(@Query("liveRecordId")String liveRecordId);

}
