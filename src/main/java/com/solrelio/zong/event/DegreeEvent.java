package com.solrelio.zong.event;

/**
 * 屏幕方向变化，degree is the direction handed to the listener
 **/
public class DegreeEvent implements RxEvent {

    public int degree;
}
