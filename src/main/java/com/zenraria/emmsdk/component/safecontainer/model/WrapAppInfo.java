/*
 * Holds one package name as a public field and is the list element type used in WrappConfig.
 */
package com.zenraria.emmsdk.component.safecontainer.model;

/*安全容器黑白名单
 * 
 */
public class WrapAppInfo
{
	public String packageName;
}
