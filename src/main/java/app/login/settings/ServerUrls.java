/*
 * Collects the HTTP endpoints for login, registration, verification codes, user info and account
 * binding as string fields. Most are built by appending a relative path to one of a few base
 * hosts, and each base ends in a slash so the joined result has exactly one separator. Endpoints
 * ending in '?' are ready for a query string to be appended directly. The final fields are
 * compile-time constants, while the plain static ones can be reassigned at runtime.
 */
package app.login.settings;

public class ServerUrls {
    /*服务协议*/
    public static String serviceUrl = "https://www.sample.example/service.html";

    /*隐私协议*/
    public static String privacyUrl = "https://www.sample.example/help/yinSiTiaokuan.aspx";

    /**
     * 应用下载页面
     * */
    public static String appDownloadUrl = "http://www.sample.example/appDownload/download.html";

    /*VIP用户协议*/
    public static final String vipAgreementUrl = "https://www.sample.example/vip_agreement.aspx";

    /*反馈建议*/
    public static final String feedbackUrl = "https://m.sample.example/user/feedback/complainbox.aspx?";

     /**
     * 共有api路径
     */
    /*请求API*/
    public final static String appHostUrl = "https://app.sample.example/";
    /**
     * Paths appended to this base must not start with a slash; for example, resetPwdUrl resolves
     * to this base followed directly by resetPwd.
     */
    public final static String appApiUrl = "https://app.sample.example/app_client_api_v2/";
    public final static String dataApiUrl = "https://apidata.sample.example/";
    /**
     * Nested under dataApiUrl's host with a v2020 segment, so ipCityUrl and queryUserInfoUrl
     * resolve below that segment, while userLoginUrl and mobLoginAspxUrl use the root.
     */
    public final static String dataApiV2Url = "https://apidata.sample.example/v2020/";
    /*登录api域名*/
    public final static String passportUrl = "https://passport.sample.example/";
    /**
     * app_client_api_v2 api
     * */
    /*注册*/
    public static final String registerUrl = appApiUrl +"Register.aspx";
    /*检查是否已注册*/
    public final static String checkMobileUrl = passportUrl + "ajax/checkMobile.aspx";
    /*请求验证码---1,老接口*/
    public final static String sendCodeSmsAjaxUrl = passportUrl + "ajax/sendCodeSms.aspx?";
    /*请求验证码---2,新接口*/
    public final static String sendCodeSmsApiUrl =passportUrl + "api/sendCodeSms.aspx";
    /*请求找回密码验证码*/
    public final static String sendFindPwdCodeUrl = appApiUrl +"sendFindPwdCode";
    /*请求注册验证码*/
    public static final String sendRegisterCodeUrl = appApiUrl +"sendRegisterCode";
    /* 注册接口---ajax*/
    public final static String joinAjaxUrl = passportUrl + "ajax/j-o-i-n-ajax";
    /*注册接口---1, api*/
    public final static String joinUrl = passportUrl + "api/join";
    /*App登录接口*/
    public final static String appLoginUrl = passportUrl + "api/app_login.aspx?";
    /*登录接口---新接口*/
    public final static String loginUrl = passportUrl + "api/login";
    /*查询ip所在城市*/
    public final static String ipCityUrl = dataApiV2Url+ "util/api/GetIpCity";
    /*获取用户信息*/
    public final static String queryUserInfoUrl = dataApiV2Url +"user/info/api/QueryUserInfo";
    /*用户登录接口*/
    public final static String userLoginUrl = dataApiUrl +"user/login";
    /*重置密码*/
    public final static String resetPwdUrl = appApiUrl +"resetPwd";
    /**
     * Differs from mobLoginUrl below only by the .aspx suffix, but mobLoginUrl spells the host out
     * literally, so changing dataApiUrl moves this one and not that one.
     */
    public final static String mobLoginAspxUrl = dataApiUrl +"user/mobLogin.aspx";
    /*检查登录状态*/
    public final static  String checkLoginUrl = passportUrl+"api/checkLogin";
    /*授权处理*/
    public final static String oauthHandleUrl = appHostUrl +"oauth/root/oauth_handle.aspx?";
    /*提交用户详细信息*/
    public static String submitUserDetailUrl = appApiUrl +"submit_user_detailinfo.aspx?";
    /*请求用户注册，存在，无效*/
    public static final String checkExistUrl = passportUrl+"api/checkExist";
    /**
     * Like checkExistUrl, this ends at the path with no '?', so a query string needs its own
     * separator.
     */
    public static final String checkInvalidUrl = passportUrl+"api/checkInvalid";
    /*重置昵称*/
    public static final String resetNameUrl = passportUrl+"api/resetName";

    /*绑定数据*/
    public static final String bindDataUrl = appHostUrl + "oauth/bindData.aspx";
    /*保存页面访问*/
    public static final String savePageAccessLogUrl = "https://a.sample.example/API/AccessStatistics/api/SavePageAccessLog";
    /*绑定账号信息*/
    public static final String bindingInfoUrl = appHostUrl + "oauth/binding-information.aspx?";
    /*openid和type登录跳转*/
    public static final String mobLoginUrl = "https://apidata.sample.example/user/mobLogin";
    /**
     * A full literal rather than one built on passportUrl, so it does not follow changes to that
     * base; the trailing '?' takes the query parameters.
     */
    public static final String openIdLoginUrl = "https://passport.sample.example/openidloginJump?";


    /**
     * Already carries two query parameters, so any further ones must be joined with '&' rather
     * than '?'.
     */
    public static final String testJoinUrl =
            "https://passport.sample.example/test/join/join.aspx?tab=1&source=1";
}
