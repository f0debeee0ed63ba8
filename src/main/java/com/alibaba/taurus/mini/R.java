package com.alibaba.taurus.mini;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int download_cancel_btn_selector=0x7f0804e4;
    public static final int download_cancel_normal=0x7f0804e5;
    public static final int download_cancel_press=0x7f0804e6;
    public static final int download_icon=0x7f0804e7;
    public static final int download_progress_horizontal=0x7f0804ed;
  }

  public static final class id {
    private id() {}

    public static final int about_process_icon=0x7f090022;
    public static final int download_process_bar=0x7f090664;
    public static final int download_process_title_txt=0x7f090665;
    public static final int progress_text=0x7f0911bd;
    public static final int relativeLayout1=0x7f091268;
    public static final int update_cancel_btn=0x7f091bb0;
  }

  public static final class layout {
    private layout() {}

    public static final int download_progress=0x7f0c0429;
  }

  public static final class string {
    private string() {}

    public static final int app_name=0x7f11021a;
  }

  public static final class style {
    private style() {}

    public static final int AppThemeNew=0x7f12002e;
    public static final int Download_ProgressBar_Horizontal=0x7f12015b;
    public static final int notify_progress=0x7f120466;
    public static final int notify_title=0x7f120467;
  }
}
