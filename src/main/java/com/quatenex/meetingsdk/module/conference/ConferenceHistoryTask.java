/*
 * Issues the conference history network calls and routes each outcome to the view layer. Every
 * method has the same shape: it may show a loading view, starts the request through HttpRequest
 * with the view's network lifecycle, and hides the loading view in the subscriber before
 * reporting. The caller's code is echoed back in onSuccess or onError so one view can tell which
 * request answered. A null success body hides the loading view but sends no callback.
 */
package com.quatenex.meetingsdk.module.conference;

import com.quatenex.meetingsdk.net.CommonBaseResponseSubscriber;
import com.quatenex.meetingsdk.net.HttpRequest;
import com.quatenex.meetingsdk.net.http.ConferenceChatRecordBean;
import com.quatenex.meetingsdk.net.http.ConferenceDocumentBean;
import com.quatenex.meetingsdk.net.http.ConferenceHistoryDetailBean;
import com.quatenex.meetingsdk.net.http.ConferenceHistoryResponseBean;
import com.quatenex.meetingsdk.net.http.ConferenceParticipantsBean;
import com.quatenex.meetingsdk.net.http.EmptyBean2;

import java.util.List;

public class ConferenceHistoryTask {
    /**
     * These are distinct codes, one per request kind, that callers may pass as the code argument;
     * the methods report whatever code they are given rather than these values.
     */
    public static final int CODE_CONFERENCE_HISTORY_LIST = 0;
    public static final int CODE_CONFERENCE_HISTORY_DELETE = 1;
    public static final int CODE_CONFERENCE_HISTORY_DETAIL = 2;
    public static final int CODE_CONFERENCE_CHAT_RECORD = 3;
    public static final int CODE_CONFERENCE_DOCUMENT = 4;
    public static final int CODE_CONFERENCE_PARTICIPANTS = 5;


    public void vvclass_conference_history_list(int code, int currentPage, int pageSize, int isRecord,
                                                String title, String startDate, String endDate,
                                                boolean isShowLoading, ConferenceHistoryViewLayer viewLayer) {
        // Only this call and the chat history call let the caller skip the loading view;
        // hideLoadingView is still called in both callbacks either way.
        if (isShowLoading) {
            viewLayer.showLoadingView("", true);
        }
        // Passing the view's network lifecycle lets HttpRequest bind the request to the view.
        // Errors arrive already mapped to a type and message by
        // CommonBaseResponseSubscriber.onError.
        HttpRequest.vvclass_conference_history_list(currentPage, pageSize, isRecord,
                title, startDate, endDate, viewLayer.getNetworkLifecycle(),
                new CommonBaseResponseSubscriber<ConferenceHistoryResponseBean>() {

                    @Override
                    public void onFailure(int type, String message) {
                        // Hiding first dismisses the loading view even if the view's onError
                        // throws.
                        viewLayer.hideLoadingView();
                        viewLayer.onError(code, type, message);
                    }

                    @Override
                    public void onSuccess(ConferenceHistoryResponseBean conferenceBeanResponseBean) {
                        viewLayer.hideLoadingView();
                        // A null body is dropped. The view gets neither onSuccess nor onError, so
                        // it cannot rely on a reply to clear its own state.
                        if (conferenceBeanResponseBean != null) {
                            viewLayer.onSuccess(code, conferenceBeanResponseBean);
                        }
                    }
                });
    }

    public void get_history_conference_detail(int code, String conferenceId, ConferenceHistoryViewLayer viewLayer) {
        // Unlike the list call, a detail lookup always shows the loading view.
        viewLayer.showLoadingView("", true);
        HttpRequest.get_history_conference_detail(conferenceId, viewLayer.getNetworkLifecycle(),
                new CommonBaseResponseSubscriber<ConferenceHistoryDetailBean>() {
                    @Override
                    public void onFailure(int type, String message) {
                        viewLayer.hideLoadingView();
                        viewLayer.onError(code, type, message);
                    }

                    @Override
                    public void onSuccess(ConferenceHistoryDetailBean conferenceHistoryDetailBean) {
                        viewLayer.hideLoadingView();
                        if (conferenceHistoryDetailBean != null) {
                            viewLayer.onSuccess(code, conferenceHistoryDetailBean);
                        }
                    }
                });
    }

