/*
 * Plain fields for a file bubble's type, count and text.
 */
package com.alibaba.dingtalk.cspacebase.model;

public class FileBubbleViewModel {
    public int bubbleType;
    public int bubbleCount;
    public String bubbleText;
}
