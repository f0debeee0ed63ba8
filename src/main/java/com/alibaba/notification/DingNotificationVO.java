/*
 * Carries the data for one DING in-app notification; when the ding-body fields are set,
 * DingInAppNotification.bindView copies them over content, bodyType and textType. Equality and
 * hash use only dingId and senderUid, so two objects with the same DING and sender match as map or
 * set keys.
 */
package com.alibaba.notification;

import com.alibaba.taurus.im.base.model.ding.DingModel;

public class DingNotificationVO {
  public String dingId;
  public String senderUid;
  public String senderName;
  public String content;
  public String bodyType;
  public String textType;
  public String actionUrl;
  public String windowId;
  public DingModel.Source source;

  public String dingBodyContent;
  public String dingBodyContentType;
  public String dingBodyTextType;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    DingNotificationVO that = (DingNotificationVO) o;

    if (!dingId.equals(that.dingId)) {
      return false;
    }
    return senderUid.equals(that.senderUid);
  }

  @Override
  public int hashCode() {
    int result = dingId.hashCode();
    result = 31 * result + senderUid.hashCode();
    return result;
  }
}
