package com.solrelio.zong.event;

/**
 * 保持用户的在线
 **/
public class UserKeepEvent implements RxEvent {
}
