/*
 * Adds one activity route, group jc7, sending the PlayerLocalActivity path to
 * LocalPlayerPolyvActivity without typed parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.norvavel.jcpx.ui.home.activity.LocalPlayerPolyvActivity;

import java.util.Map;

public class ARouter$$Group$$jc7 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Another put with this key into the same atlas would replace this entry, per Map.put.
    atlas.put("/jc7/jcAppPath/PlayerLocalActivity", RouteMeta.build(RouteType.ACTIVITY, LocalPlayerPolyvActivity.class, "/jc7/jcapppath/playerlocalactivity", "jc7", null, -1, -2147483648));
  }
}
