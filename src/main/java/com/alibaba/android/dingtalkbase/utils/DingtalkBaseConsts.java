/*
 * Gathers the string keys, intent actions, preference names, web addresses and small numeric
 * literals that the app's modules share, plus nested enums that turn stored integers or display
 * scenes into typed values. Most members are compile-time constants, which javac copies into each
 * class that reads them, so a changed value reaches a caller only after that caller is recompiled.
 * The store link, the domain list, the MIME map and the boxed numbers are instead built when the
 * class first initializes, and the store link reads the package name from the running application
 * at that moment. The nested enums load as separate classes and do not trigger that
 * initialization.
 */
package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, so all callers share one process-wide copy. The fields that are not
 * final or that hold mutable collections (WHITELIST_DOMAINS, DEFAULT_COUNT, the TRACE_* names and
 * MIME_TYPES) can be changed by any caller, and the change is seen by every later reader. The
 * literal String and int constants cannot change at run time.
 */
public class DingtalkBaseConsts {
	/**
	 * 添加新的fragment
	 */
	public static final String ADD_NEW_FRAGMENT_ACTION = "com.workapp.add.new.fragment";
	/**
	 * 添加新的fragmenteditor
	 */
	public static final String ADD_NEW_EDITOR_FRAGMENT_ACTION = "com.workapp.add.new.editor.fragment";
	/**
	 * 添加新的searchfragment
	 */
	public static final String ADD_NEW_SEARCH_FRAGMENT_ACTION = "com.workapp.add.new.search_fragment";
	/**
	 * 选择联系人
	 */
	public static final String CHOOSE_PEOPLE_FROM_CONTACT_ACTION = "com.workapp.choose.people.from.contact";
	/**
	 * Differs from CHOOSE_PEOPLE_FROM_CONTACT_ACTION only by the extra new segment. Intent actions
	 * match as whole strings, so a receiver registered for one of the two never receives the
	 * other. A listener that must react to both has to list both strings in its filter.
	 */
	public static final String CHOOSE_PEOPLE_FROM_NEW_CONTACT_ACTION = "com.workapp.choose.people.from.new.contact";
	/**
	 * 从部门选择联系人
	 */
	public static final String CHOOSE_PEOPLE_FROM_DEPT_ACTION = "com.workapp.choose.people.from.dept";
	/**
	 * 部门更新
	 */
	public static final String ORG_DEPT_UPDATE_ACTION = "com.workapp.org.dept.update";
	/**
	 * 部门增加
	 */
	public static final String ORG_DEPT_ADD_ACTION = "com.workapp.org.dept.add";
	/**
	 * 部门删除
	 */
	public static final String ORG_DEPT_DELETE_ACTION = "com.workapp.org.dept.delete";
	/**
	 * 员工增加
	 */
	public static final String ORG_EMPLOYEE_ADD_ACTION = "com.workapp.org.employee.add";
	/**
	 * Remove last bread crumb
	 */
	public static final String ORG_EMPLOYEE_REMOVE_LAST_BREAD_CRUMB_ACTION = "com.workapp.org.employee.remove.last_bread_crumb";
	/**
	 * 点击切换手机号广播
	 */
	public static final String HIDE_MOBILE_SWITCH_ACTION = "com.workapp.hide.mobile.switch";
	/**
	 * 企业圈创建会话.
	 */
	public static final String ACTION_SPACE_CREATE_CONVERSATION = "action_space_create_conversation";
	/**
	 * ACTION_SPACE_CREATE_CONVERSATION above and ACTION_DECRYPT_LAST_MSG_OF_CONVERSATION below
	 * share this bare snake-case form, without the dotted package-style prefix most actions here
	 * carry. Filters compare the complete text, so adding a prefix later would need every sender
	 * and receiver changed together.
	 */
	public static final String ACTION_DECRYPT_MSG_IN_CONVERSATION = "action_decrypt_msg_in_conversation";
	public static final String ACTION_DECRYPT_LAST_MSG_OF_CONVERSATION = "action_decrypt_last_msg_of_conversation";
	/**
	 * 员工更新
	 */
	public static final String ORG_EMPLOYEE_UPDATE_ACTION = "com.workapp.org.employee.update";
	/**
	 * 员工删除
	 */
	public static final String ORG_EMPLOYEE_DELETE_ACTION = "com.workapp.org.employee.delete";
	/**
	 * 外部人员管理，添加外部人员成功之后
	 */
	public static final String ORG_EXTERNAL_ADDED_ACTION = "com.workapp.org.external.added";
	/**
	 * 外部人员管理，修改外部人员成功之后
	 */
	public static final String ORG_EXTERNAL_UPDATE_ACTION = "com.workapp.org.external.update";
	/**
	 * 外部人员管理，删除外部人员成功之后
	 */
	public static final String ORG_EXTERNAL_DELETE_ACTION = "com.workapp.org.external.delete";
	/**
	 * 取消员工关注之后
	 */
	public static final String CONCERN_LIST_ITEM_DELETE_AND_UNCONCERN_ACTION = "com.workapp.concern.list.item.delete.and.unconcern";

	/**
	 * 删除员工关注
	 */
	public static final String CONCERN_LIST_ITEM_DELETE_ACTION = "com.workapp.concern.list.item.delete";

	/**
	 * 新增员工关注
	 */
	public static final String CONCERN_LIST_ITEM_ADD_ACTION = "com.workapp.concern.list.item.add";


    /**
     * 选择文件广播
     */
    public static final String CHOOSE_FILE_FROM_PICKER_ACTION = "com.workapp.choose.file.from.picker";

    /**
     * 选择图片广播
     */
    public static final String CHOOSE_PICTURE_FROM_ALBUM_ACTION = "com.workapp.choose.pictire.from.album";

    /**
     * 从预览图片界面选择
     */
    public static final String CHOOSE_PICTURE_FROM_PREVIEW_ACTION = "com.workapp.choose.pictire.from.preview";
    /**
     * 从裁剪图片界面选择
     */
    public static final String CHOOSE_PICTURE_FROM_CROP_ACTION = "com.workapp.choose.pictire.from.crop";
    /**
     * These cancel actions are separate literals, not built from the pick actions. This one spells
     * its middle segment picture, while CHOOSE_PICTURE_FROM_ALBUM_ACTION and the preview, crop and
     * orientation actions spell it pictire. Copy each literal as written; building one string from
     * another's text would give an action that no filter listens for.
     */
    public static final String CHOOSE_PICTURE_FROM_ALBUM_CANCEL_ACTION = "com.workapp.choose.picture.from.album.cancel";
    /**
     * This text is CHOOSE_FILE_FROM_PICKER_ACTION with a trailing cancel segment. Because intent
     * matching is exact, a filter for the pick action does not catch the cancel, and each needs
     * its own entry.
     */
    public static final String CHOOSE_FILE_FROM_PICKER_CANCEL_ACTION = "com.workapp.choose.file.from.picker.cancel";
    public static final String CHOOSE_PICTURE_ORIENTATION_ACTION = "com.workapp.choose.pictire.orientation";
    public static final String DID_SET_DINGTALK_ID_ACTION = "com.workapp.did.set.dingtalk.id";
    public static final String CHOOSE_PEOPLE_FROM_GROUP_MEMBER_ACTION = "com.workapp.choose.people.from.group.member";
    /**
     * The last segment has a capital A. Action matching is case-sensitive, so every sender and
     * receiver must keep that capital for the intent to be delivered.
     */
    public static final String CREATE_GROUP_ACTION = "com.workapp.create.group.Action";
    public static final String ACTION_QRCODE = "com.workapp.action.qrcode";
    public static final String ACTION_BARCODE = "com.workapp.action.barcode";
    public static final String ACTION_POI_INFO = "com.workapp.action.poi_info";
    public static final String CHOOSE_PEOPLE_FROM_SELECT_ACTION = "com.workapp.choose.people.from.select";
    public static final String OAUTH_REFRESH_TOKEN_EXPIRE_ACTION = "oauth.refresh.token.expire";
    public static final String SELECT_AREA_ACTION = "com.workapp.select.area";
    public static final String DING_SETTINGS_ACTION = "com.workapp.ding.settings";
    public static final String CONFERENCE_MAIN_ACTION = "com.workapp.conference.main";
    /**
     * KICKOUT_ACTION, ORG_KICKOUT_ACTION and ORG_CHANGE_ACTION use namespaces other than the
     * workapp prefix of most actions here. Only the exact text matters to matching, so these must
     * not be renamed to fit the others unless both ends change together.
     */
    public static final String KICKOUT_ACTION = "com.selrovel.protocol.KICKOUT";
    public static final String ORG_KICKOUT_ACTION = "com.alibaba.android.rimet.org.kickout";
    public static final String ORG_CHANGE_ACTION = "com.alibaba.android.rimet.org.change";
    /**
     * This action and the others down to CONVERSATION_ENTERPRISE_CHANGED_ACTION end in an
     * upper-case segment, while most actions above are all lower case. The case is part of each
     * action, so a lower-cased copy would match nothing.
     */
    public static final String HOMETAB_CLICKED_ACTION = "com.workapp.HOMETAB_CLICKED";
    public static final String TRIAL_CLICKED_ACTION = "com.workapp.TRIAL_CLICKED";
    public static final String PROFILE_CHANGED_ACTION = "com.workapp.PROFILE_CHANGED";
    public static final String CONVERSATION_MSG_ADD_ACTION = "com.workapp.conversation.msg.add";
    public static final String PROFILE_NICK_NAME_CHANGED_ACTION = "com.workapp.PROFILE_NICK_NAME_CHANGED";
    public static final String PROFILE_GENDER_CHANGED_ACTION = "com.workapp.PROFILE_GENDER_CHANGED";
    public static final String CONVERSATION_NOTICE_CHANGED_ACTION = "com.workapp.CONVERSATION_NOTICE_CHANGED";
    public static final String CONVERSATION_ENTERPRISE_CHANGED_ACTION = "com.workapp.CONVERSATION_ENTERPRISE_CHANGED";
    /**
     * These five hold the pieces of the app's own link form and of a website address.
     * DINGTALK_PAGE_LINK_URL further down spells out the same pieces in a single literal, with a
     * url query parameter between them, rather than joining these constants. Editing a piece here
     * does not change that literal, and editing the literal does not change these.
     */
    public static final String HTTPS_PREFIX = "https://";
    public static final String DINGTALK_SCHEME = "dingtalk://";
    public static final String DINGTALK_CLIENT_HOST = "dingtalkclient";
    public static final String PAGE_LINK_PATH = "/page/link";
    public static final String DINGTALK_WEBSITE_HOST = "www.dingtalk.com";

	/**
	 * 新建联系人
	 */
	public static final String ADD_NEW_LOCAL_CONTACT_FRAGMENT_ACTION = "com.workapp.add.new.local_contact_fragment";

	public static final String SIMPLE_EDIT_ACTION = "com.workapp.simple_edit";
	// 好友首次加载
	public static final String FRIEND_FIRST_LOAD_ACTION = "com.workapp.friend_first_load";
	// 好友变化
	public static final String FRIEND_CHANGE_ACTION = "com.workapp.friend_change";

	// 老板功能
	public static final String ORG_BOSS_CLICK_ACTION = "com.workapp.ORG_BOSS_CLICK";
	public static final String SEARCH_DATA_LOAD_ACTION = "com.workapp.search_data_load";
	// 组织架构
	public static final String ORG_EMPLOYEE_CHANGE_ACTION = "com.workapp.org_employee_change";
	public static final String ORG_OTHER_EMPLOYEE_CHANGE_ACTION = "com.workapp.org_other_employee_change";

	public static final String ORG_SYNC_ACTION = "com.workapp.org.sync";

	// 工作台
	public static final String WORKTAB_RELOADALL_ACTION = "worktab_reloadall";

	// 会话
	public static final String CHANNEL_SYNC_ACTION = "com.workapp.channel.sync";
	/**
	 * Its text starts with the whole text of CHANNEL_SYNC_ACTION and adds a session segment.
	 * Filters match whole strings, so a receiver for the shorter action does not receive this one,
	 * and the reverse also holds.
	 */
	public static final String CHANNEL_SESSION_SYNC_ACTION = "com.workapp.channel.session.sync";

	// 常用联系人变化
	public static final String COMMON_CONTACT_CHANGE_ACTION = "com.workapp.common_contact_change";
	// 别名
	public static final String ALIAS_CHANGE_ACTION = "com.workapp.alias_change";

	// 修改手机号成功
	public static final String CHANGE_MOBILE_SUCCESS_ACTION = "com.workapp.change_mobile_success";

	// 添加好友申请变化
	public static final String FRIEND_REQUEST_CHANGE_ACTION = "com.workapp.friend_request_change";
	public static final String ORG_APPLY_CHANGE_ACTION = "com.workapp.org_apply_change";
	// 用户profile缓存变化
	public static final String USER_PROFILE_CHANGE_ACTION = "com.workapp.user_profile_change";
	public static final String ORG_APPLY_CLEAR_CHANGE_ACTION = "com.workapp.org_apply_clear_change";
	// 评论数
	public static final String COMMENT_DOT_ACTION = "com.workapp.comment_dot";

	/** @ 我的消息 */
	public static final String MSG_AT_ACTION = "com.workapp.msg.at";
	/** 消息更新 */
	public static final String MSG_UPDATE_ACTION = "com.workapp.msg.update";
	/** 消息发送者信息更改 */
	public static final String MSG_SENDER_UPDATE_ACTION = "com.workapp.msg.sender.update";

