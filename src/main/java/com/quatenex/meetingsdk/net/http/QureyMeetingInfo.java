package com.quatenex.meetingsdk.net.http;

/**
 * The server's answer with a meeting looked up by number. The screens hand it on whole and read none of its fields, so
 * none are declared.
 */
public class QureyMeetingInfo {
}
