/*
 * Copies the "PageParamsValue" string extra into the target activity's pageParamsValue field when
 * inject runs. If the Intent has no extras or no such key, the field keeps its current value. The
 * serialization service it looks up is not used here.
 */
package com.norvavel.course_xiti.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

//自动装配将标记为 @Autowired 的成员变量初始化
public class AnswerResultActivity$$ARouter$$Autowired implements ISyringe{

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        AnswerResultActivity substitute = (AnswerResultActivity)target;
        substitute.pageParamsValue = substitute.getIntent().getExtras() == null ? substitute.pageParamsValue : substitute.getIntent().getExtras().getString("PageParamsValue", substitute.pageParamsValue);
    }
}
