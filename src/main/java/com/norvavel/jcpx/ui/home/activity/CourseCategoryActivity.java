/*
 * Shows a course catalogue as a left list of top-level categories, up to two dropdowns of
 * sub-categories, and a paged course list with pull-to-refresh. initData builds the adapters and
 * requests categories. returnCourseCategoryList adds two synthetic entries and picks the starting
 * left entry. initTopCategorySpinner fills the dropdown lists and requests the first course page.
 * The dropdown listeners and left-list taps turn the chosen entry into category id, psort, free
 * and tag values and call requestCourseListData. That method stores these values, which load-more
 * and refresh reuse, and returnCourseList passes each page to ListDataHelper, which reports the
 * next page number back.
 */
package com.norvavel.jcpx.ui.home.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.home.CourseCenterListAdapter;
import com.norvavel.jcpx.adapter.home.CourseCenterTag1Adapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.home.ActCourseCategoryPresenter;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.norvavel.libs_bean.home.CourseCategoryBean;
import com.libs.baselibs.widget.ClearEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.api.contract.CategoryCourseContract;
import app.profile.ListDataHelper;
import app.ui.course.CourseCategoryAdapter;
import app.ui.course.SubCategoryAdapter;

public class CourseCategoryActivity extends BaseMvpJCActivity<ActCourseCategoryPresenter> implements CategoryCourseContract.View2 {
    /**
     * Intent extra keys read in initDefultData: the int becomes CourseCategoryType and the string
     * is matched against left category texts to choose the starting left entry.
     */
    public static final String KEY_CourseCategoryType = "KEY_CourseCategoryType";
    public static final String KEY_CourseCategoryTypeString = "KEY_CourseCategoryType_String";

    /**
     * Labels of the two synthetic left entries; any category text containing them switches
     * requests to psort 4 (5 for a left entry without children) or to free 1 respectively.
     */
    public static final String newCategory = "新课上架";
    public static final String freeCategory = "免费课程";

    /**
     * Label of the synthetic first entry of each dropdown; it carries the parent id, so choosing
     * it requests the whole parent category.
     */
    private static final String allCategory = "全部";

    private RecyclerView rvCourseCategoryList;
    private RecyclerView rvCourseList;
    private SwipeRefreshLayout swipeLayoutWelfare;
    private ImageButton ivSearchBack;
    private ClearEditText etSearchInput;
    private Spinner spinnerCourseCenterCategory1;
    private Spinner spinnerCourseCenterCategory2;
    private LinearLayout lly_course_center_tag;

    private View emptyView;
    private View emptyloadingView;

    public int CourseCategoryType = 0;
    /**
     * Overwritten by initDefultData and by left-list taps; getCategoryLeftPosition matches it when
     * categories arrive.
     */
    public String CourseCategoryTypeString = freeCategory;  //默认最开始选中的是"免费课程"

    /**
     * Last successful category response; while it is null or empty, refresh and the error view
     * reload categories instead of courses, and once it is set later category responses are
     * ignored.
     */
    private CourseCategoryBean mLeftCategoryBean;

    /**
     * Backing lists handed to the dropdown adapters; they are cleared and refilled in place, and
     * when filled, index 0 is always a synthetic allCategory entry.
     */
    public List<CourseCategoryBean.DataBean.NodesBeanX> listSpinnerCategory1 = new ArrayList<>();
    public List<CourseCategoryBean.DataBean.NodesBeanX.NodesBean> listSpinnerCategory2 = new ArrayList<>();

    private CourseCenterTag1Adapter mCourseCategoryLeftAdapter;
    private CourseCenterListAdapter mCourseListAdapter;

    //当前列表请求参数
    private String mCategory_id = "";
    /**
     * Together with mCategory_id these are the parameters of the list now shown; load-more,
     * refresh and the error view reuse them, and the dropdown listeners compare against them to
     * skip repeated requests.
     */
    private int mPsort = 0;
    private int mfree = 0;
    private String mTag = "";

    //请求下一页分页的当前页码
    private int mNextRequestPage = 1;

    @Override
    public void initBaseBar(boolean isStatusBarLightMode) {
        super.initBaseBar(isStatusBarLightMode);
    }

