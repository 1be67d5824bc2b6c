/*
 * Holds the base addresses and endpoint URLs for the server, the image host and the exam pages as
 * static strings.
 */
package app.config2;

public class ApiUrls {
    public static final String apiBaseUrl = "https://apidata.learnhub.example/";
    /**
     * Versioned base is apiBaseUrl followed by "v2020/", and the exam endpoints below build on it.
     */
    public static final String apiV2BaseUrl = apiBaseUrl + "v2020/";
    public static final String imageBaseUrl = "http://images.learnhub.example/";

    //用户头像
    public static final String userImageUrl = "http://www.learnhub.example/user/uimg.aspx?lid=";

    //获取时间戳接口
    public static final String timestampUrl = "https://app.learnhub.example/timestamp.aspx";

    //模考列表
    public static final String examListUrl = apiV2BaseUrl + "exam/list.aspx?";

    //历史答题记录列表
    public static final String examRecordListUrl = apiV2BaseUrl + "exam/api/GetExamRecordList?";

    //交卷接口
    public static final String submitQuestionsUrl = apiV2BaseUrl + "exam/api/SubmitQuestions?";

    //获取试题
    public static final String getQuestionsUrl = apiV2BaseUrl + "exam/api/getQuestions?";

    //讨论列表接口
    public static final String commentListUrl = apiBaseUrl + "comment/list.aspx?";

    // 房间信息
    public static String roomInfoUrl = "https://exam.learnhub.example/exam/roominfo.aspx?";
    // 查看答题结果与答案的url
    public static String resultAnswerUrl = "https://exam.learnhub.example/exam/result-answer.aspx?";
}
