/*
 * Collects the protocol's int codes as compile-time constants: OPER and OPERO operation IDs,
 * status and result codes in the low numbers, proxy error codes written as base plus offset, and
 * channel flags 1 to 3. Each is a static final int, so its value is inlined into callers at
 * compile time, and changing one means rebuilding every module that reads it. Values repeat across
 * groups, so a number only has meaning alongside the field it was read from.
 */
package com.zenraria.emmsdk.base.net.protocol;

public class OperCmds {
	
	public static final int OPER_IN_OUT_FENCE = 3017;

    public static final int OPER_KEY_WORDS_UPLOAD = 4012;

    public static final int OPER_PLUGIN_PLUGIN_STATUS_UPLOAD = 4602;

    public static final int OPER_USER_LOCK = 103;

   
    /**
     * Referenced under the OPEER_ spelling. 12 and 13 continue the low status range that
     * OPERR_UID_GET_NO_REGISTER (11) and OPER_UID_USER_ERROR (14) also occupy.
     */
    public static final int OPEER_UID_USER_PAUSE = 12; //设备校验失败，需要人工介入

    public static final int OPEER_UID_DEVICE_UNREG = 13; //设备已经解绑，不应再运行之中
    
	public static final int OPER_UID_USER_ERROR = 14;  //UID和人员关系异常
	
	public static final int OPER_TENANT_ACTIVED_NUM_MAX= 19;  //租户激活量上限
	
	public static final int OPER_TENANT_EXPIRE= 20;  //租户已过期
	
	public static final int OPER_TENANT_ID_ERROR= 40;  //租户ID为空
	
	public static final int OPER_TENANT_LOCK= 41;  //租户被锁定

	public static final int OPER_UPLOAD_SYSTEM_STATUS = 3020; //上传系统状态
	
	public static final int OPER_LOGIN = 3021;//登陆
	
	public static final int OPER_LOGIN_OUT = 3022;//登出
	
	public static final int OPER_CHANGE_PWD = 3023;//修改密码
	/**
	 * Each proxy error folds to a plain int at compile time, e.g. 200 + 1 is 201 and 3000 + 2 is
	 * 3002. Several results equal operation IDs in this class: 3001 is OPERO_USER_GET, 3002 is
	 * OPERO_DEVICE_GET, 1004 is OPERO_MINE_APP_LIST_GET and 1005 is OPERO_UPDATA_APP. Java rejects
	 * duplicate case labels, so those pairs cannot share one switch.
	 */
	public static final int PROXY_ERROR_INVALID_PINCODE = 200 + 1;//@"pincode 无效"
	public static final int PROXY_ERROR_PINCODE_EXPIRED = 100 + 4;//@"pincode 过期"
	public static final int PROXY_ERROR_AUTHENTICATION_FAILED = 2000 + 1;//@"认证失败"
	public static final int PROXY_ERROR_INVALID_CREDENTIAL = 3000 + 2;//@"credential 无效"
	public static final int PROXY_ERROR_USER_NOT_EXIST = 3000 + 1;//@"用户不存在"
	public static final int PROXY_ERROR_REQUEST_EXPIRED = 1000 + 4;//@"grant服务请求过期"
	public static final int PROXY_ERROR_GRANT_SERVICE_EXCEPTION = 1000 + 5;//@"grant服务异常"
	public static final int SERVICE_CONNECT_ERROR = 61;//@"后台服务连接失败"
    public static final int OPERO_STRA_APPLI_GET = 3105; //获取下发的策略列表

    public static final int OPERO_APPLI_WARNI = 3112; //获取告警通知信息


	public static final int OPERO_CIRCLE_OPER_GET = 3110; //获取周期任务列表
	public static final int OPERO_ONNET = 3111; //获取策略通道码

	public static final int OPERO_DEVICE_ADMIN = 3108; //更新设备权限信息
	public static final int OPERO_USER_GET = 3001;//获取设备认证信息
	public static final int OPERO_DEVICE_GET = 3002; //获取密钥
	public static final int OPERO_DEVICE_BATTERY = 3003; // 设备电池电量
	public static final int OPERO_DEVICE_NET_TRAFFIC = 3004; // 设备流量统计
	public static final int OPERO_DEVICE_LOCATION = 3005; // 获取地理位置
	public static final int OPERO_DEVICE_JAILED = 3006; //是否越狱
	public static final int OPERO_USAGE_STATS = 3008;  //WiFi流量统计
	public static final int OPERO_UPLOAD_TOKEN = 3010;  //上传token
	
	public static final int OPERO_DEVICE_UPDATE = 3102;//更新设备信息
    public static final int OPERO_INIT_DEVICE = 3101;//初始化设备信息
    public static final int OPERO_UPLOAD_APP_LIST = 3107; // 上报应用列表