	/** 通话挂断的广播 */
	public static final String TELEONF_HANGUP_ACTION = "com.workapp.teleonf.hangup";

	/** 添加到最近搜索的广播 */
	public static final String ADD_SEARCH_HISTORY_ACTION = "com.workapp.add.search.history";

	/** 联系人选择时，切换不同的类型 */
	public static final String MEMBER_CHANGE_CHOOSE_MODE_ACTION = "com.workapp.member.change.choose.mode";

	/** 清除用户的缓存 */
	public static final String MEMBER_CLEAR_PROFILE_CACHE_ACTION = "com.workapp.member.clear.profile.cache";

	/** 全局搜索成功获取数据 */
	public static final String GLOBAL_SEARCH_RESULT_ACTION = "com.workapp.global.search.result";

	/** 来电响铃的广播 */
	public static final String TELEONF_PHONECALL_RINGING_ACTION = "com.workapp.teleonf.phonecall.ringing";
	// 结束聊天界面
	public static final String FINISH_CHAT = "finish_chat";

	// 结束聊天界面
	public static final String EXIT_CHAT_ACTIVITY = "exit_chat_activity";
	/** 消息发送 */
	public static final String MSG_SEND_ACTION = "com.workapp.msg.send";
	/** 钉一下 选择提醒时间 */
	public static final String DING_CHOOSE_REMIND_TIME_ACTION = "com.workapp.ding.choose.remind.time";

	public static final String FINISH_EDITOR = "finish_editor";
	/**
	 * 选择组织内部门
	 */
	public static final String CHOOSE_ORG_DEPARTMENT_ACTION = "com.workapp.choose.org.department";
	public static final String NEW_USER_LIFESTYLE_GUIDE_ACTION = "com.workapp.new.user.lifestyle.guide";
	public static final String CONTACT_LIST_CHANGE_ACTION = "com.workapp.contact.list.change";
	/** 重置会议开始时间 */
	public static final String TELECONF_START_TIME_ACTION = "com.workapp.teleconf.start.time";
	/** 数据更新广播 */
	public static final String TELECONF_CONTROL_RESERVATION_ACTION = "com.workapp.teleconf.control.reservation";
	public static final String VCARD_CAMERA_RECOGNIZED_ACTION = "com.workapp.vcard.camera.recognized";
	/** VPN结果广播 */
	public static final String ACTION_VPN_RESULT = "com.workapp.action.vpn.result";

	public static final String ACTION_DARK_THEME_CHANGE = "com.workapp.action.darkthemechange";

	/**
	 * Starts with the text of ACTION_DARK_THEME_CHANGE and adds two segments. Matching is exact,
	 * so the two are independent actions, and a component that reacts to both needs both in its
	 * filter.
	 */
	public static final String ACTION_DARK_THEME_CHANGE_NOTIFY_RECREATE = "com.workapp.action.darkthemechange.notify.recreate";

	/**
	 * The last segment, CHANGED, is upper case here and in CONVERSATION_TITLE_CHANGED_ACTION. The
	 * conversation actions just below end in FORWARD, NAMECARD and MAIL in the same way. That case
	 * is part of the contract between sender and receiver.
	 */
	public static final String CONVERSATION_MEMBER_CHANGED_ACTION = "com.workapp.conversation.member.CHANGED";

	public static final String CONVERSATION_TITLE_CHANGED_ACTION = "com.workapp.conversation.title.CHANGED";

	/**
	 * 转发
	 */
	public static final String CONVERSATION_FORWARD_ACTION = "com.workapp.conversation.FORWARD";
    /**
     * 转发名片
     */
    public static final String CONVERSATION_FORWARD_NAMECARD_ACTION = "com.workapp.conversation.forward.NAMECARD";
    /**
     * 邮件有关的消息
     */
    public static final String CONVERSATION_MAIL_ACTION = "com.workapp.conversation.MAIL";

/*
     * 计步器
     */
	public static final String STEP_UPLOAD_INTERVAL_UPDATED_ACTION = "com.workapp.step.upload.interval.UPDATED";

    public static final String BABYLON_ACTION_VOIPSTART = "com.alibaba.android.babylon.action.voipstart";

    public static final String DING_CHOOSE_MYSELF_ACTION = "com.workapp.ding.choose.myself";

    public static final String LIGHTAPP_MICROAPP_TOP_ACTION = "com.workapp.lightapp.microapp.TOP";
    public static final String LIGHTAPP_MICROAPP_TOP_CANCEL_ACTION = "com.workapp.lightapp.microapp.top.CANCEL";

    /**
     * 智能设备模块一些消息
     */
    public static final String LIGHTAPP_SMART_DEVICE_CHOOSE_ORG_COMPLETE_ACTION = "com.workapp.lightapp.smart.device.choose.org.complete";
    public static final String SESSION_TOO_LARGE_ACTION = "com.alibaba.android.rimet.session.too.large";
    /**
     * Each value is its constant's name written out. Comparisons against a state string taken from
     * elsewhere must use this exact upper-case text; a lower-case state string would not equal
     * either constant.
     */
    public static final String CALL_STATE_RINGING = "CALL_STATE_RINGING";
    public static final String CALL_STATE_IDLE = "CALL_STATE_IDLE";

    /**
     * 遥控相关消息
     */
    public static final String LIGHTAPP_TELECONTROL_TOP_ACTION = "com.workapp.lightapp.telecontrol.TOP";
    /**
     * This cancel action ends in a bare Cancel segment, while the microapp cancel above ends in
     * top.CANCEL. Neither can be produced from its TOP action by a rule, so copy each literal
     * exactly; a case change breaks matching.
     */
    public static final String LIGHTAPP_TELECONTROL_CANCEL_ACTION = "com.workapp.lightapp.telecontrol.Cancel";

	/** 电话会议开始和结束状态更改 */
	public static final String TELECONF_STATUS_ACTION = "com.alibaba.android.rimet.teleconf.status";
	/** 直播状态更改 */
	public static final String LIVE_STATUS_ACTION = "com.alibaba.android.rimet.live.status";
	/**
	 * The four prefix keys here end in an underscore, so appending an identifier yields one
	 * distinct key per value. For example, PREF_ORG_VERSION_PREFIX followed by 42 gives
	 * pref_org_version_42. MY_USER_MODEL has no underscore tail and is used as a whole key.
	 */
	public static final String MY_TEAM_PREFIX = "my_team_";
	public static final String MY_MANAGER_PREFIX = "my_manager_";
	public static final String MY_ORG_TOP_RELATION_PREFIX = "my_org_top_relation_";
	public static final String MY_USER_MODEL = "my_user_model";
	public static final String PREF_ORG_VERSION_PREFIX = "pref_org_version_";
	public static final String INTENT_KEY_IS_FROM_HOME = "intent_key_is_from_home";

	/**
	 * 通用选择页面 URL
	 */
	public static final String BASE_SELECT_URL = "https://qr.dingtalk.com/base_select";
	/**
	 * String
	 * 页面的标题显示内容
	 */
	public static final String INTENT_KEY_BASE_SELECT_TITLE = "intent_key_base_select_title";
	/**
	 * int数组
	 * item对应的用于描述的资源id
	 */
	public static final String INTENT_KEY_BASE_SELECT_DESC_RES_IDS = "intent_key_base_select_desc_res_ids";
	/**
	 * int 每个子item控制列的默认值
	 */
	public static final String INTENT_KEY_BASE_SELECT_INITIAL_INDEX = "intent_key_base_select_initial_index";
	/**
     *  int 选择完成后返回结果
     */
    public static final String INTENT_KEY_SELECT_RESULT_INDEX = "intent_key_select_result_index";

	/**
	 * 假如点击完成或者其他按钮以后需要做其他事情，发送广播，进行通知；如果结果不需要广播，设置为null
	 */
	public static final String INTENT_KEY_BASE_SELECT_BROADCAST_ACTION = "intent_key_base_select_broadcast_action";

	public static final String IS_BELONG_REALM = "is_belong_realm";
	// 点击图片预览界面
	public static final String PREVIEW_IMAGE_SCENE = "preview_image_scene";

	public static final String INTENT_KEY_DEVICE_TYPE = "intent_key_device_type";
	/**
	 * sharePreferencesKey用户id
	 */
	public static final String PREF_USER_ID = "pref_user_id";

	/**
	 * boolean 是否显示了密聊弹层
	 */
	public static final String PREF_BURN_DIALOG_SHOWED = "pref_burn_dialog_showed";

	/**
	 * 清除用户资料
	 */
	public static final String USERPROFILE_CLEAR = "userprofile_clear";
	/**
	 * 是否已连接健身手环
	 */
	public static final String HEALTH_SWITCH = "health_switch";
	/**
	 * 是否已显示过滑动引导
	 */
	public static final String PREF_ALREADY_SHOW_SLIDE_PREFIX = "pref_already_show_slide_";
	/**
	 * 字号
	 */
	public static final String PREF_FONT_SCALE = "pref_font_scale";
	/**
	 * 键盘高度
	 */
	public static final String PREF_KEYBOARD_HEIGHT = "pref_keyboard_height";

	public static final String PREF_KEY_PROCESS_CATEGORY = "pref_key_process_category";
	/**
	 * 用户是否点过关闭通知通道设置
	 */
	public static final String PREF_KEY_CLOSE_NOTIFICATION_SETTING_CLICKED = "pref_key_close_notification_setting_clicked";
	/**
	 * 会话Id
	 */
	public static final String SEARCH_JUMP_INTERCEPT_CONVERSATION_ID = "search_jump_intercept_conversation_id";
	/**
	 * 钉钉官网跳转链接
	 */
	public static final String DINGTALK_PAGE_LINK_URL = "dingtalk://dingtalkclient/page/link?url=https://www.dingtalk.com";

	/**
	 * 忽略 scheme 跳转，boolean
	 */
	public static final String IGNORE_SCHEME_URL = "ignoreSchemeUrl";

	/* ======================数字常量======================= */
	public static final int INT_1000 = 1000;

	/**
	 * INT_1000, INT_1500 and INT_9 are named for their values, and the name is the only record of
	 * the value. A different number belongs in a new constant; editing one of these would leave
	 * its name stating the old number.
	 */
	public static final int INT_1500 = 1500;

	public static final int INT_9 = 9;

	/* ======================选择人员相关KEY==========================*/
	/**
	 * 地域选择KEY
	 */
	public static final String REGION_KEY = "region_key";

	/**
	 * 地域选择Level
	 */
	public static final String REGION_LEVEL = "region_level";

	/**
	 * 主要用于区分是从新建群组那里进来的联系人选择还是其他的地方进的选择，保存在Intent中
	 */
	public static final String INTENT_KEY_CONTACT_CHOOSE_REQUEST = "intent_key_contact_choose_request";

	/**
	 * 保存地域信息
	 */
	public static final String REGION_DATA = "region_data";

	/**
	 * 选择人员流程后，返回的广播action
	 */
	public static final String COMPLETED_BACK_TO_TARGET_ACTION = "completed_back_to_target_action";

	/**
	 * 是用来区别是直接从通讯录栏目进来还是从邮件或者其他地方进入的
	 */
	public static final String IS_START_FOR_RESULT = "is_start_for_result";

	/**
	 * 用于设置选中人数的限制（选择人员）
	 */
	public static final String COUNT_LIMIT = "count_limit";

	/**
	 * 搜索关键字
	 */
	public static final String KEYWORD = "keyword";

	/**
	 * 从联系人选择的至字列表搜索跳转
	 */
	public static final String SEARCH_MODE_AT = "search_mode_at";

	/**
	 * 联系人选择，流程目前进行到哪一步页面的。目前主要针对的是联系人-手机联系人页面
	 */
	public static final String CURRENT_FRAGMENT = "current_fragment";

	/**
	 * 联系人选择，流程目前进行到哪一步页面的。目前主要针对的是联系人-手机联系人页面
	 */
	public static final String CURRENT_ITEM = "current_item";

	/**
	 * 超出人数限制
	 */
	public static final String COUNT_LIMIT_TIPS = "count_limit_tips";

	/**
	 * 超出人数限制
	 */
	public static final String COUNT_LIMIT_STR = "count_limit_str";

	/**
	 * 显示组织中的联系人
	 */
	public static final String SHOW_ORG_CONTACT = "show_org_contact";

	/**
	 * 显示群组
	 */
	public static final String SHOW_GROUP = "show_group";

	/**
	 * 头部显示已有群组
	 */
	public static final String SHOW_HEADER_EXISTED_GROUP = "show_header_existed_group";

	/**
	 * 头部显示面对面建群
	 */
	public static final String SHOW_HEADER_F2F_CREATE_GROUP = "show_header_f2f_create_group";

	/**
	 * 显示智能设备模块
	 */
	public static final String SHOW_SMART_DEVICE = "show_smart_device";

	/**
	 * 显示好友联系人
	 */
	public static final String SHOW_FRIENDS = "show_friends";

	/**
	 * 显示手机联系人
	 */
	public static final String SHOW_MOBILE_CONTACT = "show_mobile_contact";

	/**
	 * 显示组织关联人
	 */
	public static final String SHOW_ORG_RELATION_CONTACT = "show_org_relation_contact";

	/**
	 * 显示标签联系人
	 */
	public static final String SHOW_LABEL_CONTACT = "show_label_contact";

	/**
	 * 显示本地联系人
	 */
	public static final String SHOW_LOCAL_CONTACT = "show_local_contact";

