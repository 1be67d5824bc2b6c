/*
 * Shows three child fragments in a ViewPager, with a MagicIndicator tab strip over it. Both views
 * are looked up in bindViews, and the pages are built later in initLazyView. EventBus events
 * switch the visible page, and the status bar is recoloured each time the fragment becomes
 * visible. The page list order, the tab titles and the event-to-page mapping must stay aligned by
 * index.
 */
package com.norvavel.jcpx.ui.liveVideo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseLazyJCFragment;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import com.gyf.barlibrary.ImmersionBar;
import app.config.constants.AppConstants;
import app.event.EventPayload;
import app.profile.IndicatorBinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends BaseLazyJCFragment implements View.OnClickListener {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void bindViews(View view) {
        magicIndicator = view.findViewById(R.id.magic_indicator_live);
        viewPager = view.findViewById(R.id.viewpager_data_live);
    }

    @Override
    public void initListener() {

    }

    // Switches to the calendar, subscription or playback tab
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusSelectLiveState(EventPayload eventPayload) {
        if (eventPayload == null) {
            return;
        }

        // The pager is null until bindViews has run, so an event that arrives earlier is dropped.
        if (null != viewPager) {
            // Event types 100 to 102 map to page indices 0 to 2; for example, 101 selects index 1,
            // the second fragment added in initLazyView. Any other type leaves the page unchanged.
            if (100 == eventPayload.getEventType()) {
                viewPager.setCurrentItem(0);
            } else if (101 == eventPayload.getEventType()) {
                viewPager.setCurrentItem(1);
            } else if (102 == eventPayload.getEventType()) {
                viewPager.setCurrentItem(2);
            }
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean useLoading() {
        // The loading view is used only while this flag is true.
        return AppConstants.isFirstLaunch;
    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {

    }

    @Override
    public void initData() {

    }


    /**
     * Index order here is the page order that the event handler and the tab titles depend on.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void initLazyView(View rootView) {
        Fragment liveCalendarFragment = new LiveRLFragment();
        Bundle bundle = new Bundle();
        // Each child receives its own page index under the type key.
        bundle.putInt(LiveRLFragment.fragmentTypeKey, 0);
        liveCalendarFragment.setArguments(bundle);

        Fragment liveDyFragment = new LiveDYListFragment();
        bundle = new Bundle();
        bundle.putInt(LiveRLFragment.fragmentTypeKey, 1);
        liveDyFragment.setArguments(bundle);

        Fragment livePlaybackFragment = new LivePlaybackFragment();
        bundle = new Bundle();
        bundle.putInt(LivePlaybackFragment.fragmentTypeKey, 2);
        livePlaybackFragment.setArguments(bundle);

        fragmentList.add(liveCalendarFragment);
        fragmentList.add(liveDyFragment);
        fragmentList.add(livePlaybackFragment);

        List<String> strings = new ArrayList<>();
        strings.add("直播日历");
        strings.add("订阅");
        strings.add("回放");
        // Uses the child fragment manager, so the pages belong to this fragment. It relies on
        // magicIndicator and viewPager having been set in bindViews.
        IndicatorBinder.bindStringTabsHighlighted(this.getActivity(),
                magicIndicator,
                getChildFragmentManager(),
                viewPager,
                strings,
                fragmentList);

        // With three pages, a limit of 3 keeps every page attached, so switching tabs never
        // recreates a child.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only becoming visible recolours the bar; hiding the fragment leaves the bar as it is.
        if (visible) {
            ImmersionBar.with(this.getActivity())
                    .statusBarColor(R.color.color_blue_2)
                    .statusBarDarkFont(true)
                    .init();
        }
    }
}
