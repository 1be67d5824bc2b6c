/*
 * Shows the article center: a tab strip over a pager with one ArticleCenterFragment per category,
 * plus a grid panel of titles for jumping to a page. initData asks the presenter for the category
 * titles, and returnArticleTitleList stores the reply and rebuilds the pager through
 * initViewPager. Until titles arrive, titlelist holds the names from the array_article resource.
 * The pager, the tabs and the grid all index into articleTitleBeanList. The panel closes on a page
 * change, a grid pick, a tap outside it or a search.
 */
package com.norvavel.jcpx.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.home.ArticleCenterTitleAdapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.home.ActArticleCenterPresenter;
import com.norvavel.jcpx.ui.home.fragment.ArticleCenterFragment;
import com.norvavel.libs_bean.home.ArticleTitleBean;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.api.contract.ArticleTitleContract;
import app.profile.IndicatorBinder;

/**
 * 文章中心
 */
public class ArticleCenterActivity extends BaseMvpJCActivity<ActArticleCenterPresenter> implements ArticleTitleContract.View2 {
    private MagicIndicator mMagicIndicatorTitlelist;
    private ViewPager mVpContent;
    /**
     * Rebuilt by initViewPager with one fragment per entry of titlelist, in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Null until the first requestCategoryTitle fills it from the array_article resource; once
     * titles load, it holds their names instead.
     */
    private List<String> titlelist = null;
    /**
     * Replaced as a whole by each presenter reply; while it is empty, opening the panel or
     * changing page sends the request again.
     */
    private List<ArticleTitleBean> articleTitleBeanList = new ArrayList<>();
    private ImageView ivRightMoreArticle;
    private LinearLayout llyArticleAllTiltle;
    private RecyclerView rvArticleTiltleList;
    private ArticleCenterTitleAdapter titleAdapter;
    private View llyArticleTiltleOut;
    /**
     * Kept so initViewPager can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_article_center;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMagicIndicatorTitlelist = (MagicIndicator) findViewById(R.id.magic_indicator_article);
        mVpContent = (ViewPager) findViewById(R.id.home_viewpager_article);
        ivRightMoreArticle = (ImageView) findViewById(R.id.iv_right_more_article);
        llyArticleAllTiltle = (LinearLayout) findViewById(R.id.lly_article_all_tiltle);
        rvArticleTiltleList = (RecyclerView) findViewById(R.id.rv_article_tiltle_list);
        llyArticleTiltleOut = findViewById(R.id.lly_article_tiltle_out);

        // Three columns, filled row by row, for the full title panel.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvArticleTiltleList.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void initDefultData() {
    }

    @Override
    public void initBaseBar(boolean canClick) {
        super.initBaseBar(canClick);
        mBarBuilder.setRightIcon(R.drawable.ic_article_search)
                .setRightTitleListener(new TitleBarHelper.RightTitleClickListener() {
                    @Override
                    public void onRightTitleClick(View v) {
                        startActivity(new Intent(getActivity(), SearchActivity.class));
                        // Opening search also closes the title panel.
                        llyArticleAllTiltle.setVisibility(View.GONE);
                    }
                }).setTitle("文章中心").build();
    }

    @Override
    public void initData() {
        titleAdapter = new ArticleCenterTitleAdapter();
        rvArticleTiltleList.setAdapter(titleAdapter);
        titleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                llyArticleAllTiltle.setVisibility(View.GONE);
                // The panel leaves out "全部" entries, so the adapter position is not the pager
                // index; indexOf on the full list recovers it. E.g. full list [全部, A, B], panel
                // [A, B]: tapping B at position 1 selects page 2.
                mVpContent.setCurrentItem(articleTitleBeanList.indexOf(adapter.getItem(position)));
            }
        });
        // First title request; later ones come from the panel or from a page change while no
        // titles are loaded.
        requestCategoryTitle();
    }

    @Override
    public void initListener() {
        ivRightMoreArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isVisibilityArticleTitle();
            }
        });

        llyArticleTiltleOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llyArticleAllTiltle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 控制标题全部显示或隐藏
     */
    private void isVisibilityArticleTitle() {
        // Toggles the full title panel. When it opens with titles loaded, any entry whose name
        // contains "全部" is left out of the panel. articleTitleBeanList itself keeps every entry,
        // so it stays in step with the pager.
        if (llyArticleAllTiltle.getVisibility() != View.VISIBLE) {
            llyArticleAllTiltle.setVisibility(View.VISIBLE);
            if (articleTitleBeanList.size() > 0) {
                List<ArticleTitleBean> panelList = new ArrayList<>();
                for (int j = 0; j < articleTitleBeanList.size(); j++) {
                    if (!articleTitleBeanList.get(j).getTitleName().contains("全部")) {
                        panelList.add(articleTitleBeanList.get(j));
                    }
                }
                titleAdapter.setNewData(panelList);
            } else {
                // No titles yet: the panel is not filled here; a new title request is sent
                // instead.
                requestCategoryTitle();
            }
        } else {
            llyArticleAllTiltle.setVisibility(View.GONE);
        }
    }

    private void requestCategoryTitle() {
        // Built only once; later calls pass the same list, which initViewPager may already have
        // refilled with loaded names.
        if (titlelist == null) {
            List<String> hList = Arrays.asList(getResources().getStringArray(R.array.array_article));
            titlelist = new ArrayList<>(hList);
        }
        LinkedHashMap<String, Object> parms = new LinkedHashMap<>();
        parms.put("categoryId", "53");
        mPresenter.loadArticleTitles(parms, titlelist);
    }

    public void initViewPager() {
        fragments.clear();
        // Resource names are replaced only when titles arrived; with an empty reply they stay, and
        // each fragment then gets category id 0.
        if (articleTitleBeanList.size() > 0) titlelist.clear();
        for (int i = 0; i < articleTitleBeanList.size(); i++) {
            titlelist.add(articleTitleBeanList.get(i).getTitleName());
        }
        // E.g. 4 loaded titles give 4 fragments with type 0 to 3, each with the id of its own
        // title.
        for (int i = 0; i < titlelist.size(); i++) {
            Fragment fragment = new ArticleCenterFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(ArticleCenterFragment.FRAGMENT_TYPE_KEY, i);
            bundle.putInt(ArticleCenterFragment.CATEGORY_ID_KEY, i < articleTitleBeanList.size() ? articleTitleBeanList.get(i).getId() : 0);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        IndicatorBinder.bindStringTabsFixed(getActivity(), mMagicIndicatorTitlelist, getSupportFragmentManager(), mVpContent, titlelist, fragments);
        // The limit equals the page count, so every page stays loaded while swiping.
        mVpContent.setOffscreenPageLimit(fragments.size());
        // initViewPager runs on every reply; without this removal each reload would stack another
        // listener.
        if (pageChangeListener != null) {
            mVpContent.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                llyArticleAllTiltle.setVisibility(View.GONE);
                // Retries the title load on any page change while no titles are loaded.
                if (articleTitleBeanList == null || articleTitleBeanList.size() < 1) {
                    requestCategoryTitle();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mVpContent.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 文章标题目录返回
     */
    @Override
    public void returnArticleTitleList(List<ArticleTitleBean> articleTitleBeans) {
        // The reply list is kept by reference, not copied, and becomes the source for the pager
        // and the panel.
        articleTitleBeanList = articleTitleBeans;
        initViewPager();
    }

    @Override
    public ActArticleCenterPresenter createPresenter() {
        return new ActArticleCenterPresenter();
    }
}
