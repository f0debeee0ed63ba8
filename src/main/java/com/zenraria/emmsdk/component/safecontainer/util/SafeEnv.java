/*
 * Collects the string keys, JSON tag names, intent action strings and integer codes used by the
 * safe-container code as static final constants. There is no state and there are no methods, so
 * callers only read the fields. Of these constants, the shown code uses only SDK_PERMISSION, which
 * SandBoxUtil.isSdk compares with the permission names a package declares.
 */
package com.zenraria.emmsdk.component.safecontainer.util;

public class SafeEnv {
	public final static String APP_CONFIG_KEY = "sdkcontainer_key";
	/**
	 * SandBoxUtil.isSdk matches this string exactly against each entry of PackageInfo.permissions,
	 * which lists the permissions a package defines rather than the ones it requests.
	 */
	public final static String SDK_PERMISSION = "com.zenraria.enterprise.sdk.permission";

	public static final String SAFE_CONTAINER_ENABLE_KEY = "safe_container_enable";

	public static final String JNSEC_PASSCODE = "jnsec_passcode";
	public static final String SDK_CONATINER_PASSCODE = "sdk_container_passcode";

	public static final String APP_CONFIG_ERROR_CODE = "";
	/**
	 * These codes share one integer space with NQ_SERVICE_USELESS (1004) and
	 * APP_CONFIG_MDM_UNREGISTER (1014). A new code that reuses any of these numbers could not be
	 * told apart by a caller comparing ints.
	 */
	public static final int APP_CONFIG_UNAUTHORITY = 1008;
	public static final int APP_CONFIG_EMPTY = 1006;
	public static final int APP_CONFIG_EXCEPTION = 1009;

	public static final int SAFE_CONTAINER_UNABLE = 5;

	public static final String OPERATE_TAG = "operate";
	public static final String OPERATE_STATUS_TAG = "containerStatus";

	public static final String SAFE_CONTAINER_PACKAGE_NAME = "com.zenraria.sdkcontainer";

	public final static String JSON_CONFIG_TAG = "config";
	/**
	 * This holds the same text, "pkgName", as ENABLE_APP_WHITE_ITEM_PKG_NAME_TAG and
	 * XML_Tag_PkgName differs only in case. Editing one of these constants leaves the others
	 * unchanged.
	 */
	public final static String JSON_PACKAGE_NAMES_TAG = "pkgName";
	public final static String JSON_NAME_TAG = "name";
	public final static String JSON_TYPE_TAG = "type";
	public final static String JSON_VALUE_TAG = "value";
	public final static String STATUS_TAG = "status";

	public static final String PASSCODE_KEY = "nq_pc_key";
	public static final String ENABLE_FILE_SHARE_TAG = "enableFileShare";
	public static final String ENABLE_QQ_NEAR_BY_TAG = "enableQqNearby";
	public static final String ENABLE_QQ_NEAR_BY_TROOPS_TAG = "enableQqNearbyTroops";
	public static final String ENABLE_MM_NEAR_BY_TAG = "enableMmNearby";
	public static final String ENABLE_MM_BOTTLE_TAG = "enableMmBottle";
	public static final String ENABLE_MM_SHAKE_TAG = "enableMmShake";

	public static final String ENABLE_BLUETOOTH_TAG = "enableBluetooth";
	public static final String ENABLE_CALL_TAG = "enableTelephone";
	// 是否允许剪切，复制
	public static final String ENABLE_PAST_TAG = "enablePast";
	// 是否允许截屏
	public static final String ENABLE_CAPTURE_TAG = "enableCapture";
	// 是否允许摄像头
	public static final String ENABLE_CAMERA_TAG = "enableCamera";
	// 是否允许相册
	public static final String ENABLE_MEDIA_STORE_TAG = "enableMediaLibrary";
	// 是否允许录音
	public static final String ENABLE_MICRO_PHONE_TAG = "enableMicrophone";

	public static final String ENABLE_MAC_ADDRESS_TAG = "macAddress";

	public static final String ENABLE_CALL_PRINT = "enableCallPrint";
	public static final String ENABLE_OBTAIN_POSITION = "enableObtainPosition";
	public static final String ENABLE_SELF_STARTING = "enableSelfStarting";
	public static final String OPERATE_SEND_CONTAINER_STATUS_TAG = "sendContainerStatus";


	//for send sms
	public static final String ENABLE_SEND_SMS = "enableSendSms";

	//for read contracts
	public static final String ENABLE_READ_CONTRACTS = "enableReadContacts";

	//for read call records
	public static final String ENABLE_READ_CALL_RECORD = "enableReadCallRecord";

	//for read mobile
	public static final String ENABLE_READ_MOBILE = "enableReadMobile";

	//for read sms
	public static final String ENABLE_READ_SMS = "enableReadSms";

