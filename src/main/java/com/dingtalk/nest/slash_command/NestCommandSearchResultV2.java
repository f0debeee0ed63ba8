/*
 * Result for searchCommandV2 callbacks; recommended and commands are lists of lists of command
 * models, while path and apps stay flat as in NestCommandSearchResult.
 */
package com.dingtalk.nest.slash_command;

import java.util.ArrayList;

import lombok.Getter;

/**
 *  search 指令返回结果
 */
@Getter
public final class NestCommandSearchResultV2 {


    /**
     *  推荐的 app
     */
    public ArrayList<ArrayList<NestCommandModel>> recommended;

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
    public ArrayList<ArrayList<NestCommandModel>> commands;

    public NestCommandSearchResultV2() { }
    /**
     * Keeps the caller's list objects directly, so outer and inner lists are shared, not copied;
     * toString prints the nested lists in ArrayList form, e.g. [[a, b], [c]].
     */
    public NestCommandSearchResultV2(
        ArrayList<ArrayList<NestCommandModel>> recommended,
        ArrayList<NestCommandModel> path,
        ArrayList<NestCommandModel> apps,
        ArrayList<ArrayList<NestCommandModel>> commands) {
        this.recommended = recommended;
        this.path = path;
        this.apps = apps;
        this.commands = commands;
    }

    @Override
    public String toString() {
        return "NestCommandSearchResultV2{recommended=" + recommended + ",path=" + path + ",apps=" + apps
                + ",commands=" + commands + "}";
    }

}