    public static final int OPERR_DEVICE_UPDATE_CHANGE = 7; //设备信息变更
    public static final int OPERR_DATA_DECODE_ERROR = 8; //数据解码错误

    public static final int OPERO_APP_LIST_GET = 1001;//获取应用列表信息
    public static final int OPERO_APP_DETAIL_GET = 1002; //获取应用的详细信息

    public static final int OPERO_APP_CLASS_GET = 1003; //获取应用分类信息
    public static final int OPERO_MINE_APP_LIST_GET = 1004; //获取应用列表信息

    public static final int OPERO_UPDATA_APP = 1005; //更新单个应用
	public static final int OPERO_UNINSTALL_ALL = 1006; //卸载所有应用
	public static final int OPERO_UPDATA_NOTIFY = 1007; //更新时手动通知用
    public static final int OPERO_UPDATA_ALL_NOTIFY = 1008; //更新时全部通知用

    public static final int OPERO_GET_APP_CONFIG = 1009;//获取应用程序的配置信息
	
	public static final int OPERO_GET_PUSH_CONTENT = 3333;//获取推送消息内容
	public static final int OPERO_POLICY_LIST_GET = 3114;//获取规则策略列表

    public static final int OPERO_APP_LIST = 3103; // 应用列表

    public static final int OPERO_NET_TRAFFIC_LIST = 3501; // 应用流量数据

    /**
     * Shares the value 9 with OPERR_SYS_ERROR, so the two cannot be told apart by number or both
     * be case labels in one switch.
     */
    public static final int OPERO_PUSH_RESULT = 9;//状态结果反馈
	
	public static final int OPERO_GET_MSG = 4010;//获取消息列表
    public static final int OPERO_OPER_MSG = 4011;//消息状态处理

    public static final int OPER_SMS_UPLOAD = 12001;//上传短信数据
    public static final int OPER_CALLS_UPLOAD = 12002;//上传通话记录数据
    
    public static final int OPER_APP_TRAFFIC_DATA_UPLOAD = 12003;//上传应用流量数据
    
    public static final int OPER_REMOTE_CONTROL_EXECUTE_RESULT = 3030;//远控操作的执行结果上报
    
    public static final int OPERO_CLIENT_UPGRAD = 3115;//客户端升级
    
	public static final int OPER_UPLOAD_COMPLIANCE = 3116; //终端合规性上报

    public static final int OPER_REPORT_VIOLATION = 3117; //上报违规信息

    public static final int OPER_REPORT_VIOLATION_PROCESS = 3118; //获取违规处理方式

    public static final int OPER_ERASE_CONFIRM = 3119; //擦除确认

    public static final int OPER_EXCEPTION_RECOVERY = 3120; //异常恢复确认

    /**容器*/
    public static final int OPER_UPLOAD_CONTAINER_STATUS = 3301; //容器状态上报

    public static final int EXCUTE_DEVICE_CLEAR = 93; //终端数据擦除
    public static final int EXCUTE_DEVICE_REMOVE = 92; //终端CA数据清除
    public static final int EXCUTE_DEVICE_CLEAR_CHOOSE = 91; //选项擦除

    /**操作流结果码*/
    public static final int OPERR_SUCCESS = 1; //流程执行成功
    /**
     * OPERR_SUCCESS above is 1, the same literal CommonRequestThread checks for a successful
     * reply. 2 marks failure, and 3 to 5 are uid check outcomes.
     */
    public static final int OPERR_FAIL = 2; //流程执行失败
    public static final int OPERR_UID_GET_NO_MATCH_PWD = 3; //user_id 与 user_pwd 不匹配

    public static final int OPERR_UID_GET_NO_MATCH = 4; //uid 认证失败

    public static final int OPERR_UID_GET_EXCEED_LIMIT = 5; //不能再增加设备

    public final static int OPERR_UID_GET_NO_REGISTER = 11; //认证插件,uid 未注册

    public final static int OPERO_CHECK_LICENSE = 3000; //检查license有效性
	
	public final static int OPERR_UID_GET_NOT_ROOT = 10; //认证插件,不是root用户
    /**流量通道标识*/
	public final static int OPERR_REGULAR_NET = 1; //受管通道
	
    /**
     * Channel flags 1 to 3, with OPERR_REGULAR_NET above at 1, reuse the values of OPERR_SUCCESS,
     * OPERR_FAIL and OPERR_UID_GET_NO_MATCH_PWD.
     */
    public final static int OPERR_INITIATIVE_NET = 2; //非受管通道 (主动发起)
    public final static int OPERR_TEMP_NET = 3; //非受管通道 (临时受控)

    /**系统错误*/
    public static final int OPERR_SYS_ERROR = 9; //系统错误

}
