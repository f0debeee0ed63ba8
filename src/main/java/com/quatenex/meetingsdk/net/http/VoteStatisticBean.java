package com.quatenex.meetingsdk.net.http;

/**
 * The server's answer with a vote's results. The screens hand it on whole and read none of its fields, so
 * none are declared.
 */
public class VoteStatisticBean {
}
