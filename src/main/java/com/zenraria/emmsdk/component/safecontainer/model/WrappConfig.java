/*
 * Pairs two lists of WrapAppInfo, allowed and forbidden packages, as public fields that are null
 * until assigned.
 */
package com.zenraria.emmsdk.component.safecontainer.model;

import java.util.List;

/*安全容器黑白名单
 * 
 */
public class WrappConfig
{
	public List<WrapAppInfo> allowpackages;
	public List<WrapAppInfo> forbiddenPackages;
}