	public static final String WRAP_CONFIG_TAG = "wrapConfig";

	public static final String ENABLE_WIFI_CONTROL_TAG = "enableWifi";

	public static final String APP_PRIVILEGE_CONFIG_TAG = "appPrivilegeConfig";

	public static final String APP_WATERMARK_CONTENT_TYPE_TAG = "contentType";

	public static final String APP_WATERMARK_CONTENT_CUSTOM_TAG = "contentCustom";

	public static final String ENABLE_APP_WATERMARK_TAG = "watermark";

	public static final String ENABLE_WIFI_SSID_TAG = "wifiSsid";

	public static final String ENABLE_WIFI_CONF_TAG = "wifiConf";

	public static final String JSON_CLEAR_APP_DATA_TAG = "clearAppData";

	public static final String ENABLE_CLEAR_DATA_ON_QUIT = "enableClearDataOnQuit";

	/**
	 * The two clear-data selectors are plain ints, 0 for all data and 1 for a single app. They are
	 * unrelated to the string tag JSON_CLEAR_APP_DATA_TAG above, despite the shared naming.
	 */
	public static final int JSON_CLEAR_ALL_DATA_TAG = 0;

	public static final int JSON_CLEAR_SINGLE_APP_DATA_TAG = 1;

	public static final String ENABLE_APP_WHITE_LIST_TAG = "appWhiteList";

	public static final String ENABLE_APP_WHITE_ITEM_PKG_NAME_TAG = "pkgName";
	public static final String RESET_PASSWORD_IDENTIFY_CODE_KEY = "reset_password_identify_code";
	/**
	 * App types are strings, so compare them with equals rather than ==. Only "0", "2" and "3" are
	 * defined here.
	 */
	public final static String APP_TYPE_APPLICATION = "0";
	public final static String APP_TYPE_SDKAPP = "2";
	public final static String APP_TYPE_SANDBOX = "3";


    /**
     * Receivers match an intent action by exact string, so any sender or filter must copy this
     * literal character for character.
     */
    public final static String Action_container_message = "com.zenraria.mdm.conatiner.msg";
	/**
	 * The trailing dot belongs to the value, so text concatenated onto it follows straight after
	 * that dot.
	 */
	public final static String UPDATE_CONFIG_TAG = "com.zenraria.enterprise.sdk.appconfigupdate.";

	/**
	 * These are the text forms of booleans, meant for equals comparisons against stored or parsed
	 * strings.
	 */
	public final static String TRUE_TAG = "true";
	public final static String FALSE_TAG = "false";

	public final static int ZERO = 0;
	public final static int ONE = 1;

	/**
	 * The values 1 and 0 repeat in MSG_OPERATION_SUCCESS/MSG_OPERATION_FALURE and in ONE/ZERO. A
	 * bare int status therefore does not show which of these sets produced it.
	 */
	public final static int CHECK_MDM_SUCCESS = 1;
	public final static int CHECK_MDM_ERROR = 0;
	public final static int MDM_SERVICE_EXCEPTION = 3;
	public final static int MDM_NOT_ACTIVE = 4;

	public final static int MSG_OPERATION_SUCCESS = 1;
	public final static int MSG_OPERATION_FALURE = 0;

	/**
	 * A value of -1 is below zero, so SandBoxUtil.setSandboxPolicy returns early without acting if
	 * it ever receives this constant as its value.
	 */
	public final static int DEFAULT_SPIV = -1;

	public final static int NQ_SERVICE_USELESS = 1004;
	public final static int APP_CONFIG_MDM_UNREGISTER = 1014;

	public final static String APP_REMOVE = "com.zenraria.app.remove";

	public final static String SHOW_JNSEC_BAR_KEY = "showJnsec";

	/**
	 * Like CLEAR_DATA_WHEN_QUIT, this is a prefix ending in an underscore, and whatever is
	 * appended follows it directly.
	 */
	public final static String SANDBOX_APP_CONFIG_KEY = "sand_box_app_config_";

	public final static String ENABLE_DISABLE_SAND_APP_TAG = "DisableEnableApp";

	public final static String CLEAR_DATA_WHEN_QUIT = "clearWhenQuit_";

	/**
	 * CLEAR_DATA_YES and CLEAR_DATA_WHEN_QUIT_YES are both 1, so one numeric check cannot tell
	 * which flag it came from.
	 */
	public static final int CLEAR_DATA_YES = 1;

	public static final int CLEAR_DATA_WHEN_QUIT_YES = 1;

	//filed name of xml file element
	public static final String XML_Tag_PkgName = "PkgName";

	/**
	 * With a value of 0, passing this to SandBoxUtil.setAppEnable clears setSandboxPolicy's value
	 * < 0 guard and reaches the enable/disable branch.
	 */
	public static final int DISABLE_CONTAINER_APP = 0;
}