	/**
	 * 显示共同好友
	 */
	public static final String SHOW_COMMON_FRIENDS = "show_common_friends";

	/**
	 * 是否可选择当前用户
	 */
	public static final String CAN_CHOOSE_CURRENT_USER = "can_choose_current_user";

	/**
	 * 显示群
	 */
	public static final String SHOW_GROUP_CONVERSATION = "show_group_conversation";
	/**
	 * 显示选择对话框,选择的时候需要转发的消息类型
	 */
	public static final String SHOW_SELECT_DIALOG_TIPS = "show_select_dialog_tips";
	/**
	 * 录入企业通讯录的 model
	 */
	public static final String ORG_CONTACT_EDITOR_MODEL = "org_contact_editor_model";
	public static final String ORG_CONTACT_EDITOR_SHOW_FINISH = "org_contact_editor_show_finish";
	/**
	 * 显示CRM客户
	 */
	public static final String SHOW_CRM_CUSTOMER = "show_crm_customer";
	/**
	 * 显示公共群
	 */
	public static final String SHOW_PUBLIC_GROUPCONVERSATION = "show_public_groupconversation";
	/**
	 * 已选择部门
	 */
	public static final String CHOOSE_DEPARTMENT = "choose_department";

	/**
	 * 已选择角色
	 */
	public static final String CHOOSE_ROLES = "choose_roles";
	/**
	 * 已选择部门列表
	 */
	public static final String CHOOSE_DEPARTMENT_ARRAY = "choose_department_array";

	/**
	 * CHOOSE_USERS, CHOOSE_USER_IDENTITIES and CHOOSE_USER_MAP are three separate extra keys. A
	 * reader that looks under one finds nothing stored under the others, so the code that writes a
	 * chooser result and the code that reads it must agree on one form.
	 */
	public static final String CHOOSE_USERS = "choose_users";

	public static final String CHOOSE_USER_IDENTITIES = "choose_user_identities";

	public static final String CHOOSE_USER_MAP = "choose_user_map";

	public static final String CHOOSE_MODE = "choose_mode";

	public static final String CHOOSE_TYPE = "choose_type";

	/**
	 * The text is camel case (needCreateUid), unlike the constant's snake-case name. Keys compare
	 * exactly, so code reading need_create_uid would miss the value entirely.
	 */
	public static final String NEED_CREATE_UID = "needCreateUid";

    public static final String FITER_UNCHECK = "fiter_uncheck";

    public static final String FITER_NOTIFY_INDICATOR_CHANGE = "fiter_notify_indicator_change";

	/**
	 * 选择联系人的处理逻辑
	 */
	public static final String CHOOSE_PEOPLE_FROM_CONTACT_LOGIC = "choose_people_from_contact_logic";

	/**
	 * 联系人选择：搜索模式
	 */
	public static final String SEARCH_MODE = "search_mode";

	/**
	 * 员工
	 */
	public static final String EMPLOYEE = "employee";

	/**
	 * Short generic keys such as title share one namespace inside a Bundle. If two pieces of code
	 * put different values under title into the same Intent, the later put replaces the earlier
	 * one.
	 */
	public static final String TITLE = "title";

	/*
	 * 显示更多面板
	 */
	public static final String SHOW_OPTIONS_MENU = "show_options_menu";

	/**
	 * 显示反馈入口
	 */
	public static final String SHOW_OPTIONS_MENU_FEEDBACK = "show_options_menu_feedback";
	/**
	 * 显示底部按钮
	 */
	public static final String SHOW_BOTTOM_BOTTON = "show_bottom_botton";

	/**
	 * 新的好友申请id列表
	 */
	public static final String FRIEND_NEW_REQUEST_IDS = "friend_new_request_ids";

	/**
	 * 保存用户id
	 */
	public static final String CHOOSE_USER_IDS = "choose_user_ids";
	/**
	 * 部门ID列表
	 */
	public static final String CHOOSE_DEPARTMENT_IDS = "choose_department_ids";
	/**
	 * 图片ID列表
	 */
	public static final String CHOOSE_PICTURE_IDS = "choose_picture_ids";
	/**
	 * 选择文件列表
	 */
	public static final String CHOOSE_FILES_URIS = "choose_files_uris";
	public static final String CHOOSE_FILES_MAXSIZE = "choose_files_maxsize";
	/**
	 * 使用钉钉号存储
	 */
	public static final String DINGTALK_ID = "dingtalk_id";
	/* ======================相机相关KEY==========================*/
	public static final String QRCODE_KEY = "qrcode_key";
	/* ======================map相关KEY==========================*/
	public static final String POI_INFO_KEY = "poi_info_key";

	public static final String POI_BIZ_TYPE_KEY = "poi_biz_type_key";
	/**
	 * 设置周边信息的使用经纬度
	 */
	public static final String MAP_LATITUDE = "map_latitude";
	/**
	 * 设置周边信息的使用经纬度
	 */
	public static final String MAP_LONGITUDE = "map_longitude";
	/**
	 * 位置信息可见范围
	 */
	public static final String SCOPE_KEY = "scope_key";
	/**
	 * 位置信息当前位置信息
	 */
	public static final String CURRENT_LOCATION_KEY = "current_location_key";
	/**
	 * 位置信息选择定位信息
	 */
	public static final String CUSTOM_LOCATION_KEY = "custom_location_key";

	/* ======================二维码相关KEY==========================*/
	/**
	 * 条形码/二维码页面
	 */
	public static final String BARCODE_KEY = "barcode_key";

	/**
	 * 扫码界面结束后需要跳转activity的intent-key
	 */
	public static final String QRCODE_JUMP_ACTIVITY_KEY = "qrcode_jump_activity_key";

	/**
	 * 扫码界面，处理完结果后是否继续扫码
	 */
	public static final String BAR_SCAN_CONTINUE_KEY = "bar_scan_continue_key";

	/**
	 * 扫码界面，处理完结果后是否继续扫码, 并且不杀掉当前页面
	 */
	public static final String KEEP_SCAN_KEY = "keep_scan_key";

	/**
	 * 是否发送原图
	 */
	public static final String SEND_ORIGIN_PICTURE = "send_origin_picture";

	/* ======================语音==========================*/
	/**
	 * 语音录音时长
	 */
	public static final String DURATION = "duration";
	/* ======================会话==========================*/
	/**
	 * 会话名称
	 */
	public static final String CONVERSATION_TITLE = "conversation_title";
	/** 自定义的会话名称 */
	public static final String CUSTOM_CONVERSATION_TITLE = "custom_conversation_title";

	/**
	 * 会话id
	 */
	public static final String CONVERSATION_ID = "conversation_id";

	public static final String OPEN_CONVERSATION_ID = "open_conversation_id";
	/**
	 * 会话类型
	 */
	public static final String CONVERSATION_TYPE = "conversation_type";
	/**
	 * 退出Activity是否需要提示
	 */
	public static final String EXIT_ACTIVITY_TIPS = "exit_activity_tips";
	/* ======================chatDialog相关==========================*/
	public static final String CHAT_FLOAT_DIALOG = "chat_float_dialog";
	public static final String CHAT_SW_FLOAT_DIALOG = "chat_sw_float_dialog";
	/**
	 * 过滤掉自己
	 */
	public static final String FILTER_MYSELF = "filter_myself";
	/**
	 * 过滤掉某些人
	 */
	public static final String FILTER_LIST = "filter_list";
	/* ======================视频==========================*/
	/**
	 * 视频会议来源首页
	 */
	public static final String CONFERENCE_FROM_HOME = "conference_from_home";
	/* ======================钉钉消息==========================*/
	public static final String MESSAGE = "message";
	public static final String FROMDING = "fromding";
	/* ======================聊天消息==========================*/
	/**
	 * 不可选的人员
	 */
	public static final String UNCHECKED_USERS = "unchecked_users";
	public static final String UNCHECKED_DEPARTMENTS = "unchecked_departments";

	/**
	 * 已选择人员
	 */
	public static final String SELECED_MEMBERS = "seleced_members";
	/**
	 * 已选择部门
	 */
	public static final String SELECED_DEPARTMENTS = "seleced_departments";
	/* ======================个人信息资料==========================*/
	public static final String USER_ID = "user_id";
	public static final String ROBOTPROFILE = "robotprofile";
	/**
	 * 个人信息
	 */
	public static final String PROFILE = "profile";
	public static final String FROM_NAME_CARD = "from_name_card";
	/* ======================组织真正被选中相关==========================*/
	/**
	 * 选中人员
	 */
	public static final String CHECKED_MEMBERS = "checked_members";
	/**
	 * 用户组织模型的已选择部门id列表
	 */
	public static final String KEY_ORG_SELECTED_DEPTS = "key_org_selected_depts";

	/**
	 * 用户组织模型的已选择部门,和上面的key(key_org_selected_depts)不一致的地方就是针对对个部门中选择一个部门的逻辑。
	 * 是对上面key的一种补充
	 */
	public static final String KEY_ORG_SELECTED_SINGLE_DEPT = "key_org_selected_single_dept";

	public static final String KEY_ORG_DISSOLUTION = "key_org_dissolution";


	public static final String KEY_ORGS = "key_orgs";
	/**
	 * 角色类型
	 */
	public static final String INTENT_KEY_ROLE_TYPE = "intent_key_role_type";
	/* ======================联系人申请好友备注==========================*/
	/**
	 * 组织申请
	 */
	public static final String ORG_APPLY = "org_apply";
	/**
	 * index位置
	 */
	public static final String FRIEND_REQUEST_POSITION = "friend_request_position";
	/**
	 * index listView位置
	 */
	public static final String LIST_VIEW_POSITION = "list_view_position";
	/**
	 * 申请状态
	 */
	public static final String FRIEND_REQUEST_STATUS = "friend_request_status";
	/**
	 * 申请来源
	 */
	public static final String FR_SOURCE = "fr_source";
	/**
	 * 申请来源标题
	 */
	public static final String FR_SOURCE_TITLE = "fr_source_title";
	/**
	 * 用户mobile
	 */
	public static final String USER_MOBILE = "user_mobile";
	/**
	 * 姓名
	 */
	public static final String USER_NAME = "user_name";
	/**
	 * 组织所对应的唯一标识
	 */
	public static final String ORG_ID = "org_id";
	/**
	 * 密聊群聊数据
	 */
	public static final String BURN_CHAT = "burnChat";
	/**
	 * 是否是组织会话
	 */
	public static final String IS_ENTERPRISE_CON = "is_enterprise_con";
	/**
	 * 组织邀请对应的关联InviteInfo
	 */
	public static final String ORG_INVITE_INFO = "org_invite_info";
	/**
	 * 组织名
	 */
	public static final String ORG_NAME = "org_name";
	/**
	 * 图库单选
	 */
	public static final String ALBUM_SINGLE = "album_single";
	public static final String MESSAGE_ID = "message_id";
	/**
	 * 聊天消息定位,添加Id
	 */
	public static final String ANCHOR_ID = "anchor_id";
	/**
	 * 聊天消息定位,关键词
	 */
	public static final String ANCHOR_KEYWORD = "anchor_keyword";
	/**
	 * 聊天消息定位,时间戳
	 */
	public static final String MESSAGE_REMIND_TIME = "message_remind_time";
	/**
	 * 组织申请状态
	 */
	public static final String ORG_APPLY_STATUS = "org_apply_status";
	/**
	 * Another short generic key, like TITLE. A second put under from on the same Bundle overwrites
	 * the first, so only one meaning of from can travel in any one intent.
	 */
	public static final String FROM = "from";
	/**
	 * 节点model
	 */
	public static final String NODE = "node";
	public static final String FRAGMENT_KEY = "fragment_key";
	public static final String BREAD_NODE_NAME = "bread_node_name";
	public static final String CONFERENCE_ON_GOING = "conference_on_going";
	public static final String DING_DELAY_TIME = "ding_delay_time";
	public static final String IS_DING_NEED_REMIND = "is_ding_need_remind";
	public static final String CHOOSE_PEOPLE_ACTION = "choose_people_action";
	public static final String BUILD_ENTERPRISE_GROPU = "build_enterprise_gropu";
	public static final String STAFF_ID = "staff_id";
	public static final String UNREAD_MSG_COUNT = "unread_msg_count";

	public static final String DING_STATUS = "ding_status";

	public static final String ALBUM_CHOOSE_NUM = "album_choose_num";

	public static final String PREVIEW_SHOW_SELECT_BTN = "preview_show_select_btn";
	public static final String PREVIEW_SHOW_SEND_BTN = "preview_show_send_btn";
	public static final String CONVERSATION_MEMBERS = "conversation_members";
	public static final String CONVERSATION_TOTAL_MEMBERS_COUNT = "conversation_total_members_count";
	/**
	 * cid is a different key from CONVERSATION_ID's conversation_id and from OPEN_CONVERSATION_ID.
	 * A value stored under one of them cannot be read back through another, even when the same id
	 * is meant.
	 */
	public static final String CID = "cid";
	public static final String IS_ENTERPRISE_GROUP = "is_enterprise_group";
	public static final String IS_SINGLE_CHAT = "is_single_chat";
	public static final String URL = "url";
	public static final String DING_SOURCE = "ding_source";
	public static final String CONVERSATION = "conversation";
	public static final String DING_ID = "ding_id";
	public static final String CORP_ID = "corp_id";
	public static final String DING_SENDER_ID = "ding_sender_id";
	/**
	 * 需要传给选人页面的DingObject
	 */
	public static final String DING_OBJECT = "ding_object";
	public static final String CHECKED_DEPARTMENT_LIST = "checked_department_list";
	public static final String FROM_SPACE = "from_space";
	public static final String FROM_MAIL = "from_mail";
	public static final String ORG_START_TYPE = "org_start_type";
	public static final String ORG_REQUEST_FROM_SOURCE_TYPE = "org_request_from_source_type";
	public static final String HIDE_ORG_EXTERNAL = "hide_org_external";
	/**
	 * 组织操作
	 */
	public static final String ORERATE_ORG = "orerate_org";
	public static final String ALBUM_NEED_CROP = "album_need_crop";
	public static final String ALBUM_NEED_SAVE = "album_need_save";
	public static final String ALBUM_NEED_PREVIEW = "album_need_preview";
	public static final String ALBUM_NEED_PRE_COMPRESS = "album_need_pre_compress";
	public static final String ALBUM_NEED_PRE_DECODE = "album_need_pre_decode";
	public static final String ALBUM_SHOW_VIDEO = "album_show_video";

