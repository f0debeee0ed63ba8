package com.daldator.hide_code_no_androidx;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cornerColor = 2130968921;
    public static final int cornerRectHeight = 2130968928;
    public static final int cornerRectWidth = 2130968929;
    public static final int frameColor = 2130969234;
    public static final int frameGravity = 2130969235;
    public static final int frameHeight = 2130969236;
    public static final int frameLineWidth = 2130969237;
    public static final int framePaddingBottom = 2130969239;
    public static final int framePaddingLeft = 2130969240;
    public static final int framePaddingRight = 2130969241;
    public static final int framePaddingTop = 2130969242;
    public static final int frameRatio = 2130969243;
    public static final int frameWidth = 2130969244;
    public static final int gridColumn = 2130969257;
    public static final int gridHeight = 2130969258;
    public static final int labelText = 2130969437;
    public static final int labelTextColor = 2130969438;
    public static final int labelTextLocation = 2130969439;
    public static final int labelTextPadding = 2130969440;
    public static final int labelTextSize = 2130969441;
    public static final int labelTextWidth = 2130969442;
    public static final int laserColor = 2130969444;
    public static final int laserStyle = 2130969445;
    public static final int maskColor = 2130969676;
    public static final int scannerAnimationDelay = 2130970015;
    public static final int scannerLineHeight = 2130970016;
    public static final int scannerLineMoveDistance = 2130970017;

    private attr() {}
  }

  public static final class color {
    public static final int black = 2131099919;
    public static final int box_line = 2131099927;
    public static final int colorAccent = 2131100008;
    public static final int colorBlack = 2131100012;
    public static final int colorF3f5f6 = 2131100020;
    public static final int colorFf473d = 2131100021;
    public static final int colorFf6347 = 2131100022;
    public static final int colorPrimary = 2131100032;
    public static final int colorPrimaryDark = 2131100033;
    public static final int colorTransparent = 2131100041;
    public static final int corner = 2131100240;
    public static final int dd_hc_bg_color = 2131100400;
    public static final int dd_hc_color333333 = 2131100401;
    public static final int dd_hc_gray_clip = 2131100402;
    public static final int dd_hc_main_color = 2131100403;
    public static final int gray = 2131100523;
    public static final int mask_color = 2131100693;
    public static final int purple_200 = 2131100904;
    public static final int purple_500 = 2131100905;
    public static final int purple_700 = 2131100906;
    public static final int scan_middle = 2131100931;
    public static final int scan_partial = 2131100932;
    public static final int scan_side = 2131100933;
    public static final int teal_200 = 2131101178;
    public static final int teal_700 = 2131101179;
    public static final int viewfinder_corner = 2131101635;
    public static final int viewfinder_frame = 2131101636;
    public static final int viewfinder_laser = 2131101637;
    public static final int viewfinder_mask = 2131101638;
    public static final int viewfinder_text_color = 2131101639;
    public static final int white = 2131101667;
    public static final int x = 2131101675;
    public static final int zxl_capture_navigation_bar_color = 2131101677;
    public static final int zxl_capture_status_bar_color = 2131101678;

    private color() {}
  }

  public static final class dimen {
    public static final int dp_25 = 2131165897;
    public static final int dp_96 = 2131166326;
    public static final int zxl_flashlight_margin_top = 2131167367;

    private dimen() {}
  }

  public static final class drawable {
    public static final int dd_hc_add = 2131231829;
    public static final int dd_hc_bg_btn = 2131231830;
    public static final int dd_hc_bg_btn_gray = 2131231831;
    public static final int dd_hc_button_main_color_radius = 2131231832;
    public static final int dd_hc_circle_right_blue = 2131231833;
    public static final int dd_hc_devece_connect_success = 2131231834;
    public static final int dd_hc_ic_highlight_blue_open_24dp = 2131231835;
    public static final int dd_hc_ic_highlight_white_close_24dp = 2131231836;
    public static final int dd_hc_ic_launcher_background = 2131231837;
    public static final int dd_hc_icon = 2131231838;
    public static final int dd_hc_icon_focus = 2131231839;
    public static final int dd_hc_left = 2131231840;
    public static final int dd_hc_left2 = 2131231841;
    public static final int dd_hc_no_bluetooth = 2131231842;
    public static final int dd_hc_push = 2131231843;
    public static final int dd_hc_scan = 2131231844;
    public static final int dd_hc_selector_btn = 2131231845;
    public static final int dd_hc_switch_thumb = 2131231846;
    public static final int dd_hc_switch_track_off = 2131231847;
    public static final int dd_hc_switch_track_on = 2131231848;
    public static final int dd_hc_switch_track_selector = 2131231849;
    public static final int dd_hc_util_toast_bg = 2131231850;
    public static final int dd_hc_white_bg_with_bottom_line = 2131231851;
    public static final int dd_hc_widget_ic_loading = 2131231852;
    public static final int dd_hc_widget_loading_bg = 2131231853;
    public static final int dd_hc_widget_loading_progressbar = 2131231854;
    public static final int dd_hc_zxl_flashlight_off = 2131231855;
    public static final int dd_hc_zxl_flashlight_on = 2131231856;
    public static final int dd_hc_zxl_flashlight_selector = 2131231857;
    public static final int dd_sdk_scan = 2131231861;
    public static final int ic_flashlight_off = 2131232610;
    public static final int ic_flashlight_on = 2131232611;

    private drawable() {}
  }

  public static final class id {
    public static final int act_preview = 2131296330;
    public static final int add_iv = 2131296383;
    public static final int autoSwitch = 2131296573;
    public static final int backScanBtn = 2131296635;
    public static final int bluetoothIB = 2131296707;
    public static final int bottom = 2131296712;
    public static final int btn_back = 2131296793;
    public static final int btn_back_layout = 2131296794;
    public static final int center = 2131297123;
    public static final int deleteTv = 2131297651;
    public static final int deviceConnectSuccessRl = 2131297669;
    public static final int device_tips2_Tv = 2131297674;
    public static final int device_tips3_Tv = 2131297675;
    public static final int device_tips_Tv = 2131297676;
    public static final int emptyIv = 2131298005;
    public static final int emptyRl = 2131298006;
    public static final int emptyTv = 2131298007;
    public static final int grid = 2131298369;
    public static final int hide_code_preview = 2131298651;
    public static final int imageView = 2131298829;
    public static final int ivFlashlight = 2131299178;
    public static final int iv_capture = 2131299245;
    public static final int iv_text = 2131299458;
    public static final int left = 2131299594;
    public static final int line = 2131299637;
    public static final int main_ll = 2131300146;
    public static final int msgTv = 2131300349;
    public static final int none = 2131300496;
    public static final int onlyDaldaTorSwitch = 2131300542;
    public static final int output2K = 2131300582;
    public static final int pdf_name_tv = 2131300644;
    public static final int recycler_view = 2131300928;
    public static final int right = 2131301001;
    public static final int scan_helper_surface_view = 2131301376;
    public static final int top = 2131302215;
    public static final int tv = 2131302302;
    public static final int webView = 2131303705;

    private id() {}
  }

  public static final class layout {
    public static final int actionbar_dd_hc_layout = 2131492963;
    public static final int actionbar_dd_hc_layout2 = 2131492964;
    public static final int activity_dd_hc_bluetooth = 2131493069;
    public static final int activity_dd_hc_bluetooth_connect = 2131493070;
    public static final int activity_dd_hc_bluetooth_search = 2131493071;
    public static final int activity_dd_hc_camera = 2131493072;
    public static final int activity_dd_hc_scan_result_error = 2131493073;
    public static final int activity_scan_dd_hc_result = 2131493234;
    public static final int item_dd_hc_bluetooth_device = 2131494396;

    private layout() {}
  }

  public static final class string {
    public static final int dd_sdk_app_name = 2131822410;
    public static final int dd_sdk_app_name_en = 2131822411;
    public static final int dd_sdk_result_api_root = 2131822412;
    public static final int dd_sdk_scan_tips = 2131822413;

    private string() {}
  }

  public static final class style {
    public static final int BlackTitle = 2131886340;
    public static final int BlackTitleStyle = 2131886341;
    public static final int Theme_MyApplication = 2131886836;
    public static final int Theme_MyApplication2 = 2131886837;
    public static final int textDisplay = 2131887230;

    private style() {}
  }

  public static final class styleable {
    public static final int ViewfinderView_cornerColor = 0;
    public static final int ViewfinderView_cornerRectHeight = 1;
    public static final int ViewfinderView_cornerRectWidth = 2;
    public static final int ViewfinderView_frameColor = 3;
    public static final int ViewfinderView_frameGravity = 4;
    public static final int ViewfinderView_frameHeight = 5;
    public static final int ViewfinderView_frameLineWidth = 6;
    public static final int ViewfinderView_framePaddingBottom = 7;
    public static final int ViewfinderView_framePaddingLeft = 8;
    public static final int ViewfinderView_framePaddingRight = 9;
    public static final int ViewfinderView_framePaddingTop = 10;
    public static final int ViewfinderView_frameRatio = 11;
    public static final int ViewfinderView_frameWidth = 12;
    public static final int ViewfinderView_gridColumn = 13;
    public static final int ViewfinderView_gridHeight = 14;
    public static final int ViewfinderView_labelText = 15;
    public static final int ViewfinderView_labelTextColor = 16;
    public static final int ViewfinderView_labelTextLocation = 17;
    public static final int ViewfinderView_labelTextPadding = 18;
    public static final int ViewfinderView_labelTextSize = 19;
    public static final int ViewfinderView_labelTextWidth = 20;
    public static final int ViewfinderView_laserColor = 21;
    public static final int ViewfinderView_laserStyle = 22;
    public static final int ViewfinderView_maskColor = 23;
    public static final int ViewfinderView_scannerAnimationDelay = 24;
    public static final int ViewfinderView_scannerLineHeight = 25;
    public static final int ViewfinderView_scannerLineMoveDistance = 26;
    public static final int[] ViewfinderView = { 2130968921, 2130968928, 2130968929, 2130969234, 2130969235, 2130969236, 2130969237, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
        2130969257, 2130969258, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969444, 2130969445, 2130969676, 2130970015, 2130970016, 2130970017 };

    private styleable() {}
  }

  public static final class xml {
    public static final int dd_hc_network_security_config = 2132082691;

    private xml() {}
  }
}
