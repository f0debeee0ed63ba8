/*
 * String constants giving a module name and event keys for live-stream actions: fetching info,
 * joining, leaving, play errors, and visible-range get and save.
 */
package com.alibaba.taurus.avmeeting.live;

public interface Trace {

    String MODULE_NAME = "avmeeting";

    String GET_LIVE_INFO = "meeting_get_live_info";
    String LIVE_JOIN = "meeting_live_join";
    String LIVE_LEAVE = "meeting_live_leave";
    String LIVE_PLAY_ERROR = "meeting_live_play_error";


    String GET_VISIBLE_RANGE = "meeting_live_get_visible_range";
    String SAVE_VISIBLE_RANGE = "meeting_live_save_visible_range";

}