	/**
	 * 图片列表预览数据
	 */
	public static final String ALBUM_PREVIEW_ITEMS = "album_preview_items";

	public static final String ALBUM_COMPRESS_QUALITY = "album_compress_quality";

	/**
	 * 图片列表预览的默认显示Index
	 */
	public static final String ALBUM_PREVIEW_INDEX = "album_preview_index";
	/**
	 * 去除图片敏感信息
	 */
	public static final String ALBUM_REMOVE_IMAGE_SENSITIVE = "album_remove_image_sensitive";

	public static final String PRIVILEGE_CHANGE_ACTION = "com.workapp.privilege_change";
	public static final String CONTACT_NAME = "contact_name";

	public static final String LOCAL_CONTACT = "local_contact";

	/**
	 * 隐私权限类型选择的Key
	 */
	public static final String PRIVACY_TYPE = "privacy_type";

	public static final String FILE_ICON = "file_icon";
	public static final String FILE_NAME = "file_name";
	public static final String FILE_SIZE = "file_size";
	public static final String FILE_URL = "file_url";
	public static final String FILE_TYPE = "file_type";
	/**
	 * 确认钉
	 */
	public static final String CONFIRM_DING = "confirm_ding";
	public static final String MSG_FORWARD = "msg_forward";
	public static final String NAME_CARD_FORWARD = "name_card_forward";

	public static final String MEDIA_ID = "media_id";
	/**
	 * avatar 所在的item位置
	 */
	public static final String AVATAR_POS = "avatar_pos";
	/**
	 * user info
	 */
	public static final String USER = "user";
	/**
	 * 地域选择
	 */
	public static final String SELECTOR_REGION = "selector_region";
	/**
	 * 被踢的理由
	 */
	public static final String KICK_OUT_REASON = "kick_out_reason";

	/**
	 * 组织enterprise变更的理由
	 */
	public static final String ORG_CHANGE_REASON = "org_change_reason";
	/**
	 * 钉的类型
	 */
	public static final String DING_TYPE = "ding_type";
	/**
	 * 评论统计数据
	 */
	public static final String COMMENT_COUNT = "comment_count";
	/**
	 * 评论统计数据 - 接收
	 */
	public static final String COMMENT_RECEIVED_COUNT = "comment_received_count";
	/**
	 * 评论统计数据 - 发送
	 */
	public static final String COMMENT_SENT_COUNT = "comment_sent_count";

	/**
	 * 滚动到指定的评论列表
	 */
	public static final String SCROLL_TO_COMMENT = "scroll_to_comment";

	/**
	 * 操作类型Key(接听/拒接)
	 */
	public static final String CALLING_OPERATION = "calling_operation";

	/**
	 * 电话号
	 */
	public static final String PHONE_NUMBER = "phone_number";

	/**
	 * 手机通话状态码
	 */
	public static final String PHONE_STATE_CODE = "phone_state_code";

	/**
	 * 选择组织的oid列表
	 */
	public static final String CHOOSE_ENTERPRISE_OID = "choose_enterprise_oid";

	/**
	 * 解散时显示的oid
	 */
	public static final String DISPLAY_ENTERPRISE_OID = "display_enterprise_oid";

	/**
	 * 退出组织后弹窗显示的部门数据
	 */
	public static final String DISPLAY_DEPARTMENT_OID = "display_department_oid";

	/**
	 * 是否隐藏手机号切换UI
	 */
	public static final String HIDE_MOBILE_SWITCH = "hide_mobile_switch";

	/**
	 * 是否从jsApi调用,不退出组织/不解散组织
	 */
	public static final String FROM_JSAPI = "from_jsapi";

	public static final String KEY_ORG_ROLE = "key_org_role";
	public static final String KEY_ORG_AUTH_LEVEL = "key_org_auth_level";

	// 组织
	public static final String SELECT_DEPARMENT_FROM_ROOT = "select_deparment_from_root";

	public static final String UNCHECK_DEPARTMENT_LIST = "uncheck_department_list";

	/*
	 * 常用字符
	 */
	public static final String TRUE_STRING = "true";

	/**
	 * Together with QUESTION_MARK and AMPERSAND below, these build query strings by hand. For
	 * example path + QUESTION_MARK + a + EQUALS_SIGN + 1 + AMPERSAND + b + EQUALS_SIGN + 2 gives
	 * path?a=1&b=2. Joining performs no encoding, so a key or value that itself contains one of
	 * these characters must be encoded before it is joined.
	 */
	public static final String EQUALS_SIGN = "=";

	public static final String AMPERSAND = "&";

	public static final String QUESTION_MARK = "?";

	/**
	 * 错误码
	 */
	public static final String INTENT_KEY_ERROR_CODE = "intent_key_error_code";
	/**
	 * 错误描述
	 */
	public static final String INTENT_KEY_ERROR_MSG = "intent_key_error_msg";

	public static final String CONF_RECORDS_ITEM_LIST = "conf_records_item_list";

	public static final String CONF_TYPE = "conf_type";// 视频/音频
	public static final String CONF_CHOOSE_START_TYPE = "conf_choose_start_type"; // 全时/预定
	public static final String CONF_CHOOSE_START_TIME = "conf_choose_start_time"; // 预定时间
	/**
	 * 是否来自服务
	 */
	public static final String IS_FROM_SERVICE = "isFromService";
	/**
	 * vpn绑定服务返回结果
	 */
	public static final String VPN_RESULT_ERROR_CODE = "vpn_result_error_code";
	/* ======================考勤相关==========================*/
	public static final int INT_0 = 0;
	/**
	 * INT_0 just above, INT_1 and INT_2 repeat values held by other INT_* constants in the class.
	 * Each is a separate field, but fields with equal values compare equal, so moving a caller
	 * from one of them to another changes nothing at run time.
	 */
	public static final int INT_1 = 1;
	public static final int INT_2 = 2;
	public static final String ATTENDANCE_TYPE = "attendance_type";
	public static final String DEPT_ID = "dept_id";
	public static final String DATE_TIME_MILLIS = "date_time_millis";
	public static final String BUNDLE = "bundle";
	public static final String DEPT_NAME = "dept_name";
	public static final String ATTENDANCE_DATA = "attendance_data";
	public static final String IS_BOSS = "is_boss";
	public static final String IS_ADMIN = "is_admin";
	public static final String IS_MASTER_ADMIN = "is_master_admin";

	public static final String IS_SUBSCRIBE = "is_subscribe";
	/* ======================智能填单相关==========================*/
	public static final String REPORT_ITEM_TYPE = "report_item_type";
	public static final String REPORT_ITEM_ID = "report_item_id";
	public static final String REPORT_ITEM_OWNER_ID = "report_item_owner_id";

	/**
	 * 进入管理后台时人员管理可选的项
	 */
	public static final String MANAGE_STAFF_MODE = "manage_staff_mode";
	
	/**
	 * boolean 是否进入多人选择模式:0:进入单人， 1:进入多人
	 */
	public static final String MANAGE_STAFF_MODE_2 = "manage_staff_mode";
	
	/* ======================空间==========================*/
	/**
	 * 空间id
	 */
	public static final String FILE_SPACE = "file_space";
	public static final String SID = "sid";
	public static final String PATH = "path";
	public static final String UID_LIST = "uid_list";
	public static final String MSG_ENTITY_LIST = "msg_entity_list";
    /* ======================上传下载相关==========================*/
    /**
     * 个人名片
     */
    public static final String PERSON_NAME_CARD = "person_name_card";
    /**
     * 是否需要复制到空间
     */
    public static final String NEED_SPACE_COPY = "need_space_copy";
	public static final String FILE_PRIVATE_TAG = "file_private_tag";
	/**
	 * 是否需要checkAll
	 */
	public static final String NEED_CHECK_ALL = "need_check_all";
	/**
	 * 是否需要显示header
	 */
	public static final String NEED_SHOW_HEADER = "need_show_header";
	
	public static final String SEND_TEXT = "send_text";
	/**
	 * 转发消息是否显示钉与附加信息（转发时是否发送消息显示ui）
	 */
	public static final String FORWARD_APPEND_SEND_INFO = "forward_append_send_info";
	public static final String DING_CHOOSE_SEND_TYPE = "ding_choose_send_type";
	public static final String DING_CHOOSE_SEND_TIME = "ding_choose_send_time";
	public static final String DING_CHOOSE_REMIND_TYPE = "ding_choose_remind_type";
	public static final String DING_TEXT_CONTENT = "ding_text_content";
	public static final String DING_TEXT_EDITABLE = "ding_text_editable";
	public static final String DING_ATTACHMENT = "ding_attachment";
	/**
	 * 部门对象
	 */
	public static final String DEPT_OBJECT = "dept_object";
	/**
	 * 上级部门id
	 */
	public static final String PARENT_DEPT_ID = "parent_dept_id";
	/**
	 * 员工信息
	 */
	public static final String EMPLOYEE_INFO = "employee_info";
	/**
	 * 移除的item
	 */
    public static final String ITEM_REMOVE = "item_remove";
	/**
	 * 搜索类别
	 */
	public static final String INTENT_KEY_SEARCH_CATEGORY_TYPE = "intent_key_search_category_type";

	public static final String INTENT_KEY_SHOW_INVITATION = "intent_key_show_invitation";

	/**
	 * 自定义Activity页面
	 */
	public static final String CUSTOM_PAGE_NAME = "custom_page_name";
	/**
	 * 自定义Activity页面的spm
	 */
	public static final String CUSTOM_PAGE_SPM = "custom_page_spm";

    /**
     * OLDUSER, TARGET and SignUpWithPwd keep upper or mixed case in their text, unlike the
     * snake-case keys around them. Lookups on them are case-sensitive, so the written case is part
     * of each key.
     */
    public static final String OLDUSER = "OLDUSER";
	public static final String DEVICE_SECURITY = "deviceSecurity";

	public static final String INTENT_KEY_CHANGE_PWD_FROM_SETTING = "intent_key_change_pwd_from_setting";
    public static final String TARGET = "TARGET";
    public static final String SIGN_UP_WITH_PWD = "SignUpWithPwd";

    /**
	 * 通用webview来源
	 */
	public static final String COMMON_WEBVIEW_SOURCE = "common_webview_source";
	/**
	 * 钉发送状态
	 */
	public static final String DING_POST_STATUS = "ding_post_status";

	/* ======================微应用==========================*/
	public static final String MICRO_APP = "micro_app";
	public static final String MICRO_AGENT = "micro_agent";
	public static final String MICRO_FROM_OA = "micro_from_oa";
	/**
	 * boolean 是否关闭当前 Activity
	 */
	public static final String IS_FINISH_ACTIVITY = "is_finish_activity";
	/**
	 * 关闭activity key
	 */
    public static final String FINISH_ACTIVITY = "finish_activity";

	public static final String MESSAGE_FAVORITE_KEY = "message_favorite_key";

	public static final String FAVORITE_ENTER_HIDE = "favorite_enter_hide";

	/**
	 * true
	 */
	public static final String TRUE_STRING_2 = "true";
	/** 是否过期，field map parameter */
	public static final String IS_EXPIRED = "is_expired";
	/** 是否过期，field map value */
	public static final String EXPIRED_TIPS = "expired_tips";
	/** 聊天转邮件会话名 */
	public static final String CHAT2MAIL_CHAT_TITLE = "chat2mail_chat_title";

	/* ======================小视频录制==========================*/
	/**
	 * BOOLEAN true表明需要将返回的文件存储到内存中
	 */
	public static final String IS_FROM_MEMORY_FILE = "is_from_memory_file";
	/**
	 * INTEGER 录制小视频后保存数据的文件描述符fd
	 */
	public static final String MEMORY_FILE_DESCRIPTOR = "memory_file_descriptor";
	/**
	 * LONG 录制小视频后存储文件的大小
	 */
	public static final String MEMORY_FILE_SIZE = "memory_file_size";
	/* ======================待办==========================*/
	public static final String TODO_CHECK_TAB_INDEX = "todo_check_tab_index";
	/* ======================电话会议==========================*/
	/**
	 * 电话会议状态
	 */
	public static final String TELE_CONF_STATUS = "tele_conf_status";
	/**
	 * 直播状态
	 */
	public static final String LIVE_STATUS = "live_status";
	/* ======================JSAPI==========================*/
	/**
	 * 跳去页面
	 */
	public static final String TO_PAGE = "to_page";
	/** 跳去IM会话 */
	public static final String TO_SESSION = "to_session";
	/** 提交密码 */
	public static final String VALIDATE_PWD = "validate_pwd";
	public static final String FIRST_STEP_TITLE_RES = "first_step_title_res";
	public static final String PASSWORD = "password";
	/**
	 * boolean 是否来自关注列表
	 */
	public static final String KEY_FROM_CONCERN_LIST = "key_from_concern_list";

