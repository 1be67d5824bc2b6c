package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * This root lists jc1, jc2, jc4, jc5, jc6 and jc7, while jc3 and jc10 come from other roots.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("jc1", ARouter$$Group$$jc1.class);
    routes.put("jc2", ARouter$$Group$$jc2.class);
    routes.put("jc4", ARouter$$Group$$jc4.class);
    routes.put("jc5", ARouter$$Group$$jc5.class);
    routes.put("jc6", ARouter$$Group$$jc6.class);
    routes.put("jc7", ARouter$$Group$$jc7.class);
  }
}
