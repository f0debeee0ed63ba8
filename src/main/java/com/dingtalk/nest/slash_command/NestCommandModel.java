/*
 * Mutable value object for one command entry, held in the lists of the search result types and of
 * setCustomCommands. Its fields are public and are also exposed through Lombok getters.
 */
package com.dingtalk.nest.slash_command;

import lombok.Getter;

/**
 *  指令模型
 */
@Getter
public final class NestCommandModel {


    /**
     *  指令 id
     */
    public String commandId;

    /**
     *  指令类型
     */
    public NestCommandType commandType = NestCommandType.COMMAND;

    /**
     *  指令名
     */
    public NestI18nModel commandName;

    /**
     *  指令描述
     */
    public NestI18nModel desc;

    /**
     *  icon
     */
    public NestAppIconModel icon;

    /**
     *  前端文字色
     */
    public String fontColor;

    /**
     *  前端暗黑模式文字色
     */
    public String fontColorDark;

    /**
     *  parentId
     */
    public String parentId;

    /**
     *  iScheme 链接
     */
    public String schemeUrl;

    /**
     * The no-argument form leaves every field null except commandType, which starts as COMMAND.
     */
    public NestCommandModel() { }
    /**
     * Every argument is stored as given except commandType: passing null keeps the default, so new
     * NestCommandModel("a", null, ...) reports COMMAND from getCommandType.
     */
    public NestCommandModel(
        String commandId,
        NestCommandType commandType,
        NestI18nModel commandName,
        NestI18nModel desc,
        NestAppIconModel icon,
        String fontColor,
        String fontColorDark,
        String parentId,
        String schemeUrl) {
        this.commandId = commandId;
        if (commandType != null) {
            this.commandType = commandType;
        }
        this.commandName = commandName;
        this.desc = desc;
        this.icon = icon;
        this.fontColor = fontColor;
        this.fontColorDark = fontColorDark;
        this.parentId = parentId;
        this.schemeUrl = schemeUrl;
    }

    @Override
    public String toString() {
        // Nested models print through their own toString, and null fields print as the text null.
        return "NestCommandModel{commandId=" + commandId + ",commandType=" + commandType + ",commandName=" + commandName
                + ",desc=" + desc + ",icon=" + icon + ",fontColor=" + fontColor + ",fontColorDark=" + fontColorDark
                + ",parentId=" + parentId + ",schemeUrl=" + schemeUrl + "}";
    }

}
