/*
 * Shows a paged list of articles in a swipe-to-refresh RecyclerView and, when fragmentType is 0,
 * an auto-playing image banner above it. initParams reads the type and category from the
 * arguments, bindViews creates the adapter and empty views, and initListener then wires refresh,
 * load-more and item taps onto them, so it needs bindViews to have run first. reloadContent resets
 * paging and asks the presenter for the list and, for type 0, the banner. The presenter answers
 * through showArticleList, which hands results to ListDataHelper, and showArticleBanner, which
 * builds image URLs and calls setupBanner. The shared page field is the next page to request: it
 * is reset to 1 on refresh and updated by ListDataHelper through onPageChanged.
 */
package com.norvavel.jcpx.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.home.ArticleCenterAdapter;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.mvp.presenter.home.FragArticleCenterPresenter;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.home.ArticleBannerBean;
import com.norvavel.libs_bean.home.ArticleListBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;
import com.libs.baselibs.utils.TitleBarHelper;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.util2.DensityUtils;
import app.api.contract.ArticleContract;
import app.profile.ListDataHelper;
import login.LoginManager;
import com.youth.banner.listener.OnBannerListener;

/**
 * Des:文章中心
 */
public class ArticleCenterFragment extends BaseMvpLazyJCFragment<FragArticleCenterPresenter> implements ArticleContract.View2 {

  /**
   * Bundle keys read in initParams. A missing key yields 0 for both values.
   */
  public static String FRAGMENT_TYPE_KEY = "KEY_Fragment_Type";
  public static String CATEGORY_ID_KEY = "KEY_FragmentCategoryId";
  /**
   * Also decides in bindViews whether the banner view is visible and in reloadContent whether a
   * banner request is sent.
   */
  private int fragmentType; //0 时加载轮播图
  //分类id，0 时不传
  private int categoryId = 0;
  /**
   * Next page to request. Load-more sends the current value, and ListDataHelper moves it forward
   * through onPageChanged.
   */
  private int page = 1;
  //---------组件------
  private SwipeRefreshLayout swipeLayout;
  private RecyclerView recyclerView;

  /**
   * loadingView is the adapter's empty view until data arrives. emptyErrorView is handed to
   * ListDataHelper for empty or failed results.
   */
  private View loadingView, emptyErrorView;

  private Banner banner;

  //---------数据列表------
  private ArticleCenterAdapter adapter;

@Override
public FragArticleCenterPresenter createPresenter() {
  return new FragArticleCenterPresenter();
}

