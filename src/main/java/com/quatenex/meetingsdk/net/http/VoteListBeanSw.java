package com.quatenex.meetingsdk.net.http;

/**
 * The server's answer with the meeting's votes. The screens hand it on whole and read none of its fields, so
 * none are declared.
 */
public class VoteListBeanSw {
}
