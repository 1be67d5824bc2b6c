/*
 * Study home screen with a row of shortcuts to notes, downloads, favorites, learning statistics
 * and the evaluation page, above a tabbed pager of list fragments. bindViews finds the views, and
 * initListener sends every shortcut click to onClick, which checks login before each navigation.
 * initLazyView builds the tab titles and page fragments as parallel lists and binds them to the
 * indicator and pager. AppConstants.isNetworkTip decides whether a study plan tab comes first.
 * onVisibilityChanged restyles the status bar each time the screen becomes visible.
 */
package com.norvavel.jcpx.ui.study.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseLazyJCFragment;
import com.norvavel.jcpx.ui.study.activity.CollectListActivity;
import com.norvavel.jcpx.ui.study.activity.DownloadCenterActivity;
import com.norvavel.jcpx.ui.study.activity.MyNotesActivity;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import com.gyf.barlibrary.ImmersionBar;
import login.LoginManager;
import app.config.constants.AppConstants;
import app.profile.IndicatorBinder;

/***
 *  学习主界面
 */

public class StudyFragment extends BaseLazyJCFragment implements View.OnClickListener {

    /**
     * Shortcut rows; initListener routes their clicks, and the plan text's click, to onClick.
     */
    private LinearLayout notesLayout, downloadLayout, collectLayout, statisticalLayout;
    private TextView studyPlanTextView;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * Filled in initLazyView in the same order as the tab titles, so the page at index i matches
     * title i.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();


    @Override
    public void initParams() {

    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {

    }

    @Override
    public void initListener() {
        collectLayout.setOnClickListener(this);
        notesLayout.setOnClickListener(this);
        studyPlanTextView.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        statisticalLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void lazyLoadData() {


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    public void bindViews(View view) {

        notesLayout = (LinearLayout) view.findViewById(R.id.lly_study_biji);
        downloadLayout = (LinearLayout) view.findViewById(R.id.lly_stydy_download);
        collectLayout = (LinearLayout) view.findViewById(R.id.lly_study_collect);
        statisticalLayout = (LinearLayout) view.findViewById(R.id.lly_study_statistical);
        studyPlanTextView = (TextView) view.findViewById(R.id.tv_f_study_plan);

        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator_study);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_data_study);
    }


    /**
     * Each case returns before starting anything when isLogin() is false. Web targets go through
     * LoginManager.buildH5Url and open in WebViewX5JCActivity; the evaluation case uses the same
     * URL as the empty-plan button in MyStudyPlanListFragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_f_study_plan:
                if (!isLogin()) {
                    return;
                }
                //跳转测评界面
                Intent studyPlanIntent = new Intent(getActivity(), WebViewX5JCActivity.class);
                studyPlanIntent.putExtra(WebViewX5JCActivity.WEB_TITLE, getResources().getString(R.string.my_vip_test_exame));
                studyPlanIntent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://www.course-site.example/course/quarterlyPlan/evaluation.aspx"));
                startActivity(studyPlanIntent);
                break;
            case R.id.lly_study_biji:
                if (!isLogin()) {
                    return;
                }
                startActivity(new Intent(getActivity(), MyNotesActivity.class));
                break;
            case R.id.lly_stydy_download:
                if (!isLogin()) {
                    return;
                }
                startActivity(new Intent(getActivity(), DownloadCenterActivity.class));

                break;
            case R.id.lly_study_collect:
                if (!isLogin()) {
                    return;
                }
                startActivity(new Intent(getActivity(), CollectListActivity.class));
                break;
            case R.id.lly_study_statistical:
                if (!isLogin()) {
                    return;
                }
                // The statistics page is on the m. host, unlike the evaluation page.
                String url = "https://m.course-site.example//mystudy/statisticalLearning.aspx";
                Intent statisticalIntent = new Intent(getActivity(), WebViewX5JCActivity.class);
                statisticalIntent.putExtra(WebViewX5JCActivity.WEB_TITLE, "学习统计");
                statisticalIntent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), url));
                startActivity(statisticalIntent);
                break;
            default:
                break;
        }
    }


    /**
     * The loading view is used only while AppConstants.isFirstLaunch is true.
     */
    @Override
    public boolean useLoading() {
        return AppConstants.isFirstLaunch;
    }

    @Override
    public void initLazyView(View savedInstanceState) {
        // Titles and fragments are added in pairs. With isNetworkTip true there are three tabs
        // (学习计划, 课程, 路径); otherwise there are two (课程, 路径).
        List<String> mTabTitleList = new ArrayList<String>();
        CourseWatchListFragment courseWatchListFragment = new CourseWatchListFragment();

        if (AppConstants.isNetworkTip) {

            CoursePathListFragment pathFragment = new CoursePathListFragment();
            //有计划
            MyStudyPlanListFragment myStudyPlanListFragment = new MyStudyPlanListFragment();
            fragments.add(myStudyPlanListFragment);
            mTabTitleList.add("学习计划");
            fragments.add(courseWatchListFragment);
            mTabTitleList.add("课程");
            fragments.add(pathFragment);
            mTabTitleList.add("路径");

        } else {
            CoursePathListFragment pathFragment = new CoursePathListFragment();
            //没有计划
            fragments.add(courseWatchListFragment);
            mTabTitleList.add("课程");
            fragments.add(pathFragment);
            mTabTitleList.add("路径");
        }

        // Uses the child fragment manager because the pages are nested inside this fragment.
        IndicatorBinder.bindStringTabsFixed(appContext, magicIndicator, getChildFragmentManager(),
                viewPager, mTabTitleList, fragments);
        //防止预加载的界面，销毁掉
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only the transition to visible sets the status bar; becoming hidden leaves it as it is.
        if (visible) {
            // 设置状态栏样式
            ImmersionBar.with(getActivity())
                    .statusBarColor(R.color.color_blue_2)
                    .statusBarDarkFont(true)
                    .init();
        }
    }
}
