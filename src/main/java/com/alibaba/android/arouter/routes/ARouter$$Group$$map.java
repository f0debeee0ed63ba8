package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Group "map" of ARouter$$Root$$ImImplKit. The map page path, /map/taurus_map.html with its
 * KEY_MAP_LOCATION extras, is read by no screen of this tree (AMapActivity takes LocationParams
 * and is started directly), so the group holds no route yet.
 */
public class ARouter$$Group$$map implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
  }
}
