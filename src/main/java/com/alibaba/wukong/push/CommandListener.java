/*
 * Abstract listener bound to one command name fixed at construction; subclasses implement
 * onCommand. A null name fails fast with NullPointerException, so getCommandName returns null only
 * if the public field is reassigned.
 */
package com.alibaba.wukong.push;

import com.alibaba.wukong.WKListener;

/**
 * 此Listener用来监听PUSH下行的Command
 */
public abstract class CommandListener implements WKListener {
    
    public String commandName;

    /**
     * @param commandName 命令名称
     */
    public CommandListener(String commandName) {
        if (commandName == null) {
            throw new NullPointerException("command name is null");
        }
        this.commandName = commandName;
    }

    public String getCommandName() {
        return commandName;
    }
    
    /**
     * 当收到指定的命令时，会回调此方法
     * 
     * @param command 收到的命令
     */
    public abstract void onCommand(Command command);
}
