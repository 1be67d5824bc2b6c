/*
 * Shows the ranking page: three fixed tabs (热门榜, 免费榜, 新课榜) over a pager of BangDanFragment pages,
 * each told its tab index. The caller picks the first page shown through the KEY_SELECT_TYPE
 * extra, read in initDefultData and applied in initData.
 */
package com.norvavel.jcpx.ui.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseJCActivity;
import com.norvavel.jcpx.ui.home.fragment.BangDanFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.profile.IndicatorBinder;

/**
 * 榜单页
 */
public class BangDanActivity extends BaseJCActivity {
    /**
     * Takes 1, 2 or 3 for the first, second or third tab; any other value opens the first.
     */
    public static final String KEY_SELECT_TYPE = "key_select_bd_type";//选中的页面
    private MagicIndicator mMagicIndicatorTitlelist;
    private ViewPager mVpContent;
    private List<String> titlelist = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Stays 1 when the extra is missing.
     */
    private int bangDanType = 1;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_home_bangdan;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMagicIndicatorTitlelist = (MagicIndicator) findViewById(R.id.magic_indicator_bangdan);
        mVpContent = (ViewPager) findViewById(R.id.vp_bangdan);
        // The pager is built here, so initData can select a page on it.
        initViewPager();
    }

    @Override
    public void initDefultData() {
        bangDanType = getIntent().getIntExtra(KEY_SELECT_TYPE, 1);
    }

    @Override
    public void initBaseBar(boolean canClick) {
        super.initBaseBar(canClick);
        mBarBuilder.setTitleColor(Color.parseColor("#ffffff"))
                .setStatusBarTint("#FF902E")
                .setToolbarBgColor(R.color.transparent)
                .build();
    }

    @Override
    public void initData() {
        // Maps the 1-based type to a 0-based page: type 2 opens page 1 (免费榜); an unknown value
        // such as 0 or 7 falls back to page 0.
        switch (bangDanType) {
            case 1:
                mVpContent.setCurrentItem(0);
                break;
            case 2:
                mVpContent.setCurrentItem(1);
                break;
            case 3:
                mVpContent.setCurrentItem(2);
                break;
            default:
                mVpContent.setCurrentItem(0);
                break;
        }
    }

    @Override
    public void initListener() {
    }

    public void initViewPager() {
        fragments.clear();
        titlelist.clear();
        titlelist.add("热门榜");
        titlelist.add("免费榜");
        titlelist.add("新课榜");
        for (int i = 0; i < titlelist.size(); i++) {
            Fragment fragment = new BangDanFragment();
            Bundle bundle = new Bundle();
            // Each fragment's only argument is its tab index, 0, 1 or 2, matching the order of
            // titlelist.
            bundle.putInt(BangDanFragment.FRAGMENT_TYPE_KEY, i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        IndicatorBinder.bindStringTabsAdjustable(mContext, mMagicIndicatorTitlelist, getSupportFragmentManager(), mVpContent, titlelist, fragments, true);
        // All three pages stay loaded while switching tabs.
        mVpContent.setOffscreenPageLimit(fragments.size());
    }
}
