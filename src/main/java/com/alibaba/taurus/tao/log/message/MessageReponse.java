package com.alibaba.taurus.tao.log.message;

/**
 * All fields start null, so readers must null-check whatever they use.
 */
public class MessageReponse {
    public String result = null;

    /*Sending service ID*/
    public String serviceId = null;

    /*Data ID accepting data*/
    public String dataId = null;
    public String userId = null;


}
