/*
 * Builds typed chat events: each factory creates the event subclass, may attach a message or
 * message list, then fills context, module type, action type and params through fillEvent. Two
 * dispatch helpers map numbers to factories: createEventByCode turns a menu code into a message
 * action or mail reply event, and createEventFromItem reads the itemId entry of a params map to
 * pick an event for sending content. Neither sets a callback, so callers attach one afterwards if
 * they need it. Unmatched numbers give null.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.wukong.im.Message;

import java.util.List;
import java.util.Map;

public class EventBuilder {
    /**
     * Shared numeric cases for both dispatch helpers; the same constant selects different events
     * in each, so ITEM_TYPE_3 means SET_PERMISSION by code but VIDEO_CALL by itemId.
     */
    private static final int ITEM_TYPE_1 = 1;
    private static final int ITEM_TYPE_10 = 10;
    private static final int ITEM_TYPE_2 = 2;
    private static final int ITEM_TYPE_3 = 3;
    private static final int ITEM_TYPE_4 = 4;
    private static final int ITEM_TYPE_5 = 5;
    private static final int ITEM_TYPE_6 = 6;
    private static final int ITEM_TYPE_7 = 7;
    private static final int ITEM_TYPE_8 = 8;
    private static final int ITEM_TYPE_9 = 9;

    /**
     * Common tail of every factory. It sets the four fields each event needs but leaves message,
     * messages and callback untouched, so a message set before the call survives. A null map
     * becomes null params, so getParams returns null on events from factories that take no map.
     */
    private static void fillEvent(IEvent event, Context context, ModuleType moduleType, Object data, Map<String, String> map) {
        event.setContext(context);
        event.setModuleType(moduleType);
        event.setData(data);
        event.setParams(map);
    }

    /**
     * Image and video events carry only the action type; params stay null.
     */
    public static ImageEvent createImageEvent(Context context, ImageEvent.ImageEventType imageEventType) {
        ImageEvent imageEvent = new ImageEvent();
        fillEvent(imageEvent, context, ModuleType.IMAGE, imageEventType, null);
        return imageEvent;
    }

    public static VideoEvent createVideoEvent(Context context, VideoEvent.VideoEventType videoEventType) {
        VideoEvent videoEvent = new VideoEvent();
        fillEvent(videoEvent, context, ModuleType.VIDEO, videoEventType, null);
        return videoEvent;
    }

    /**
     * Mail event without a message or params, used by createEventByCode for codes 8 to 10.
     */
    public static CmailEvent createCmailEvent(Context context, CmailEvent.CmailEventType cmailEventType) {
        CmailEvent cmailEvent = new CmailEvent();
        cmailEvent.setData(cmailEventType);
        fillEvent(cmailEvent, context, ModuleType.CMAIL, cmailEventType, null);
        return cmailEvent;
    }

    /**
     * Attaches the message first; fillEvent leaves it in place, so handlers read it through
     * getMessage.
     */
    public static CmailEvent createCmailEventForMessage(Context context, CmailEvent.CmailEventType cmailEventType, Message message) {
        CmailEvent cmailEvent = new CmailEvent();
        cmailEvent.setMessage(message);
        fillEvent(cmailEvent, context, ModuleType.CMAIL, cmailEventType, null);
        return cmailEvent;
    }

    /**
     * Params variant used for SEND_CMAIL from createEventFromItem, so the handler also sees the
     * original item map including its itemId.
     */
    public static CmailEvent createCmailEventWithParams(Context context, CmailEvent.CmailEventType cmailEventType, Map<String, String> map) {
        CmailEvent cmailEvent = new CmailEvent();
        fillEvent(cmailEvent, context, ModuleType.CMAIL, cmailEventType, map);
        return cmailEvent;
    }

    /**
     * NameCard variants: one carries a message with null params, the other carries params with no
     * message; createEventFromItem uses the params one for item id 10.
     */
    public static NameCardEvent createNameCardEventForMessage(Context context, NameCardEvent.NameCardEventType nameCardEventType, Message message) {
        NameCardEvent nameCardEvent = new NameCardEvent();
        nameCardEvent.setMessage(message);
        fillEvent(nameCardEvent, context, ModuleType.NAMECARD, nameCardEventType, null);
        return nameCardEvent;
    }

    public static NameCardEvent createNameCardEvent(Context context, NameCardEvent.NameCardEventType nameCardEventType, Map<String, String> map) {
        NameCardEvent nameCardEvent = new NameCardEvent();
        fillEvent(nameCardEvent, context, ModuleType.NAMECARD, nameCardEventType, map);
        return nameCardEvent;
    }

    /**
     * Space events carry the given message and no params.
     */
    public static SpaceEvent createSpaceEvent(Context context, SpaceEvent.SpaceEventType spaceEventType, Message message) {
        SpaceEvent spaceEvent = new SpaceEvent();
        spaceEvent.setMessage(message);
        fillEvent(spaceEvent, context, ModuleType.SPACE, spaceEventType, null);
        return spaceEvent;
    }

    /**
     * Used by createEventFromItem for item id 17 with OPEN_MICRO_APP.
     */
    public static MicroAppEvent createMicroAppEvent(Context context, MicroAppEvent.MicroAppEventType microAppEventType, Map<String, String> map) {
        MicroAppEvent microAppEvent = new MicroAppEvent();
        fillEvent(microAppEvent, context, ModuleType.MICRO_APP, microAppEventType, map);
        return microAppEvent;
    }

    /**
     * The three MessageActionEvent factories differ only in what they attach: one message, a
     * message list read through getMessages, or nothing; createEventByCode uses the last one, so
     * its events have no message until the caller sets one.
     */
    public static MessageActionEvent createMessageActionEventForMessage(Context context, MessageActionEvent.MessageActionEventType messageActionEventType, Message message) {
        MessageActionEvent messageActionEvent = new MessageActionEvent();
        messageActionEvent.setMessage(message);
        fillEvent(messageActionEvent, context, ModuleType.MESSAGE_ACTION, messageActionEventType, null);
        return messageActionEvent;
    }

    public static MessageActionEvent createMessageActionEventForMessages(Context context, MessageActionEvent.MessageActionEventType messageActionEventType, List<Message> list) {
        MessageActionEvent messageActionEvent = new MessageActionEvent();
        messageActionEvent.setMessages(list);
        fillEvent(messageActionEvent, context, ModuleType.MESSAGE_ACTION, messageActionEventType, null);
        return messageActionEvent;
    }

    public static MessageActionEvent createMessageActionEvent(Context context, MessageActionEvent.MessageActionEventType messageActionEventType) {
        MessageActionEvent messageActionEvent = new MessageActionEvent();
        fillEvent(messageActionEvent, context, ModuleType.MESSAGE_ACTION, messageActionEventType, null);
        return messageActionEvent;
    }

    /**
     * Robot events carry params only; neither dispatch helper in this class builds them.
     */
    public static RobotEvent createRobotEvent(Context context, RobotEvent.RobotEventType robotEventType, Map<String, String> map) {
        RobotEvent robotEvent = new RobotEvent();
        fillEvent(robotEvent, context, ModuleType.ROBOT, robotEventType, map);
        return robotEvent;
    }

    /**
     * Member and common events get only context, module type and action type; their conversation
     * and other extra fields stay null here.
     */
    public static MemberEvent createMemberEvent(Context context, MemberEvent.MemberEventType memberEventType) {
        MemberEvent memberEvent = new MemberEvent();
        fillEvent(memberEvent, context, ModuleType.MEMBER, memberEventType, null);
        return memberEvent;
    }

    public static CommonEvent createCommonEvent(Context context, CommonEvent.CommonEventType commonEventType) {
        CommonEvent commonEvent = new CommonEvent();
        fillEvent(commonEvent, context, ModuleType.COMMON, commonEventType, null);
        return commonEvent;
    }

    /**
     * File, favorite and activity factories pass the map through as params; createEventFromItem
     * uses them for item ids 13, 11 and 23.
     */
    public static FileEvent createFileEvent(Context context, FileEvent.FileEventType fileEventType, Map<String, String> map) {
        FileEvent fileEvent = new FileEvent();
        fillEvent(fileEvent, context, ModuleType.FILE, fileEventType, map);
        return fileEvent;
    }

    /**
     * OA events carry a message and no params.
     */
    public static OAEvent createOAEvent(Context context, OAEvent.OAEventType oaEventType, Message message) {
        OAEvent oaEvent = new OAEvent();
        oaEvent.setMessage(message);
        fillEvent(oaEvent, context, ModuleType.OA, oaEventType, null);
        return oaEvent;
    }

    public static FavoriteEvent createFavoriteEvent(Context context, FavoriteEvent.FavoriteEventType favoriteEventType, Map<String, String> map) {
        FavoriteEvent favoriteEvent = new FavoriteEvent();
        fillEvent(favoriteEvent, context, ModuleType.FAVORITE, favoriteEventType, map);
        return favoriteEvent;
    }

    public static ActivityEvent createActivityEvent(Context context, ActivityEvent.ActivityEventType activityEventType, Map<String, String> map) {
        ActivityEvent activityEvent = new ActivityEvent();
        fillEvent(activityEvent, context, ModuleType.ACTIVITY, activityEventType, map);
        return activityEvent;
    }

    /**
     * Geo, live and red packet events each have a message variant with null params and a params
     * variant with no message.
     */
    public static GeoEvent createGeoEventForMessage(Context context, GeoEvent.GeoEventType geoEventType, Message message) {
        GeoEvent geoEvent = new GeoEvent();
        geoEvent.setMessage(message);
        fillEvent(geoEvent, context, ModuleType.GEO, geoEventType, null);
        return geoEvent;
    }

    /**
     * createEventFromItem uses this one with SEND_GEO for item id 12.
     */
    public static GeoEvent createGeoEvent(Context context, GeoEvent.GeoEventType geoEventType, Map<String, String> map) {
        GeoEvent geoEvent = new GeoEvent();
        fillEvent(geoEvent, context, ModuleType.GEO, geoEventType, map);
        return geoEvent;
    }

    /**
     * Mini app events carry a message under ModuleType.MINIAPP, which is a different module from
     * the MICRO_APP used by createMicroAppEvent.
     */
    public static MiniAppEvent createMiniAppEvent(Context context, MiniAppEvent.MiniAppEventType miniAppEventType, Message message) {
        MiniAppEvent miniAppEvent = new MiniAppEvent();
        miniAppEvent.setMessage(message);
        fillEvent(miniAppEvent, context, ModuleType.MINIAPP, miniAppEventType, null);
        return miniAppEvent;
    }

    public static LiveEvent createLiveEventForMessage(Context context, LiveEvent.LiveEventType liveEventType, Message message) {
        LiveEvent liveEvent = new LiveEvent();
        liveEvent.setMessage(message);
        fillEvent(liveEvent, context, ModuleType.LIVE, liveEventType, null);
        return liveEvent;
    }

    /**
     * createEventFromItem uses this one with START_LIVE for item id 25.
     */
    public static LiveEvent createLiveEvent(Context context, LiveEvent.LiveEventType liveEventType, Map<String, String> map) {
        LiveEvent liveEvent = new LiveEvent();
        fillEvent(liveEvent, context, ModuleType.LIVE, liveEventType, map);
        return liveEvent;
    }

    /**
     * Conversation, task, audio, phone, ding, meeting and search factories take params only; of
     * these createEventFromItem uses phone, ding, task and meeting for item ids 3, 5, 6 and 7.
     */
    public static ConversationEvent createConversationEvent(Context context, ConversationEvent.ConversationEventType conversationEventType, Map<String, String> map) {
        ConversationEvent conversationEvent = new ConversationEvent();
        fillEvent(conversationEvent, context, ModuleType.CONVERSATION, conversationEventType, map);
        return conversationEvent;
    }

    public static TaskEvent createTaskEvent(Context context, TaskEvent.TaskEventType taskEventType, Map<String, String> map) {
        TaskEvent taskEvent = new TaskEvent();
        fillEvent(taskEvent, context, ModuleType.TASK, taskEventType, map);
        return taskEvent;
    }

    public static AudioEvent createAudioEvent(Context context, AudioEvent.AudioEventType audioEventType, Map<String, String> map) {
        AudioEvent audioEvent = new AudioEvent();
        fillEvent(audioEvent, context, ModuleType.AUDIO, audioEventType, map);
        return audioEvent;
    }

    public static PhoneEvent createPhoneEvent(Context context, PhoneEvent.PhoneEventType phoneEventType, Map<String, String> map) {
        PhoneEvent phoneEvent = new PhoneEvent();
        fillEvent(phoneEvent, context, ModuleType.PHONE, phoneEventType, map);
        return phoneEvent;
    }

    public static DingEvent createDingEvent(Context context, DingEvent.DingEventType dingEventType, Map<String, String> map) {
        DingEvent dingEvent = new DingEvent();
        fillEvent(dingEvent, context, ModuleType.DING, dingEventType, map);
        return dingEvent;
    }

    public static MeetingEvent createMeetingEvent(Context context, MeetingEvent.MeetingEventType meetingEventType, Map<String, String> map) {
        MeetingEvent meetingEvent = new MeetingEvent();
        fillEvent(meetingEvent, context, ModuleType.MEETING, meetingEventType, map);
        return meetingEvent;
    }

    public static RedPacketsEvent createRedPacketsEventForMessage(Context context, RedPacketsEvent.RedPaperPacketsType redPaperPacketsType, Message message) {
        RedPacketsEvent redPacketsEvent = new RedPacketsEvent();
        redPacketsEvent.setMessage(message);
        fillEvent(redPacketsEvent, context, ModuleType.REDPACKETS, redPaperPacketsType, null);
        return redPacketsEvent;
    }

    /**
     * Used for two item ids: 4 gives SEND_REDPACKET and 26 gives SEND_GROUP_BILL, both under
     * ModuleType.REDPACKETS.
     */
    public static RedPacketsEvent createRedPacketsEvent(Context context, RedPacketsEvent.RedPaperPacketsType redPaperPacketsType, Map<String, String> map) {
        RedPacketsEvent redPacketsEvent = new RedPacketsEvent();
        fillEvent(redPacketsEvent, context, ModuleType.REDPACKETS, redPaperPacketsType, map);
        return redPacketsEvent;
    }

    public static SearchEvent createSearchEvent(Context context, SearchEvent.SearchEventType searchEventType, Map<String, String> map) {
        SearchEvent searchEvent = new SearchEvent();
        fillEvent(searchEvent, context, ModuleType.SEARCH, searchEventType, map);
        return searchEvent;
    }

    /**
     * Maps a menu code to an event: 1 to 4 and 7 give message action events of PRAISE, COMMENT,
     * SET_PERMISSION, ONLINE_EDIT and OPEN_DIRECTORY, and 8 to 10 give mail reply, reply all and
     * transmit events. Codes 5, 6 and any other value match no case and return null. The events
     * carry no message or params, so a caller that needs them sets them on the result; for example
     * code 9 yields a CmailEvent with module CMAIL and data CMAIL_REPLY_ALL.
     */
    public static IEvent createEventByCode(Context context, int code) {
        // Starts null so unmatched codes fall through to the return.
        ChatEvent chatEvent = null;
        switch (code) {
            case ITEM_TYPE_1 /*1*/:
                chatEvent =
                createMessageActionEvent(context, MessageActionEvent.MessageActionEventType.PRAISE);
                break;
            case ITEM_TYPE_2 /*2*/:
                chatEvent =
                createMessageActionEvent(context, MessageActionEvent.MessageActionEventType.COMMENT);
                break;
            case ITEM_TYPE_3 /*3*/:
                chatEvent =
                createMessageActionEvent(context, MessageActionEvent.MessageActionEventType.SET_PERMISSION);
                break;
            case ITEM_TYPE_4 /*4*/:
                chatEvent =
                createMessageActionEvent(context, MessageActionEvent.MessageActionEventType.ONLINE_EDIT);
                break;
            case ITEM_TYPE_7 /*7*/:
                chatEvent =
                createMessageActionEvent(context, MessageActionEvent.MessageActionEventType.OPEN_DIRECTORY);
                break;
            case ITEM_TYPE_8 /*8*/:
                chatEvent =
                createCmailEvent(context, CmailEvent.CmailEventType.CMAIL_REPLY);
                break;
            case ITEM_TYPE_9 /*9*/:
                chatEvent =
                createCmailEvent(context, CmailEvent.CmailEventType.CMAIL_REPLY_ALL);
                break;
            case ITEM_TYPE_10 /*10*/:
                chatEvent =
                createCmailEvent(context, CmailEvent.CmailEventType.CMAIL_REPLY_TRANSMIT);
                break;
        }
        return chatEvent;
    }

    /**
     * Chooses an event from an item map by its itemId entry and passes the whole map on as params;
     * a null map returns null before any lookup.
     */
    public static IEvent createEventFromItem(Activity activity, Map<String, String> map) {
        if (map == null) {
            return null;
        }
        // The itemId string is converted to int with 0 passed as the fallback argument; 0 and any
        // id not listed below end in null.
        int itemId = ConvertVoUtil.toInt(map.get("itemId"), 0);
        // First level covers ids 3 to 7; for example itemId "5" yields a DingEvent with SEND_DING
        // and the map as params.
        switch (itemId) {
            case ITEM_TYPE_3 /*3*/:
                return createPhoneEvent(activity, PhoneEvent.PhoneEventType.VIDEO_CALL, map);
            case ITEM_TYPE_4 /*4*/:
                return createRedPacketsEvent(activity, RedPacketsEvent.RedPaperPacketsType.SEND_REDPACKET, map);
            case ITEM_TYPE_5 /*5*/:
                return createDingEvent(activity, DingEvent.DingEventType.SEND_DING, map);
            case ITEM_TYPE_6 /*6*/:
                return createTaskEvent(activity, TaskEvent.TaskEventType.SEND_TASK, map);
            case ITEM_TYPE_7 /*7*/:
                return createMeetingEvent(activity, MeetingEvent.MeetingEventType.SEND_MEETING, map);
            default:
                // Ids not handled above reach this second switch, which covers 9 to 13; 8 is
                // matched at no level and returns null.
                switch (itemId) {
                    case ITEM_TYPE_9 /*9*/:
                        return createCmailEventWithParams(activity, CmailEvent.CmailEventType.SEND_CMAIL, map);
                    case ITEM_TYPE_10 /*10*/:
                        return createNameCardEvent(activity, NameCardEvent.NameCardEventType.SEND_NAME_CARD, map);
                    case 11:
                        return createFavoriteEvent(activity, FavoriteEvent.FavoriteEventType.SEND_FAVORITE, map);
                    case 12:
                        return createGeoEvent(activity, GeoEvent.GeoEventType.SEND_GEO, map);
                    case 13:
                        return createFileEvent(activity, FileEvent.FileEventType.SEND_FILE, map);
                    default:
                        // Last level covers 17, 23, 25 and 26; every other id, including 1, 2, 14
                        // to 16 and 18 to 22, returns null.
                        switch (itemId) {
                            case 17:
                                return createMicroAppEvent(activity, MicroAppEvent.MicroAppEventType.OPEN_MICRO_APP, map);
                            case 23:
                                return createActivityEvent(activity, ActivityEvent.ActivityEventType.SEND_ACTIVITY, map);
                            case 25:
                                return createLiveEvent(activity, LiveEvent.LiveEventType.START_LIVE, map);
                            case 26:
                                return createRedPacketsEvent(activity, RedPacketsEvent.RedPaperPacketsType.SEND_GROUP_BILL, map);
                            default:
                                return null;
                        }
                }
        }
    }
}
