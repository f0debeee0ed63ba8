/*
 * Forwards each conference history request from a view to one ConferenceHistoryTask and passes the
 * same view layer as the callback target, so results and errors come back to it. The presenter
 * keeps no request state; its only logic fills in paging defaults for chat history.
 */
package com.quatenex.meetingsdk.module.conference;

import java.util.List;

public class ConferenceHistoryPresenter {
    /**
     * The task has no instance fields, so one instance serves every call.
     */
    public ConferenceHistoryTask mTask = new ConferenceHistoryTask();
    public ConferenceHistoryViewLayer viewLayer;

    public ConferenceHistoryPresenter(ConferenceHistoryViewLayer viewLayer) {
        this.viewLayer = viewLayer;
    }

    public void vvclass_conference_history_list(int code, int currentPage, int pageSize, int isRecord,
                                                String title, String startDate, String endDate, boolean isShowLoading) {
        mTask.vvclass_conference_history_list(code, currentPage, pageSize, isRecord, title,
                startDate, endDate, isShowLoading, viewLayer);
    }

    public void get_history_conference_detail(int code, String conferenceId) {
        mTask.get_history_conference_detail(code, conferenceId, viewLayer);
    }

    public void vvclass_conference_delete(int code, List<String> ids) {
        mTask.vvclass_conference_delete(code, ids, viewLayer);
    }

    /**
     * params[0] is the page number, params[1] the page size; defaults apply when absent or zero.
     */
    public void get_conference_detail_room_chat_history(boolean isShowLoading, int code, String conferenceId, int... params) {
        // With no arguments or page 0, the request uses page 1 of 100 items; a nonzero page with a
        // missing or zero size uses 15. For example, (3) gives page 3 size 15, (3, 20) gives 3 and
        // 20, and (0, 20) gives page 1 size 100 because the size is ignored when the page is zero.
        if (params.length > 0 && params[0] != 0) {
            if (params.length > 1 && params[1] != 0) {
                mTask.get_conference_detail_room_chat_history(isShowLoading, code, conferenceId, params[0], params[1], viewLayer);
            } else {
                mTask.get_conference_detail_room_chat_history(isShowLoading, code, conferenceId, params[0], 15, viewLayer);
            }
        } else {
            mTask.get_conference_detail_room_chat_history(isShowLoading, code, conferenceId, 1, 100, viewLayer);
        }

    }

    public void get_conference_detail_room_file_history(int code, String conferenceId) {
        mTask.get_conference_detail_room_file_history(code, conferenceId, viewLayer);
    }

    public void get_conference_detail_room_member_info(int code, String conferenceId) {
        mTask.get_conference_detail_room_member_info(code, conferenceId, viewLayer);
    }
}
