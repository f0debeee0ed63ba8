/*
 * Holds a vote's header fields and its question list; voteQuestionRequestList stays null until
 * assigned, and status is a bare int.
 */
package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;
import java.util.List;

public class VoteDetailBean implements Serializable {

    public String id;
    public String title;
    public String description;
    public String conferenceId;
    public String createUserId;
    public String fqrUserId = "";//可能为null
    public int status;
    public List<VoteQuestionBean> voteQuestionRequestList;


}
