package com.quatenex.meetingsdk.net.http;

/**
 * The meeting a page was opened for, as the meeting server describes it.
 */
public class MeetingInfoBean {
}
