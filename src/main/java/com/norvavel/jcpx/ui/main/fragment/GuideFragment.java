/*
 * Shows one page of a guide as a titled list of selectable items, laid out as a single column or a
 * two-column grid according to an int type. The constructor takes the values and also stores them
 * in the fragment arguments, and initParams reads them back. bindViews uses those fields to build
 * the RecyclerView, its GuideHobbyAdapter and the tap handling. Each tap leaves at most one item
 * selected in beans, redraws the list and passes the tapped item, type and position to an optional
 * listener.
 */
package com.norvavel.jcpx.ui.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.main.GuideHobbyAdapter;
import com.norvavel.jcpx.base.BaseLazyJCFragment;
import com.norvavel.libs_bean.main.RVSelectItemBean;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页，根据类型显示不同的布局
 */

@SuppressLint("ValidFragment")
public class GuideFragment extends BaseLazyJCFragment {

    private RecyclerView rvContent;
    private TextView tvTopTitle;
    /**
     * 标题
     */
    private String title;

    /**
     * 引导页类型
     */
    private int layoutType;


    private GuideHobbyAdapter adapter;

    /**
     * Items shown on the page. The tap handler changes their select flags and assumes their order
     * matches the adapter's data.
     */
    private List<RVSelectItemBean> beans;

    /**
     * Used when the framework recreates the fragment; such an instance gets its values only from
     * the arguments.
     */
    public GuideFragment() {
    }

    /**
     * The values also go into the arguments, so an instance the framework rebuilds through the
     * no-argument constructor reads them back in initParams.
     */
    public GuideFragment(String title, int layoutType, List<RVSelectItemBean> beans) {
        this.title = title;
        this.layoutType = layoutType;
        this.beans = beans;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("layoutType", layoutType);
        // The list is copied into a new ArrayList for the arguments, so beans must not be null
        // here.
        args.putParcelableArrayList("beans", new ArrayList<>(beans));
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    public void initParams() {
        // Without arguments the fields keep whatever the constructor set, which is null and 0
        // after the no-argument constructor.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            layoutType = getArguments().getInt("layoutType");
            beans = getArguments().getParcelableArrayList("beans");
        }
    }

    @Override
    public void bindViews(View view) {
        rvContent = view.findViewById(R.id.rv_guide_content);
        tvTopTitle = view.findViewById(R.id.tv_guide_top_title);
        // Types 2 and 3 get a two-column vertical grid and type 1 a single-column list; any other
        // value leaves the RecyclerView without a layout manager.
        switch (layoutType) {
            case 2:
            case 3:
                rvContent.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
                break;
            case 1:
                rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
                break;
        }
        tvTopTitle.setText(title);

        adapter = new GuideHobbyAdapter(layoutType);
        adapter.setNewData(beans);
        rvContent.setAdapter(adapter);
        // The position indexes both the adapter's data and beans, so the two lists must line up.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The tapped item's state is read before the loop changes it, so a tap toggles.
                // Tapping a selected position 1 clears every item, while tapping position 1 when
                // position 0 is selected selects only position 1.
                RVSelectItemBean rvSelectItemBean = (RVSelectItemBean) baseQuickAdapter.getData().get(position);
                for (int i = 0; i < beans.size(); i++) {
                    beans.get(i).setSelect(i == position && !rvSelectItemBean.isSelect());
                }
                // Redraws the whole list because up to two items change state.
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onHobbySelect(rvSelectItemBean, layoutType, position);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initLazyView(View view) {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * Optional; when null, taps only update the selection. It is not kept in the arguments, so a
     * recreated fragment reports nothing until the listener is set again.
     */
    private OnHobbySelectListener listener;

    /**
     * 设置选择后监听
     *
     * @param listener 选择监听
     */
    public void setOnHobbySelectListener(OnHobbySelectListener listener) {
        this.listener = listener;
    }

    public interface OnHobbySelectListener {
        void onHobbySelect(RVSelectItemBean rvSelectItemBean, int layoutType, int position);
    }
}
