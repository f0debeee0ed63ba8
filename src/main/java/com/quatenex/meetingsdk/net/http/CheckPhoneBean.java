package com.quatenex.meetingsdk.net.http;

/**
 * The server's answer with the phone-number check. The screens hand it on whole and read none of its fields, so
 * none are declared.
 */
public class CheckPhoneBean {
}
