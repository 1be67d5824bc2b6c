/*
 * Root for scene_login_login, mapping group name jc3 to its group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$scene_login_login implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Only the class is stored, so jc3's routes enter a table after it is instantiated and
    // loadInto runs.
    routes.put("jc3", ARouter$$Group$$jc3.class);
  }
}
