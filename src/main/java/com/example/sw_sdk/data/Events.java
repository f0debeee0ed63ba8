/*
 * Holds string keys that name events; only the constant's value identifies an event, so code
 * sending and code receiving it should share the same constant. Values mix lower snake case and
 * upper case and are matched exactly.
 */
package com.example.sw_sdk.data;

public class Events {

    public static final String HIDE_OR_SHOW_TOP_BAR = "hide_or_show_topbar";

    public static final String RV_CHANGE_LAYOUT = "rv_change_layout";

    //接收从图片中选择文件的回传值
    public static final String RESULT_CHOOSE_FILE =  "result_choose_file";

    /**
     * Differs from RESULT_CHOOSE_FILE by value as well as name, so the two keys never match each
     * other.
     */
    public static final String RESULT_CHOOSE_FILE_BY_LIST =  "RESULT_CHOOSE_FILE_BY_LIST";

    //点击 rv list 中的背景，关闭 drag menu
    public static final String RV_BG_CLICK = "rv_bg_click";

    //清除消息列表
    public static final String REMOVE_MSG_LIST = "remove_msg_list";


    //权限管理一次批量多人修改
    public static final String SET_TO_ACTION_CONFIRM = "set_to_action_confirm";

    public static final String CHANGE_PERMISSION_EVENT = "change_permission_event";

    public static final String REMOVE_USER_IS_POWER = "remove_user_is_power";

    public static final String CLOSE_PAGE = "CLOSE_PAGE";

    /**
     * Opening and closing screen share use two separate keys rather than one key with a flag.
     */
    public static final String SCREEN_SHARE_OPEN = "screen_share_open";
    public static final String SCREEN_SHARE_CLOSE = "screen_share_close";

    public static final String FIRST_INTO_ROOM_HAND_LIST = "first_into_room_hand_list";

    /**
     * The value carries a prefix that the constant name lacks; match on the value.
     */
    public static final String PEER_IN_CONTENT_VIEW = "shinevv_peer_in_content_view";


    public static final String REMOVE_USER = "remove_user";

    public static final String REFRESH_FRAGMENT_ADAPTER = "refresh_fragment_adapter";

    /**
     * The constant name and its value are spelled differently; only the value is compared.
     */
    public static final String SET_VIEWPAGEER_SCROLL = "set_viewpagr_scroll";

    public static final String SET_VIEWPAGER_CAN_REFRESH = "viewpager_canrefresh";


    public static final String REFRESH_WHITE_PERMISSION = "refresh_white_permission";


    public static final String GET_BIG_VIEW = "GET_BIG_VIEW";


}
