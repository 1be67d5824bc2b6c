/*
 * Holds the web page and endpoint addresses the app opens or calls, many built by joining a mobile
 * or web base with a page path. Most are compile-time constants; serviceUrl, appParams, the three
 * help-page links, termsUrl and downloadUrl are plain static fields. The help links are computed
 * once at class initialization from appParams, so reassigning appParams later does not change
 * them.
 */
package app.net;

import app.config.constants.AppConstants;

public class UrlConstants {
    /**
     * Addresses that end in ? are ready for a query string to be appended directly after them.
     */
    public static final String pathUrl = "https://m.eduportal.example/path/?";

    public static final String statisticalLearningUrl = "https://m.eduportal.example//mystudy/statisticalLearning.aspx";

    public static final String noteUrl = "https://m.eduportal.example/myStudy/note.aspx?";

    public static final String teacherUrl = "https://m.eduportal.example/course/teacher.aspx?";

    public static final String zhuanxuefeiUrl = "https://m.eduportal.example/zhuanxuefei/?";

    public static final String answerUrl = "https://m.eduportal.example/answer/";

    public static final String quarterlyPlanAppUrl = "https://www.eduportal.example/course/quarterlyPlan/app.aspx";

    public static final String quarterlyPlanEvaluationUrl = "https://www.eduportal.example/course/quarterlyPlan/evaluation.aspx";

    public static final String shopUrl = "https://shop.eduportal.example";

    public static final String certificateLookUrl = "https://m.eduportal.example/jcexam/certificatelook.aspx";

    public static final String logoUrl = "https://dl.eduportal.example/app/images/app_logo/logo_app.png";

    public static final String checkAuthUrl = "https://apidata.eduportal.example/course/checkauth.aspx";

    public static final String activityUrl = "https://activity.eduportal.example/2022/01142/?jcapp&from=demoapp_android";

    public static final String newCourseUrl = "https://course.eduportal.example/new/app.aspx?";

    public static final String qrPayUrl = "https://course.eduportal.example/salerQR/QrPay.aspx?";

    public static final String liveUrl = "https://www.eduportal.example/live/";

    public static final String courseUrl = "http://course.eduportal.example/";

    public static final String appClientApiUrl = "http://www.eduportal.example/app_client_api/";

    /**
     * Built on appClientApiUrl, so it shares that plain http scheme and ends in ? for the caller's
     * query parameters.
     */
    public static final String uploadImageUrl = appClientApiUrl + "upload_uimg2.aspx?";
    public static final String appId = "YOUR_APP_ID";
    public static final String staticsUploadUrl = "https://statics.eduportal.example/upload/";

    /**
     * Not final, unlike most of its neighbours, so other code may reassign it.
     */
    public static String serviceUrl = "https://www.eduportal.example/service.html";

    public static final String mobileBaseUrl = "https://m.eduportal.example/";

    public static final String webBaseUrl = "https://www.eduportal.example/";

    /**
     * mobileBaseUrl already ends in a slash, so the page path carries no leading slash.
     */
    public static final String knowledgeDetailUrl = mobileBaseUrl + "knowledge/detail.aspx?";

    public static final String moreCommentsUrl = mobileBaseUrl + "course/moreComments.aspx?";

    public static final String liveCommentsUrl = webBaseUrl + "live/h5/liveComments.aspx?";

    public static final String addressManagementUrl = mobileBaseUrl + "order/addressManagement.aspx?";

    public static final String vipUrl = mobileBaseUrl + "vip";

    public static final String feedbackUrl = mobileBaseUrl + "user/feedback";

    public static final String complainUrl = mobileBaseUrl + "user/feedback/complainbox.aspx?";

    public static final String messageListUrl = mobileBaseUrl + "message/messagecenter_list.aspx?";

    public static final String messageUrl = mobileBaseUrl + "message/";

    public static final String studyPlanUrl = mobileBaseUrl + "myStudy/studyPlan.aspx?";

    public static final String myStudyPlanUrl = mobileBaseUrl + "myStudy/myStudyPlan.aspx?";

    public static final String accountSettingUrl = mobileBaseUrl + "user/setting/account.aspx?";

    /**
     * Query string shared by the help pages below: it starts with ? and joins, with &, an app
     * name, two comma-separated index lists and a registration tag taken from
     * AppConstants.APP_ROOT_DIR.
     */
    public static String appParams = "?appName=示例学堂&" +
            "index=0,2,6,7,8,9,11,13,14,15,21,22,23,24,25,26,32,33,34,35,36,37,38,41&" +
            "permissionIndex=0,1,2,3,4,5,6,7,8,9&" +
            "appRegisterTag=" + AppConstants.APP_ROOT_DIR;

    /**
     * Because appParams begins with ?, the page path must carry no query of its own, or the result
     * would hold two question marks.
     */
    public static String privacyPolicyUrl = webBaseUrl + "help/yinSiTiaokuan.aspx" + appParams;

    public static String sdkUrl = webBaseUrl + "help/SDK.aspx" + appParams;

    public static String userMsgUrl = webBaseUrl + "help/getUserMsg.aspx" + appParams;

    public static String termsUrl = "https://about.eduportal.example/term/H5";

    public static String downloadUrl = "http://www.eduportal.example/appDownload/download.html";
}
