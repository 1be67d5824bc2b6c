/*
 * Holds four question-list pages behind a fixed tab strip, all built in initLazyView. Each title
 * is added right before its QuestionListFragment, so the two lists passed to IndicatorBinder stay
 * index-aligned; the tab order is type 1, 2, 4, 3. Whenever the fragment becomes visible it sets
 * the status bar colour with dark text.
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

public class QuestionChildFragment extends BaseLazyJCFragment implements View.OnClickListener {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * Pages for the view pager, filled in initLazyView in the same order as the tab titles.
     */
    private List<Fragment> fragments = new ArrayList<>();


    public QuestionChildFragment() {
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
        // Opens the collection list only for the lly_study_collect view and only when isLogin()
        // returns true.
        if (v.getId() == R.id.lly_study_collect) {
            if (!isLogin()) return;
            startActivity(new Intent(getActivity(), CollectListActivity.class));
        }
    }

    @Override
    public void initLazyView(View view) {
        List<String> strings = new ArrayList<>();
        //状态顺序 ： 1-精选答疑 2-最新答疑 3-课程问题 4-尚未回答
        strings.add("精选答疑");
        fragments.add(new QuestionListFragment(1));
        strings.add("最新答疑");
        fragments.add(new QuestionListFragment(2));
        strings.add("尚未回答");
        fragments.add(new QuestionListFragment(4));
        strings.add("课程问答");
        fragments.add(new QuestionListFragment(3));

        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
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