    /**
     * Suffixes such as _2, _3 and up to _10 only tell apart constants that hold the same value.
     * INT_0, INT_0_2 and so on through INT_0_10 all hold 0. The suffix says nothing about the
     * number itself or about any ordering among the constants.
     */
    public static final int INT_0_2 = 0;
    public static final int INT_1_2 = 1;
    public static final int INT_10 = 10;
    /**
     * 标识当前是详情,在fragment之间做一个区分
     */
    public static final String CHAT_DETAILS = "chat_details";

    public static final String CHAT_WEBVIEW = "chat_webview";

    /**
     *  FIRST_GUIDE
     */
    public static final String FIRST_GUIDE = "first_guide";
    /**
     * 密码设置的页面
     */
    public static final String SETTING_CHANGE_PWD = "setting_change_pwd";

    /**
     * 邮件相关的URL
     */
    public static final String MAIL_DETAIL_URL = "mail_detail_url";
    public static final String WRITE_MAIL_KEY = "write_mail_key";
    public static final String MAIL_ID = "mail_id";
    public static final String MAIL_TITLE = "mail_title";

    public static final String PREVIEW_SHOW_ORIGIN_BTN = "preview_show_origin_btn";

    public static final String DENTRY_LIST = "dentry_list";

    /**
     * 裁剪图片尺寸
     */
    public static final String IMAGE_CROP_WIDTH = "image_crop_width";
    public static final String IMAGE_CROP_HEIGHT = "image_crop_height";

    /**
	 * 选中的OA item位置
	 */
	public static final String CHECK_OA_ITEM_INDEX = "check_oa_item_index";
    /**
     * boolean是否显示评论发送界面
     */
    public static final String COMMENT_VIEW_SHOW = "comment_view_show";
    
    /**
     * areaCode, areaName and the tempCode key below use camel-case text among snake-case
     * neighbours. The stored text, not the constant's name, is what a reader must match.
     */
    public static final String AREA_CODE = "areaCode"; 
    public static final String AREA_NAME = "areaName"; 
    
    public static final String PHONE = "phone";
    public static final String TOKEN = "token";
    public static final String TEMP_CODE = "tempCode";
	public static final String FIRST_DING = "first_ding"; // 首次钉
	public static final String DING_CONTENT_TYPE = "ding_content_type";
	public static final String DING_REMIND_TYPE = "ding_remind_type";
	/* ======================回调事件==========================*/
	public static final String ACTIVITY_IDENTIFY_CONFERENCE = "ACTIVITY_IDENTIFY_CONFERENCE";
	/**
	 * Each ACTIVITY_IDENTIFY_* value is its own constant name in upper case. Equality checks on
	 * these values are exact, so two identifiers that differ only by a suffix, such as the
	 * VIDEO_CONFERENCE pair, are never confused with each other.
	 */
	public static final String ACTIVITY_IDENTIFY_TELE_CONFERENCE = "ACTIVITY_IDENTIFY_TELE_CONFERENCE";
	public static final String ACTIVITY_IDENTIFY_VIDEO_CONFERENCE = "ACTIVITY_IDENTIFY_VIDEO_CONFERENCE";
	public static final String ACTIVITY_IDENTIFY_VIDEO_CONFERENCE_OLD = "ACTIVITY_IDENTIFY_VIDEO_CONFERENCE_OLD";
	public static final String ACTIVITY_IDENTIFY_VOIP_CONFERENCE = "ACTIVITY_IDENTIFY_VOIP_CONFERENCE";
	public static final String ACTIVITY_IDENTIFY_AT = "ACTIVITY_IDENTIFY_AT"; // @人
	public static final String ACTIVITY_IDENTIFY_AT_MAP = "ACTIVITY_IDENTIFY_AT_MAP"; // @关键字映射
	/**
	 * Shares its trailing comment with ACTIVITY_IDENTIFY_AT_MAP, but the text has INTENT where
	 * that one has IDENTIFY. The two strings are therefore different and never match each other.
	 */
	public static final String ACTIVITY_INTENT_AT_MAP = "ACTIVITY_INTENT_AT_MAP"; // @关键字映射
	public static final String ACTIVITY_IDENTIFY_TRANSMIT = "ACTIVITY_IDENTIFY_TRANSMIT"; // 转发
	public static final String ACTIVITY_IDENTIFY_NAME_CARD = "ACTIVITY_IDENTIFY_NAME_CARD";
	public static final String ACTIVITY_IDENTIFY_GROUP_MEMBER = "ACTIVITY_IDENTIFY_GROUP_MEMBER"; // 群聊成员
	/**
	 * Holds the same address text as DOWNLOAD_PAGE_URL further down. The two are separate
	 * literals, so an edit to one leaves the other unchanged, and code using either name must be
	 * checked when the address changes.
	 */
	public static final String DOWNLOAD_PAGE_URL_2 = "https://h5.dingtalk.com/base/download.html";
	public static final String INTRO_BUSINESS_URL = "https://s.dingtalk.com/market/dingtalk/introbusiness.php";
	public static final String INTRO_CERT_URL = "https://tms.dingtalk.com/markets/dingtalk/introcert";
	public static final String NEW_USER_ANDROID_URL = "https://h5.dingtalk.com/base/me/new_user_android.html";
	public static final String GRADE_URL = "https://h5.dingtalk.com/base/me/grade.html";
	public static final String CREATE_TEAM_URL = "https://tms.dingtalk.com/markets/dingtalk/createteam";
	public static final String DING_URL = "https://h5.dingtalk.com/base/me/ding.html";
	public static final String BUSINESS_CALL_URL = "https://h5.dingtalk.com/base/me/business_call.html";
	/* ======================密聊==========================*/
	public static final String SECRETCHAT_URL = "https://pages.dingtalk.com/wow/dingtalk/16116/secretchat";
	/**
	 * LONG_3 is a primitive compile-time constant and is copied into callers. BOXED_LONG_3 further
	 * down holds the same number, but it is a boxed field read at run time, and reading it
	 * triggers class initialization.
	 */
	public static final long LONG_3 = 3L;
	public static final String CHATTING_TIME_TV_PARENT = "chatting_time_tv_parent";
	public static final String TO_DING = "to_ding";
	public static final String TO_CHAT = "to_chat";
	public static final String TO_OA = "to_oa";
	public static final String TO_CONFERENCE = "to_conference";
	public static final String TO_OA_SUBAPP = "to_oa_subapp";
	public static final String TO_CONTACT = "to_contact";
	public static final String TO_MORE = "to_more";
    public static final String TO_CONFIRM = "to_confirm";
	public static final String TO_DING_PAGE = "to_ding_page";
	public static final String TO_DING_SENT = "to_ding_sent";
	/* ======================服务号入口==========================*/
    public static final String CS_AGG_ENTRANCE_ID = "cs_agg_entrance_id";
	public static final String FROM_IM_CHAT = "from_im_chat";
	/**
	 * Lower-case key text, unlike the upper-case ACTIVITY_IDENTIFY_* values above. It is a
	 * different string from all of them, so it cannot be compared against one of those values.
	 */
	public static final String ACTIVITY_IDENTIFY = "activity_identify";
	public static final int INT_7 = 7;
	public static final String UPDATE_TAG = "update_tag";
	/** The trace tag of conversation loading. */
	public static final String LOAD_CONV_TAG = "load_conv";
    /**
     * 已撤回消息
     */
    public static final String PREF_KEY_RECALLED = "pref_key_recalled";
    /**
     * 从会话列表中删除某个会话
     */
    public static final String CHATLIST_DELETE_ONE_SESSION = "chatlist_delete_one_session";
	public static final String DING_CONFIRM_CLICK = "ding_confirm_click"; // 钉钉列表确认按钮
	public static final String DING_LIST_VOICE_PLAY = "ding_list_voice_play"; // 列表语音播放
	public static final String DING_DETAIL_VOICE_PLAY = "ding_detail_voice_play"; // 列表详情播放
	public static final String DING_TAB_SEND = "ding_tab_send"; // 发出的钉
	public static final String DING_TAB_RECEIVE = "ding_tab_receive"; // 收到的钉
	public static final String CONVS_LIST_TIME = "convsListTime";
	public static final String DING_REC_LIST_TIME = "dingRecListTime";
	public static final String DING_SENT_TIME = "dingSentTime";
	public static final String CONTACT_TIME = "contactTime";
	/**
	 * Same text as URL. Either constant writes and reads the same extra, so a Bundle holding one
	 * value under url answers to both names.
	 */
	public static final String URL_2 = "url";
	public static final int INT_800 = 800;
    /**
     * 钉钉分享链接
     */
    public static final String SHARE_URL = "share_url";
    /**
     * 分享图片的url
     */
    public static final String SHARE_PIC_URL = "share_pic_url";
    /**
     * 分享标题
     */
    public static final String SHARE_TITLE = "share_title";
    /**
     * 分享文字描述
     */
    public static final String SHARE_TEXT = "share_text";
    /**
     * 分享信息
     */
    public static final String SHARE_MESSAGE = "share_message";
    public static final String FROM_SHARE = "from_share";
    public static final String EXTRA_SHARE_TYPE = "extra_share_type";
    public static final String ACTION_SHARE = "action_share";
    /**
     * 钉钉分享到Ding的图片地址
     */
    public static final String SHARE_PIC_URL_TO_DING = "share_pic_url_to_ding";
    /**
     * 钉钉分享 扩展属性
     */
    public static final String KEY_EXTENTION_PIC_URL_TO_DING = "key_extention_pic_url_to_ding";
    public static final String IS_NAV_2_HOME = "is_nav_2_home";
	public static final String INTENT_KEY_SHARE_SOURCE_FROM_INNER = "intent_key_share_source_from_inner";
	public static final String INTENT_KEY_STEP_UPLOAD_INTERVAL = "intent_key_step_upload_interval";
	public static final String INTENT_KEY_CHOOSE_CONTROL = "intent_key_choose_control";

    /**
	 * 启动
	 */
    public static final String WEBVIEW_EXTRAS = "webview_extras"; // Intent bundle key
    public static final String PROCESS_START = "process_start";
	public static final String LOGIN = "login";
	public static final String LOGIN_NO_PWD = "login_no_pwd";
	public static final String LOGIN_WITH_PWD = "login_with_Pwd";
	public static final String LOGIN_WITH_TEMP_TOKEN = "login_with_tempToken";
	public static final String INIT_SEARCHER = "init_searcher";
	public static final String TO_HOME_ACTIVITY = "to_home_activity";
	public static final String SESSION_LOAD = "session_load";
	public static final String SESSION_FRAGEMENT_ON_ACTIVITY_CREATED = "session_fragement_onActivityCreated";
	public static final String MANAGEPC_URL = "https://h5.dingtalk.com/base/managepc.html";
	public static final String T_VOICE_PLAY = "t_voice_play"; // T语音播放
	public static final String SCREENLOCK = "screenlock";
	public static final String IM = "im";

	/**
	 * INT_201 through INT_700 are named only for their values, and their meaning lives with each
	 * user. Before reusing one for a new purpose, confirm at its existing users that the number
	 * carries the meaning you need.
	 */
	public static final int INT_201 = 201;
	public static final int INT_101 = 101;
	public static final int INT_300 = 300;
	public static final int INT_301 = 301;
	public static final int INT_400 = 400;
	public static final int INT_500 = 500;
	public static final int INT_501 = 501;
	public static final int INT_502 = 502;
	public static final int INT_503 = 503;
	public static final int INT_504 = 504;
    public static final int INT_506 = 506;
	public static final int INT_600 = 600;
	public static final int INT_700 = 700;

	/**
	 * Ends with an open level parameter, so callers append only the value. For example, appending
	 * 2 yields an address ending in level=2. A value that contains query characters would need
	 * encoding before it is appended.
	 */
	public static final String IDENTITY_GUIDE_URL = "https://tms.dingtalk.com/markets/dingtalk/identityguide?lwfrom=20150826143221820&level=";

	public static final String CHECK_COMPLETE = "check_complete";
	public static final String TO_USER_LIST = "to_user_list";
	public static final String FROM_DING_ID = "from_ding_id";
	
