/*
 * Int and string codes for tag values in the protocol's XML: device kinds, app class and category,
 * model type, download network and rule type. Several sets reuse 0 to 3 with different meanings;
 * for example, 1 is both XML_Tag_Class_IN_HOUSE and XML_Tag_Class_Enterprise. A value therefore
 * only means something under its own tag.
 */
package com.zenraria.emmsdk.base.net.protocol;

public class XmlTagValues {


    public static final int N_DEV_TF = 1;  //SD卡(TF卡)
    public static final int N_DEV_BLUETOOTH = 2;   //蓝牙
    public static final int N_DEV_WIFI = 3; //WIFI
    public static final int N_DEV_CAMERA = 4;  //摄像头
    public static final int N_DEV_MICROPHONE = 5; //麦克风
    public static final int N_DEV_NFC = 6; //NFC multi_frequency
    public static final int N_DEV_GPS = 7; //GPS定位器
    /**
     * N_DEV_3G jumps to 10, leaving 8 and 9 unassigned, so device codes cannot serve as a dense
     * array index.
     */
    public static final int N_DEV_3G = 10; //3G网络


    /**CateId类型*/
    public static final int XML_Tag_CateId_DEFAULT = 0; //所有APP

    public static final int XML_Tag_Class_IN_HOUSE = 1;
    public static final int XML_Tag_Class_THIRD_PARTY = 2;
    public static final int XML_Tag_Class_VPP = 3;

    /****
     * RegisterLost, 初始化值为1
     */
    public static final String XML_Tag_RegisterLost_INIT_VALUE = "1";


    public static final int XML_Tag_ModelType_PHONE = 1; //手机
    public static final int XML_Tag_ModelType_TABLET = 2;  //平板



    public static final int XML_Tag_Class_ALL = 0;
    public static final int XML_Tag_Class_Enterprise = 1;
    public static final int XML_Tag_Class_Common = 2;

    public static final int XML_Tag_WifiDownload_ALL = 0;
    public static final int XML_Tag_WifiDownload_ONLY_WIFI = 1;

    public static final int XML_Tag_App_Type_APP_PKG_RULE = 1; //按包名配置规则
    public static final int XML_Tag_App_Type_APP_CLASS_RULE = 2;  //按类别配置规则

}
