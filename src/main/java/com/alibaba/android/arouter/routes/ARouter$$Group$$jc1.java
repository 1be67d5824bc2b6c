package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.norvavel.jcpx.ui.my.activity.SendPhoneCodeActivity;

import java.util.Map;

/**
 * Group "jc1": the login screens' forget-password link (RouteUtils.forgetPasswordPath) opens the
 * app's SMS-code page, which resets the password by phone and code (its default type).
 */
public class ARouter$$Group$$jc1 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/jc1/jcAppPath/ForgetPassWordActivity", RouteMeta.build(RouteType.ACTIVITY, SendPhoneCodeActivity.class, "/jc1/jcapppath/forgetpasswordactivity", "jc1", null, -1, -2147483648));
  }
}
