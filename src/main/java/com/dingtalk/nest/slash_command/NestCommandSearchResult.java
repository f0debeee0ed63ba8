/*
 * Result handed to NestSearchCommandCallback.onSuccess, carrying four flat lists of command
 * models; the V2 type differs by grouping recommended and commands into nested lists.
 */
package com.dingtalk.nest.slash_command;

import java.util.ArrayList;

import lombok.Getter;

/**
 *  search 指令返回结果
 */
@Getter
public final class NestCommandSearchResult {


    /**
     *  推荐的 app
     */
    public ArrayList<NestCommandModel> recommended;

    /**
     *  path
     */
    public ArrayList<NestCommandModel> path;

    /**
     *  具体应用页面搜索到的 app
     */
    public ArrayList<NestCommandModel> apps;

    /**
     *  具体应用页面搜索到的 command
     */
    public ArrayList<NestCommandModel> commands;

    public NestCommandSearchResult() { }
    /**
     * Stores the list references as passed, without copying, so later changes by the caller show
     * through this object; any list may be null.
     */
    public NestCommandSearchResult(
        ArrayList<NestCommandModel> recommended,
        ArrayList<NestCommandModel> path,
        ArrayList<NestCommandModel> apps,
        ArrayList<NestCommandModel> commands) {
        this.recommended = recommended;
        this.path = path;
        this.apps = apps;
        this.commands = commands;
    }

    @Override
    public String toString() {
        return "NestCommandSearchResult{recommended=" + recommended + ",path=" + path + ",apps=" + apps
                + ",commands=" + commands + "}";
    }

}
