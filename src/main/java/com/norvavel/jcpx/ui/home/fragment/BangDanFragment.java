/*
 * Shows a paged list of ranked courses in a swipe-to-refresh RecyclerView, with fragmentType from
 * the arguments choosing the query. reloadList resets to page 1, and loadCourseList sends one of
 * three parameter sets to one of three presenter methods. showHotCourseList hands each response to
 * ListDataHelper, which fills the adapter and updates page through onPageChanged. Tapping a course
 * opens CourseDetailActivity, using a shared-element transition on the cover image and name where
 * the platform allows it.
 */
package com.norvavel.jcpx.ui.home.fragment;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.home.BangDanAdapter;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.mvp.presenter.home.FragBangDanPresenter;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.LinkedHashMap;

import app.api.contract.HotCourseContract;
import app.profile.ListDataHelper;

/**
 * Des:榜单
 */
public class BangDanFragment extends BaseMvpLazyJCFragment<FragBangDanPresenter> implements HotCourseContract.View2 {

  public static String FRAGMENT_TYPE_KEY = "KEY_Fragment_Type";
  /**
   * Picks the branch in loadCourseList. Values other than 0 and 1 fall into the default case.
   */
  private int fragmentType;
  private int page = 1;
  //---------组件------
  private SwipeRefreshLayout swipeLayout;
  private RecyclerView recyclerView;

  private View loadingView, emptyErrorView;

  //---------数据列表------
  private BangDanAdapter adapter;

  private FrameLayout backgroundLayout;

@Override
public FragBangDanPresenter createPresenter() {
  return new FragBangDanPresenter();
}

  /**
   * 按榜单类型加载课程列表
   */
  public void loadCourseList() {
    // Each branch sends the current page with pageSize 15. Type 1 sends free=1, psort=1 to
    // loadHotCourseCategory, type 0 sends free=2, psort=1 to refreshHotCourseList, and any other
    // type sends free=2, psort=5 to loadHotCourseList.
    switch (this.fragmentType) {
      case 1:
        //参数信息
        LinkedHashMap<String, Object> params0 = new LinkedHashMap<>();
        params0.put("free", 1);
        params0.put("psort", 1);
        params0.put("page", page);
        params0.put("pageSize", 15);
        presenter.loadHotCourseCategory(params0);
        break;

      case 0:
        //参数信息
        LinkedHashMap<String, Object> params1 = new LinkedHashMap<>();
        params1.put("free", 2);
        params1.put("psort", 1);
        params1.put("page", page);
        params1.put("pageSize", 15);
        presenter.refreshHotCourseList(params1);
        break;

      default:
        //参数信息
        LinkedHashMap<String, Object> params2 = new LinkedHashMap<>();
        params2.put("free", 2);
        params2.put("psort", 5);
        params2.put("page", page);
        params2.put("pageSize", 15);
        presenter.loadHotCourseList(params2);
        break;
    }
  }

  @Override
  public void showHotCourseList(CategoryCourseListBean hotCourseListBean) {
    // errcode 0 counts as success. Otherwise null data reaches ListDataHelper, whose page size of
    // 15 matches every request in loadCourseList.
    ListDataHelper.handleListResult(hotCourseListBean.getErrcode() == 0,
      hotCourseListBean.getErrcode() == 0 ? hotCourseListBean.getData() : null,
      adapter, swipeLayout, page, 15, new ListDataHelper.ListCallback() {
        @Override
        public void onError(int code, Exception e) {
          showDefaultMsg(e.getMessage());
        }

        @Override
        public void onPageChanged(int... ints) {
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
    // A missing key gives 0, which selects the free=2, psort=1 query.
    fragmentType = getArguments().getInt(FRAGMENT_TYPE_KEY, 0);
  }

  /**
   * 获取布局
   */
  @Override
  public int getLayoutId() {
    return R.layout.common_refresh_list2;
  }

  /**
   * 初始化事件监听
   */
  @Override
  public void initListener() {
    swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        reloadList();
      }
    });
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // Continues from the page that ListDataHelper last stored, without resetting it.
        loadCourseList();
      }
    });
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
        final CategoryCourseListBean.DataBean dataBean = (CategoryCourseListBean.DataBean) adapter.getData().get(position);
        android.app.ActivityOptions options = null;
        try {
          // Scene transitions need API 21 or higher. Below that, options stays null and the detail
          // screen opens without them.
          if (Build.VERSION.SDK_INT >= 21) {

            // getViewByPosition works because bindViews attached the adapter with
            // bindToRecyclerView. The transition names have to match those used on the detail
            // screen.
            options =
              android.app.ActivityOptions.makeSceneTransitionAnimation(
                getActivity(),
                Pair.create((android.widget.ImageView) adapter.getViewByPosition(position, R.id.iv_item_course_bd_img), "transitionCourseIMG"),
                Pair.create((TextView) adapter.getViewByPosition(position, R.id.tv_item_course_bd_name), "transitionCourseName"));
          }
        } catch (Exception exp) {

        }

        // Opens the detail screen in portrait mode at the automatic bit rate with the course id,
        // the transition options and the cover image.
        CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait,
          "",
          PolyvBitRate.ziDong.getNum(),
          false,
          false,
          dataBean.getCourse_id(),
          options, dataBean.getCover()
        );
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

    backgroundLayout = (FrameLayout) view.findViewById(R.id.lly_common_frag_bg2);
    // The list container gets a white background with 8dp rounded corners.
    backgroundLayout.setBackground(getResources().getDrawable(R.drawable.shape_white_bg_radius_8dp));

    adapter = new BangDanAdapter();
    // bindToRecyclerView, unlike a plain setAdapter, lets the item click handler look up row views
    // with getViewByPosition.
    adapter.bindToRecyclerView(recyclerView);
    View view1 = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_error_data, recyclerView, false);
    emptyErrorView = view1;
    View view2 = LayoutInflater.from(appContext).inflate(R.layout.layout_empty_loading, recyclerView, false);
    loadingView = view2;
    adapter.setEmptyView(view2);
    //错误的加载
    loadingView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reloadList();
      }
    });
    emptyErrorView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reloadList();
      }
    });

    adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
  }

  /**
   * 分页参数的重置
   */
  public void reloadList() {
    // Load-more is disabled before page 1 is requested so a pending load-more cannot use the reset
    // page.
    swipeLayout.setRefreshing(true);
    page = 1;
    adapter.setEnableLoadMore(false);
    loadCourseList();
  }

  /**
   * 数据加载逻辑
   */
  @Override
  public void loadData() {
    // The first lazy load runs the same full reset as pull-to-refresh.
    reloadList();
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
