/*
 * Runtime-readable method annotation that names how a method's response is parsed, as GSON, XML or
 * STRING.
 */
package com.libs.base_net.landevex;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 响应类型注解
 */
@Retention(RetentionPolicy.RUNTIME)
//表示注解使用在方法上面
@Target({ElementType.METHOD})
public @interface ResponseFormat {
    //注入使用Gson方式实现请求结果的解析
    String GSON="gson";
    //注入使用Xml方式解析
    String XML="xml";
    //注入使用String方式解析
    String STRING="string";
    // The empty default matches none of the three constants.
    String  value() default "";

}
