package com.alibaba.wukong.im;

/** Sees every message that the engine makes from its store or the server, once it is made. */
public interface MessageHooker {

    void doAfter(Message message);
}
