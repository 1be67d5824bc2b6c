/*
 * Adds one activity route, group jc2, sending its path to MainJCActivity without typed parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.norvavel.jcpx.ui.main.activity.MainJCActivity;

import java.util.Map;

public class ARouter$$Group$$jc2 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group string jc2 matches the key the app root uses for this class.
    atlas.put("/jc2/jcAppPath/HomeActivity", RouteMeta.build(RouteType.ACTIVITY, MainJCActivity.class, "/jc2/jcapppath/homeactivity", "jc2", null, -1, -2147483648));
  }
}
