/*
 * Top-level question screen with two highlighted tabs: a recommended page that is a
 * QuestionChildFragment with its own four list tabs, and a personal page that is a
 * QuestionMyFragment. Both pages are created in initLazyView and kept in memory. Becoming visible
 * sets a color_while status bar with dark text, and whether the base shows a loading state follows
 * AppConstants.isFirstLaunch.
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
import app.config.constants.AppConstants;
import app.profile.IndicatorBinder;

public class QuestionFragment extends BaseLazyJCFragment implements View.OnClickListener {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * The two nested tab fragments, in the same order as the titles added in initLazyView.
     */
    private List<Fragment> fragments = new ArrayList<>();


    public QuestionFragment() {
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
        return R.layout.fragment_question;
    }

    @Override
    public void bindViews(View view) {
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator_question);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_data_question);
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
        strings.add("推荐");
        fragments.add(new QuestionChildFragment());
        strings.add("我的");
        fragments.add(new QuestionMyFragment());
        // Titles and fragments go in as parallel lists, so their indices must line up; the child
        // fragment manager makes the nested pages owned by this fragment.
        IndicatorBinder.bindSmallStringTabsHighlighted(appContext, magicIndicator, getChildFragmentManager(), viewPager, strings, fragments);

        //viewpager预加载页数
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            ImmersionBar.with(getActivity())
                    .statusBarColor(R.color.color_while)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    @Override
    public boolean useLoading() {
        // Returns the shared first-launch flag, so the loading state follows it instead of being
        // fixed.
        return AppConstants.isFirstLaunch;
    }
}
