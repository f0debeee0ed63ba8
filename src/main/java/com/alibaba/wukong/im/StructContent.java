package com.alibaba.wukong.im;

import java.util.List;

/** A text body made of several text parts. */
public interface StructContent {

    List<MessageContent.TextContent> texts();
}
