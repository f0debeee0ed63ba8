package com.solrelio.zong.event;

/**
 * 解码率过低；rate names the user whose stream decodes slowly, count whether it is low
 **/
public class LowDecodingRateEvent implements RxEvent {

    public String rate;

    public boolean count;
}