    public void vvclass_conference_delete(int code, List<String> ids,
                                          ConferenceHistoryViewLayer viewLayer) {
        // ids is not checked here, so an empty or null list is handed to HttpRequest as is.
        viewLayer.showLoadingView("", true);

        HttpRequest.vvclass_conference_delete(ids, viewLayer.getNetworkLifecycle(),
                new CommonBaseResponseSubscriber<EmptyBean2>() {
                    @Override
                    public void onFailure(int type, String message) {
                        viewLayer.hideLoadingView();
                        viewLayer.onError(code, type, message);
                    }

                    @Override
                    public void onSuccess(EmptyBean2 emptyBean2) {
                        viewLayer.hideLoadingView();
                        // The delete reports success only through a non-null EmptyBean2, which is
                        // forwarded with the caller's code.
                        if (emptyBean2 != null) {
                            viewLayer.onSuccess(code, emptyBean2);
                        }
                    }
                });
    }

    /**
     * The presenter passes page and size already defaulted and never passes zero for either. Other
     * callers must supply their own values.
     */
    public void get_conference_detail_room_chat_history(boolean isShowLoading, int code, String conferenceId, int page, int size, ConferenceHistoryViewLayer viewLayer) {
        if (isShowLoading) {
            viewLayer.showLoadingView("", true);
        }
        HttpRequest.get_conference_detail_room_chat_history(conferenceId, page, size, viewLayer.getNetworkLifecycle(),
                new CommonBaseResponseSubscriber<ConferenceChatRecordBean>() {
                    @Override
                    public void onFailure(int type, String message) {
                        viewLayer.hideLoadingView();
                        viewLayer.onError(code, type, message);
                    }

                    @Override
                    public void onSuccess(ConferenceChatRecordBean conferenceHistoryDetailBean) {
                        // The parameter name is reused from the detail call, but the value is a
                        // chat record page.
                        viewLayer.hideLoadingView();
                        if (conferenceHistoryDetailBean != null) {
                            viewLayer.onSuccess(code, conferenceHistoryDetailBean);
                        }
                    }
                });
    }

    /**
     * Fetches the documents of one past conference and always shows the loading view.
     */
    public void get_conference_detail_room_file_history(int code, String conferenceId, ConferenceHistoryViewLayer viewLayer) {
        viewLayer.showLoadingView("", true);
        HttpRequest.get_conference_detail_room_file_history(conferenceId, viewLayer.getNetworkLifecycle(),
                new CommonBaseResponseSubscriber<ConferenceDocumentBean>() {
                    @Override
                    public void onFailure(int type, String message) {
                        viewLayer.hideLoadingView();
                        viewLayer.onError(code, type, message);
                    }

                    @Override
                    public void onSuccess(ConferenceDocumentBean conferenceDocumentBean) {
                        viewLayer.hideLoadingView();
                        if (conferenceDocumentBean != null) {
                            viewLayer.onSuccess(code, conferenceDocumentBean);
                        }
                    }
                });
    }

    /**
     * Fetches the participant list for one conference. Like the detail and file calls, it always
     * shows loading and echoes the code on either path.
     */
    public void get_conference_detail_room_member_info(int code, String conferenceId, ConferenceHistoryViewLayer viewLayer) {
        viewLayer.showLoadingView("", true);
        HttpRequest.get_conference_detail_room_member_info(conferenceId, viewLayer.getNetworkLifecycle(),
                new CommonBaseResponseSubscriber<ConferenceParticipantsBean>() {
                    @Override
                    public void onFailure(int type, String message) {
                        viewLayer.hideLoadingView();
                        viewLayer.onError(code, type, message);
                    }

                    @Override
                    public void onSuccess(ConferenceParticipantsBean conferenceParticipantsBean) {
                        viewLayer.hideLoadingView();
                        if (conferenceParticipantsBean != null) {
                            viewLayer.onSuccess(code, conferenceParticipantsBean);
                        }
                    }
                });
    }
}
