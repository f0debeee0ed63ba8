/*
 * Request settings passed to the search and run calls: a timeout in milliseconds and a scene,
 * defaulting to 3000 and CONVERSATION.
 */
package com.dingtalk.nest.slash_command;

import lombok.Getter;

/**
 *  请求配置
 */
@Getter
public final class NestCommandOption {


    /**
     *  超时时间，单位毫秒
     *  default: 3000
     */
    public int timeOut = 3000;

    /**
     *  场景类型
     */
    public NestCommandScence sceneCode = NestCommandScence.CONVERSATION;

    public NestCommandOption() { }
    /**
     * timeOut is stored unchecked, so zero or negative values pass through; a null sceneCode keeps
     * CONVERSATION.
     */
    public NestCommandOption(
        int timeOut,
        NestCommandScence sceneCode) {
        this.timeOut = timeOut;
        if (sceneCode != null) {
            this.sceneCode = sceneCode;
        }
    }

    @Override
    public String toString() {
        return "NestCommandOption{timeOut=" + timeOut + ",sceneCode=" + sceneCode + "}";
    }

}
