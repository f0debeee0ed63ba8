package com.android.dns;

import com.android.dns.logger.ILog;
import com.android.dns.rpc.QueryType;
import com.android.dns.rpc.tracker.IDnsTracker;

import java.util.List;
import java.util.Map;

/**
 * automatic dns service <br/>
 * dns自动解析服务
 * 
 */
public interface IDnsService {
    /**
     * The logger and tracker are process-wide, not per service.
     */
    void setLogger(ILog log);

    void setTracker(IDnsTracker tracker);

	/**
	 * set log switch <br/>
	 * 设置是否开启日志
	 * 
	 * @param isLogEnable
	 */
	void setLogEnabled(boolean isLogEnable);

    void setEnabled(boolean enabled);

	/**
	 * use dns server resolve hostname with [A&AAAA], return all ipList cached by DNSSDK. <br/>
	 * 使用sdk配置的dns服务器解析[A&AAAA]并返回DNSSDK缓存的全部IP.
	 * 
	 * @param hostname
	 * @return all ipList cached by DNSSDK
	 */
    String[] resolveAll(String hostname);

	/**
	 * use dns server resolve hostname with [A&AAAA], return only one ip cached by DNSSDK. <br/>
	 * 使用sdk配置的dns服务器解析[A&AAAA]并返回DNSSDK缓存的唯一IP.
	 * 
	 * @param hostname
	 * @return an ip cached by DNSSDK
	 */
	String resolve(String hostname);

	/**
	 * set whether the call ({@link #resolveAll(String)}, {@link #resolve(String)} include expired caches. <br/>
	 * 设置{@link #resolveAll(String)},{@link #resolve(String)}查询记录是否包含过期缓存.
	 * 
	 * @param isIncludeInvalid include expired caches
	 */
	void setIncludeInvalid(boolean isIncludeInvalid);

	/**
	 * Returns null for an empty hostname. An IP literal maps to its own type. Otherwise the map
	 * holds A and AAAA lists, or is empty on a cache miss.
	 */
	Map<QueryType, List<String>> resolveByType(String hostname);
}
