/*
 * Adds one activity route, group jc6, sending the PlayerLiveBackActivity path to
 * LiveCourseDetailActivity without typed parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.norvavel.jcpx.ui.liveVideo.activity.LiveCourseDetailActivity;

import java.util.Map;

public class ARouter$$Group$$jc6 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Passing null for the parameter map means no extras are declared with types for this route.
    atlas.put("/jc6/jcAppPath/PlayerLiveBackActivity", RouteMeta.build(RouteType.ACTIVITY, LiveCourseDetailActivity.class, "/jc6/jcapppath/playerlivebackactivity", "jc6", null, -1, -2147483648));
  }
}
