/*
 * Adds one activity route, group jc4, sending the FanKuiActivity path to MyFeedbackActivity
 * without typed parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.norvavel.jcpx.ui.my.activity.MyFeedbackActivity;

import java.util.Map;

public class ARouter$$Group$$jc4 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its camel case while the path stored in RouteMeta is lowercase.
    atlas.put("/jc4/jcAppPath/FanKuiActivity", RouteMeta.build(RouteType.ACTIVITY, MyFeedbackActivity.class, "/jc4/jcapppath/fankuiactivity", "jc4", null, -1, -2147483648));
  }
}
