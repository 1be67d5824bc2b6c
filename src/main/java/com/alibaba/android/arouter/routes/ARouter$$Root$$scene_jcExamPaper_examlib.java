/*
 * Root for scene_jcExamPaper_examlib, mapping group name jc10 to its group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$scene_jcExamPaper_examlib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Storing the class defers jc10's routes until something creates it and calls loadInto.
    routes.put("jc10", ARouter$$Group$$jc10.class);
  }
}
