package com.alibaba.wukong.im;

/** A user as the engine knows them: the open id, and the profile facts it has cached. */
public interface User {

    long openId();

    String nickname();

    String avatar();

    long version();
}
