/*
 * Route path constants and a query-string parser. Each path is a "/jcN" group segment, then a
 * shared "jcAppPath" segment, then an activity name. The constants are plain strings with no
 * behavior. parseQuery works on its own: it turns a raw "a=1&b=2" string into an ordered map of
 * decoded keys and values.
 */
package app.route;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RouteUtils {

    /**
     * 忘记密码
     */
    public static final String forgetPasswordPath = "/jc1/jcAppPath/ForgetPassWordActivity";

    /**
     * 首页
     */
    public static final String homePath = "/jc2/jcAppPath/HomeActivity";

    /**
     * 登录页
     */
    public static final String loginPath = "/jc3/jcAppPath/LoginActivity";

    /**
     * 意见反馈页面
     */
    public static final String feedbackPath = "/jc4/jcAppPath/FanKuiActivity";

    public static final String playerLbPath = "/jc5/jcAppPath/PlayerLBActivity";

    /**
     * 课程回播页
     */
    public static final String playerLiveBackPath = "/jc6/jcAppPath/PlayerLiveBackActivity";

    /**
     * 本地播放课程页
     */
    public static final String playerLocalPath = "/jc7/jcAppPath/PlayerLocalActivity";
    /**
     * 直播间页面
     */
    public static final String playerLiveRoomPath = "/jc8/jcAppPath/PlayerLiveRoomActivity";

    public static final String playerModuleLbPath = "/jc9/jcAppPath/PlayerModuleLBActivity";

    /**
     * 考试结果页面
     */
    public static final String examResultPath = "/jc10/jcAppPath/ExameResultActivity";

    /**
     * 按 & 和 = 拆分为有序的键值对后逐项解码，不是恰好一个 = 的项被忽略。
     */
    public static Map parseQuery(String query) {
        // A LinkedHashMap keeps keys in the order they first appear. For a repeated key, the later
        // value replaces the earlier one but keeps the first position.
        Map linkedHashMap = new LinkedHashMap();
        // A null query throws NullPointerException here. An empty query gives [""], which is
        // skipped below, so the result is an empty map.
        String[] splits = query.split("&");
        try {
            for (String s : splits) {
                // String.split drops trailing empty pieces. So "a=" splits to ["a"] and is
                // skipped, and "a=b=c" splits into 3 pieces and is also skipped.
                String[] splits2 = s.split("=");
                if (splits2.length == 2) {
                    // URLDecoder turns "+" into a space and "%41" into "A". A malformed escape
                    // such as "%zz" throws IllegalArgumentException, which this method does not
                    // catch.
                    linkedHashMap.put(URLDecoder.decode(splits2[0], "UTF-8"), URLDecoder.decode(splits2[1], "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch does not run in
            // practice. If it did, the pairs added so far would still be returned.
            e.printStackTrace();
        }
        return linkedHashMap;
    }

}
