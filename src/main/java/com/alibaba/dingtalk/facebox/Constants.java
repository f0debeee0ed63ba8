/*
 * Shared constants for the face module: action names, Intent extra keys, result keys, string
 * reason codes, int result codes, and the record and detect page URLs built from a private scheme
 * and host. Extras and actions are matched by exact string, so sender and receiver must use the
 * same constant. All values are compile-time constants that Java copies into calling classes, so
 * changing one means recompiling its callers.
 */
package com.alibaba.dingtalk.facebox;

/**
 * 人脸识别相关的常量
 */
public class Constants {
    /***
     * 广播:Face检测结束
     */
    public static final String ACTION_BLE_FACE_DETECTED = "action_ble_face_detected";

    /**
     * Distinct from both face-detected action strings, so a receiver registered for one of them
     * never gets this one.
     */
    public static final String ACTION_RETURN_FROM_CAMERA_ACTIVITY2 = "action_return_from_camera_activity2";

    /**
     * The values of these keys all carry the intent_key_face_box_ prefix even where the constant
     * name leaves it out, so readers must use the constant rather than a hand-typed key.
     */
    public static final String INTENT_KEY_FACE_DETECT_RESULT = "intent_key_face_box_face_detect_result";

    public static final String INTENT_KEY_FACE_POSE_ERROR_CODE = "intent_key_face_box_face_pose_error_code";

    public static final String INTENT_KEY_FACE_POSE_START_TIMESTAMP = "intent_key_face_box_face_pose_start_timestamp";
    
    /**
     * 成功
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * 失败
     */
    public static final int RESULT_FAILURE = 1;

    /**
     * 录入超时
     */
    public static final String RECORD_TIMEOUT = "record_timeout";

    /**
     * 识别超时
     */
    public static final String DETECT_TIMEOUT = "detect_timeout";

    /**
     * A string reason code like RECORD_TIMEOUT and DETECT_TIMEOUT, unlike the int RESULT_SUCCESS
     * and RESULT_FAILURE codes.
     */
    public static final String DETECT_FACE_POSE_FAIL = "detect_face_pose_fail";


    /**
     * The scheme keeps its trailing slashes and each path below starts with one, so joining
     * scheme, host and path puts exactly one slash between host and path.
     */
    private static final String SCHEME_HTTPS = "https://";
    private static final String HOST_QR = "qr.example";

    /**
     * 根地址
     */
    public static final String BASE_URL = SCHEME_HTTPS + HOST_QR;

    /**
     * 录入的path
     */
    public static final String FACE_RECORD_PATH = "/face/face_record.html";

    /**
     * 人脸录入
     */
    public static final String FACE_RECORD_URL = BASE_URL + FACE_RECORD_PATH;

    /**
     * 识别的path
     */
    public static final String FACE_DETECT_PATH = "/face/face_detect.html";

    /**
     * 人脸识别
     */
    public static final String FACE_DETECT_URL = BASE_URL+FACE_DETECT_PATH;

    /**
     * 录入
     */
    public static final String FACE_RECORD_ACTION = "face_record_action";

    /**
     * (必选)当前企业的id
     */
    public static final String EXTRA_CORP_ID = "corpId";

    /**
     * (可选)打开前置或者后置摄像头的标识
     */
    public static final String EXTRA_CAMERA_FACING = "cameraFacing";

    /**
     * 录入人的Id
     */
    public static final String EXTRA_USER_ID = "userId";

    /**
     * 当前群的Id（可选）
     */
    public static final String EXTRA_GROUP_ID = "groupId";

    /**
     * 设备的Id，来自再签设备的UID
     */
    public static final String EXTRA_DEVICE_UID = "deviceUid";

    /**
     * 识别Id
     */
    public static final String EXTRA_UUID = "uuid";

    /**
     * 是开门还是其他应用
     */
    public static final String EXTRA_FROM = "from";

    /**
     * 是哪种服务来源
     */
    public static final String EXTRA_SOURCE = "source";

    /**
     * Same spelling as the recordTips parameter of FaceBoxInterface.startCameraRecord.
     */
    public static final String EXTRA_RECORD_TIPS = "recordTips";

    /**
     * 是否处于设置模式
     */
    public static final String EXTRA_SETTING_MODE = "settingMode";

    /**
     * 微应用的agentId
     */
    public static final String EXTRA_MICRO_APP_AGENT_ID = "microAppAgentId";

    /**
     * 是否有气氛效果
     */
    public static final String EXTRA_FACE_MAGIC = "faceMagic";

    /**
     * String camera sides, whereas CameraMode uses the ints 0 and 1.
     */
    public static final String CAMERA_BACK = "back";

    public static final String CAMERA_FRONT = "front";

    /**
     * 返回的 URL
     */
    public static final String RESULT_RECORD_URL = "record_url";

    /**
     * 返回的 Code
     */
    public static final String RESULT_RECORD_CODE = "record_code";

    /**
     * 返回的 message
     */
    public static final String RESULT_RECORD_MSG = "record_msg";
    
    /**
     * 返回的 media id
     */
    public static final String RESULT_RECORD_MEDIA_ID = "record_mediaid";

    /**
     * Like the other RESULT_RECORD_ keys, its value starts with record_.
     */
    public static final String RESULT_RECORD_BASE_FACE_URL = "record_base_face_url";

    /**
     * 人脸识别模块检测到人脸回调广播
     */
    public static final String ACTION_FACE_BOX_FACE_DETECTED = "action_face_box_face_detected";
}
