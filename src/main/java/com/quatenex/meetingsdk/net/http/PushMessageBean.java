package com.quatenex.meetingsdk.net.http;

/**
 * A pushed message handed on in a NormalEnvent; the screens do not read its content.
 */
public class PushMessageBean {
}
