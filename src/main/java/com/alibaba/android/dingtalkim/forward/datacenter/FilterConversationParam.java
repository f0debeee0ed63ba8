/*
 * Holds chat-type flags, a search keyword and onlyUnread, which applyFilter copies; onlyUnread
 * becomes skipRecentForward.
 */
package com.alibaba.android.dingtalkim.forward.datacenter;

/**
 * 过滤条件
 */
public class FilterConversationParam {

  /**
   * 是否包含聊天
   */
  public  boolean includeChats;
  /**
   * 是否包含群
   */
  public  boolean includeGroups;
  /**
   * 是否包含单聊
   */
  public  boolean  includeSingleChats;
  /**
   * 查询关键字
   */
  public  String  keyword;

  public  boolean onlyUnread;
}
