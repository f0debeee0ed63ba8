/*
 * Routes chat events to one handler per module type through a process-wide singleton. The private
 * constructor fills a map with a fixed handler for each supported ModuleType. dispatchEvent looks
 * up the event's module type and calls that handler's handleEvent synchronously on the caller's
 * thread. registerHandler can also be called after construction to add or replace a mapping. The
 * map is a ConcurrentHashMap, so lookups and later replacements may run on different threads.
 */
package com.alibaba.android.dingtalkim.chat.event;

import com.alibaba.android.dingtalkim.base.chat.dispatcher.IEventDispatcher;
import com.alibaba.android.dingtalkim.base.chat.event.IEvent;
import com.alibaba.android.dingtalkim.base.chat.event.ModuleType;
import com.alibaba.android.dingtalkim.base.chat.handler.IEventHandler;
import com.alibaba.android.dingtalkim.chat.event.activity.ActivityEventHandler;
import com.alibaba.android.dingtalkim.chat.event.audio.AudioEventHandler;
import com.alibaba.android.dingtalkim.chat.event.cmail.CmailEventHandler;
import com.alibaba.android.dingtalkim.chat.event.common.CommonEventHandler;
import com.alibaba.android.dingtalkim.chat.event.conversation.ConversationEventHandler;
import com.alibaba.android.dingtalkim.chat.event.ding.DingEventHandler;
import com.alibaba.android.dingtalkim.chat.event.favorite.FavoriteEventHandler;
import com.alibaba.android.dingtalkim.chat.event.file.FileEventHandler;
import com.alibaba.android.dingtalkim.chat.event.geo.GeoEventHandler;
import com.alibaba.android.dingtalkim.chat.event.image.ImageEventHandler;
import com.alibaba.android.dingtalkim.chat.event.live.LiveEventHandler;
import com.alibaba.android.dingtalkim.chat.event.meeting.MeetingEventHandler;
import com.alibaba.android.dingtalkim.chat.event.member.MemberEventHandler;
import com.alibaba.android.dingtalkim.chat.event.message.MessageActionEventHandler;
import com.alibaba.android.dingtalkim.chat.event.microapp.MicroAppEventHandler;
import com.alibaba.android.dingtalkim.chat.event.miniApp.MiniAppEventHandler;
import com.alibaba.android.dingtalkim.chat.event.namecard.NameCardEventHandler;
import com.alibaba.android.dingtalkim.chat.event.oa.OAEventHandler;
import com.alibaba.android.dingtalkim.chat.event.phone.PhoneEventHandler;
import com.alibaba.android.dingtalkim.chat.event.redPackets.RedPacketsEventHandler;
import com.alibaba.android.dingtalkim.chat.event.robot.RobotEventHandler;
import com.alibaba.android.dingtalkim.chat.event.searh.SearchEventHandler;
import com.alibaba.android.dingtalkim.chat.event.space.SpaceEventHandler;
import com.alibaba.android.dingtalkim.chat.event.task.TaskEventHandler;
import com.alibaba.android.dingtalkim.chat.event.video.VideoEventHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatEventDispatcher implements IEventDispatcher {
    /**
     * volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly constructed dispatcher.
     */
    private static volatile ChatEventDispatcher instance;
    /**
     * Keyed by module type, so each type maps to at most one handler; ConcurrentHashMap rejects
     * null keys and null values.
     */
    private final Map<ModuleType, IEventHandler> handlers = new ConcurrentHashMap<>();

    /**
     * Runs once, inside the lock in getInstance. Every handler is created eagerly here, so
     * building the dispatcher builds all of them; a type registered twice would keep only the
     * later handler.
     */
    private ChatEventDispatcher() {
        registerHandler(ModuleType.IMAGE, new ImageEventHandler());
        registerHandler(ModuleType.MESSAGE_ACTION, new MessageActionEventHandler());
        registerHandler(ModuleType.REDPACKETS, new RedPacketsEventHandler());
        registerHandler(ModuleType.CMAIL, new CmailEventHandler());
        registerHandler(ModuleType.NAMECARD, new NameCardEventHandler());
        registerHandler(ModuleType.SPACE, new SpaceEventHandler());
        registerHandler(ModuleType.OA, new OAEventHandler());
        registerHandler(ModuleType.GEO, new GeoEventHandler());
        registerHandler(ModuleType.MINIAPP, new MiniAppEventHandler());
        registerHandler(ModuleType.LIVE, new LiveEventHandler());
        registerHandler(ModuleType.MEMBER, new MemberEventHandler());
        registerHandler(ModuleType.COMMON, new CommonEventHandler());
        registerHandler(ModuleType.MICRO_APP, new MicroAppEventHandler());
        registerHandler(ModuleType.PHONE, new PhoneEventHandler());
        registerHandler(ModuleType.DING, new DingEventHandler());
        registerHandler(ModuleType.TASK, new TaskEventHandler());
        registerHandler(ModuleType.MEETING, new MeetingEventHandler());
        registerHandler(ModuleType.VIDEO, new VideoEventHandler());
        registerHandler(ModuleType.FAVORITE, new FavoriteEventHandler());
        registerHandler(ModuleType.ACTIVITY, new ActivityEventHandler());
        registerHandler(ModuleType.AUDIO, new AudioEventHandler());
        registerHandler(ModuleType.FILE, new FileEventHandler());
        registerHandler(ModuleType.SEARCH, new SearchEventHandler());
        registerHandler(ModuleType.CONVERSATION, new ConversationEventHandler());
        registerHandler(ModuleType.ROBOT, new RobotEventHandler());
    }

    /**
     * The first check runs outside the lock so the common path takes no lock. The second check
     * inside the lock makes sure two racing first callers still create only one instance.
     */
    public static ChatEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (ChatEventDispatcher.class) {
                if (instance == null) {
                    instance = new ChatEventDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void dispatchEvent(IEvent event) {
        // Null events, an empty map and events without a module type are ignored. An event whose
        // type has no registered handler is dropped without any notice.
        if (event != null && handlers.size() > 0 && event.getModuleType() != null) {
            IEventHandler handler = handlers.get(event.getModuleType());
            if (handler != null) {
                handler.handleEvent(event);
            }
        }
    }

    @Override
    public void registerHandler(ModuleType moduleType, IEventHandler handler) {
        if (moduleType == null) {
            return;
        }
        handlers.put(moduleType, handler);
    }
}