	public static final String PULL_INITAL_DATA = "pull_inital_data";
	/**
	 * Same text as LOCAL_CONTACT, so both names read and write one key. TO_LOCAL_CONTACT and
	 * LOCAL_CONTACT_INIT below begin differently or add a suffix, so each of those is a separate
	 * key.
	 */
	public static final String LOCAL_CONTACT_2 = "local_contact";
	public static final String TO_LOCAL_CONTACT = "to_local_contact";
	public static final String LOCAL_CONTACT_INIT = "local_contact_init";
	public static final String QUERY_FRIEND = "query_friend";
	public static final String DISPLAY_LIST = "display_list";
	public static final String GROUP_CONVERSATION = "group_conversation";
	public static final String TO_GROUP_FRAGEMENT = "to_group_fragement";
	public static final String LIST_CONVERSATIONS = "list_conversations";
	public static final String CAST_TO_DISPLAY = "cast_to_display";
	public static final String GLOBAL_SEARCH = "global_search";
	public static final String SEARCH_INIT = "search_init";
	public static final String SEARCH_FRAGMENT_INIT = "search_fragment_init";
	public static final String SEARCH_CONSUME = "search_consume";
	/**
	 * Not the same text as SEND_TEXT. This one is camel case (sendText) where SEND_TEXT is
	 * send_text, so the two name different entries despite the shared root. SEND_IMAGE below uses
	 * the same camel form.
	 */
	public static final String SEND_TEXT_2 = "sendText";
	public static final String SEND_IMAGE = "sendImage";
    public static final String RECONNECTED = "reconnected";
    public static final String ENABLE_TRANSMIT = "enable_transmit";
    /**
     * ONE_STRING and its numbered copies further down all hold 1 as text, as the ZERO_STRING
     * copies hold 0. Compare them with equals. The string 1 never equals the int 1, nor the text
     * 01 used by ZERO_ONE.
     */
    public static final String ONE_STRING = "1";
    public static final String UNREAD_COUNT_TYPE = "unread_count_type";
    public static final String LOAD_SESSION_DATA = "load_session_data";
    public static final String INIT_SESSION_LOAD = "init_session_load";
    public static final String IS_FIRST_TIME_SESSION = "isFirstTimeSession";
    public static final String DING_LOAD = "ding_load";
    public static final String CONTACT_LOAD = "contact_load";
    public static final String CONTACT_FRAGMENT_ON_CREATE_VIEW = "contact_fragment_onCreateView";
    public static final String CONTACT_FRAGMENT_ON_ACTIVITY_CREATED = "contact_fragment_onActivityCreated";
    public static final String CONTACT_FRAGMENT_TRANSFER = "contact_fragment_transfer";
    public static final String LOAD_COMMON_CONTACTS = "load_common_contacts";
    public static final String INIT_CONTACT_LOAD = "init_contact_load";
    public static final String IS_FIRST_TIME_CONTACT_LOAD = "isFirstTimeContactLoad";
    public static final String FIRS_USER_PROFILE_ACTIVE_GUIDE = "firs_user_profile_active_guide";

	public static final String FIRS_CHAT_DING_GUIDE = "firs_chat_ding_guide";
    public static final String CHAT_LOAD = "chat_load";
    public static final String TO_CHATMSG_ACTIVITY = "to_chatmsg_activity";
    public static final String CHAT_ACTIVITY_ON_CREATE = "chat_activity_onCreate";
    public static final String CHAT_ACTIVITY_ON_RESUME = "chat_activity_onResume";
    public static final String HANDLE_INTENT = "handle_intent";
    public static final String GET_CONVERSATION = "get_conversation";
    public static final String LOAD_MESSAGE = "load_message";
    public static final String UNREAD_MESSAGE = "unread_message";
    public static final String TO_MSG_UNREAD_ACTIVITY = "to_msg_unread_activity";
    public static final String MSG_UNREAD_ACTIVITY_ON_CREATE = "msg_unread_activity_onCreate";
    public static final String MESSAGE_RECEIVERS = "message_receivers";
    public static final String GET_USER_PROFILE_LIST = "get_user_profile_list";
    public static final String CHECK_PARTICIPATE = "check_participate";
	public static final String TIYANZHAN_MOD_DING_URL = "https://tms.dingtalk.com/markets/dingtalk/tiyanzhan?mod=ding";
    public static final String SOSUPPORT = "sosupport";
    public static final String WK_XPN = "wk_xpn";
    public static final String SHOW_DETAIL = "show_detail"; // 是否有显示详情

	public static final String NOTIFICATION_SETTINGS = "notification_settings";
	public static final String NOTIFICATION_ENABLED = "notification_enabled";
	public static final String IM_SETTINGS = "im_settings";
	public static final String DING_SETTINGS = "ding_settings";
	public static final String DING_LONG_SOUND_SETTINGS = "ding_long_sound_settings"; // 钉长提示音设置
	public static final String IM_SPECIAL_ATTENTATION = "im_special_attentation";
	public static final String IM_AT_ME = "im_at_me";
	public static final String IM_RED_ENVELOP = "im_red_envelop";
	public static final String TEL_SETTINGS = "tel_settings";
	public static final String SOUND = "sound";
	public static final String VIBRATE = "vibrate";
	public static final String DT_FUNCTION = "dt_function";
	public static final String DT_GROUP_STRICT_SYNC = "dt_group_strict_sync";
    /**
     * Same text as WK_XPN above, just as DT_FUNCTION_2 repeats DT_FUNCTION. Either name reaches
     * the same entry, and changing one literal without the other would split that entry into two
     * keys.
     */
    public static final String WK_XPN_2 = "wk_xpn";
	public static final String SWITCH = "switch";
	public static final String SEARCH_STICKER_ENABLED = "search_sticker_enabled";
	public static final String PULL_DOWN_WHEN_STREAM_LINE_MODE_ENABLED = "pull_down_when_stream_line_mode_enabled";
	public static final String DT_FUNCTION_2 = "dt_function";
	  public static final String CHECK_IN_AHEAD_TIME = "check_in_ahead_time";
	    public static final String PREF_KEY_CHECK_IN_AHEAD_TIME = "pref_key_check_in_ahead_time";
/* ======================shared preference==========================*/
        public static final String PREF_NEW_NOTIFICATION_SETTING_FLAG = "_pref_new_notification_setting_flag"; // 新版推送设置标识
        /**
         * The leading underscore is part of each of these keys. Reading or writing
         * pref_notification without it would address a different entry than the one stored here.
         * The _pref_ sound and vibrate keys further down share this form.
         */
        public static final String PREF_NOTIFICATION = "_pref_notification";
        public static final String PREF_NOTIFICATION_SHOW_DETAIL = "_pref_notification_show_detail"; // 显示详情
/* ======================访问推送服务器param==========================*/
    public static final String IMP_TXT = "imp_txt"; // 紧急内容
    public static final int INT_0_3 = 0;

	public static final String USER_SETTINGS = "user_settings"; // 用户设置
	public static final String PUSH_OPTIONS = "push_options";
	public static final String NOTIFICATION = "notification"; // 消息提醒开关
    public static final int INT_1_3 = 1;
	/**
	 * Same text as VIBRATE and SOUND above, so these are second names for the same two keys. An
	 * edit to one literal would make the pair disagree silently.
	 */
	public static final String VIBRATE_2 = "vibrate"; // 震动提醒
	public static final String SOUND_2 = "sound"; // 声音提示
	public static final String SILENCE_MODE = "silence_mode";
	public static final String ZERO_STRING = "0";
    public static final String ONE_STRING_2 = "1";
    public static final String TWO_STRING = "2";
	public static final String SILENCE_MODE_TIME_RANGE = "silence_mode_time_range";
	public static final String TIMEZONE_OFFSET = "timezone_offset";
	public static final String DINGDING_MAIL = "dingding_mail";
    public static final String XPN = "xpn";
    /**
     * PhoneCall权限控制kv对关键字
     */
    public static final String WK_PHONE = "wk_phone";
    public static final String TEAM = "team";
	public static final String SCALE = "scale";
	public static final String LOWER_LIMIT = "lowerLimit";
    public static final String USER_RIGHTS = "user_rights";
    public static final String ONE_STRING_3 = "1";
    public static final String ZERO_STRING_2 = "0";
    public static final String AUTOLIFT = "autolift"; // 自动抬耳
    public static final String TELECONF = "teleconf";
    public static final String AUTO_PICK = "auto_pick";
    public static final String TIYANZHAN_MOD_APPS_URL = "https://tms.dingtalk.com/markets/dingtalk/tiyanzhan?mod=apps";

	public static final int INT_0_4 = 0;
	public static final int INT_1_4 = 1;
	public static final int INT_2_2 = 2;
    public static final int INT_3 = 3;
    public static final int INT_5 = 5;
    public static final int INT_10_2 = 10;
    /**
     * INT_5_2 repeats INT_5 and INT_0_5 repeats 0. The names exist only to keep each constant
     * unique; their values are interchangeable with the earlier ones.
     */
    public static final int INT_0_5 = 0;
    public static final int INT_5_2 = 5;
    /**
     * LONG_0 is 0 as a long. Compared with an int 0 through ==, the int widens and the result is
     * true. A boxed Long holding 0, however, is not equals to a boxed Integer holding 0, because
     * equals checks the type as well.
     */
    public static final long LONG_0 = 0L;
    public static final String USER_ALIAS = "user_alias";
    /**
     * sharePreferencesKey用户alias-pinying
     */
    public static final String USER_ALIASPINYIN = "user_aliaspinyin";

    public static final String AUTHOR = "author";

    public static final String DATE = "date";

    public static final String L_TP = "l_tp";

    public static final String OA = "oa";

    public static final String AT_UIDS = "at_uids";

    public static final String ANCHOR_MESSAGE_ID = "anchorMessageId";
    public static final String ANCHOR_TYPE = "anchorType";
    public static final String MESSAGE_CREATE_TIME = "messageCreateTime";
    public static final String AT = "at";
    public static final String AT_ALL = "at_all";
    public static final String SPECIAL = "special";
    public static final String ANNOUNCE = "announce";
    public static final String GROUP_UPGRADE = "groupUpgrade"; // 普通群升级为企业群
    public static final String GROUP_ASSIST_UPGRADE = "groupAssistUpgrade";
    public static final String PUB_ACCOUNT_MENU_VALID_TIME = "pubAccountMenuValidTime";
    public static final String PREF_VIBRATE = "_pref_vibrate"; // 全局震动设置
    public static final String PREF_SOUND = "_pref_sound"; // 全局声音设置
    public static final String PREF_CHAT_VIBRATE = "_pref_chat_vibrate"; // 聊天震动设置
    public static final String PREF_CHAT_SOUND = "_pref_chat_sound"; // 聊天声音设置
    public static final String PREF_DING_VIBRATE = "_pref_ding_vibrate"; // 钉信震动设置
    public static final String PREF_DING_SOUND = "_pref_ding_sound"; // 钉信声音设置
    public static final String PREF_TEL_VIBRATE = "_pref_tel_vibrate"; // 电话震动设置
    public static final String PREF_TEL_SOUND = "_pref_tel_sound"; // 电话声音设置
	public static final String DORAEMON = "doraemon";
	public static final String PREF_VOICE_USE_OPUS = "_pref_voice_use_opus"; // 语音使用opus格式
    public static final String ZERO_STRING_3 = "0";
    public static final String DT_USER = "dt_user";
    public static final String ADD_FRIEND_IGNORE = "add_friend_ignore";
    public static final String AUDIO_TRANSLATION = "AudioTranslation";
    public static final String VOICE_TRANSLATE_TIME = "voice_translate_time";
    /**
     * 接受到语音转文字消息时间
     */
    public static final String FIRST_VOICE_TRANSLATE_TIME = "first_voice_translate_time";
    public static final String LAST_VOICE_TRANSLATE_TIME = "last_voice_translate_time";
    /**
     * 语音消息时长
     */
    public static final String MESSAGE_VOICE_DURATION_TIME = "message_voice_duration_time";

	public static final String FIRST_ENTER_ENTERPRISE_CONV = "first_enter_enterprise_conv";
	/* ========================Conversation================== */
	public static final long LONG_237050 = 237050L;
	/**
	 * These long literals carry an L suffix, so each value is a long from the start. Here the
	 * values fit in an int, so the suffix changes nothing today. A literal beyond the int range
	 * would not compile without it.
	 */
	public static final long LONG_4248001= 4248001L;
	public static final long LONG_165511 = 165511L;
	public static final int INT_1_5 = 1;
	public static final int INT_2_3 = 2;
	public static final int INT_3_2 = 3;
	public static final int INT_4 = 4;
	public static final String TIYANZHAN_MOD_CONTACTS_URL = "https://tms.dingtalk.com/markets/dingtalk/tiyanzhan?mod=contacts";
	public static final int INT_256 = 256;
	public static final int INT_1_6 = 1;

	/*邮件的关联信息*/
	public static final String MAIL_RELATED_COUNT = "mail_related_count";
	public static final String MAIL_HAVE_READ = "mail_have_read";
	public static final String MAIL_HAVE_ATTACHMENT = "mail_have_attachment";

	public static final String SPACE_FILE_SIZE = "space_file_size";
	public static final String SPACE_FILE_TYPE = "space_file_type";

	public static final String AUTH_CODE = "authCode";
	/**
	 * 媒体id
	 */
	public static final String MEDIA_ID_2 = "mediaId";
	/**
	 * MEDIA_ID_2 just above is mediaId, not MEDIA_ID's media_id. Together with this authMediaId
	 * they are three different keys, and a value put under any one of them is invisible through
	 * the other two.
	 */
	public static final String AUTH_MEDIA_ID = "authMediaId";
	public static final String FILE = "file";
	public static final String SCHEME = "scheme";
	public static final String INDEX = "index";
	/**
	 * corpid differs from CORP_ID, whose text has an underscore. CORPID_2 further down repeats
	 * this exact text, so CORPID and CORPID_2 share a key while CORP_ID does not.
	 */
	public static final String CORPID = "corpid";
	public static final String GROUPKEY = "groupkey";
    /**
     * 场景值
     */
    public static final String SCENE = "scene";
    /**
     * 钉钉API网关入参
     */
    public static final String DD_PARAMS = "dd_params";
    public static final String TIPS = "tips";
    /**
     * 是否重新加载
     */
    public static final String RELOAD = "reload";
    public static final String OWNER_ID = "owner_id";
    /* ====================加载消息=================== */
	public static final int INT_0_6 = 0;
	public static final int INT_1_10 = 1;
	public static final String DING_LOAD_CACHE = "ding_load_cache";
	public static final String DING_LOAD_DB = "ding_load_db";
	public static final String DING_LOAD_RPC = "ding_load_rpc";
	public static final String DING_LOAD_SAVE = "ding_load_save";
	public static final String PUB_ACCOUNT_MENU_TIME_STAMP = "pubAccountMenuTimeStamp";
	public static final String PUB_ACCOUNT_MENU_VERSION = "pubAccountMenuVersion";
	public static final String PUB_ACCOUNT_MENU = "pubAccountMenu";
    public static final String ANNOUNCE_UNREAD = "announceUnread";
	public static final String ANNOUNCE_UNREAD_CREATE_TIME = "announceUnreadCreateTime";
	public static final int INT_0_7 = 0;
	public static final int INT_1_11 = 1;
    public static final String PREF_KEY_MAIL_NOTIFICATION = "pref_key_mail_notification";
    public static final String ONE_STRING_4 = "1";
    public static final String ZERO_STRING_4 = "0";

