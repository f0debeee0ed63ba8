package com.alibaba.wukong.im;

/** Gives the engine facts about the signed-in user that the app keeps. */
public interface ExtensionInfoProvider {

    String getCurrentNick();
}
