package com.solrelio.zong.event;

/**
 * 首帧渲染；frameIndex 1 is the first frame of target, any other index the second
 **/
public class FrameEvent implements RxEvent {

    public int frameIndex;

    public int target;
}
