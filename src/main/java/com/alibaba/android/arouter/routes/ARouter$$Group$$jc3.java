/*
 * Adds one activity route, group jc3, sending its path to CommonLoginActivity without typed
 * parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jc.libs_login.ui.version1.CommonLoginActivity;

import java.util.Map;

public class ARouter$$Group$$jc3 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group jc3 must match the key ARouter$$Root$$scene_login_login uses; that root, not the
    // app root, lists this group.
    atlas.put("/jc3/jcAppPath/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, CommonLoginActivity.class, "/jc3/jcapppath/loginactivity", "jc3", null, -1, -2147483648));
  }
}
