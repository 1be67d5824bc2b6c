/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so each method describes one request
 * and Retrofit builds the actual calls from the annotations. Nearly every method takes a single
 * String-to-Object map: GET methods send it as query parameters through @QueryMap, and form POSTs
 * send it as an url-encoded body through @FieldMap. Most methods return an RxJava Observable whose
 * item is the response converted into the declared bean, a raw ResponseBody, or, for one method
 * carrying the library's @ResponseFormat annotation, a String. The three file-transfer methods at
 * the top return a plain Call instead. Several paths are declared more than once with different
 * return types, so the same server reply can be read into whichever shape the caller picks.
 */
package app.api.service;

import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.libs_bean.home.ArticleBannerBean;
import com.norvavel.libs_bean.home.ArticleListBean;
import com.norvavel.libs_bean.home.ArticleTitleListBean;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.home.BannerInfoBean;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.norvavel.libs_bean.home.CourseCategoryBean;
import com.norvavel.libs_bean.home.CourseCommentListBean;
import com.norvavel.libs_bean.home.CourseNotesBean;
import com.norvavel.libs_bean.home.CourseQuestionListBean;
import com.norvavel.libs_bean.home.LiveTypeBean;
import com.norvavel.libs_bean.home.MyCourseDetailBean;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;
import com.norvavel.libs_bean.home.MyMessageListBean;
import com.norvavel.libs_bean.home.NewcomerFreeeCourseBean;
import com.norvavel.libs_bean.home.NewcomerSQBean;
import com.norvavel.libs_bean.home.SearchAllTypeBean;
import com.norvavel.libs_bean.home.SearchArticleBean;
import com.norvavel.libs_bean.home.SearchCourseBean;
import com.norvavel.libs_bean.home.SearchLessonBean;
import com.norvavel.libs_bean.home.SearchLiveBean;
import com.norvavel.libs_bean.home.TrainingBean;
import com.norvavel.libs_bean.liveVideo.CollectStateBean;
import com.norvavel.libs_bean.liveVideo.DoSuccessMsgBean;
import com.norvavel.libs_bean.liveVideo.EveryDayLiveStateBean;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;
import com.norvavel.libs_bean.liveVideo.LiveClassAuthBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseDetailBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseHistoryBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;
import com.norvavel.libs_bean.liveVideo.LivePlatformDetialBean;
import com.norvavel.libs_bean.liveVideo.LivePreviousReviewBean;
import com.norvavel.libs_bean.main.GetMd5CodeBean;
import com.norvavel.libs_bean.my.CertificateInfoBean;
import com.norvavel.libs_bean.my.CouponInfoListBean;
import com.norvavel.libs_bean.my.CouponUseAbleBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.jc.libs_login.bean.LoginCallBackBean;
import com.norvavel.libs_bean.my.MyAddressBean;
import com.norvavel.libs_bean.my.MyCertificateExameBean;
import com.norvavel.libs_bean.my.MyCertificateListBean;
import com.norvavel.libs_bean.my.MyExameListBean;
import com.jc.libs_login.bean.LoginResultBean;
import com.norvavel.libs_bean.my.OrderCheckBean;
import com.norvavel.libs_bean.my.OrderInfoBean;
import com.norvavel.libs_bean.my.OrderInfoListBean;
import com.norvavel.libs_bean.my.OrderInfoTLBean;
import com.norvavel.libs_bean.my.PurchasedCourseBean;
import com.norvavel.libs_bean.my.SendPhoneCodeBean;
import com.norvavel.libs_bean.my.VipActivityBean;
import com.norvavel.libs_bean.question.HomeQuestionListBean;
import com.norvavel.libs_bean.study.CollectArticleBean;
import com.norvavel.libs_bean.study.CollectCourseBean;
import com.norvavel.libs_bean.study.MyStudyNoteBean;
import com.norvavel.libs_bean.study.MyStudyPathBean;
import com.norvavel.libs_bean.study.MyStudyPlanListBean;
import com.norvavel.libs_bean.study.OnlineCourseHistoryBean;
import com.norvavel.libs_bean.study.SeriesCourseTypeBean;
import com.norvavel.libs_bean.study.StudyPlanListBean;
import com.norvavel.libs_download.version.UpdateAppBean;
import com.libs.base_net.landevex.ResponseFormat;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    //==========================================常用===============================================
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * The multipart POST goes to a path fixed under the base URL and carries exactly one part,
     * which the caller builds with its own form name, file name and media type. Returning Call
     * means the upload starts only on execute() or enqueue(). The reply is handed back unparsed as
     * a ResponseBody, so the caller reads it and must close it.
     */
    @POST("mobile/upload")
    @Multipart
    Call<ResponseBody> uploadFile(@Part MultipartBody.Part file);

    @POST
    @Multipart
    Call<ResponseBody> uploadFileToUrl(@Url String url, @Part MultipartBody.Part file);

    //获取版本升级地址
    @GET("faultCode/versionCode.aspx")
    Observable<UpdateAppBean> getVersionCode(@QueryMap Map<String, Object> params);

    /**
     * The same path is also declared further down as checkLogonOnlyOne, which uses GET with query
     * parameters. Here the map travels as a form body instead, so the server receives the same
     * parameters in a different place depending on which method is called. Both read the reply
     * into DoSuccessBean.
     */
    @FormUrlEncoded
    @POST("user/checkDevice.aspx")
    Observable<DoSuccessBean> checkDevice(@FieldMap Map<String, Object> params); // 验证用户是否异地登录

    @FormUrlEncoded
    @POST("user/info/api/UpdateUserInfo")
    Observable<DoSuccessBean> updatePersonUserInfo(@FieldMap Map<String, Object> params);

    /**
     * Unlike most user-related calls here, the reply is read into UserinfoLoginBean from the login
     * library rather than a bean from the app's bean package. Code that consumes login results can
     * therefore take this result directly. The parameters go in the query string, so anything
     * sensitive placed in the map ends up in the request URL.
     */
    @GET("user/info/api/QueryUserInfo")
    Observable<UserinfoLoginBean> queryUserInfo(@QueryMap Map<String, Object> params);

    // 清除用户缓存
    @FormUrlEncoded
    @POST("user/info/api/DeleteUserRedisCache")
    Observable<DoSuccessBean> clearUserRedisCache(@FieldMap Map<String, Object> params);

    //  上传用户使用统计
    @FormUrlEncoded
    @POST("app_client_api_v2/app_useStat")
    Observable<ResponseBody> appUseStat(@FieldMap Map<String, Object> params);

    //一键登录
    @GET("user/mobLogin.aspx")
    Observable<LoginResultBean> mobLogin(@QueryMap Map<String, Object> params);

    //登录手机验证码
    @GET("api/sendCodeSms.aspx")
    Observable<ResponseBody> getLoginPhoneCode(@QueryMap Map<String, Object> params);

    //登录手机验证码后的判断
    @GET("user/login")
    Observable<ResponseBody> startByLoginCode(@QueryMap Map<String, Object> params);

    // 第三方授权登录处理
    @GET("oauth/root/oauth_handle.aspx")
    Observable<ResponseBody> oauthHandle(@QueryMap Map<String, Object> params);

    //消息数量获取
    @FormUrlEncoded
    @POST("notifications/api/NewGetMessageCount")
    Observable<ResponseBody> getMyNewsCount(@FieldMap Map<String, Object> params);

    //开屏广告
    @GET("app_client_api_v2/app_ad.aspx")
    Observable<List<BannerInfoBean>> getAppAdList(@QueryMap Map<String, Object> params);

    //直播
    //直播日历
    @GET("live/api/liveCalendar")
    Observable<EveryDayLiveStateBean> getLiveCalendar(@QueryMap Map<String, Object> params);

    // 直播课程试听回放详情
    @GET("live/api/GetPreviousClassDetail")
    Observable<LivePreviousReviewBean> getPreviousClassDetail(@QueryMap Map<String, Object> params);

    // 点击回放更新状态
    @FormUrlEncoded
    @POST("live/SaveWatchLog")
    Observable<DoSuccessBean> saveWatchLog(@FieldMap Map<String, Object> params);

    //获取是公开课还是直播课
    @GET("live/api/GetListClassDetail")
    Observable<LiveCourseLessonListBean> getListClassDetail(@QueryMap Map<String, Object> params);

    // 获取公开课试听回放列表
    @GET("live/api/GetRecordLiveClassList")
    Observable<HomeLiveListBean> getRecordLiveClassList(@QueryMap Map<String, Object> params);

    /**
     * It shares HomeLiveListBean with getRecordLiveClassList and getLiveClassList. Because of
     * that, this endpoint's JSON has to match that bean's field names for the conversion to
     * succeed, and any change to the bean affects all three calls at once.
     */
    @GET("live/api/GetRecordLiveBackList")
    Observable<HomeLiveListBean> getRecordLiveBackList(@QueryMap Map<String, Object> params);


    //直播课程---------------
    // 获取直播点播课程列表
    @FormUrlEncoded
    @POST("live/api/GetLiveClassList")
    Observable<HomeLiveListBean> getLiveClassList(@FieldMap Map<String, Object> params);

    //直播课程的详情+试听
    @GET("live/api/QueryLiveClassDetail")
    Observable<LiveCourseDetailBean> queryLiveClassDetail(@QueryMap Map<String, Object> params);

    //公开课权限
    @GET("live/api/GetClassAuthority")
    Observable<LiveClassAuthBean> getClassAuthority(@QueryMap Map<String, Object> params);

    // 获取直播课程包课程列表
    @GET("live/api/QueryLiveClassSyllabusById")
    Observable<LiveCourseLessonListBean> queryLiveClassSyllabusById(@QueryMap Map<String, Object> params);

    //直播报名接口获取
    @GET("live/api/ApplyLiveClass")
    Observable<DoSuccessMsgBean> goDaoDaoCourseApply(@QueryMap Map<String, Object> params);

    // 获取直播点播课程list 分类
    @FormUrlEncoded
    @POST("course/base/api/GetCategoryList")
    Observable<LiveTypeBean> getLiveCategoryList(@FieldMap Map<String, Object> params);

    //直播报名权限判断接口
    @POST("live/api/GetLiveClassAuthority")
    Observable<LiveClassAuthBean> getLiveClassAuthority(@QueryMap Map<String, Object> params);

    // 直播课程取消订阅
    @GET("live/api/UnSubscribeLiveClass")
    Observable<DoSuccessBean> cancelLiveDY(@QueryMap Map<String, Object> params);

    //直播课程参与学习-提交学习记录
    @FormUrlEncoded
    @POST("live/api/UpdateOptionCount")
    Observable<DoSuccessBean> updataLiveVideoSeeCount(@FieldMap Map<String, Object> params);

    //直播课程添加评论api/AddCommentByType
    @FormUrlEncoded
    @POST("comment/api/AddCommentByType")
    Observable<DoSuccessBean> addCommentByType(@FieldMap Map<String, Object> params);


    // 直播训练营 -- 获取训练营时间
    @GET("live/api/GetTrainingCampLiveInfo")
    Observable<TrainingBean> getTrainingCampLiveInfo(@QueryMap Map<String, Object> params);


    // 直播公开课订阅
    @GET("live/api/SubscribeLiveClass")
    Observable<DoSuccessBean> subscribeLiveClass(@QueryMap Map<String, Object> params);

    // 获取普通直播历史纪录
    @GET("user/studyrecord/api/GetUserDaoDaoCourseRecord")
    Observable<LiveCourseHistoryBean> getUserDaoDaoCourseRecord(@QueryMap Map<String, Object> params);

    // 获取会场检测的MD5加密
    @GET("center/GetMD5Pass")
    Observable<GetMd5CodeBean> getLiveCourseMD5Uid(@QueryMap Map<String, Object> params);


    //课程分类---------------------------------------

    //课程分类标签
    @GET("course/base/api/GetCategoryList")
    Observable<CourseCategoryBean> getCourseCategoryList(@QueryMap Map<String, Object> params);

    // 以字符串形式返回课程分类列表
    @ResponseFormat("string")
    @GET("course/base/api/GetCategoryList")
    Observable<String> getCategoryListRaw(@QueryMap Map<String, Object> params);

    //课程列表
    @GET("course/base/api/GetCourseList")
    Observable<CategoryCourseListBean> getCourseList(@QueryMap Map<String, Object> params);

    //课程详情～
    @GET("course/base/api/GetCourseById")
    Observable<MyCourseDetailBean> getCourseById(@QueryMap Map<String, Object> params);

    //获取课程详情目录列表～
    @GET("course/base/api/GetLessonListByCourseId")
    Observable<MyCourseLessonListBean> getLessonListByCourseId(@QueryMap Map<String, Object> params);

    //获取收藏列表
    @GET("manual/api/GetFavoriteList")
    Observable<CollectArticleBean> getFavoriteArticleList(@QueryMap Map<String, Object> params);

    /**
     * It uses the same path and the same GET as getFavoriteArticleList, but the converter maps the
     * reply onto CollectCourseBean instead. Which of the two to call depends on what the server
     * returns for the parameters sent. Pairing course parameters with the article method would
     * leave the course fields unfilled, or fail conversion if the shapes clash.
     */
    @GET("manual/api/GetFavoriteList")
    Observable<CollectCourseBean> getFavoriteCourseList(@QueryMap Map<String, Object> params);

    //收藏状态判断
    @GET("manual/api/Collect")
    Observable<CollectStateBean> getCollectState(@QueryMap Map<String, Object> params);

    //提交学习记录
    @FormUrlEncoded
    @POST("course/base/api/UpdateCourseOptionNum")
    Observable<DoSuccessBean> updataJCVideoSeeCount(@FieldMap Map<String, Object> params);

    // 提交视频观看记录
    @FormUrlEncoded
    @POST("app_client_api_v2/submit_video_viewlog.aspx")
    Observable<DoSuccessBean> submitVideoViewLog(@FieldMap Map<String, Object> params);


    //课程章节评论列表
    @GET("comment/api/QueryCommentByTypeList")
    Observable<CourseCommentListBean> queryCommentByTypeList(@QueryMap Map<String, Object> params);

    //获取课程章节笔记
    @GET("course/video/api/GetUserNoteDetail")
    Observable<CourseNotesBean> getUserNoteDetail(@QueryMap Map<String, Object> params);

    // 获取我的学习笔记
    @GET("course/video/api/GetUserStudyNotes")
    Observable<MyStudyNoteBean> getUserStudyNotes(@QueryMap Map<String, Object> params);

    /**
     * It returns the discussion list that addCourseQuestion posts into, both under the
     * course/subject/api path. A new post therefore shows up only after this list is requested
     * again. The query map carries all filtering and paging, because the interface fixes only the
     * path.
     */
    @GET("course/subject/api/QuerySubjectByTypeList")
    Observable<CourseQuestionListBean> querySubjectByTypeList(@QueryMap Map<String, Object> params);

    //课程论坛发帖接口
    @FormUrlEncoded
    @POST("course/subject/api/AddSubject")
    Observable<DoSuccessBean> addCourseQuestion(@FieldMap Map<String, Object> params);

    //获取系列课分类
    @GET("user/studyrecord/api/GetJcAppSeriesCoursePath")
    Observable<SeriesCourseTypeBean> getSeriesCoursePath(@QueryMap Map<String, Object> params);

    /**
     * It sits next to getSeriesCoursePath under the same study-record path. This call reads the
     * progress side into MyStudyPathBean, while the other reads the category list into
     * SeriesCourseTypeBean. Both are plain GETs whose parameters all come from the map.
     */
    @GET("user/studyrecord/api/GetJcSeriesCourseStudyRate")
    Observable<MyStudyPathBean> getSeriesCourseStudyRate(@QueryMap Map<String, Object> params);

