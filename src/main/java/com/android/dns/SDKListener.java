package com.android.dns;

/**
 * sdk基本回调接口<br/>
 * 
 * 
 */
public interface SDKListener<T> {
	
	/**
	 * 成功回调
	 * 
	 * @param t
	 */
	void onSuccess(T t);

	/**
	 * 服务异常回调
	 * 
	 * @param e
	 */
	void onServiceError(ServiceException e);

	/**
	 * 网络异常回调
	 * 
	 * @param e
	 */
	void onNetworkError(NetworkException e);
}
