/*
 * Registers one provider route that binds LightappDocProvider under an init path in group
 * "lightappdoc". Its key and stored path are identical, and loadInto adds nothing else to the map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.taurus.lightapp.dtadapter.LightappDocProvider;

import java.util.Map;

public class ARouter$$Group$$lightappdoc implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/lightappdoc/dingtalk/init", RouteMeta.build(RouteType.PROVIDER, LightappDocProvider.class, "/lightappdoc/dingtalk/init", "lightappdoc", null, -1, Integer.MIN_VALUE));
  }
}