//====================================================================================

    // 获取在线进修历史纪录
    @GET("user/studyrecord/api/GetUserJcCourseRecord")
    Observable<OnlineCourseHistoryBean> getUserJcCourseRecord(@QueryMap Map<String, Object> params);

    //=============================== 广告 ============================================
    @GET("util/api/GetBannerList")
    Observable<BannerAdBean> getBannerAdList(@QueryMap Map<String, Object> params); //广告下啦列表

    @GET("util/api/GetBannerList")
    Observable<ResponseBody> getBannerList(@QueryMap Map<String, Object> params);

    //资讯
    // 热门文章列表
    @GET("article/api/GetHotArticleList")
    Observable<ArticleListBean> getHotArticleList(@QueryMap Map<String, Object> params);

    // 知识类别列表(入口) //   知识列表(分页查询)+根据类别
    @FormUrlEncoded
    @POST("article/api/QueryArticleListByCategory")
    Observable<ArticleTitleListBean> queryArticleListByCategory(@FieldMap Map<String, Object> params);


    /**
     * Both this method and getKnowledgeList hit the same GET path. This one maps the reply onto
     * ArticleTitleListBean, which is also the type used by queryArticleListByCategory, so code
     * that renders those title lists can consume either result.
     */
    @GET("knowledge/list")
    Observable<ArticleTitleListBean> getKnowledgeTitleList(@QueryMap Map<String, Object> params);

    /**
     * This is the same request as getKnowledgeTitleList, read as ArticleListBean, which is the
     * type getHotArticleList also returns. Choosing between the two methods only changes which
     * bean the JSON is converted into, not what is sent.
     */
    @GET("knowledge/list")
    Observable<ArticleListBean> getKnowledgeList(@QueryMap Map<String, Object> params);


    //综合搜索列表
    @GET("search/api/SearchList")
    Observable<SearchAllTypeBean> searchAll(@QueryMap Map<String, Object> params);

    //综合搜索列表～课程～
    @GET("search/api/SearchList")
    Observable<SearchCourseBean> searchCourse(@QueryMap Map<String, Object> params);

    //综合搜索列表～资讯～
    @GET("search/api/SearchList")
    Observable<SearchArticleBean> searchArticle(@QueryMap Map<String, Object> params);

    //综合搜索列表～直播～
    @GET("search/api/SearchList")
    Observable<SearchLiveBean> searchLive(@QueryMap Map<String, Object> params);

    //综合搜索列表～课程讲～
    @GET("search/api/SearchList")
    Observable<SearchLessonBean> searchLesson(@QueryMap Map<String, Object> params);


    //我的学习计划

    // 获取参与或订阅的最近课程学习计划（学习手账）
    @GET("course/plan/api/GetStudyPlanReminds")
    Observable<StudyPlanListBean> getStudyPlanReminds(@QueryMap Map<String, Object> params);

    // 获取我的课程计划
    @GET("learningPlan/api/GetMyLearningPlans")
    Observable<MyStudyPlanListBean> getMyLearningPlans(@QueryMap Map<String, Object> params);

    // 判断用户学习计划是否建立
    @GET("learningPlan/api/IsCreateLearningPlan")
    Observable<DoSuccessBean> getMyStudyPlanState(@QueryMap Map<String, Object> params);


    //==============我的证书相关部分
    //创建考试信息
    @GET("exam/api/CreateExamInfo")
    Observable<MyCertificateExameBean> createExamInfo(@QueryMap Map<String, Object> params);


    //====订单相关
    // 获取订单信息
    @FormUrlEncoded
    @POST("order/order.aspx")
    Observable<OrderInfoListBean> queryOrders(@FieldMap Map<String, Object> params);

    // 取消订单(func=delOrder)
    @FormUrlEncoded
    @POST("order/order.aspx")
    Observable<DoSuccessBean> cancelOrder(@FieldMap Map<String, Object> params);

    // 获取订单信息
    @FormUrlEncoded
    @POST("user/order/api/GetOrderList")
    Observable<OrderInfoListBean> getOrderList(@FieldMap Map<String, Object> params);

    // 获取已购课程
    @FormUrlEncoded
    @POST("user/order/api/GetOrderList")
    Observable<PurchasedCourseBean> getPurchasedCourseList(@FieldMap Map<String, Object> params);

    // 获取支付数据
    @FormUrlEncoded
    @POST("app_client_api_v2/pay_data")
    Observable<OrderInfoBean> getPayData(@FieldMap Map<String, Object> params);

    // 查询订单状态
    @GET("app_client_api_v2/orderStatus")
    Observable<OrderCheckBean> getOrderStatus(@QueryMap Map<String, Object> params);

    @POST("exam/api/GetCertificateOrderParameter")
    Observable<CertificateInfoBean> getCertificateOrderParameter(@QueryMap Map<String, Object> params);

    // 查询发布者信息
    @GET("live/api/GetOrgInfo")
    Observable<LivePlatformDetialBean> getOrgInfo(@QueryMap Map<String, Object> params);


    // 通联支付订单
    @FormUrlEncoded
    @POST("payapi/AllinPay/api/pay.aspx")
    Observable<OrderInfoTLBean> payAllinPay(@FieldMap Map<String, Object> params);

    //绑定极光推送注册id
    @FormUrlEncoded
    @POST("course/plan/api/GetDeviceID")
    Observable<DoSuccessBean> submitJPushRegisID(@FieldMap Map<String, Object> params);


    // 获取收货地址
    @FormUrlEncoded
    @POST("user/address/api/GetAddressList")
    Observable<MyAddressBean> getMyWriteAddressList(@FieldMap Map<String, Object> params);


    // 检查手机号
    @GET("ajax/checkMobile.aspx")
    Observable<ResponseBody> checkMobile(@QueryMap Map<String, Object> params);

    // 前期注册
    @FormUrlEncoded
    @POST("app_client_api_v2/sendRegisterCode")
    Observable<SendPhoneCodeBean> getVerificationCode(@FieldMap Map<String, Object> params);

    //发送修改密码验证码
    @FormUrlEncoded
    @POST("app_client_api_v2/sendFindPwdCode")
    Observable<SendPhoneCodeBean> sendUpdateVerificationCode(@FieldMap Map<String, Object> params);

    //  注册
    @FormUrlEncoded
    @POST("app_client_api_v2/Register.aspx")
    Observable<SendPhoneCodeBean> register(@FieldMap Map<String, Object> params);

    //登陆
    @FormUrlEncoded
    @POST("api/app_login.aspx")
    Observable<LoginCallBackBean> startPwdLogin(@FieldMap Map<String, Object> params);

    //修改密码
    @FormUrlEncoded
    @POST("app_client_api_v2/resetPwd")
    Observable<SendPhoneCodeBean> resetPassword(@FieldMap Map<String, Object> params);

    //意见反馈

    @FormUrlEncoded
    @POST("app_client_api_v2/suggest.aspx")
    Observable<ResponseBody> feedback(@FieldMap Map<String, Object> params);

    //提交用户信息
    @FormUrlEncoded
    @POST("app_client_api_v2/submit_user_detailinfo.aspx")
    Observable<ResponseBody> submitUserDetailInfo(@FieldMap Map<String, Object> params);


    //系统启动页图片
    @GET("bannerImages/bannerlist")
    Observable<ArticleBannerBean> getBannerImageList(@QueryMap Map<String, Object> params);


    /**
     * It lists the free newcomer courses as NewcomerFreeeCourseBean; receiveFreeCourse below is
     * the POST that claims one and answers only with DoSuccessBean. Any refresh of the list after
     * a claim has to come from calling this method again, since the claim reply carries no list.
     */
    @FormUrlEncoded
    @POST("user/welfare/api/GetAppFreeCourseList")
    Observable<NewcomerFreeeCourseBean> getWelfareReceiveCourse(@FieldMap Map<String, Object> params);

    // 题库列表
    @GET("course/subject/api/GetSubjectList")
    Observable<HomeQuestionListBean> getSubjectList(@QueryMap Map<String, Object> params);

    // 新手领取免费课程
    @FormUrlEncoded
    @POST("user/welfare/api/GetFreeCourseByNewUser")
    Observable<DoSuccessBean> receiveFreeCourse(@FieldMap Map<String, Object> params);

    // 福利学习社群接口API
    @FormUrlEncoded
    @POST("user/welfare/api/GetAppStudyGroupList")
    Observable<NewcomerSQBean> getWelfareCommunity(@FieldMap Map<String, Object> params);

    /**
     * It is a plain GET, unlike the certificate calls around it, which post form bodies. Its reply
     * becomes MyExameListBean, while createExamInfo under the exam/api path returns
     * MyCertificateExameBean, so these two exam-related results are separate types.
     */
    @GET("exam/list.aspx")
    Observable<MyExameListBean> getExamList(@QueryMap Map<String, Object> params);

    //获取证书文件
    @FormUrlEncoded
    @POST("exam/certificate-file.aspx")
    Observable<ResponseBody> getCertificateFile(@FieldMap Map<String, Object> params);

    //获取证书列表
    @FormUrlEncoded
    @POST("exam/api/getCertificate")
    Observable<MyCertificateListBean> getCertificateList(@FieldMap Map<String, Object> params);

    //我的通知页面
    @FormUrlEncoded
    @POST("notifications/api/GetMessageListApp")
    Observable<MyMessageListBean> getMessageList(@FieldMap Map<String, Object> params);

    // 标记所有信息为已读
    @FormUrlEncoded
    @POST("notifications/api/NewUpdateMessageState")
    Observable<DoSuccessBean> submitAllReadMessage(@FieldMap Map<String, Object> params);

    //检查登陆状态
    @GET("api/checkLogin.aspx")
    Observable<DoSuccessBean> checkLogonState(@QueryMap Map<String, Object> params);

    //当前账户多设备限制
    @GET("user/checkDevice.aspx")
    Observable<DoSuccessBean> checkLogonOnlyOne(@QueryMap Map<String, Object> params);


    //优惠券相关
    //获取优惠券是否开启
    @GET("coupon/api/IsOpenCoupon")
    Observable<CouponUseAbleBean> isOpenCoupon(@QueryMap Map<String, Object> params);

    //订单详情信息－－----- 判断当前订单是否使用优惠券
    @FormUrlEncoded
    @POST("coupon/api/isCouponOrderById")
    Observable<DoSuccessBean> GetOrderBindCoupon(@FieldMap Map<String, Object> params);

    //获取用户优惠券列表
    @FormUrlEncoded
    @POST("coupon/api/getUserCouponList")
    Observable<CouponInfoListBean> getUserCouponList(@FieldMap Map<String, Object> params);

    //app优惠活动判断接口
    @POST("activity/customerService/api/AppIsActivity")
    Observable<VipActivityBean> checkVipActivity(@QueryMap Map<String, Object> params);

    //=================【杂项】
    //提交问卷调查结果
    @FormUrlEncoded
    @POST("user/cert/api/AddUserQuestionnaire")
    Observable<DoSuccessBean> submitQuestionnaire(@FieldMap Map<String, Object> params);

    //提交统计数据
    @GET("statdata/api/SaveStatData")
    Observable<DoSuccessBean> saveStatData(@QueryMap Map<String, Object> params);


    //提交学习笔记
    @FormUrlEncoded
    @POST("course/video/api/SaveStudyNote")
    Observable<DoSuccessBean> saveStudyNote(@FieldMap Map<String, Object> params);

}
