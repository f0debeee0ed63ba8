/*
 * Groups a reply's type with its OperInfo and NextActionInfo, both null until assigned.
 */
package com.zenraria.emmsdk.base.net.response.info;

import app.device.BaseInfo;

public class EmmReplyInfo extends BaseInfo {
  public int type;
  public OperInfo operInfo = null;
  public NextActionInfo nextActionInfo = null;
}
