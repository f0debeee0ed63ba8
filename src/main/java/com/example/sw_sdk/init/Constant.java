/*
 * Holds process-wide settings and live meeting state as static fields that code across the SDK
 * reads and overwrites directly. These include feature switches, Intent extra keys, request codes,
 * the local and sharing users' IDs, video encoder presets and shared RtcEngine references. Most
 * fields are mutable and unsynchronized, so their values depend on the order in which callers
 * assign them. Most helper methods only compare an ID or a mode against these fields. The
 * exceptions are setLastReleaseFinish, which also announces completion on LiveDataBus, and
 * resetCoHostIds, which refills the shared co-host list in place.
 */
package com.example.sw_sdk.init;

import android.view.TextureView;

import com.example.sw_sdk.bean.BitrateType;
import com.example.sw_sdk.bean.FrameType;
import com.example.sw_sdk.bean.ResolutionType;
import com.example.sw_sdk.livedatabus.LiveDataBus;
import com.example.sw_sdk.ui.utils.TextUtils;

import io.agora.rtc2.RtcEngine;

import java.util.ArrayList;
import java.util.List;

public class Constant {

    public static final boolean MANUAL_SCREEN_ORIENTATION = true;//是否安卓端横屏模式

    public static String SHARING_PEER_ID = ""; //正在分享屏幕的ID

    public static boolean HW_ENCODER_ENABLE = false;//硬编码

    public static boolean HW_DECODER_ENABLE = false;//硬解码
    public static boolean AI_TEST = false;

    public static boolean NOW_ROUTE_IS_WHITE = false;
    //是否共享屏幕切到摄像的页面
    public static boolean shareScreenAndOpenVideo = true;
    /**
     * The local user's sub-ID and ID, -1 until assigned. isOtherShare compares against one or the
     * other depending on shareScreenAndOpenVideo.
     */
    public static int USER_SUBID = -1;
    public static int USER_ID = -1;
    public static boolean ONLY_ONE_CAMERA = false; //只有一个摄像头（不支持切换）
    public static boolean testLive = true; // 模拟直播测试包

    public static final int VIEW_FROM_ADAPTERITEM = 1; //视频View从对应item上移除
    public static final int VIEW_FROM_OUTBIGSCREEN = 2; //视频View从大屏移除
    public static final int WORD_PERMISSION = 1; //文件管理
    public static final int TEACHER_PERMISSION = 2; //老师权限
    public static final int VISITOR_PERMISSION = 3; //学生权限
    public static boolean OpenSingIn = true; //签到
    public static boolean OpenHandsUp = true; //举手
    public static boolean SHOW_LOG_ENABLE = true; //墨子log
    public static boolean SPLIT_SCREEN_ENABLE = false; //分屏
    public static boolean ONLY_HAS_SPEAKER = false; //只有扬声器（没有听筒）
    public static boolean LOCAL_IS_MIRROR = false; //本地摄像头是否镜像
    public static boolean SHOW_SPEAKER = true; //来宾是否显示主画面，默认显示
    public static boolean isHor = false; //是否横屏
    public static final String HAVE_RECEIVE_PERMISSION = "have_receive_permission"; //是否已经申请过权限
    public static boolean AUDIO_LOW_LATENCY_CAPTURE_ENABLE = false; //启动低延迟录制
    public static int AUDIO_SCENARIO = 8;

    public static boolean isShowLog = true; //显示log启动
    public static boolean isSocketIO = false;

    public static final String INTENT_ROOM_BASE64 = "s";
    public static String INTENT_ROOM_FACE_BEAUTY_FLAG = "INTENT_ROOM_FACE_BEAUTY_FLAG";
    public static String INTENT_ROOM_DEFAULT_MIRROR = "intent_room_default_mirror";
    public static final String INTENT_ORIENTATION = "screen_orientation"; //横竖屏
    public static final String INTENT_ROOM_DEFAULT_VIDEO_STATUS = "room_video_status"; //视频
    public static final String INTENT_ROOM_DEFAULT_AUDIO_STATUS = "room_audio_status"; //音频
    public static final String INTENT_ROOM_NUMBER = "room_number"; //房间号
    public static final String INTENT_ROOM_PASSWORD = "room_password";//会议密码
    public static final String INTENT_ROLE = "role"; //身份
    public static final String INTENT_ROLE_TEACHER = "role_teacher"; //老师
    public static final String INTENT_ROLE_STUDENT = "role_student"; //学生
    public static final String INTENT_ROOM_ID = "INTENT_ROOM_ID"; //房间
    public static final long HEARTBEAT_TIME = 12000; //心跳时间间隔
    public static final String HEARTBEAT_TIME_TOKEN = "HEARTBEAT_TIME_TOKEN";
    public static final int USER_INOUT = 3; //用户进出房间
    public static final String INTENT_MEETING_SPEAKER_PASSWORD = "meeting_speaker_Password";//会议主讲人口令
    public static final String INTENT_MEETING_PARTICIPANTS_PASSWORD = "meeting_participants_Password";//会议参与人口令
    public static final String INTENT_MEETING_CREATOR_NAME = "meeting_creator_name"; //当前会议的创建者,即组织人。
    public static final String INTENT_MEETING_TIME = "meeting_time";//会议开始时间
    public static final String INTENT_MEETING_WEB_ADDRESS = "meeting_web_address"; //会议地址
    public static final String INTENT_USER_PHONE = "user_phone"; //用户电话号
    public static final String INTENT_NICK_NAME = "nick_name";
    public static final String INTENT_NICK_AVATAR = "nick_avatar";

