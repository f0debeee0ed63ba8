/*
 * Serializable holder for one map marker: position, size, anchor, alpha, rotation, label and style
 * JSON, title, icon path and the user profile it stands for. Equality and hashing use only the
 * profile, so two markers for the same profile count as equal whatever their position or look.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.utils.CompatibleUtil;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class SerializableMarker implements Serializable {
  private static final long serialVersionUID = -848598603578933287L;
  public JSONObject style;
  public int width;
  public int height;
  public JSONObject label;
  public double alpha;
  public int rotate = 0;
  public double anchorX = 0.5;
  public double anchorY = 1.0;
  public double longitude;
  public double latitude;
  public   String title;
  public UserProfileObject userProfileObject;
  public String iconPath;

  public SerializableMarker() {
    // Alpha starts at 1 here rather than the default 0 a double field would get.
    alpha = 1;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) { return true; }
    if (o == null || getClass() != o.getClass()) { return false; }
    SerializableMarker marker = (SerializableMarker) o;
    // Position, style and every other field are ignored; only the profiles are compared.
    return CompatibleUtil.equals(userProfileObject, marker.userProfileObject);
  }

  @Override
  public int hashCode() {
    // Matches equals: markers with no profile all hash to 0.
    return userProfileObject != null ? userProfileObject.hashCode() : 0;
  }
}