  /**
   * 轮播图
   */
  public void setupBanner(List<String> arrayImg, Banner banner, List<ArticleBannerBean.DataBean> bannerList) {
    // Nothing is configured when no banner view is passed in.
    if (banner == null) {
      return;
    }
    //轮播配置
    banner.setBannerStyle(1);
    banner.setViewPagerIsScroll(true);
    banner.isAutoPlay(true);
    // Slides advance every 5000 ms while auto-play is on.
    banner.setDelayTime(5000);
    banner.setIndicatorGravity(6);

    // Glide加载
    banner.setImageLoader(new ImageLoader() {
      @Override
      public void displayImage(Context context, Object path, ImageView imageView) {
        // No image is requested when the banner gives no context.
        if (context != null) {
          RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(path);

          RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.default_img_empty_big)   // 加载成功之前占位图
            .error(R.drawable.default_img_empty_big)     // 加载错误之后的错误图
            .dontAnimate();      //指定Glide不使用任何动画
          // Placeholder and error images are shared, and every corner is rounded with a 10dp
          // radius that DensityUtils converts to pixels.
          requestBuilder.apply(requestOptions).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(appContext,
            DensityUtils.dp2px(appContext, 10.0F),
            0,
            RoundedCornersTransformation.CornerType.ALL))).into(imageView);
        }
      }
    });

    // Images are handed to the banner and playback starts before the click listener is attached.
    banner.setImages(arrayImg).start();

    //为banner设置点击事件
    banner.setOnBannerListener(new OnBannerListener() {
      @Override
      public void OnBannerClick(int position) {
        // The clicked position indexes bannerList, so it must line up with arrayImg entry for
        // entry. showArticleBanner builds both from the same data in the same order.
        Intent intent = new Intent(appContext, WebViewX5JCActivity.class);
        intent.putExtra(WebViewX5JCActivity.WEB_URL, bannerList.get(position).getLink());
        intent.putExtra(WebViewX5JCActivity.WEB_TITLE, bannerList.get(position).getTitle());
        startActivity(intent);
      }
    });


  }


  /**
   * getArticleList文章列表
   */
  public void loadArticleList() {
    //参数信息
    LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    // LinkedHashMap keeps the parameters in insertion order.
    params.put("func", "getArticleList");
    params.put("page", page);
    //0 时不传分类id
    if (categoryId!=0){
      params.put("id", categoryId);
    }
    // This page size of 15 must match the 15 passed to ListDataHelper in showArticleList so paging
    // stays consistent.
    params.put("pageSize", 15);
    // The response comes back through showArticleList.
    presenter.loadArticleList(params);

  }



  /**
   * getArticleList文章列表
   */
  @Override
  public void showArticleList(ArticleListBean hotKnowledgeBTBean) {
    // An errcode of 0 counts as success. Otherwise null data is passed, so the helper takes its
    // failure path with the current page, a page size of 15 and emptyErrorView.
    ListDataHelper.handleListResult(hotKnowledgeBTBean.getErrcode() == 0,
      hotKnowledgeBTBean.getErrcode() == 0 ? hotKnowledgeBTBean.getData() : null,
      adapter, swipeLayout, page, 15, new ListDataHelper.ListCallback() {
        @Override
        public void onError(int code, Exception e) {
          showDefaultMsg(e.getMessage());
        }

        @Override
        public void onPageChanged(int... ints) {
          // ListDataHelper reports the page to use for the next request in the first vararg.
          page = ints[0];
        }
      }, emptyErrorView);
  }

  @Override
  public void configTitleBar(TitleBarHelper.Builder mBar) {

  }

  /**
   * 初始化各个参数
   */
  @Override
  public void initParams() {
    // getArguments() is dereferenced directly, so the fragment must be created with an arguments
    // bundle.
    fragmentType = getArguments().getInt(FRAGMENT_TYPE_KEY, 0);
    categoryId = getArguments().getInt(CATEGORY_ID_KEY, 0);

  }

  /**
   * 获取布局
   */
  @Override
  public int getLayoutId() {
    return R.layout.fragment_article_center;
  }

  /**
   * 初始化事件监听
   */
  @Override
  public void initListener() {
    // A pull-to-refresh goes through reloadContent, so it restarts at page 1 and reloads the
    // banner when fragmentType is 0.
    swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        reloadContent();
      }
    });
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // Requests the page currently stored in page without resetting it.
        loadArticleList();
      }
    });
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ArticleListBean.DataBean dataBean = (ArticleListBean.DataBean) adapter.getData().get(position);
        Intent intentWeb = new Intent(getActivity(), WebViewX5JCActivity.class);
        intentWeb.putExtra(WebViewX5JCActivity.WEB_TITLE, dataBean.getTitle());
        // The detail URL is built from the item's entry_id and passed through
        // LoginManager.buildH5Url before the web activity is opened.
        intentWeb.putExtra(WebViewX5JCActivity.WEB_URL,
          LoginManager.buildH5Url(getActivity(), "https://m.coursesite.example/knowledge/detail.aspx?id=" + dataBean.getEntry_id()));

        startActivity(intentWeb);
      }
    });
  }

  /**
   * 获取各个组件
   */
  @Override
  public void bindViews(View view) {

    swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.public_swipeLayout);//刷新
    recyclerView = (RecyclerView) view.findViewById(R.id.public_rv_list);//列表

    swipeLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));

    recyclerView.setLayoutManager(new LinearLayoutManager(appContext));

    // The adapter is created here, so initListener and every list callback depend on bindViews
    // having run.
    adapter = new ArticleCenterAdapter();

    recyclerView.setAdapter(adapter);
    banner = view.findViewById(R.id.banner_article_center);
    // fragmentType is read at this point, so initParams has to run before bindViews for the banner
    // visibility to be right.
    banner.setVisibility(fragmentType == 0 ? View.VISIBLE : View.GONE);
    View view1 = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_error_data, recyclerView, false);
    emptyErrorView = view1;
    View view2 = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_loading, recyclerView, false);
    loadingView = view2;
    adapter.setEmptyView(view2);
    //错误情况下的重新加载
    loadingView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadArticleList();
      }
    });
    // 错误情况下的重新加载
    emptyErrorView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadArticleList();
      }
    });

    adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
  }

  @Override
  public void returnRequestNetStatus(int netStatus, String msg) {
    super.returnRequestNetStatus(netStatus, msg);
    // Net status 1004 stops the refresh spinner after the base handling.
    if (netStatus == 1004) {
      swipeLayout.setRefreshing(false);
    }
  }

  /**
   * 获取文章banner
   * @param bean
   */
  @Override
  public void showArticleBanner(ArticleBannerBean bean) {
    // The spinner stops as soon as the banner arrives, whether or not the list has loaded.
    swipeLayout.setRefreshing(false);
    List<String> imgs = new ArrayList<>();
    for (int i = 0; i < bean.getData().size(); i++) {
      // A link that is empty or lacks "http" gets the fixed image host prefixed. For example,
      // "a/b.jpg" becomes the host followed by "a/b.jpg", and an empty link becomes the bare host.
      if (TextUtils.isEmpty(bean.getData().get(i).getImglink())
        || !bean.getData().get(i).getImglink().contains("http")) {
        imgs.add("http://images.coursesite.example/" + bean.getData().get(i).getImglink());
      } else {
        imgs.add(bean.getData().get(i).getImglink());
      }
    }
    // imgs follows bean.getData() index for index, which lets the banner click handler look up the
    // link by position.
    setupBanner(imgs, banner, bean.getData());

  }

  /**
   * 分页参数的重置
   */
  private void reloadContent() {
    // Load-more is turned off before page 1 is requested, so a scroll-triggered load cannot run
    // against the reset page while the refresh is in flight.
    swipeLayout.setRefreshing(true);
    page = 1;
    adapter.setEnableLoadMore(false);
    loadArticleList();//文章列表
    if (this.fragmentType == 0) {
      //参数信息
      LinkedHashMap<String, Object> params = new LinkedHashMap<>();
      // The banner request always asks for page 1 with 2 items of type 33.
      params.put("func", "Getbannerlist");
      params.put("type", 33);
      params.put("page", 1);
      params.put("pageSize", 2);
      presenter.loadArticleBanner(params);

    }

  }

  /**
   * 数据加载逻辑
   */
  @Override
  public void loadData() {
    // The first lazy load is a full refresh, the same path as pull-to-refresh.
    reloadContent();
  }

  /**
   * 初始化视图显示
   */
  @Override
  public void initView(View view) {
  }

  /**
   * 初始化数据
   */
  @Override
  public void initData() {

  }

  /**
   * 用户可视化
   */
  @Override
  public void onUserVisibilityChanged(boolean isVisible) {
  }
}