    public static final int PERMISSION_TYPE = 1; //默认首次打开在线文件
    public static final int APPLY_TYPE = 2; //申请权限

    public static boolean LOG_SCREEN_SHARE = false; //是否记录屏幕分享内容
    public static final boolean FUNC_ROLE_TRANSFERED = false; //是否启用会议管理员转让后台
    public static final boolean FUNC_SHARE_SCREEN = false; //是否启用屏幕分享
    public static final boolean FUNC_LOCAL_RATIO = false; //是否允许本地


    public static boolean SHOW_SOMEBODY_TO_ALL = true; // 控制显示某人后是否显示给所有人
    public static boolean SHOW_SCREEN_SHARE_TO_ALL = true; // 外部端屏幕分享是否显示给所有人
    public static boolean SHOW_STOP_V2V_MEET = false; // 控制上级会议是否显示结束上级会议
    public static boolean SHOW_FORBID_CHAT_AND_HANDS_UP = true; // 控制是否显示相关聊天禁言和禁举手
    public static int SHOW_TO_ALL_USER_ID = -1;  // 显示给所有人的userId
    public static boolean SHOW_OFFLINE_TERMINAL = false;
    public static boolean isAppBackGround = false; // app是否处于后台
    public static String CHANNEL_ID = ""; //音频互动

    public static final String MI_9 = "MI_9"; //不同的厂家
    public static final int ALBUM_REQUEST_CODE = 17;
    public static final int CAPTURE_PERMISSION_REQUEST_CODE = 55; //是否请求申请屏幕共享权限的requestCode
    public static final int ANIMATION_DURATION_APPBAR = 100;

    public static final String EFFECT_FILE_PATH = "https://webdemo.agora.io/ding.mp3";

    public static final String MIX_FILE_PATH = "/assets/music_1.m4a";
    public static final String URL_UPBEAT = "https://webdemo.agora.io/ding.mp3";
    public static final String URL_DOWNBEAT = "https://webdemo.agora.io/dang.mp3";
    public static final String URL_PLAY_AUDIO_FILES = "https://webdemo.agora.io/audiomixing.mp3";
    public static final String URL_PLAY_AUDIO_FILES_MULTI_TRACK = "https://webdemo.agora.io/mTrack.m4a";

    public static final String ROUTE_CLASS = "/room/mode-class/";
    public static final String ROUTE_MEETING = "/room/mode-meeting/";
    public static final String CLICK_RV_BG = "click_rv_bg";

    public static  int initCount = 0;
    public static boolean AI_ENABLE = false;
    public static boolean ENHANCE_ENABLE = false;
    public static boolean COLOR_ENHANCE_ENABLE = false;
    public static boolean BEAUTY_ENABLE = true;
    public static boolean DISPLAY_1080P = false;
    public static int notchHeight;//是否存在刘海,是返回刘海高度
    public static String DATA = "data";
    public static String TIPS = "tips";
    public static boolean SHOW_AI_LOG = false;
    public static boolean OPEN_ENHANCE = false;
    /**
     * The sharing user's sub-ID and ID, where -1 means no one is sharing. A -1 never satisfies
     * isShareScreenUserExceptSelf, because that check requires a positive peerId.
     */
    public static int SHARE_SCREEN_USER_SUBID = -1;
    public static int SHARE_SCREEN_USER_ID = -1;
    public static int MINI_SCREEN_USER_ID = -1;
    public static int BIG_SCREEN_USER_ID = -1;
    public static int BIG_SCREEN_HOME_USER_ID = -1;
    public static int BIG_SCREEN4_USER_ID = -1;
    public static int LEFT_DIRECTION = 0;
    public static int RIGHT_DIRECTION = 1;
    public static boolean testConcurrence = false; // 压测使用
    public static int myShareScreenUid = -1;
    public static ResolutionType DEF_VIDEO_DIMENSIONS = ResolutionType.VD_1280x720;
    /**
     * Chosen once during class initialization; assigning PAD_ZWWX afterwards does not change this
     * value.
     */
    public static ResolutionType DEF_MINVIDEO_DIMENSIONS = Constant.PAD_ZWWX?ResolutionType.VD_480x270:ResolutionType.VD_640x360;

