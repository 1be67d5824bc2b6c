/*
 * Personal question page with two fixed tabs, reusing the fragment_question_child layout and its
 * view ids. initLazyView pairs each tab title with a QuestionListFragment of type 6, binds them
 * through IndicatorBinder using the child fragment manager, and keeps both pages alive. Becoming
 * visible sets an app_bg_color1 status bar with dark text.
 */
package com.norvavel.jcpx.ui.question.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseLazyJCFragment;
import com.norvavel.jcpx.ui.study.activity.CollectListActivity;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import com.gyf.barlibrary.ImmersionBar;
import app.profile.IndicatorBinder;

public class QuestionMyFragment extends BaseLazyJCFragment implements View.OnClickListener {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * List pages for the view pager, filled in initLazyView in the same order as the tab titles.
     */
    private List<Fragment> fragments = new ArrayList<>();


    public QuestionMyFragment() {
        super();
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        // Same layout as QuestionChildFragment, so bindViews looks up the ids ending in
        // _question_child.
        return R.layout.fragment_question_child;
    }

    @Override
    public void bindViews(View view) {
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator_question_child);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_data_question_child);
    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onClick(View v) {
        // Opens the collection list only for lly_study_collect and only when isLogin() returns
        // true.
        if (v.getId() == R.id.lly_study_collect) {
            if (!isLogin()) return;
            startActivity(new Intent(getActivity(), CollectListActivity.class));
        }
    }

    @Override
    public void initLazyView(View view) {
        List<String> strings = new ArrayList<>();
        strings.add("我提问的问题");
        // Both tabs create their list with qaType 6, so each sends type 6 in its request.
        fragments.add(new QuestionListFragment(6));
        strings.add("我关注的问题");
        fragments.add(new QuestionListFragment(6));
        IndicatorBinder.bindSmallStringTabsFixed(appContext, magicIndicator, getChildFragmentManager(), viewPager, strings, fragments);

        //viewpager预加载页数
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // The enclosing QuestionFragment sets color_while when it becomes visible, so this
            // page reapplies app_bg_color1 with dark text each time it is shown.
            ImmersionBar.with(getActivity())
                    .statusBarColor(R.color.app_bg_color1)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

}
