/*
 * Drives the Home tab's screens end to end under Robolectric. Each test saves a uid in UserPrefs
 * and builds MainJCActivity. It finds the HomeFragment's view and polls with
 * AppTestSupport.waitFor until the lists, which load asynchronously, fill. It then clicks rows and
 * checks the Intent each click starts, often building the started activity from that Intent to go
 * on. The backend starts once for the class, state is reset before each test and pending requests
 * are finished after it. Row clicks first measure and lay out the list by hand so a bound view
 * holder exists to click.
 */
package com.norvavel.jcpx.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavel.jcpx.AppTestSupport;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.home.BangDanAdapter;
import com.norvavel.jcpx.adapter.home.SearchAllAdapter;
import com.norvavel.jcpx.adapter.home.SearchCourseAdapter;
import com.norvavel.jcpx.ui.home.activity.ArticleCenterActivity;
import com.norvavel.jcpx.ui.home.activity.BangDanActivity;
import com.norvavel.jcpx.ui.home.activity.CourseCategoryActivity;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.ui.home.activity.MoreCourseQuestionActivity;
import com.norvavel.jcpx.ui.home.activity.SearchActivity;
import com.norvavel.jcpx.ui.home.activity.WelfareActivity;
import com.norvavel.jcpx.ui.home.fragment.ArticleCenterFragment;
import com.norvavel.jcpx.ui.home.fragment.HomeFragment;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.login.user.UserPrefs;
import app.util2.ContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab's jobs, each walked from MainJCActivity's Home tab against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before any test, so every test in the class talks to the same backend started
        // by AppTestSupport.
        AppTestSupport.backend();
    }

    /** Answers still under way reach this test's app, not the next test's. */
    @After
    public void finishRequests() throws Exception {
        AppTestSupport.finishRequests();
    }

    @Before
    public void freshProcessState() {
        // Runs before every test, so each one begins from the state
        // AppTestSupport.freshProcessState sets up, before mainLoggedIn writes its uid.
        AppTestSupport.freshProcessState();
    }

    /** Logs in as the login code leaves it: the uid saved in the prefs (10002: a new, non-VIP user). */
    private static MainJCActivity mainLoggedIn() {
        // The uid is saved before buildActivity so the activity sees a logged-in user from its
        // first callbacks, since setup() takes it through create, start and resume.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserUid("10002");
        return Robolectric.buildActivity(MainJCActivity.class).setup().get();
    }

    private static View homeTab(MainJCActivity main) throws Exception {
        // Scans every fragment the support manager holds rather than looking one up by tag. The
        // first HomeFragment found supplies the view, which is null if that fragment has no view
        // yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView();
            }
        }
        // Fails at once when no HomeFragment is attached, rather than returning null and failing
        // later with a less clear error.
        throw new AssertionError("no Home tab");
    }

    private static int count(RecyclerView rv) {
        // A missing list, or one without an adapter, counts as empty. This lets waitFor conditions
        // poll before the view or adapter exists without throwing.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static int count(View root, int id) {
        // An id that is not in the layout gives null and so a count of 0. An id naming a view that
        // is not a RecyclerView throws ClassCastException.
        return count((RecyclerView) root.findViewById(id));
    }

    /** Clicks a view and returns the intent it started. */
    private static Intent clickOpens(Activity act, View v) {
        // Clears starts recorded earlier, so the intent read after the click is the one this click
        // produced and not one left from the activity's own setup.
        shadowOf(act).clearNextStartedActivities();
        // performClick returns false when no click listener is set, so this catches a row or
        // button that was never wired.
        assertTrue(v.performClick());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertNotNull("a screen opens", next);
        return next;
    }

    private static Intent clickRow(Activity act, RecyclerView rv, int pos) {
        // Measures at exactly 480 px wide and at most 2000 px high. Laying the list out attaches
        // its child views, without which findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // The layout height is at least 800 px. For example, a measured height of 300 still gives
        // an 800 px tall list.
        rv.layout(0, 0, 480, Math.max(rv.getMeasuredHeight(), 800));
        // The position must be within the laid-out rows; a row outside them gives a null holder
        // and a NullPointerException.
        return clickOpens(act, rv.findViewHolderForAdapterPosition(pos).itemView);
    }

    private static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        // Checks the intent names the expected class before building it, so a click that opened
        // another screen fails here with both class names shown.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the activity from the intent the click started, so its extras, such as
        // KEY_SELECT_TYPE, reach the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every visible RecyclerView with this id in the activity's fragments. */
    private static List<RecyclerView> lists(FragmentActivity act, int id) {
        List<RecyclerView> out = new ArrayList<>();
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Fragments without a view yet are skipped; each fragment adds its first view with
            // this id, in fragment manager order.
            if (f.getView() != null && f.getView().findViewById(id) != null) {
                out.add((RecyclerView) f.getView().findViewById(id));
            }
        }
        return out;
    }

    private static RecyclerView filled(FragmentActivity act, int id) {
        for (RecyclerView rv : lists(act, id)) {
            // Skips empty lists and lists whose first row is the loading header (view type 0x111
            // or above). It returns the first list holding data, or null.
            if (count(rv) > 0 && rv.getAdapter().getItemViewType(0) < 0x111) {
                return rv;
            }
        }
        return null;
    }

    @Test
    public void homeTabLoadsEverySectionAndItemsOpenTheirScreens() throws Exception {
        MainJCActivity main = mainLoggedIn();
        View root = homeTab(main);
        // Waits until all six home lists have data, with the ranking list holding exactly 3
        // entries.
        AppTestSupport.waitFor("home lists", () -> count(root, R.id.rv_home_bangdan) == 3
                && count(root, R.id.rv_home_live) > 0 && count(root, R.id.rv_home_article) > 0
                && count(root, R.id.rv_home_welfare_community) > 0 && count(root, R.id.rv_home_course_sx) > 0
                && count(root, R.id.rv_home_training_course) > 0);
        // Checked once without polling, so the course menu must already hold its 10 entries by the
        // time the other sections have loaded.
        assertEquals(10, count(root, R.id.rv_home_course_menu));
        TextView badge = root.findViewById(R.id.tv_home_msg_num);
        // The message badge gets its own wait because its visibility is not part of the list
        // condition above.
        AppTestSupport.waitFor("message badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.lly_home_welfare_root).getVisibility());
        // Takes the first community row's holder directly; unlike clickRow, this does no measure
        // or layout first.
        TextView community = ((RecyclerView) root.findViewById(R.id.rv_home_welfare_community))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_welfare_name);
        assertEquals("PLC学习交流群", community.getText().toString());

        Intent article = clickRow(main, root.findViewById(R.id.rv_home_article), 0);
        assertEquals(WebViewX5JCActivity.class.getName(), article.getComponent().getClassName());
        // Decoding first lets the check match the article id 30 whether or not the URL extra is
        // percent-encoded.
        assertTrue(java.net.URLDecoder.decode(article.getStringExtra(WebViewX5JCActivity.WEB_URL), "UTF-8").contains("knowledge/detail.aspx?id=30"));
        // Row 4 of the menu must pass 机器人 as its category string, the same row
        // browseCoursesFromAHomeMenuCategory opens.
        Intent menu = clickRow(main, root.findViewById(R.id.rv_home_course_menu), 4);
        assertEquals("机器人", menu.getStringExtra(CourseCategoryActivity.KEY_CourseCategoryTypeString));
        assertEquals(SearchActivity.class.getName(),
                clickOpens(main, root.findViewById(R.id.fl_home_input_search)).getComponent().getClassName());
    }

    @Test
    public void searchByKeywordFillsTheTabsAndKeepsHistory() throws Exception {
        MainJCActivity main = mainLoggedIn();
        Intent opened = clickOpens(main, homeTab(main).findViewById(R.id.fl_home_input_search));
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        // Keeps the controller, not just the activity, because the history check at the end needs
        // the activity taken through pause, stop and destroy.
        ActivityController<SearchActivity> ctl = Robolectric.buildActivity(SearchActivity.class, opened).setup();
        SearchActivity search = ctl.get();
        ((EditText) search.findViewById(R.id.edt_search_input)).setText("PLC");
        search.findViewById(R.id.btn_search_start).performClick();
        // Several fragments share the list id public_rv_list, so filled picks the one that holds
        // results.
        AppTestSupport.waitFor("all-types results", () -> filled(search, R.id.public_rv_list) != null);
        RecyclerView all = filled(search, R.id.public_rv_list);
        assertTrue(all.getAdapter() instanceof SearchAllAdapter);
        // the course tab (index 1): its own list, and a row opens the course
        ((ViewPager) search.findViewById(R.id.viewpager_data)).setCurrentItem(1);
        // The course tab is polled only after it is selected. The conditions guard in turn against
        // a missing adapter, an empty list and a list holding only the header.
        AppTestSupport.waitFor("course results", () -> adapterOf(search, SearchCourseAdapter.class) != null
                && count(adapterOf(search, SearchCourseAdapter.class)) > 0
                && adapterOf(search, SearchCourseAdapter.class).getAdapter().getItemViewType(0) < 0x111); // a course, not the loading header
        Intent detail = clickRow(search, adapterOf(search, SearchCourseAdapter.class), 0);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The activity is taken through pause, stop and destroy before the history is read, so the
        // keyword must be stored by teardown.
        ctl.pause().stop().destroy();
        // The whole stored value must equal the single keyword, so a history holding any other
        // entry fails.
        assertEquals("PLC", ContextHolder.getInstance(search).getString(SearchActivity.KEY_History_SP));
    }

    @Test
    public void rankingsListEachTabAndOpenACourse() throws Exception {
        MainJCActivity main = mainLoggedIn();
        Intent opened = clickOpens(main, homeTab(main).findViewById(R.id.tv_home_more_bangdan));
        // Adds KEY_SELECT_TYPE 2 to the started intent before building the rankings screen. The
        // assertion below expects this to select page index 1.
        opened.putExtra(BangDanActivity.KEY_SELECT_TYPE, 2);
        BangDanActivity bangDan = open(BangDanActivity.class, opened);
        assertEquals(1, ((ViewPager) bangDan.findViewById(R.id.vp_bangdan)).getCurrentItem());
        // the tab opened (免费榜) loads when shown: the free courses only
        AppTestSupport.waitFor("the free ranking", () -> adapterOf(bangDan, BangDanAdapter.class) != null
                && count(adapterOf(bangDan, BangDanAdapter.class)) == 2);
        RecyclerView free = adapterOf(bangDan, BangDanAdapter.class);
        // Reads the second item of the adapter's data list and expects a price of 0.
        assertEquals(0, ((CategoryCourseListBean.DataBean) ((BaseQuickAdapter) free.getAdapter()).getData().get(1)).getPrice());
        Intent detail = clickRow(bangDan, free, 0);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void articleCentreShowsCategoryTabsBannerAndList() throws Exception {
        MainJCActivity main = mainLoggedIn();
        ArticleCenterActivity centre = open(ArticleCenterActivity.class,
                clickOpens(main, homeTab(main).findViewById(R.id.tv_home_more_article)));
        List<Fragment> pages = new ArrayList<>();
        // The list is rebuilt on each poll because tab fragments can be added while waiting. The
        // wait ends at exactly 3 ArticleCenterFragment instances, in fragment manager order.
        AppTestSupport.waitFor("one tab a category", () -> {
            pages.clear();
            for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
                if (f instanceof ArticleCenterFragment) {
                    pages.add(f);
                }
            }
            return pages.size() == 3;
        });
        // the first tab (精品连载 shown as 最新文章: every article) carries the banner
        RecyclerView first = pages.get(0).getView().findViewById(R.id.public_rv_list);
        // The first tab must hold 4 articles, with a data row, not the header, at position 0.
        AppTestSupport.waitFor("the first tab's list", () -> count(first) == 4 && first.getAdapter().getItemViewType(0) < 0x111);
        ViewGroup banner = pages.get(0).getView().findViewById(R.id.banner_article_center);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's first child is cast to ViewPager; the wait passes once its adapter exists
        // and has at least one page.
        AppTestSupport.waitFor("the banner's pictures", () -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null
                && ((ViewPager) banner.getChildAt(0)).getAdapter().getCount() > 0);
        // 故障处理: its own two articles, no banner
        ((ViewPager) centre.findViewById(R.id.home_viewpager_article)).setCurrentItem(1);
        RecyclerView second = pages.get(1).getView().findViewById(R.id.public_rv_list);
        // Selecting page 1 shows the second fragment; its list must settle at exactly 2 data rows.
        AppTestSupport.waitFor("the second tab's list", () -> count(second) == 2 && second.getAdapter().getItemViewType(0) < 0x111);
        assertEquals(View.GONE, pages.get(1).getView().findViewById(R.id.banner_article_center).getVisibility());
        Intent web = clickRow(centre, second, 0);
        assertEquals(WebViewX5JCActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void browseCoursesFromAHomeMenuCategory() throws Exception {
        MainJCActivity main = mainLoggedIn();
        View root = homeTab(main);
        // Waits for all 10 menu entries before clicking, because clickRow needs a holder at
        // position 4.
        AppTestSupport.waitFor("menu", () -> count(root, R.id.rv_home_course_menu) == 10);
        CourseCategoryActivity category = open(CourseCategoryActivity.class,
                clickRow(main, root.findViewById(R.id.rv_home_course_menu), 4));
        RecyclerView left = category.findViewById(R.id.rlv_course_center_left);
        RecyclerView courses = category.findViewById(R.id.rlv_course_center_list);
        // Both the category column and the course list must load, and the course list must start
        // with a course rather than the header.
        AppTestSupport.waitFor("categories and courses", () -> count(left) > 0 && count(courses) > 0
                && courses.getAdapter().getItemViewType(0) < 0x111);
        // 机器人 (category 2): the one robot course
        assertEquals(1, ((BaseQuickAdapter) courses.getAdapter()).getData().size());
        Intent detail = clickRow(category, courses, 0);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void newUserClaimsAFreeCourseFromTheWelfareScreen() throws Exception {
        MainJCActivity main = mainLoggedIn();
        View root = homeTab(main);
        View card = root.findViewById(R.id.lly_home_welfare_card);
        AppTestSupport.waitFor("welfare card", () -> card.getVisibility() == View.VISIBLE
                && count(root, R.id.rv_home_welfare_community) > 0);
        // open checks the welfare card's click started WelfareActivity before building it.
        WelfareActivity welfare = open(WelfareActivity.class, clickOpens(main, card));
        RecyclerView list = welfare.findViewById(R.id.rv_welfare);
        // Expects exactly 3 free courses, the first being a data row.
        AppTestSupport.waitFor("free courses", () -> count(list) == 3 && list.getAdapter().getItemViewType(0) < 0x111);
        // Clicks the claim button inside row 0, not the row, so the click reaches that child's own
        // listener.
        clickRowChild(list, 0, R.id.tv_item_course_get);
        // Passes welfare::isFinishing as the condition, so the wait ends once the screen calls
        // finish after the claim.
        AppTestSupport.waitFor("claimed and closed", welfare::isFinishing);
        // the home tab reloads its welfare block: the claimed course replaces the claim card
        AppTestSupport.waitFor("home shows the claimed course", () -> card.getVisibility() == View.GONE
                && root.findViewById(R.id.lly_home_welfare_course).getVisibility() == View.VISIBLE);
    }

    @Test
    public void moreCourseQuestionsListsTheCourseQuestions() throws Exception {
        // Sets the uid directly without building MainJCActivity, since this screen is opened
        // straight from a hand-built intent.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserUid("10002");
        // the extras the course page's "more questions" link sets
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreCourseQuestionActivity.class);
        intent.putExtra("KEY_Act_Page_Type", 1);
        intent.putExtra("KEY_Course_Name", "更多问答");
        intent.putExtra("KEY_Course_ID_List", "101");
        MoreCourseQuestionActivity more = Robolectric.buildActivity(MoreCourseQuestionActivity.class, intent).setup().get();
        RecyclerView list = more.findViewById(R.id.rv_frag_common_list);
        TextView total = more.findViewById(R.id.tv_course_question_num);
        // The count label must read 1 while the list holds that one question as a data row.
        AppTestSupport.waitFor("questions", () -> "1".equals(total.getText().toString())
                && count(list) == 1 && list.getAdapter().getItemViewType(0) < 0x111);
    }

    private static void clickRowChild(RecyclerView rv, int pos, int childId) {
        // Same measure and layout as clickRow, so the holder at pos exists before its child is
        // looked up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, Math.max(rv.getMeasuredHeight(), 800));
        // Asserts the child handled the click; no started intent is read here, so callers check
        // the outcome themselves.
        assertTrue(rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(childId).performClick());
    }

    private static RecyclerView adapterOf(FragmentActivity act, Class<?> adapterType) {
        // Only lists with the shared id public_rv_list are searched. It returns the first whose
        // adapter is of the given type, or null while none is attached, so callers recheck inside
        // waitFor.
        for (RecyclerView rv : lists(act, R.id.public_rv_list)) {
            if (adapterType.isInstance(rv.getAdapter())) {
                return rv;
            }
        }
        return null;
    }
}
