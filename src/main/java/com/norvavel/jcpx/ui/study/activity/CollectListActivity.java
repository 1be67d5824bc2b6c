/*
 * Shows a tabbed screen of three CollectListFragment pages in a ViewPager whose tabs are drawn by
 * a MagicIndicator, each page created with a different integer under argTypeKey. initView looks up
 * both views, and initData then builds the fragments and hands them to IndicatorBinder together
 * with the tab titles, so initData depends on initView having run first.
 */
package com.norvavel.jcpx.ui.study.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseJCActivity;
import com.norvavel.jcpx.ui.study.fragment.CollectListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.profile.IndicatorBinder;

public class CollectListActivity extends BaseJCActivity {

    private MagicIndicator magicIndicatorColllect;
    private ViewPager vpContentColllect;
    /**
     * Filled once in initData; the order of the list decides which tab title each fragment sits
     * under.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initBaseBar(boolean visible) {
        super.initBaseBar(visible);
        mBarBuilder.setTitle("我的收藏").build();
    }

    @Override
    public void initDefultData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

        // Each page gets its own Bundle, so the three fragments differ only in the type value 1, 2
        // or 3 stored under CollectListFragment.argTypeKey.
        Fragment courseF = new CollectListFragment();
        Bundle courseB = new Bundle();
        courseB.putInt(CollectListFragment.argTypeKey, 1);
        courseF.setArguments(courseB);

        Fragment liveF = new CollectListFragment();
        Bundle liveB = new Bundle();
        liveB.putInt(CollectListFragment.argTypeKey, 2);
        liveF.setArguments(liveB);

        Fragment articleF = new CollectListFragment();
        Bundle artB = new Bundle();
        artB.putInt(CollectListFragment.argTypeKey, 3);
        articleF.setArguments(artB);

        fragments.add(courseF);
        fragments.add(liveF);
        fragments.add(articleF);

        // Titles pair with fragments by index, so the first title labels the type-1 page; both
        // lists must keep the same length and order.
        List<String> titleList = new ArrayList<>();
        titleList.add("课程");
        titleList.add("直播");
        titleList.add("文章");
        IndicatorBinder.bindStringTabsFixed(mContext, magicIndicatorColllect, getSupportFragmentManager(),
                vpContentColllect, titleList, fragments);
        // A limit equal to the page count (3) keeps every page alive on either side of the current
        // one, so switching tabs does not rebuild a fragment.
        vpContentColllect.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        magicIndicatorColllect = findViewById(R.id.magic_indicator_colllect);
        vpContentColllect = findViewById(R.id.vp_content_colllect);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_collect_list;
    }
}
