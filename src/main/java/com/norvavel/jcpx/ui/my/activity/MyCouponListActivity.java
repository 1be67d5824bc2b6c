/*
 * Hosts three coupon lists as ViewPager pages with a MagicIndicator tab strip. initView finds both
 * views and calls initViewPager, which builds matching title and fragment lists and hands them to
 * IndicatorBinder.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseJCActivity;
import com.norvavel.jcpx.ui.my.fragment.MyCouponListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.profile.IndicatorBinder;

public class MyCouponListActivity extends BaseJCActivity {
    private MagicIndicator mMagicIndicatorTitlelist;
    private ViewPager mVpContent;

    private List<String> titlelist = new ArrayList<>();
    //定义fragment的list集合
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * 初始化标题栏
     */
    @Override
    public void initBaseBar(boolean b) {
        super.initBaseBar(b);
        mBarBuilder.setTitle("优惠券").build();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initDefultData() {

    }

    @Override
    public void initListener() {
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        mMagicIndicatorTitlelist = (MagicIndicator) findViewById(R.id.magic_indicator_titlelist);
        mVpContent = (ViewPager) findViewById(R.id.vp_content);
        initViewPager();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.common_activity_vp_frag;
    }

    /**
     * Both lists are cleared first so a repeated call does not duplicate tabs. Titles and
     * fragments are added in pairs to keep each title at the same index as its page; the fragment
     * arguments 0, 1 and 3 are passed as they are.
     */
    public void initViewPager() {
        fragments.clear();
        titlelist.clear();
        titlelist.add("未使用");
        fragments.add(new MyCouponListFragment(0));
        titlelist.add("已使用");
        fragments.add(new MyCouponListFragment(1));
        titlelist.add("已失效");
        fragments.add(new MyCouponListFragment(3));
        IndicatorBinder.bindSmallStringTabsAdjustable(mContext, mMagicIndicatorTitlelist, getSupportFragmentManager(),
                mVpContent, titlelist, fragments, false);
        // The offscreen limit equals the page count, so all three pages are kept alive once
        // created and not rebuilt while swiping.
        mVpContent.setOffscreenPageLimit(fragments.size());
    }
}
