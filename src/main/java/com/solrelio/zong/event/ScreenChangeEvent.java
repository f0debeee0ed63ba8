package com.solrelio.zong.event;

/**
 * 分屏变化的事件
 **/
public class ScreenChangeEvent implements RxEvent {
}