    @Override
    public void initData() {
        // Created before the request is sent because returnCourseCategoryList calls setNewData and
        // notifyDataSetChanged on this adapter.
        mCourseCategoryLeftAdapter = new CourseCenterTag1Adapter();
        requestCategoryListData();

        mCourseCategoryLeftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<CourseCategoryBean.DataBean> listdata = adapter.getData();
                // The tapped index and text become the current left selection, then both dropdowns
                // and the course list are rebuilt for it.
                CourseCategoryType = position;
                CourseCategoryTypeString = listdata.get(position).getText();
                initTopCategorySpinner(listdata, position);
            }
        });
        mCourseCategoryLeftAdapter.bindToRecyclerView(rvCourseCategoryList);

        // The loading view is shown first and the error view replaces it after a failed or reset
        // load. Tapping the loading view reloads the categories. Tapping the error view does the
        // same until categories have loaded, and after that it reloads the course list.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, rvCourseList, false);
        emptyloadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_loading, rvCourseList, false);
        emptyloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayoutWelfare.setRefreshing(true);
                requestCategoryListData();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayoutWelfare.setRefreshing(true);
                if (mLeftCategoryBean == null || mLeftCategoryBean.getData() == null || mLeftCategoryBean.getData().size() == 0) {
                    requestCategoryListData();
                } else {
                    requestCourseListData(mCategory_id, mPsort, mfree, mTag);
                }
            }
        });
        mCourseListAdapter = new CourseCenterListAdapter();
        mCourseListAdapter.bindToRecyclerView(rvCourseList);
        // The loading view shows until a response arrives; initTopCategorySpinner and a failed
        // category load replace it with emptyView.
        mCourseListAdapter.setEmptyView(emptyloadingView);
        mCourseListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mCourseListAdapter.disableLoadMoreIfNotFullPage();
        mCourseListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter is expected to hold only CategoryCourseListBean.DataBean items,
                // otherwise this cast throws.
                CategoryCourseListBean.DataBean courseinfo = (CategoryCourseListBean.DataBean) adapter.getData().get(position);

                //共享元素转场动画
                ActivityOptions optionsCompat = null;
                // Shared-element transitions need Lollipop; any exception while building them,
                // such as a missing or differently typed item view, is swallowed and leaves
                // optionsCompat null, which is then passed on.
                try {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        optionsCompat =
                                ActivityOptions.makeSceneTransitionAnimation(getActivity(), Pair.create((ImageView) adapter.getViewByPosition(position, R.id.iv_item_course_img), "transitionCourseIMG")
                                        , Pair.create((TextView) adapter.getViewByPosition(position, R.id.tv_item_course_name), "transitionCourseName"));
                    }
                } catch (Exception e) {
                }
                // Opens the course detail in portrait mode at the automatic bit rate, with the
                // course id and its cover.
                CourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), false, false, courseinfo.getCourse_id(), optionsCompat, courseinfo.getCover());
            }
        });

        // Load-more reuses the stored parameters and the current mNextRequestPage, without
        // resetting the page as requestCourseListData does.
        mCourseListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //上拉加载更多
                requestCourseListPageData(mCategory_id, mPsort, mfree, mTag);
            }
        });

    }

    @Override
    public void initDefultData() {
        // getIntExtra falls back to 0 and getStringExtra returns null when the extra is absent,
        // replacing the freeCategory default.
        CourseCategoryType = getIntent().getIntExtra(KEY_CourseCategoryType, 0);
        CourseCategoryTypeString = getIntent().getStringExtra(KEY_CourseCategoryTypeString);
    }

    @Override
    public void initListener() {
        swipeLayoutWelfare.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLayoutWelfare.setRefreshing(true);
                // Same choice as the error view: reload categories until they have loaded, then
                // reload the first page of the current course list.
                if (mLeftCategoryBean == null || mLeftCategoryBean.getData() == null || mLeftCategoryBean.getData().size() == 0) {
                    requestCategoryListData();
                } else {
                    requestCourseListData(mCategory_id, mPsort, mfree, mTag);
                }

            }
        });
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        etSearchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search field is only a button here; typing happens in SearchActivity.
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        // Set before the listener is attached, so this initial selection does not reach the
        // request code below.
        spinnerCourseCenterCategory1.setSelection(0, true);

        spinnerCourseCenterCategory1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores callbacks that arrive before initTopCategorySpinner has filled the list.
                if (listSpinnerCategory1 == null || listSpinnerCategory1.size() <= 0) return;
                final CourseCategoryBean.DataBean.NodesBeanX item = (CourseCategoryBean.DataBean.NodesBeanX) adapterView.getItemAtPosition(i);
                // Only the chosen entry stays selected; the adapter is redrawn to show it.
                for (int c = 0; c < listSpinnerCategory1.size(); c++) {
                    listSpinnerCategory1.get(c).getState().setSelected(i == c);
                }
                CourseCategoryAdapter categoryAdapter = (CourseCategoryAdapter) adapterView.getAdapter();
                categoryAdapter.notifyDataSetChanged();

                List<CourseCategoryBean.DataBean.NodesBeanX.NodesBean> nodes = item.getNodes();

                if (nodes != null && nodes.size() > 0) {
                    //listSpinnerCategory1的下面一级
                    listSpinnerCategory2.clear();
                    // The chosen entry has children, so the second dropdown is rebuilt as a new
                    // allCategory entry carrying the chosen entry's id, followed by all children,
                    // each reset to unselected.
                    final CourseCategoryBean.DataBean.NodesBeanX.NodesBean nodesBean = new CourseCategoryBean.DataBean.NodesBeanX.NodesBean();
                    nodesBean.setId(item.getId());
                    nodesBean.setText(allCategory);
                    nodesBean.setState(new CourseCategoryBean.DataBean.NodesBeanX.NodesBean.StateBeanXX());
                    nodesBean.getState().setSelected(true);
                    for (int s = 0; s < nodes.size(); s++) {
                        nodes.get(s).getState().setSelected(false);
                    }
                    listSpinnerCategory2.add(0, nodesBean);
                    listSpinnerCategory2.addAll(nodes);
                    //listSpinnerCategory2只会有两种选择: [全部]|[所有二级类别]
                    SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(mContext, listSpinnerCategory2, spinnerCourseCenterCategory2.getWidth());
                    spinnerCourseCenterCategory2.setAdapter(subCategoryAdapter);
                    // With at least one child plus the all entry, the size is always above one in
                    // this branch, so the dropdown is shown.
                    spinnerCourseCenterCategory2.setVisibility(listSpinnerCategory2.size() > 1 ? View.VISIBLE : View.GONE);
                    // The all entry decides the request: with id 12 it gives category "12", psort
                    // 1 and free 2 (allCategory contains neither label), and tag allCategory.
                    String categoryId = nodesBean.getId() + "";
                    int psort = 1;
                    if (nodesBean.getText().contains(newCategory)) {
                        psort = 4;
                    }
                    int free = 2;
                    if (nodesBean.getText().contains(freeCategory)) {
                        free = 1;
                    }
                    String tag = nodesBean.getText().trim();

                    // Requests only when some value differs from the current list, so a selection
                    // matching what is shown, such as the one a Spinner reports after a new
                    // adapter is set, causes no second request.
                    if (!(mCategory_id.equals(categoryId) && (mPsort == psort) && (mfree == free) && TextUtils.equals(mTag, tag))) {
                        requestCourseListData(categoryId, psort, free, tag);
                    }

                } else {
                    //如果没有下一级了, 就说明此次的选中的是第一列的listSpinnerCategory1
                    spinnerCourseCenterCategory2.setVisibility(View.GONE);
                    // No children: the second dropdown is hidden and the entry's own id and text
                    // give the parameters.
                    String categoryId = item.getId() + "";
                    int psort = 1;
                    if (item.getText().contains(newCategory)) {
                        psort = 4;
                    }
                    int free = 2;
                    if (item.getText().contains(freeCategory)) {
                        free = 1;
                    }
                    String tag = item.getText().trim();
                    if (!(mCategory_id.equals(categoryId) && (mPsort == psort) && (mfree == free) && TextUtils.equals(mTag, tag))) {
                        requestCourseListData(categoryId, psort, free, tag);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Set before the listener is attached, like the first dropdown.
        spinnerCourseCenterCategory2.setSelection(0, true);
        spinnerCourseCenterCategory2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores callbacks while the list is still empty.
                if (listSpinnerCategory2 == null || listSpinnerCategory2.size() <= 0) return;
                final CourseCategoryBean.DataBean.NodesBeanX.NodesBean item = (CourseCategoryBean.DataBean.NodesBeanX.NodesBean) adapterView.getItemAtPosition(i);
                for (int c = 0; c < listSpinnerCategory2.size(); c++) {
                    listSpinnerCategory2.get(c).getState().setSelected(i == c);
                }
                SubCategoryAdapter subCategoryAdapter = (SubCategoryAdapter) adapterView.getAdapter();
                subCategoryAdapter.notifyDataSetChanged();
                // Same derivation as the first dropdown: text containing newCategory gives psort
                // 4, text containing freeCategory gives free 1, otherwise 1 and 2, and the trimmed
                // text is the tag.
                String categoryId = item.getId() + "";
                int psort = 1;
                if (item.getText().contains(newCategory)) {
                    psort = 4;
                }
                int free = 2;
                if (item.getText().contains(freeCategory)) {
                    free = 1;
                }
                String tag = item.getText().trim();
                // Skips the request when all four values match the current list.
                if (!(mCategory_id.equals(categoryId) && (mPsort == psort) && (mfree == free) && TextUtils.equals(mTag, tag))) {
                    requestCourseListData(categoryId, psort, free, tag);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rvCourseCategoryList = (RecyclerView) findViewById(R.id.rlv_course_center_left);
        rvCourseCategoryList.setLayoutManager(new LinearLayoutManager(getActivity()));

        rvCourseList = (RecyclerView) findViewById(R.id.rlv_course_center_list);
        rvCourseList.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeLayoutWelfare = (SwipeRefreshLayout) findViewById(R.id.swipeLayout_category);
        swipeLayoutWelfare.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));

        ivSearchBack = (ImageButton) findViewById(R.id.iv_course_center_back);
        etSearchInput = (ClearEditText) findViewById(R.id.et_course_center_search);

        // The first dropdown uses the tag2 view and the second the tag3 view.
        spinnerCourseCenterCategory1 = (Spinner) findViewById(R.id.spinner_course_center_tag2);
        spinnerCourseCenterCategory2 = (Spinner) findViewById(R.id.spinner_course_center_tag3);

        spinnerCourseCenterCategory1.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gray_bg_radius_4dp_f2f6fc));
        spinnerCourseCenterCategory2.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gray_bg_radius_4dp_f2f6fc));
        lly_course_center_tag = (LinearLayout) findViewById(R.id.lly_course_center_tag);
        // The dropdown bar starts visible; initTopCategorySpinner hides it when the left entry has
        // no children.
        lly_course_center_tag.setVisibility(View.VISIBLE);
    }

    /**
     * 请求左侧课程类别列表数据
     */
    public void requestCategoryListData() {
        // No parameters: the category tree is requested unfiltered.
        final LinkedHashMap<String, Object> reqParams = new LinkedHashMap<>();
        mPresenter.loadCategoryList(reqParams);
    }

    /**
     * 重置列表参数[并请求第一页数据]
     */
    public void requestCourseListData(String category_id, final int psort, final int free, String tag) {
        // Stored before the request so load-more, refresh and the listeners' duplicate check see
        // the new values, and the page restarts at 1 for a new query.
        mCategory_id = category_id;
        mPsort = psort;
        mfree = free;
        mTag = tag;
        mNextRequestPage = 1;
        requestCourseListPageData(category_id, psort, free, tag);
    }

    /**
     * 根据既定列表参数请求分页数据
     */
    public void requestCourseListPageData(final String category_id, final int psort, final int free, String tag) {
        final LinkedHashMap<String, Object> reqParams = new LinkedHashMap<>();
        // Page number comes from mNextRequestPage; the page size 15 is the same value
        // returnCourseList passes to ListDataHelper.handleListResult.
        reqParams.put("free", free);
        reqParams.put("category_id", category_id);
        reqParams.put("psort", psort);
        reqParams.put("page", mNextRequestPage);
        reqParams.put("pageSize", 15);
        mPresenter.loadCourseList(reqParams, tag);
    }

    @Override
    public ActCourseCategoryPresenter createPresenter() {
        return new ActCourseCategoryPresenter();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_course_center;
    }

    /**
     * 返回课程类别列表
     */
    @Override
    public void returnCourseCategoryList(CourseCategoryBean listbean) {
        // The refresh indicator stops on every response, including ones ignored below.
        swipeLayoutWelfare.setRefreshing(false);
        // After one successful load the category tree is kept, so later responses only end the
        // refresh.
        if (mLeftCategoryBean != null && mLeftCategoryBean.getErrcode() == 0) {
            return;
        }
        if (listbean.getErrcode() == 0) {
            // Adds two entries with id 0 to the response list: newCategory at the front and
            // freeCategory at the end, so 3 server entries become 5, with the new entry at 0 and
            // the free entry at 4.
            CourseCategoryBean.DataBean newCourseCategory = new CourseCategoryBean.DataBean();
            newCourseCategory.setTagCheck(false);
            newCourseCategory.setId(0);
            newCourseCategory.setText(newCategory);
            newCourseCategory.setState(new CourseCategoryBean.DataBean.StateBean());
            listbean.getData().add(0, newCourseCategory);
            CourseCategoryBean.DataBean freeCourseCategory = new CourseCategoryBean.DataBean();
            freeCourseCategory.setTagCheck(false);
            freeCourseCategory.setId(0);
            freeCourseCategory.setText(freeCategory);
            freeCourseCategory.setState(new CourseCategoryBean.DataBean.StateBean());
            listbean.getData().add(freeCourseCategory);

            // Stored before the dropdowns are built, so refresh and the error view now reload
            // courses, and the adapter already holds this list when initTopCategorySpinner redraws
            // it.
            mLeftCategoryBean = listbean;
            mCourseCategoryLeftAdapter.setNewData(listbean.getData());
            int leftPosition = getCategoryLeftPosition(listbean.getData(), CourseCategoryTypeString);
            initTopCategorySpinner(listbean.getData(), leftPosition);
        } else {
            // On failure the course list is emptied and the error view shown; mLeftCategoryBean
            // stays null, so a refresh retries categories.
            mCourseListAdapter.setNewData(null);
            mCourseListAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * 获取课程类别在左侧列表中的位置
     */
    private int getCategoryLeftPosition(List<CourseCategoryBean.DataBean> beanList, String keyString) {
        // Returns the first entry whose trimmed text contains keyString, else 0; with keyString
        // freeCategory and no server entry containing it, the appended free entry, the last index,
        // is found.
        for (int i = 0; i < beanList.size(); i++) {
            if (!TextUtils.isEmpty(beanList.get(i).getText())) {
                if (beanList.get(i).getText().trim().contains(keyString)) return i;
            }
        }
        return 0;
    }

    /**
     * 根据左侧选中的类别初始化顶部的类别下拉框
     */
    private void initTopCategorySpinner(final List<CourseCategoryBean.DataBean> beanList, final int leftPosition) {
        // A null list triggers a new category request instead of building dropdowns.
        if (beanList == null) {
            requestCategoryListData();
            return;
        }

        //清空spinner数据
        listSpinnerCategory1.clear();
        // Both lists are cleared in place because the dropdown adapters are built over these same
        // list objects.
        listSpinnerCategory2.clear();
        //重置列表数据
        mCourseListAdapter.setNewData(null);
        // The course list is emptied first, so stale courses are not shown while the new first
        // page loads.
        mCourseListAdapter.setEmptyView(emptyView);

        // leftPosition must be a valid index into beanList.
        final CourseCategoryBean.DataBean leftbean = beanList.get(leftPosition);
        //刷新左侧列表选中样式
        for (int d = 0; d < beanList.size(); d++) {
            // Only the chosen left entry keeps tagCheck set, which the left adapter uses for its
            // selected style.
            beanList.get(d).setTagCheck(false);
        }
        leftbean.setTagCheck(true);
        mCourseCategoryLeftAdapter.notifyDataSetChanged();

        if (leftbean.getNodes() != null && leftbean.getNodes().size() > 0) {
            lly_course_center_tag.setVisibility(View.VISIBLE);
            //直接为他添加[全部]二级类
            CourseCategoryBean.DataBean.NodesBeanX nodesBeanX = new CourseCategoryBean.DataBean.NodesBeanX();
            // The all entry takes the left entry's id, so choosing it requests the whole top-level
            // category.
            nodesBeanX.setId(leftbean.getId());
            nodesBeanX.setText(allCategory);
            nodesBeanX.setState(new CourseCategoryBean.DataBean.NodesBeanX.StateBeanX());
            nodesBeanX.getState().setSelected(true);
            for (int s = 0; s < leftbean.getNodes().size(); s++) {
                leftbean.getNodes().get(s).getState().setSelected(false);
            }
            //第一个必选：【全部】
            listSpinnerCategory1.add(nodesBeanX);
            listSpinnerCategory1.addAll(leftbean.getNodes());

            //如果第一个二级类别里面有值的话, 就为他添加[全部]三级类
            final List<CourseCategoryBean.DataBean.NodesBeanX.NodesBean> listNodeBeans = leftbean.getNodes().get(0).getNodes();
            // The third-level list is built only from the first child, which is what the second
            // dropdown shows before any choice.
            if (listNodeBeans != null && listNodeBeans.size() > 0) {
                CourseCategoryBean.DataBean.NodesBeanX.NodesBean nodesBean = new CourseCategoryBean.DataBean.NodesBeanX.NodesBean();
                nodesBean.setId(leftbean.getId());
                nodesBean.setText(allCategory);
                nodesBean.setState(new CourseCategoryBean.DataBean.NodesBeanX.NodesBean.StateBeanXX());
                nodesBean.getState().setSelected(true);
                for (int e = 0; e < listNodeBeans.size(); e++) {
                    listNodeBeans.get(e).getState().setSelected(false);
                }
                //第一个必选：【全部】
                listSpinnerCategory2.add(nodesBean);
                listSpinnerCategory2.addAll(listNodeBeans);

                // Adapters get the dropdowns' current widths, read when this method runs.
                CourseCategoryAdapter categoryAdapter = new CourseCategoryAdapter(mContext, listSpinnerCategory1, spinnerCourseCenterCategory1.getWidth());
                SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(mContext, listSpinnerCategory2, spinnerCourseCenterCategory2.getWidth());
                spinnerCourseCenterCategory1.setAdapter(categoryAdapter);
                spinnerCourseCenterCategory2.setAdapter(subCategoryAdapter);

                // Requests with the all entry of the second list: for a left entry with id 7 this
                // is ("7", 1, 2, allCategory); the tag here is not trimmed.
                requestCourseListData(listSpinnerCategory2.get(0).getId() + "", (listSpinnerCategory2.get(0).getText().contains(newCategory) ? 4 : 1), (listSpinnerCategory2.get(0).getText().contains(freeCategory) ? 1 : 2), listSpinnerCategory2.get(0).getText());
            } else {
                CourseCategoryAdapter categoryAdapter = new CourseCategoryAdapter(mContext, listSpinnerCategory1, spinnerCourseCenterCategory1.getWidth());
                spinnerCourseCenterCategory1.setAdapter(categoryAdapter);
                // Without third-level children the request uses the first dropdown's all entry,
                // again the left entry's id with psort 1 and free 2.
                requestCourseListData(listSpinnerCategory1.get(0).getId() + "", (listSpinnerCategory1.get(0).getText().contains(newCategory) ? 4 : 1), (listSpinnerCategory1.get(0).getText().contains(freeCategory) ? 1 : 2), listSpinnerCategory1.get(0).getText());
            }
        } else {
            //没有二级类别, 就直接开始发起请求
            lly_course_center_tag.setVisibility(View.GONE);
            // For a left entry without children, text containing newCategory gives psort 5 here,
            // not 4; the synthetic entries, if they have no children, request ("0", 5, 2,
            // newCategory) and ("0", 1, 1, freeCategory).
            requestCourseListData("" + leftbean.getId(), (leftbean.getText().contains(newCategory) ? 5 : 1), (leftbean.getText().contains(freeCategory) ? 1 : 2), leftbean.getText());
        }
    }

    /**
     * 分页列表数据
     */
    @Override
    public void returnCourseList(ArrayList<MultiItemEntity> listbean, CategoryCourseListBean circleimgbean, String tag) {
        // Success is errcode 0, and only then is the data passed; the helper also gets the
        // adapter, the refresh layout, the requested page, the page size 15 and emptyView, and
        // reports errors and the next page through the callback.
        ListDataHelper.handleListResult(circleimgbean.getErrcode() == 0, circleimgbean.getErrcode() == 0 ? circleimgbean.getData() : null, mCourseListAdapter, swipeLayoutWelfare, mNextRequestPage, 15, new ListDataHelper.ListCallback() {
            @Override
            public void onError(int errcode, Exception e) {
                showDefaultMsg(e.getMessage());
            }

            @Override
            public void onPageChanged(int... page) {
                // Only the first reported value is kept; it becomes the page sent by the next
                // load-more request.
                mNextRequestPage = page[0];
            }
        }, emptyView);
    }
}
