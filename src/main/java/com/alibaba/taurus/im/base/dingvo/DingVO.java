package com.alibaba.taurus.im.base.dingvo;

/** The content of a DING: text, a link card, or a media or file attachment. */
public interface DingVO {
}