	/**
	 * 邮件设置:关闭提醒设置
	 */
	public static final String ZERO_ZERO = "00";
	/**
	 * These two-character codes are compared as text. 01 equals ZERO_ONE, but 1 does not. A code
	 * parsed to a number and printed back loses its leading zero and stops matching any of
	 * ZERO_ZERO, ZERO_ONE or ZERO_TWO.
	 */
	public static final String ZERO_ONE = "01";
    public static final String ZERO_TWO = "02";
    public static final String CMAIL = "CMail";
    public static final String ALMLOGIN = "ALMLogin";
    public static final String PREF_KEY_HAS_NEWMAIL_UNREAD = "pref_key_has_newmail_unread";
    public static final String PREF_KEY_MAIL_HANDLE_AUTOBIND = "pref_key_mail_handle_autobind";
	public static final String CORPID_2 = "corpid";
	public static final String IS_CONFIRM = "is_confirm";

	public static final String SHOULD_SHOW_CATEGORY_SEARCH = "should_show_category_search";

	public static final int INT_1_7 = 1;
	public static final int INT_2_4 = 2;
	public static final int INT_3_3 = 3;

	/* --------misc------------ */
	public static final int INT_1_8 = 1;

	public static final int INT_1_9 = 1;

	public static final int INT_16 = 16;
    public static final String DOWNLOAD_PAGE_URL = "https://h5.dingtalk.com/base/download.html"; // 下载页面
	public static final String HIDE_LIST_BUTTON = "hide_list_button";
	public static final String SHOW_REMOVE = "showRemove";
	public static final int INT_1_14 = 1;
    public static final String JSON_OBJECT = "json_object";
    /* ----------消息---------- */
    public static final int INT_0_9 = 0;
	public static final int INT_1_15 = 1;
	public static final int INT_2_7 = 2;
    public static final int INT_3_7 = 3;
	public static final int INT_4_3 = 4;
	public static final int INT_10_3 = 10;
	public static final int INT_11 = 11;
	public static final int INT_12 = 12;

	/**
	 * Starts with android.intent, the prefix the platform uses for its own actions, yet the string
	 * is defined here. Only intents that carry this exact text match it; the platform does not
	 * produce it.
	 */
	public static final String ACTION_SEND_DING = "android.intent.ding.action.SEND_DING";

    public static final int INT_1_16 = 1;
	public static final int INT_2_8 = 2;
	public static final int INT_3_8 = 3;

	public static final String ACTION_KEY_SELECT_ORG_TYPE = "action_key_select_org_type";
	public static final String ACTION_KEY_SELECTED_ORG_INDUSTRY = "action_key_selected_org_industry";

	public static final String ACTION_IM_TOP_SHOW_NEW_TASK_DIALOG = "action_im_top_show_new_task_dialog";
	public static final String ACTION_IM_TOP_CLOSE_NEW_TASK_DIALOG = "action_im_top_close_new_task_dialog";

	/**
	 * These three preference keys use dots where most keys here use underscores. The dotted text
	 * is the stored key, so a reader that expects underscores would find no value.
	 */
	public static final String PREF_KEY_NEW_USER_LIFESTYLE_GUIDE_JSON = "pref.key.new.user.lifestyle.guide.json";
	public static final String PREF_KEY_NEW_USER_LIFESTYLE_GUIDE_URL = "pref.key.new.user.lifestyle.guide.url";
    public static final String PREF_KEY_NEW_USER_LIFESTYLE_GUIDE_IS_SHOW = "pref.key.new.user.lifestyle.guide.is.show";

    /**
     * Prefix for local-file references, written in a scheme-like form. A startsWith check against
     * it is case-sensitive, so text that begins with a differently cased form of this prefix would
     * not match.
     */
    public static final String LOCALFILE_PREFIX = "localfile://";

    /** 二维码地址 */
	public static final String QR_DINGTALK_URL = "https://qr.dingtalk.com";
	/** 支付宝接入指南 */
	public static final String ALIPAY_CS_URL = "https://csmobile.alipay.com/detailSolution.htm?knowledgeType=1&scene=dd_qygl&questionId=201602070166";
	public static final String MINIAPP_CONTACTS_ORG_URL = "https://tms.dingtalk.com/markets/dingtalk/miniappcontactsorg?lwfrom=20150826204104607&type=contactsorg";
	public static final String MINIAPP_DING_URL = "https://tms.dingtalk.com/markets/dingtalk/miniappding?lwfrom=20150826204224736&type=ding";
	public static final String MINIAPP_PRIVATE_URL = "https://tms.dingtalk.com/markets/dingtalk/miniappprivate?lwfrom=20150826150847938&type=private";
	public static final String MINIAPP_PRIVATE_2_URL = "https://tms.dingtalk.com/markets/dingtalk/miniappprivate?lwfrom=20150826150937323&type=private";
	public static final String MINIAPP_MANAGE_TEAM_URL = "https://tms.dingtalk.com/markets/dingtalk/miniappmanageteam?lwfrom=20150826150954463&type=manageteam";
	public static final String MINIAPP_MANAGE_ORG_URL = "https://tms.dingtalk.com/markets/dingtalk/miniappmanageorg?lwfrom=20150826151110583&type=manageorg";
	public static final String MINIAPP_GROUPS_URL = "https://tms.dingtalk.com/markets/dingtalk/miniappgroups?lwfrom=20150826151120810&type=groups";
	public static final String MINIAPP_CALL_URL = "https://tms.dingtalk.com/markets/dingtalk/miniappcall?lwfrom=20150826151128997&type=call";
	public static final String APPEXSPECIAL_URL = "https://tms.dingtalk.com/markets/dingtalk/appexspecial?lwfrom=20150826151139290&type=special";
	public static final String TEMPLATE_ID = "template_id";
	public static final String USEPC_URL = "https://pages.dingtalk.com/wow/dingtalk/16120/usepc?lwfrom=20160506122818792";

	public static final String PREF_KEY_EMOTION_STORE_NEW_INSTALL = "pref_key_emotion_store_new_install";
	public static final String EMOTION_STORE_ICON_FIRST_SHOW = "emotion_store_icon_first_show";
	public static final String DYNAMIC_EMOTION_ICON_FIRST_SHOW = "dynamic_emotion_icon_first_show";

	public static final int INT_0_8 = 0;
    public static final int INT_1_12 = 1;
    public static final int INT_2_5 = 2;
    public static final int INT_3_4 = 3;
    /**
     * Equals Integer.MAX_VALUE. Adding 1 to it in int arithmetic wraps to Integer.MIN_VALUE, so it
     * works as a ceiling or a no-limit value but must not be incremented or summed with other
     * ints.
     */
    public static final int INT_2147483647 = 2147483647;
    /**
     * A compile-time false. javac folds branches on it at each reader's compile time, so flipping
     * the value only affects code recompiled afterwards.
     */
    public static final boolean DEFAULT_FLAG = false;
    public static final int INT_1_13 = 1;
    public static final int INT_2_6 = 2;
    public static final int INT_3_5 = 3;
    public static final int INT_4_2 = 4;
    public static final int INT_5_3 = 5;
    public static final int INT_3_6 = 3;
    public static final int INT_0_10 = 0;
    public static final int INT_1_17 = 1;
    public static final int INT_1_18 = 1;
    public static final int INT_1_19 = 1;
	public static final String PREF_KEY_HAS_SHOWN_TASK_GUIDE = "pref_key_has_shown_task_guide";
    public static final String PREF_KEY_HAS_SHOWN_CALENDAR_GUIDE = "pref_key_has_shown_calendar_guide";

	/* ======================恢复命令==========================*/
	public static final String RESUME_SERVICE_COMMAND = "resume_service_command";
	public static final int INT_2_9 = 2;
	public static final int INT_3_9 = 3;
	public static final int INT_4_4 = 4;
	public static final String DD = "DD";
	public static final String PROCESS_RESUME = "ProcessResume";

	public static final int INT_6 = 6;
	public static final int INT_7_2 = 7;
	public static final int INT_42 = 42;

	/* ======================JS 扫码分发==========================*/
	/**
	 * 监听server发来的推送事件
	 */
	public static final String WEB_VIEW_QR_SCAN_PUSH_EVENT = "web_view_qr_scan_push_event";
	/**
	 * 开发者提供的数据stringfy之后的json格式字符串
	 */
	public static final String WEB_VIEW_QR_SCAN_JSON_STRING = "web_view_qr_scan_json_string";
    /* ======================通知渠道相关==========================*/
    public static final String NOTIFICATION_DPN = "notification_dpn";
	public static final String NOTIFICATION_NORMAL = "notification_normal";
	/* ======================钉成员==========================*/
	public static final String QR_DINGTALK_MEMBERS_URL = "https://qr.dingtalk.com/ding/members";
    /* ======================选择 @的人==========================*/
	public static final String CHOOSE_FROM_DING_MEMBER_ACTION = "com.workapp.choose.from.ding.member";
    public static final String INTENT_KEY_AT_SEED = "intent_key_at_seed";
    /* ======================灰度开关==========================*/
	public static final String K_USE_ALBUM_V2 = "k_use_album_v2";
	public static final String K_USE_OLD_CONF_ENGINE = "k_use_old_conf_engine";

	public static final String INTENT_KEY_WORKING_STATUS_FLAG = "intent_key_working_status_flag";
    public static final String INTENT_KEY_SHOW_SYS_EMOJI_FLAG = "intent_key_show_sys_emoji_flag";
    public static final String INTENT_KEY_HOME_JUMP_URL = "intent_key_home_jump_url";
    public static final String APN_NAV_URL = "apn_nav_url";
    public static final String ACTIVITY_FLAG = "activity_flag";
    public static final String HOME = "home";
    public static final String K_FORBIDEN_SCREEN_SHOT = "k_forbiden_screen_shot";
    public static final String DYNAMIC_EMOTION_MULTI_SKIN_UPDATE = "dynamic_emotion_multi_skin_update";
    public static final String UPDATE_EMOTION_NAME = "update_emotion_name";
    public static final String UPDATE_EMOTION_ID = "update_emotion_id";
    public static final String INTENT_KEY_FULL_SCREEN_SHOW = "intent_key_full_screen_show";
    public static final String FOLD = "fold";
    public static final String ALL = "all";
    /**
     * These three private parts spell the same address as QR_DINGTALK_MEMBERS_URL. That public
     * constant is a separate literal, not built from them, so changing these three leaves it as it
     * was.
     */
    private static final String QR_SCHEME = "https://";
    private static final String QR_HOST = "qr.dingtalk.com";
    private static final String QR_DING_MEMBERS_PATH = "/ding/members";
/* ======================组织群介绍页面==========================*/
	public static final String MARKETS_ORG_GROUP_INTRO_URL = "https://tms.dingtalk.com/markets/dingtalk/orggroupintro";
    /* ======================日程相关==========================*/
    public static final String DING_ID_2 = "dingId";
    /**
     * CALENDAR_ID, EVENT_ID and DING_ID_2 just above use camel-case text. DING_ID_2 is dingId,
     * while DING_ID is ding_id, so they are two different keys even though their names are close.
     */
    public static final String CALENDAR_ID = "calendarId";
    public static final String EVENT_ID = "eventId";
    public static final int INT_NEG_1 = -1;

	/**
	 * Computed when the class initializes, not at compile time. StringUtils.concat joins the store
	 * details prefix with the running app's package name; for package com.example.app the result
	 * ends in id=com.example.app. The DingtalkBase instance and its application must be available
	 * at that moment. If that chain throws, initialization fails with ExceptionInInitializerError,
	 * and later uses of the class fail with NoClassDefFoundError.
	 */
	public static final String PLAY_STORE_URL = StringUtils.concat(new String[]{"https://play.google.com/store/apps/details?id=", 
			DingtalkBase.getInstance().getApplication().getPackageName()});