    public static BitrateType DEF_BITRATE = BitrateType.BITRATE_200;
    public static FrameType DEF_FPS = FrameType.FPS_24;

    /**
     * The current encoder settings start equal to the defaults. Reassigning a CUR_ field later
     * leaves the matching DEF_ field untouched.
     */
    public static ResolutionType CUR_VIDEO_DIMENSIONS = DEF_VIDEO_DIMENSIONS;
    public static BitrateType CUR_BITRATE = DEF_BITRATE;
    public static FrameType CUR_FPS = DEF_FPS;
    public static boolean MEET_LEFT_RIGHT = true; //视频人是否左右切换

    public static boolean VIRTUAL_BG_ENABLE =  false;//是否开启虚拟背景;
    public static int VIRTUAL_BG_CUR_POSITION = 0 ;//当前选择的虚拟背景
    public static boolean IS_BIG = false;//是否全屏
    public static final int REQ_TO_SCREEN_CUT = 12555;
    public static final int REQ_TO_SCREEN_SHARE = 12556; // 屏幕按时分享
    public static final int VVROOM_SCREEN_SHARE = 12580; // 分享屏幕
    public static final int ONLY_REQUEST_SHARE_PERMISSION = 12582; // 只是分享屏幕，不分享系统声音权限
    public static String LAUNCH_FROM_ME_KEY = "launch_from_me_key";

    public static boolean AUTO_OPEN_AI = true;
    public static boolean AUTO_OPEN_AI_ENABLE = false;

    public static boolean UPDATE_ENCODER_CONFIGURATION_ENABLE = false;

    public static final int FILE_REQUEST_CODE = 0x000033C8;

    public static String fileServerIp;
    public static String fileServerPath;
    /**
     * True only when both the file server address and the path are non-empty according to the
     * SDK's own TextUtils.isEmpty.
     */
    public static boolean fileServerIsUsable() {
        return !TextUtils.isEmpty(fileServerIp) && !TextUtils.isEmpty(fileServerPath) ;
    }
    public static boolean AUTO_HIDE_CHAT_DISPLAY = true ;
    public static boolean ENCODE_H265 = false;
    public static final String MI = "MI"; //不同的厂家
    public static final String RedMi = "Redmi"; //不同的厂家
    public final static String IS_FLOATING_CLOSE = "IS_FLOATING_CLOSE"; //浮窗状态
    public final static  String INTENT_FLOATING = "INTENT_FLOATING";
    public static boolean WATERMARK_ENABLE = false;

    public static boolean open_degradationPrefer = false;
    public static boolean INTENT_FRONT_CAMERA = true;

    //连麦主讲人连麦
    public static int coHostId = -1;
    /**
     * A single shared list that resetCoHostIds clears and refills rather than replaces, so any
     * reference to it held elsewhere sees the new contents.
     */
    public static List<Integer> coHostIds = new ArrayList<>();
    public static boolean MAX_CHANGE_MIN = false;

    public static TextureView TEXTUREVIEW;
    /**
     * ENGINE and engine are separate fields; setting one leaves the other unchanged.
     */
    public static RtcEngine ENGINE;
    public static RtcEngine engine;
    public static final String END_PDF = "pdf";
    public static final String END_DOCX = "docx";
    public static final String END_DOC = "doc";
    public static final String END_PPTX = "pptx";
    public static final String END_PPT = "ppt";
    public static final String END_PDF_UP = "PDF";
    public static final String END_DOCX_UP = "DOCX";
    public static final String END_DOC_UP = "DOC";
    public static final String END_PPTX_UP = "PPTX";
    public static final String END_PPT_UP = "PPT";
    public static final String END_JPEG = "jpeg";
    public static final String END_JPEG_UP = "JPEG";
    public static final String END_JPG = "jpg";
    public static final String END_JPG_UP = "JPG";
    public static final String END_MP4 = "mp4";
    public static final String END_MP4_UP = "MP4";
    public static final String END_PNG = "png";
    public static final String END_PNG_UP = "PNG";

