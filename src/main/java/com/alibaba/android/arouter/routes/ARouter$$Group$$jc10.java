/*
 * Adds one activity route, group jc10, whose map key keeps camel case while the RouteMeta path is
 * lowercased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.norvavel.course_xiti.ui.activity.AnswerResultActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$jc10 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace HashMap declares one parameter, PageParamsValue, with type code 8; no other
    // extras are typed.
    atlas.put("/jc10/jcAppPath/ExameResultActivity", RouteMeta.build(RouteType.ACTIVITY, AnswerResultActivity.class, "/jc10/jcapppath/exameresultactivity", "jc10", new HashMap<String, Integer>() {{put("PageParamsValue", 8); }}, -1, -2147483648));
  }
}