	/**
	 * These are boxed through autoboxing, which calls Long.valueOf. Values in the range -128 to
	 * 127 come from a shared cache, so an == check against another autoboxed Long of the same
	 * value happens to be true. equals is the comparison that holds for every value. Reading any
	 * of these fields runs the class initializer, including PLAY_STORE_URL.
	 */
	public static final Long BOXED_LONG_2 = 2L;
	public static final Long BOXED_LONG_3 = 3L;
	public static final Long BOXED_LONG_4 = 4L;
	public static final Long BOXED_LONG_5 = 5L;
	public static final Long BOXED_LONG_100 = 100L;
	/**
	 * 特殊业务放开的域名白名单
	 */
	public static List<String> WHITELIST_DOMAINS = new ArrayList<String>();
	static {
		// Runs once during class initialization, after PLAY_STORE_URL above has been computed. If
		// that computation throws, these adds never happen. The field is a plain ArrayList that is
		// neither final nor wrapped, so any caller can add, remove or replace entries, and every
		// later reader sees the result.
		WHITELIST_DOMAINS.add("partner-one.example");
		WHITELIST_DOMAINS.add("partner-two.example");
	}

	/**
	 * loadmore的默认count
	 */
	public static int DEFAULT_COUNT = 3;

	/**
	 * 上报的KV对名
	 */
	public static String TRACE_MSG_ADD_NOTI = "t_msg_add_noti";

    /**
     * The TRACE_* names are static Strings that are not final, so they are not compile-time
     * constants. Readers fetch the current value at run time, any assignment anywhere changes it
     * for all later readers, and the first read triggers class initialization.
     */
    public static String TRACE_MSG_ADD_ADAPTER = "t_msg_add_adapter";

    /**
	 * 上报的KV对名
	 */
	public static String TRACE_CONV_ADD_ADAPTER = "t_conv_add_adapter";

    public static String TRACE_CMP_BM = "t_cmp_bm";

    public static String TRACE_LOAD_CONV = "t_load_conv";

    public static String TRACE_MSG_SEND = "t_msg_send";

    public static String TRACE_BURN_CONV = "t_burn_conv";

    public static String IS_FIRST_TIME_CHAT_UNREAD_MEMBER_TIP_SHOW = "isFirstTimeChatUnreadMemberTipShow";

	/**
	 * Unified mime map
	 */
	public static final HashMap<String, String> MIME_TYPES = new HashMap<String, String>() {{
        // Built by a double-brace initializer: an anonymous HashMap subclass whose instance block
        // runs these puts once, during class initialization. Keys are lower-case extensions
        // without the dot, and lookups are exact, so get on PDF or on .pdf returns null. A caller
        // should lower-case and strip the dot first; report.PDF becomes pdf and maps to
        // application/pdf. The field is final, but the map can still be changed.
        put("doc", "application/msword");
        put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        put("xls", "application/vnd.ms-excel");
        put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        put("ppt", "application/vnd.ms-powerpoint");
        put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        put("pdf", "application/pdf");
        put("rar", "application/x-rar-compressed");
        put("txt", "text/plain");
        put("zip", "application/zip");
    }};

	/**
	 * Boxed through Integer.valueOf, whose cache covers these small values. These objects are
	 * therefore the same instances as other autoboxed 1, 2 and 3. Reading them triggers class
	 * initialization, unlike reading the primitive INT_* constants.
	 */
	public static final Integer BOXED_1 = 1;
	public static final Integer BOXED_2 = 2;
	public static final Integer BOXED_3 = 3;

    /* ======================星期名称资源==========================*/
	public static final int[] WEEK_DAY_NAMES = new int[] {
		R.string.and_calendar_sunday,R.string.and_calendar_monday,
		R.string.and_calendar_tuesday,R.string.and_calendar_wednesday,
		R.string.and_calendar_thursday,R.string.and_calendar_friday,
		R.string.and_calendar_saturday
	};
	/**
	 * 名称显示的简化方案
	 */
	public static enum NAME_SCHEME_SIMPLIFY {
		/**
		 * Seven schemes. transform folds all 22 NAME_SCHEME scenes onto them, so several scenes
		 * share each scheme. The declaration order here has no link to NAME_SCHEME's order; code
		 * must not convert between the two enums by ordinal.
		 */
		ALIAS_OVER_NICK, ALIAS_OVER_GROUP_NICK_OVER_NICK, GROUP_NICK_OVER_NICK, ALIAS_OVER_NAME_AND_GROUP_NICK_OVER_NICK, NAME_AND_GROUP_NICK_OVER_NICK,
        ALIAS_OVER_NAME_OVER_GROUP_NICK_OVER_NICK, NAME_OVER_GROUP_NICK_OVER_NICK;

        /**
         * Returns null for null input before the switch, because switching on a null enum throws
         * NullPointerException. Every current NAME_SCHEME constant appears in exactly one case
         * group, so each returns a scheme.
         */
        public static NAME_SCHEME_SIMPLIFY transform(NAME_SCHEME name_scheme) {
            if (null == name_scheme) {
                return null;
            }

            // Cases fall into three blocks by group kind: normal, enterprise, and enterprise
            // real-name only. Within each block, the chat, session, member, at-list and
            // notification scenes share one scheme, and the system-message and at-content scenes
            // share another. For example, SESSION_GROUP_ENTERPRISE lands in the enterprise block
            // and returns ALIAS_OVER_NAME_AND_GROUP_NICK_OVER_NICK.
            switch (name_scheme) {
                // CHAT_SINGLE is the only scene without a group kind, and it alone maps to
                // ALIAS_OVER_NICK.
                case CHAT_SINGLE: {
                    return ALIAS_OVER_NICK;
                }
                case CHAT_GROUP_NORMAL:
                case SESSION_GROUP_NORMAL:
                case MEMBER_GROUP_NORMAL:
                case AT_LIST_GROUP_NORMAL:
                case NOTIFICATION_GROUP_NORMAL: {
                    return ALIAS_OVER_GROUP_NICK_OVER_NICK;
                }
                // In the normal block, system-message and at-content scenes map to a scheme with
                // no ALIAS part, unlike the list-like scenes just above. The enterprise and
                // real-name blocks follow the same split.
                case SYSTEM_MSG_GROUP_NORMAL:
                case AT_CONTENT_GROUP_NORMAL: {
                    return GROUP_NICK_OVER_NICK;
                }
                case CHAT_GROUP_ENTERPRISE:
                case SESSION_GROUP_ENTERPRISE:
                case MEMBER_GROUP_ENTERPRISE:
                case AT_LIST_GROUP_ENTERPRISE:
                case NOTIFICATION_GROUP_ENTERPRISE: {
                    return ALIAS_OVER_NAME_AND_GROUP_NICK_OVER_NICK;
                }
                case SYSTEM_MSG_GROUP_ENTERPRISE:
                case AT_CONTENT_GROUP_ENTERPRISE: {
                    return NAME_AND_GROUP_NICK_OVER_NICK;
                }
                // The real-name-only block follows the same split. For example,
                // AT_LIST_GROUP_ENTERPRISE_ONLY_REAL_NAME returns
                // ALIAS_OVER_NAME_OVER_GROUP_NICK_OVER_NICK, while
                // AT_CONTENT_GROUP_ENTERPRISE_ONLY_REAL_NAME goes to the next case and returns
                // NAME_OVER_GROUP_NICK_OVER_NICK.
                case CHAT_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case SESSION_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case MEMBER_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case AT_LIST_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case NOTIFICATION_GROUP_ENTERPRISE_ONLY_REAL_NAME: {
                    return ALIAS_OVER_NAME_OVER_GROUP_NICK_OVER_NICK;
                }
                case SYSTEM_MSG_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case AT_CONTENT_GROUP_ENTERPRISE_ONLY_REAL_NAME: {
                    return NAME_OVER_GROUP_NICK_OVER_NICK;
                }
            }
            // Reached only for a NAME_SCHEME constant that no case lists. The caller then gets
            // null just as for null input, so a null result cannot tell the two situations apart.
            return null;
        }
    }

	/**
	 * 名称显示的场景
	 */
	@Deprecated
	public static enum NAME_SCHEME {
		/**
		 * Still the parameter type of NAME_SCHEME_SIMPLIFY.transform. Removing or renaming a
		 * constant breaks that switch at compile time, and adding one without a matching case
		 * makes transform return null for it.
		 */
		CHAT_SINGLE, CHAT_GROUP_NORMAL, CHAT_GROUP_ENTERPRISE, CHAT_GROUP_ENTERPRISE_ONLY_REAL_NAME,
		SESSION_GROUP_NORMAL, SESSION_GROUP_ENTERPRISE, SESSION_GROUP_ENTERPRISE_ONLY_REAL_NAME,
		MEMBER_GROUP_NORMAL, MEMBER_GROUP_ENTERPRISE, MEMBER_GROUP_ENTERPRISE_ONLY_REAL_NAME,
		AT_LIST_GROUP_NORMAL, AT_LIST_GROUP_ENTERPRISE, AT_LIST_GROUP_ENTERPRISE_ONLY_REAL_NAME,
		SYSTEM_MSG_GROUP_NORMAL, SYSTEM_MSG_GROUP_ENTERPRISE, SYSTEM_MSG_GROUP_ENTERPRISE_ONLY_REAL_NAME,
		AT_CONTENT_GROUP_NORMAL, AT_CONTENT_GROUP_ENTERPRISE, AT_CONTENT_GROUP_ENTERPRISE_ONLY_REAL_NAME,
		NOTIFICATION_GROUP_NORMAL, NOTIFICATION_GROUP_ENTERPRISE, NOTIFICATION_GROUP_ENTERPRISE_ONLY_REAL_NAME
	}
	
	/**
	 * 需要简化成枚举的KV的Category
	 */
	public static enum NAME_SCHEME_CATEGORY {
		/**
		 * Seven categories, one for each scene prefix used in NAME_SCHEME, from CHAT through
		 * NOTIFICATION. No method here ties a category to its scenes, so any mapping between the
		 * two enums lives with the code that uses them.
		 */
		CHAT, SESSION, MEMBER, AT_LIST, SYSTEM_MSG, AT_CONTENT, NOTIFICATION
	}

	/**
	 * 钉的字符常量
	 */
	public static enum DING_TASK_HEADER_MODE {
		SHOW, INPUT
	}

	/**
	 * 钉的字符常量
	 */
	public static enum DING_TASK_LIST_MODE {
		FILTER, SHOW_MORE
	}

	/**
	 * 钉提示音类型
	 */
	public static enum DING_SOUND_TYPE {
		/**
		 * NONE carries 1 and DEFAULT carries 200. getValue returns the stored int, and fromValue
		 * turns it back into a constant, so a setting can be persisted as an int and restored.
		 */
		NONE(1), DEFAULT(200);
		/**
		 * Assigned only by the constructor. The field is private and nothing in the enum reassigns
		 * it, so each constant keeps the number it was declared with.
		 */
		private int value;

		DING_SOUND_TYPE(int val) {
			this.value = val;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Only 1 selects NONE. Every other int, including 200, 0 and negatives, falls to DEFAULT,
		 * so an unknown stored number still yields the default sound instead of failing.
		 * fromValue(NONE.getValue()) and fromValue(DEFAULT.getValue()) each return their own
		 * constant.
		 */
		public static DING_SOUND_TYPE fromValue(int theValue) {
			switch (theValue) {
			case 1:
				return NONE;
			default:
				return DEFAULT;
			}
		}
	}
	
	/**
	 * 电话提示音类型
	 */
	public static enum TEL_SOUND_TYPE {
		/**
		 * Same shape as DING_SOUND_TYPE, with DEFAULT at 300. NONE is 1 in all three sound enums,
		 * so a stored 1 decodes to NONE whichever enum reads it, while the default numbers differ
		 * between the enums.
		 */
		NONE(1), DEFAULT(300);
		private int value;

		TEL_SOUND_TYPE(int val) {
			this.value = val;
		}
		
		public int getValue() {
			return value;
		}
		
		/**
		 * Any value other than 1, such as 300, 7 or -1, yields DEFAULT.
		 */
		public static TEL_SOUND_TYPE fromValue(int theValue) {
			switch (theValue) {
			case 1:
				return NONE;
			default:
				return DEFAULT;
			}
		}
	}
	
	/**
	 * 聊天提示音类型
	 */
	public static enum CHAT_SOUND_TYPE {
		/**
		 * Same pattern again, with DEFAULT at 100. A stored 100 read through DING_SOUND_TYPE would
		 * still give DEFAULT, because those enums only single out 1.
		 */
		NONE(1), DEFAULT(100);
		private int value;

		CHAT_SOUND_TYPE(int val) {
			this.value = val;
		}
		
		public int getValue() {
			return value;
		}
		
		/**
		 * As in the other sound enums, only 1 maps to NONE; 100 and every unknown number map to
		 * DEFAULT.
		 */
		public static CHAT_SOUND_TYPE fromValue(int theValue) {
			switch (theValue) {
			case 1:
				return NONE;
			default:
				return DEFAULT;
			}
		}
	}
	
	/**
	 * 钉提醒类型
	 */
	public static enum DING_REMIND_TYPE_ENUM {
		/**
		 * Each value equals its declaration position: 0 for CALL up to 3 for NO_REMIND. fromValue
		 * switches on the number rather than indexing values(), so out-of-range input reaches the
		 * default branch instead of raising an index error.
		 */
		CALL(0), SMS(1), APP(2), NO_REMIND(3);

		private int value;

		DING_REMIND_TYPE_ENUM(int val) {
			this.value = val;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Maps 0 through 3 to their constants. Any other input, such as -1 or 4, returns APP, not
		 * NO_REMIND, so an unreadable stored value turns into an app reminder.
		 */
		public static DING_REMIND_TYPE_ENUM fromValue(int theValue) {
			switch (theValue) {
			case 0:
				return CALL;
			case 1:
				return SMS;
			case 2:
				return APP;
			case 3:
				return NO_REMIND;
			default:
				return APP;
			}
		}
	}

}
