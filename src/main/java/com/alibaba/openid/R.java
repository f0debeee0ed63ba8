package com.alibaba.openid;

public final class R {
  public static final class string {
    public static final int app_name=0x7f11001a;
    private string() {}
  }
  private R() {}
}
