package com.quatenex.meetingsdk.event;

/**
 * 用于外调服务欢迎页面登录完成
 */
public class WelcomeInEvent implements RxEvent {
}
