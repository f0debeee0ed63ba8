/*
 * Pairs a scene with a business id; the scene defaults to CONVERSATION and the id starts null.
 */
package com.dingtalk.nest.slash_command;

import lombok.Getter;

/**
 *  场景上下文
 */
@Getter
public final class NestCommandSceneContext {


    /**
     *  场景类型
     */
    public NestCommandScence sceneCode = NestCommandScence.CONVERSATION;

    /**
     *  生效的业务 ID
     */
    public String bizId;

    public NestCommandSceneContext() { }
    /**
     * A null sceneCode leaves the CONVERSATION default in place, while bizId is stored as given,
     * null included.
     */
    public NestCommandSceneContext(
        NestCommandScence sceneCode,
        String bizId) {
        if (sceneCode != null) {
            this.sceneCode = sceneCode;
        }
        this.bizId = bizId;
    }

    @Override
    public String toString() {
        return "NestCommandSceneContext{sceneCode=" + sceneCode + ",bizId=" + bizId + "}";
    }

}
