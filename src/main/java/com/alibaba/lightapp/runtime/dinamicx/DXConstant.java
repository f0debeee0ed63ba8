/*
 * String keys shared by the DinamicX card code: names of data parsers and events, JSON keys for
 * card locking, and the item types and field names read by DXUtils when it builds rich text.
 */
package com.alibaba.lightapp.runtime.dinamicx;

public class DXConstant {


    /**
     * The DX_DATA_PARSER_ constants name data parsers by the string a template uses for them.
     */
    public static final String DX_DATA_PARSER_DT_WIDGET_AVAILABLE = "dtWidgetAvailable";
    public static final String DX_DATA_PARSER_DT_PARSER_AVAILABLE = "dtParserAvailable";

    public static final String DX_DATA_PARSER_DT_SERVER_TIME_STAMP = "dtServerTimeStamp";
    public static final String DX_DATA_PARSER_DT_MEDIA_ID_TO_URL = "dtMediaId2Url";
    public static final String DX_DATA_PARSER_DT_MEDIA_WIDTH = "dtMediaWidth";
    public static final String DX_DATA_PARSER_DT_MEDIA_HEIGHT = "dtMediaHeight";

    public static final String DX_DATA_PARSER_DT_ARRAY_APPEND = "dtArrayAppend";
    public static final String DX_DATA_PARSER_DT_MAP_APPEND = "dtMapAppend";

    public static final String DX_DATA_PARSER_DT_TIME_FORMAT = "dtTimeFormat";

    public static final String DX_DATA_PARSER_DT_DARK_MODE_ADAPTER = "dtDarkModeAdapter";

    public static final String DX_DATA_PARSER_DT_I18N = "dti18NAdapter";

    //自适应字体
    public static final String DX_DATA_PARSER_DT_ADAPT_FONT_SIZE = "dtAdaptFontSize";
    public static final String DX_DATA_PARSER_DT_VERSION_EQUAL_OR_NEWER_THAN = "dtVersionEqualOrNewerThan";

    /**
     * The DX_EVENT_ constants are event names.
     */
    public static final String DX_EVENT_DT_TOAST = "dtToast";

    public static final String DX_EVENT_DT_SEND_OUT_DATA = "dtSendOutData";

    public static final String DX_EVENT_DT_ACTION_SHEET = "dtActionSheet";

    public static final String DX_EVENT_DT_CALL_JS_FUNC = "dtCallJsFunc";
    public static final String DX_EVENT_DT_CONFIRM = "dtConfirm";

    public static final String DX_EVENT_DT_LOCK_CARD = "dtLockCard";
    public static final String DX_EVENT_DT_UNLOCK_CARD = "dtUnlockCard";

    public static final String DX_EVENT_DT_OPEN_LINK = "dtOpenLink";

    public static final String JSON_KEY_LOCKED = "locked";
    public static final String JSON_KEY_LOCK_EXPIRED_TIME = "lockExpiredTime";

    /**
     * Values of an item's "type" field in DXUtils.richJsonToSpan; each one selects the text, link
     * or mention builder.
     */
    public static final String DX_DATA_RICH_TEXT_TYPE_TEXT = "text";
    public static final String DX_DATA_RICH_TEXT_TYPE_LINK = "link";
    public static final String DX_DATA_RICH_TEXT_TYPE_AT = "at";

    /**
     * The DX_DATA_PARAM_TEXT_ keys are field names read from an item's data and style objects.
     * This key and DX_DATA_RICH_TEXT_TYPE_TEXT are both "text", and getTextSpan uses the latter as
     * the data key.
     */
    public static final String DX_DATA_PARAM_TEXT_TEXT = "text";
    public static final String DX_DATA_PARAM_TEXT_LIGHT_COLOR = "lightColor";
    public static final String DX_DATA_PARAM_TEXT_DARK_COLOR = "darkColor";

    public static final String DX_DATA_PARAM_TEXT_BOLD = "bold";

    public static final String DX_DATA_PARAM_TEXT_ITALIC = "italic";

    public static final String DX_DATA_PARAM_TEXT_LINE_HEIGHT = "lineHeight";

    public static final String DX_DATA_PARAM_TEXT_URL = "url";

    public static final String DX_DATA_PARAM_TEXT_UID = "uid";
    public static final String DX_DATA_PARAM_TEXT_NICK = "nick";

    /**
     * Prefix that getAtSpan joins with the converted media id string to build the profile link
     * opened on click.
     */
    public static final String DX_EVENT_PROFILE_URL = "dingtalk://dingtalkclient/page/profile?profile=";
}