    public static boolean SORT_WEIGHT = false;  //排序逻辑
    public  static boolean isSystem = true;//安卓系统
    public static boolean IS_IM_CONNECTED = false;

    public static boolean IS_SW_CONNECTED = false;
    public static boolean IS_SW_RECONNECTED = false;
    public static boolean IS_CALL = false;
    public static int AUTO_RETRY_MAX = 15;

    public static boolean INTENT_NULL = false;
    public static boolean INTENT_ALL_AUDIO = false;  //所有成员mic为off

    public static boolean PAD_ZWWX = false; //离线安卓双目

    public static int SCREEN_COUNT = 4;//默认四格

    /**
     * 从大屏转入
     */
    public static int VIEW_FROM_BIGSCREEN = 0;

    /**
     * 从小窗转入
     */
    public static int VIEW_FROM_BIGSCREEN_SMALL = 2;

    public static int BIG_WIDTH  ; //大屏宽度
    public static int BIG_HEIGHT  ; //大屏高度

    public static  float arrowLeftIconY = -1;
    public static  int arrowViewShowing = 0;
    public  static  boolean isSharing = false; //屏幕分享状态
    public static  boolean enableAut = false;
    public static  boolean showAllScreenDialog = false; //主持人推送全屏设置只展示单屏标识
    public static  boolean showNavigator = false;

    public static  String nowTeacherId="";
    public static  String nowSharingUserId="";

    public static  String contentPeerName = "";
    public static  String contentPeerViewId = "";
    public static  boolean whiteBoardCanDraw = false;  //白板是否可以绘画
    public static  float smallWindowY = -1;
    public static  float smallWindowY1 = -1;
    public static  float smallWindowX = -1;
    public static  float smallWindowX1 = -1;
    public static int releaseCount = 0;

    public static int serverAudioStatus = 1;   // 服务器同步过来的音频状态  0关闭 1打开
    public static int serverVideoStatus = 1;   // 服务器同步过来的视频状态  0关闭 1打开
    public static float arrowRightIconY = -1;
    public static  boolean nowSmallWindowIsRight = true;
    public static  boolean smallVideoIsHide = false; //大屏是否隐藏小窗
    public static  boolean  autoHideTopBottomBar = false; // 是否隐藏顶部以及底部
    public static  boolean  bottomshowLiveButton = true;
    public static  boolean  playerViewIsInit = false;
    public static boolean contentControlPermissionGrant = false; //是否共享屏幕权限

    /**
     * Kept private so that changes go through setLastReleaseFinish, which publishes an event when
     * a release finishes.
     */
    private static boolean mIsLastReleaseFinish = true; //是否为上一次释放结束，避免重复重复释放
    public static boolean openDiskFullCheck = true; //是否打开磁盘容量检测
    public static boolean openLog = true;


    public static boolean startVideoUserIsMe = false;
    public static int rotationAngle = 0 ;
    public static boolean MULTI_CO_HOST = false ;
    public static boolean SHOW_VIDEO_LOW_LIGHT_ENHANCE = false;
    public static boolean V2V_MEET_START = false ;  //v2v会议开始标记

    public static boolean IsNormalMeet(){
        // True when MEET_TYPE holds MEET_TYPE_NORMAL (0); MEET_TYPE_V2V or any other value gives
        // false.
        return Constant.MEET_TYPE == MEET_TYPE_NORMAL ;
    }

    public static boolean isControlV2v(){
        return Constant.isControllV2v ;
    }

    public static boolean isControllerPad(){
        // True when V2V_CONTROLLER holds V2V_CONTROLLER_PAD (0), which is also its starting value;
        // V2V_CONTROLLER_ZG gives false.
        return Constant.V2V_CONTROLLER == V2V_CONTROLLER_PAD ;
    }

    public static final int MEET_TYPE_NORMAL = 0 ;  // 普通会议
    public static final int MEET_TYPE_V2V = 1 ;

    /**
     * Starts as a normal meeting, so IsNormalMeet returns true until another code assigns a
     * different type.
     */
    public static int MEET_TYPE = MEET_TYPE_NORMAL ;
    public static boolean isControllV2v = false ;
    public static final int V2V_CONTROLLER_PAD = 0 ;
    public static final int V2V_CONTROLLER_ZG = 1 ;

