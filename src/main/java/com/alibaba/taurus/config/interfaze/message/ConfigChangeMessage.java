/*
 * Immutable message naming the namespace and key of one changed config item; it carries no value
 * of its own.
 */
package com.alibaba.taurus.config.interfaze.message;

import com.alibaba.dinggov.bundle.framework.message.Message;

public class ConfigChangeMessage implements Message{
	 /**
     * namespace
     */
    private String namespace;
    
    /**
     * 配置项
     */
    private String key;
    
    public ConfigChangeMessage(String namespace,String key) {
    	this.namespace = namespace;
    	this.key = key;
    }
	
	public String getNamespace() {
		return namespace;
	}

	public String getKey() {
		return key;
	}

	/* (non-Javadoc)
	 * @see com.alibaba.dinggov.bundle.framework.message.Message#getThreadMode()
	 */
	@Override
	public int getThreadMode() {
		// Every instance reports the same fixed thread mode.
		return 1;
	}

}
