package com.zenraria.emmsdk.base.model;

/**
 * String fields start null and both ports start at 0 until assigned; apnId has no initializer, so
 * it starts at 0 too.
 */
public class ApnInfo {

    //Apn描述
    public String description = null;

    //Apn名称
    public String apnName = null;

    //Apn类型
    public String apnType = null;
    //网络代码
    public String networkCode = null;
    //移动国家代码
    public String mcc = null;
    //移动网号码
    public String mnc = null;
    //代理
    public String proxy = null;
    //端口
    public int port = 0;
    //MMS代理
   public String mmsProxy = null;
    //MMS端口
    public int mmsPort = 0;
    //用户名
    public String userName = null;
    //服务器
    public String server = null;
    //密码
    public String password = null;
    //mms服务器
    public String mmsc = null;
    //apn的主键
    public int apnId;
}
