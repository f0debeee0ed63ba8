package com.dingtalk.nest.slash_command;

/**
 *  slash command 会话服务
 */
public interface NestSlashConversationService {


    /**
     *  会话是否生效
     */
    boolean isEnabled();

    /**
     *  会话是否可见
     */
    boolean isVisible();

    /**
     *  获取会话 id
     */
    String getConversationId();

    /**
     *  获取会话 title
     */
    String getTitle();

    /**
     *  获取当前会话链接
     */
    String getUrl();


}
