package com.zenraria.emmsdk.base.model.fence;

import com.zenraria.emmsdk.component.huawei.model.HuaweiEMUIModel;
import com.zenraria.emmsdk.component.yuanxin.model.YuanXinModel;
import java.util.List;

/**
 * A fence policy as the server pushes it (JSON read with Gson): where or when it holds and what it
 * restricts there.
 */
public class FenceInfoModel {
    public String policyId;
    public List<GeoFenceInfoModel> geoFence;
    public TimeFenceInfoModel timeFence;
    public DeviceResModel deviceRestriction;
    public MamInfoModel mamRestriction;
    public SecureBrowser secureBrowser;
    public CustomeDesktopModel customDesktop;
    public WifiConfig wifiConfig;
    public HuaweiEMUIModel huaWeiEMUIFence;
    public TdDual TDDual;
    public YuanXinModel QLDual;
}