    public static int V2V_CONTROLLER = V2V_CONTROLLER_PAD ;

    /**
     * Up to three speaker IDs. A 0 marks an empty slot, which the isSpeaker checks never match
     * because they require id > 0.
     */
    public static int SPEAKER_1 = 0 ;
    public static int SPEAKER_2 = 0 ;
    public static int SPEAKER_3 = 0 ;

    public static boolean isSpeaker(int id){
        // The id > 0 guard stops an id of 0 from matching an empty slot. With SPEAKER_1 = 7 and
        // the other two at 0, isSpeaker(7) is true and isSpeaker(0) is false.
        return id > 0 && (SPEAKER_1 == id || SPEAKER_2 == id || SPEAKER_3 == id) ;
    }

    public static boolean isSpeaker1(int id){
        return id > 0 && id == SPEAKER_1 ;
    }

    public static boolean isSpeaker2(int id){
        return id > 0 && id == SPEAKER_2 ;
    }

    public static boolean isSpeaker3(int id){
        return id > 0 && id == SPEAKER_3 ;
    }

    public static boolean isLastReleaseFinish() {
        return mIsLastReleaseFinish;
    }

    public static void setLastReleaseFinish(boolean mIsLastReleaseFinish) {
        Constant.mIsLastReleaseFinish = mIsLastReleaseFinish;
        // Only true is announced, and it is announced on every such call, even when the flag was
        // already true; setting false just stores the value.
        if(mIsLastReleaseFinish){
            LiveDataBus.INSTANCE.send("LAST_PAGE_RELEASE_FINISH", true);
        }
    }

    /**
     * 重置连麦的数据
     *
     * @param newList
     */
    public static void resetCoHostIds(List<Integer> newList) {
        // Clearing first means a null or empty newList leaves no co-hosts.
        coHostIds.clear();
        if (newList != null && !newList.isEmpty()) {
            coHostIds.addAll(newList);
        }
    }

    public static boolean isOtherShare(int nowMyId){
        // With shareScreenAndOpenVideo set, sub-IDs are compared; otherwise main user IDs are.
        // Either way the ID must be the sharer's and not the local user's. With
        // SHARE_SCREEN_USER_SUBID = 5 and USER_SUBID = 3, the result is true for 5 and false for
        // 3. When both fields are still -1, a nowMyId of -1 also gives false.
        if(shareScreenAndOpenVideo && nowMyId ==Constant.SHARE_SCREEN_USER_SUBID && nowMyId != Constant.USER_SUBID
          ){
            return true;
        }else if(!shareScreenAndOpenVideo && Constant.SHARE_SCREEN_USER_ID == nowMyId && nowMyId !=  Constant.USER_ID){
            return true;
        } else{
            return false;
        }
    }

    public static boolean isShareScreenUserExceptSelf(int peerId){
        // peerId > 0 excludes the -1 default, so no peer counts as sharing while
        // SHARE_SCREEN_USER_ID is unset.
        return peerId > 0 && peerId != USER_ID && peerId == SHARE_SCREEN_USER_ID ;
    }

    public enum AcousticPattern {
        LOUDSPEAKER,
        TELEPHONE_RECEIVER,
        BLUETOOTH,
    }

    /**
     * Records which virtual background is applied: set overwrites all three fields together, and
     * isUsed compares a candidate against them.
     */
    public static class VIRTUAL_BG_CONFIG {
        public static int VIRTUAL_ID = 0;
        public static long VIRTUAL_SIZE = 0L;
        public static String VIRTUAL_URL = null;
        public static void set(int virtualId, long virtualSize, String virtualUrl) {
            VIRTUAL_ID = virtualId;
            VIRTUAL_SIZE = virtualSize;
            VIRTUAL_URL = virtualUrl;
        }
        public static boolean isUsed(int virtualId, long virtualSize, String virtualUrl) {
            // The ID and size must match exactly. URLs match when both are empty, as for local
            // backgrounds, or when the stored URL is non-empty and equals the candidate. For
            // example, stored (2, 100, "x") matches (2, 100, "x") but not (2, 101, "x").
            return (virtualId == VIRTUAL_ID
                            && virtualSize == VIRTUAL_SIZE
                            //如果是本地背景，Url，是为Empty
                            && ((TextUtils.isEmpty(virtualUrl) && (TextUtils.isEmpty(VIRTUAL_URL)))
                            //网络背景，URL不为Empty，并且相同
                            || (!TextUtils.isEmpty(VIRTUAL_URL) && VIRTUAL_URL.equals(virtualUrl))));
        }
    }
}
