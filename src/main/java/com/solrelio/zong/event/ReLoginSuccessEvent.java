package com.solrelio.zong.event;

/**
 * 重新登录成功
 **/
public class ReLoginSuccessEvent implements RxEvent {
}
