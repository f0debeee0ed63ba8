package com.alibaba.wukong.push;

/** A command that the server pushes: its name and its parameter text. */
public class Command {
    public String name;
    public String parameter;
}
