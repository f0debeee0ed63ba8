/*
 * Serializable model of a message app's code, unread count, mute flag and part type. equals and
 * hashCode both use only the code, the count and the mute flag, so two models that differ only in
 * partType are equal and hash alike.
 */
package com.alibaba.taurus.android.notification.core.model;

import java.io.Serializable;
import java.util.Objects;

public class MsgAppModel
  implements Serializable
{
  public boolean mute = false;
  public String msgAppCode = "";
  public String partType = "";
  public int unreadNum = 0;

  public MsgAppModel()
  {
  }

  public MsgAppModel(String msgAppCode, int unreadNum, boolean mute, String partType)
  {
    this.msgAppCode = msgAppCode;
    this.unreadNum = unreadNum;
    this.mute = mute;
    this.partType = partType;
  }

  public boolean isPlatformApp()
  {
    // Only part types "1" and "2" count as platform apps; null or any other value gives false.
    return ("1".equals(this.partType)) || ("2".equals(this.partType));
  }

  public String toString()
  {
    return this.msgAppCode + '#' + this.unreadNum + '#' + this.mute;
  }

  public boolean equals(Object o)
  {
    if ((o instanceof MsgAppModel))
    {
      MsgAppModel model = (MsgAppModel)o;
      // Boxing and Objects.equals here compare the int and boolean by value; a null msgAppCode
      // equals only another null.
      if ((Objects.equals(model.msgAppCode, this.msgAppCode)) && (Objects.equals(Integer.valueOf(model.unreadNum), Integer.valueOf(this.unreadNum))) && (Objects.equals(Boolean.valueOf(model.mute), Boolean.valueOf(this.mute))))
        return true;
    }
    return false;
  }

  public int hashCode()
  {
    return Objects.hash(new Object[] { this.msgAppCode, Integer.valueOf(this.unreadNum), Boolean.valueOf(this.mute) });
  }
}
