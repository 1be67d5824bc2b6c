package app.net.auth;

import app.util2.RequestParams;

/**
 * 带token认证包装的请求的参数构造器
 */
public class TokenRequestParams extends RequestParams {
}
