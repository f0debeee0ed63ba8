/*
 * Receives each history request's result or error, tagged with the caller's request code.
 */
package com.quatenex.meetingsdk.module.conference;

import com.quatenex.meetingsdk.module.RequestViewLayer2;

public interface ConferenceHistoryViewLayer extends RequestViewLayer2 {

    public void onSuccess(int code, Object obj);
    public void onError(int code, int errType, String msg);


}
