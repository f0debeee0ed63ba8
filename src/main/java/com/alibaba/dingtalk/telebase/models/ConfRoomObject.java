package com.alibaba.dingtalk.telebase.models;

/**
 * The meeting room that a conference is created in, as CreateConfParams carries it. No caller
 * reads its fields.
 */
public class ConfRoomObject {
}
