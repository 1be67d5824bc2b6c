package com.norvavel.libs_bean;

/**
 * 天气信息接口的返回
 */
public class WeatherInfoBean {
}
