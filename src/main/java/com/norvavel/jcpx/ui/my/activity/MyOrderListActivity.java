/*
 * Shows orders as four tabs, each a MyOrderListFragment given an order-state code, in a ViewPager
 * tied to a MagicIndicator title strip; an int state from the launching intent chooses the opening
 * tab.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseJCActivity;
import com.norvavel.jcpx.ui.my.fragment.MyOrderListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.profile.IndicatorBinder;

public class MyOrderListActivity extends BaseJCActivity {

    public static String KEY_ORDER_STATE="key_order_state";

    private int orderState=3;

    private List<String> titlelist = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private MagicIndicator mMagicIndicatorTitlelist;
    private ViewPager mVpContent;

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);
        mBarBuilder.setTitle("我的订单").build();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.common_activity_vp_frag;
    }

    @Override
    public void initDefultData() {
        // Replaces the initial 3; a missing extra gives 0, which opens the second tab.
        orderState=getIntent().getIntExtra(KEY_ORDER_STATE,0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMagicIndicatorTitlelist = (MagicIndicator) findViewById(R.id.magic_indicator_titlelist);
        mVpContent = (ViewPager) findViewById(R.id.vp_content);
        initViewPager();
    }

    public void initViewPager() {
        // Clearing first stops a repeat call from appending duplicate tabs.
        fragments.clear();
        titlelist.clear();
        titlelist.add("全部");
        // Positions 0 to 3 hold codes -1, 0, 2, 1, so the switch below maps each state to its
        // position rather than using it directly.
        fragments.add(new MyOrderListFragment(-1));
        titlelist.add("待付款");
        fragments.add(new MyOrderListFragment(0));
        titlelist.add("已完成");
        fragments.add(new MyOrderListFragment(2));
        titlelist.add("已失效");
        fragments.add(new MyOrderListFragment(1));
        IndicatorBinder.bindSmallStringTabsAdjustable(mContext, mMagicIndicatorTitlelist, getSupportFragmentManager(), mVpContent, titlelist, fragments, false);
        // A limit equal to the page count keeps every tab's fragment alive across tab switches.
        mVpContent.setOffscreenPageLimit(fragments.size());
        // Map the requested order state to its tab position
        switch (orderState){
            // State 1 goes to position 3; values outside 0 to 3 match no case and set no item.
            case 0:
                mVpContent.setCurrentItem(1);
                break;
            case 1:
                mVpContent.setCurrentItem(3);
                break;
            case 2:
                mVpContent.setCurrentItem(2);
                break;
            case 3:
                mVpContent.setCurrentItem(0);
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
