/*
 * Adds one activity route, group jc5, sending the PlayerLBActivity path to CourseDetailActivity
 * without typed parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;

import java.util.Map;

public class ARouter$$Group$$jc5 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The last two arguments, -1 and Integer.MIN_VALUE, are RouteMeta.build's priority and extra
    // values.
    atlas.put("/jc5/jcAppPath/PlayerLBActivity", RouteMeta.build(RouteType.ACTIVITY, CourseDetailActivity.class, "/jc5/jcapppath/playerlbactivity", "jc5", null, -1, -2147483648));
  }
}
