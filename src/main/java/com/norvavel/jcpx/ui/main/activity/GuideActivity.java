/*
 * Runs a three-page questionnaire in a ViewPager, where each page is a GuideFragment listing
 * selectable options. questionVersion picks both the question set and the layout: a top toolbar
 * with a skip/back control, or a bottom index with a finish button. Each page's choice is stored
 * in hobbyParameMapValue under the key in hobbyParameMapKey at that page's index. Picking an
 * option moves the pager forward. submitQuestion sends the uid plus all stored answers through the
 * presenter. Skipping from the first page, pressing back on the first page and the
 * returnQuestionnaire callback all call closeNowPage, which clears the first-register flag and
 * finishes.
 */
package com.norvavel.jcpx.ui.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.main.ActSplashPresenter;
import com.norvavel.jcpx.ui.main.fragment.GuideFragment;
import com.norvavel.libs_bean.main.RVSelectItemBean;
import com.libs.baselibs.adapter.PublicFragmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import login.LoginManager;
import app.user.account.AppStartContract;

/**
 * 功能：首次注册后的引导页
 */
public class GuideActivity extends BaseMvpJCActivity<ActSplashPresenter> implements AppStartContract.SplashView {
    private ViewPager mVpgMainGuide;
    private TextView tvGuideIndex;//页面指引
    private Button btnMainGuideStart;//完成按钮
    private PublicFragmentAdapter mViewPagerAdapter;//适配器

    /**
     * With the value 2, initView shows the top toolbar and hides the bottom bar, initViewPager
     * builds the course, education and job pages, and answering the last page submits at once.
     */
    private int questionVersion = 2;//调查问卷显示的版本：1或2
    private int nowSelectPage = 0;//选中的fragment
    /**
     * Holds the answers keyed by the current set's three keys. A page's key maps to "" once that
     * page is shown without an answer. Because this is a HashMap, the answers reach the request in
     * no fixed order.
     */
    private Map<String, String> hobbyParameMapValue = new HashMap<>();//用户选择的兴趣或者个人信息
    /**
     * Index i is the parameter key for pager position i; it is filled by initGuideInputInfo1 or
     * initGuideInputInfo2 before any page listener reads it.
     */
    private String[] hobbyParameMapKey = new String[3];
    private GuideFragment fragment1;
    private GuideFragment fragment2;
    private GuideFragment fragment3;
    private List<Fragment> fragments = new ArrayList<>();

    private String guideHobbyTitle1;
    private String guideHobbyTitle2;
    private String guideHobbyTitle3;
    private List<RVSelectItemBean> hobbyList1;
    private List<RVSelectItemBean> hobbyList2;
    private List<RVSelectItemBean> hobbyList3;


    private FrameLayout flGuideTopToolbar;
    private TextView tvGuideTopIndex;
    private TextView tvGuideControl;
    private LinearLayout llyGuideBottom;
    private LinearLayout llyTopTitleBar;

    @Override
    public void returnStartApp(String dataValue) {

    }

    @Override
    public void initDefultData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mVpgMainGuide = findViewById(R.id.vpg_main_guide);
        tvGuideIndex = findViewById(R.id.tv_guide_index);
        btnMainGuideStart = findViewById(R.id.btn_main_guide_start);
        flGuideTopToolbar = findViewById(R.id.fl_guide_top_toolbar);
        tvGuideTopIndex = findViewById(R.id.tv_guide_top_index);
        tvGuideControl = findViewById(R.id.tv_guide_control);
        llyTopTitleBar = findViewById(R.id.bar_ly_base_rootview);
        llyGuideBottom = findViewById(R.id.lly_guide_bottom);

        // Version 1 uses the bottom index and finish button with the base title bar. Any other
        // value uses the top toolbar with its own index and control text.
        if (questionVersion == 1) {
            flGuideTopToolbar.setVisibility(View.GONE);
            tvGuideTopIndex.setVisibility(View.GONE);
            tvGuideControl.setVisibility(View.GONE);
            llyGuideBottom.setVisibility(View.VISIBLE);
            llyTopTitleBar.setVisibility(View.VISIBLE);
        } else {
            flGuideTopToolbar.setVisibility(View.VISIBLE);
            tvGuideTopIndex.setVisibility(View.VISIBLE);
            tvGuideControl.setVisibility(View.VISIBLE);
            llyGuideBottom.setVisibility(View.GONE);
            llyTopTitleBar.setVisibility(View.GONE);
        }
        // Runs after the views are bound, because initViewPager writes to the index labels and the
        // buttons.
        initViewPager();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        mVpgMainGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {//页面切换改变指引
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                nowSelectPage = position;
                // Both labels show the 1-based position over the page count, so position 1 of
                // three pages reads "2/3".
                tvGuideIndex.setText((position + 1) + "/" + fragments.size());
                tvGuideTopIndex.setText((position + 1) + "/" + fragments.size());
                // Only the first page labels the control as skip, and only the last page swaps the
                // index label for the finish button.
                switch (nowSelectPage) {
                    case 0:
                        tvGuideControl.setText("暂不填写");
                        btnMainGuideStart.setVisibility(View.GONE);
                        tvGuideIndex.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tvGuideControl.setText("返回");
                        btnMainGuideStart.setVisibility(View.GONE);
                        tvGuideIndex.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tvGuideControl.setText("返回");
                        tvGuideIndex.setVisibility(View.GONE);
                        btnMainGuideStart.setVisibility(View.VISIBLE);
                        break;
                }
                //如果Map中还没有数据，将数据初始化
                if (TextUtils.isEmpty(hobbyParameMapValue.get(hobbyParameMapKey[position]))) {
                    hobbyParameMapValue.put(hobbyParameMapKey[position], "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //完成
        btnMainGuideStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitQuestion();
            }
        });
        //返回按钮
        tvGuideControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The control only acts in version 2. On the first page it closes the guide; on
                // later pages it steps back one page, and onPageSelected then updates the labels.
                if (questionVersion == 2) {
                    switch (nowSelectPage) {
                        case 0:
                            tvGuideControl.setText("暂不填写");
                            closeNowPage();
                            break;
                        case 1:
                            mVpgMainGuide.setCurrentItem(nowSelectPage - 1);
                            break;
                        case 2:
                            mVpgMainGuide.setCurrentItem(nowSelectPage - 1);
                            break;
                    }
                }
            }
        });

    }

    /**
     * 初始化用户的个人兴趣
     */
    private void initGuideInputInfo1() {
        // Version 1 keys; these replace whichever keys were set before, so answers are always
        // stored under the active set's keys.
        hobbyParameMapKey[0] = "identity";
        hobbyParameMapKey[1] = "purpose";
        hobbyParameMapKey[2] = "hope";
        guideHobbyTitle1 = "你的身份是?";
        hobbyList1 = new ArrayList<>();
        hobbyList1.add(new RVSelectItemBean(R.drawable.ic_wj_xs, "学生", "学习兴趣两不误", false));
        hobbyList1.add(new RVSelectItemBean(R.drawable.ic_wj_work2, "上班族", "职场晋升好帮助", false));
        hobbyList1.add(new RVSelectItemBean(R.drawable.ic_wj_zy, "自由职业", "自我提升好轻松", false));

        guideHobbyTitle2 = "你的学习目的是?";
        hobbyList2 = new ArrayList<>();
        hobbyList2.add(new RVSelectItemBean(R.drawable.ic_wj_ks, "通过考试", "", false));
        hobbyList2.add(new RVSelectItemBean(R.drawable.ic_wj_work, "搞定工作", "", false));
        hobbyList2.add(new RVSelectItemBean(R.drawable.ic_wj_ah, "兴趣爱好", "", false));
        hobbyList2.add(new RVSelectItemBean(R.drawable.ic_wj_ts, "能力提升", "", false));
        hobbyList2.add(new RVSelectItemBean(R.drawable.ic_wj_zh, "跨界转行", "", false));
        hobbyList2.add(new RVSelectItemBean(R.drawable.ic_wj_yy, "其他原因", "", false));

        guideHobbyTitle3 = "你希望达到什么程度?";
        hobbyList3 = new ArrayList<>();
        hobbyList3.add(new RVSelectItemBean(R.drawable.ic_wj_rm, "入门", "初入江湖", false));
        hobbyList3.add(new RVSelectItemBean(R.drawable.ic_wj_jt, "精通", "江湖大侠", false));
        hobbyList3.add(new RVSelectItemBean(R.drawable.ic_wj_zj, "专家", "一代宗师", false));

        fragment1 = new GuideFragment(guideHobbyTitle1, 1, hobbyList1);
        fragment2 = new GuideFragment(guideHobbyTitle2, 2, hobbyList2);
        fragment3 = new GuideFragment(guideHobbyTitle3, 1, hobbyList3);
    }

    /**
     * 初始化用户的个人信息
     */
    private void initGuideInputInfo2() {
        // Version 2 options come from string array resources, one RVSelectItemBean per entry, all
        // unselected at first.
        hobbyParameMapKey[0] = "courseIndustry";
        hobbyParameMapKey[1] = "eduLeval";
        hobbyParameMapKey[2] = "job";

        guideHobbyTitle1 = "你想学习什么课程?";
        String[] array_userinf_course = getResources().getStringArray(R.array.guide_arry_course);
        hobbyList1 = new ArrayList<>();
        for (int i = 0; i < array_userinf_course.length; i++) {
            hobbyList1.add(new RVSelectItemBean(0, array_userinf_course[i], "", false));
        }
        guideHobbyTitle2 = "你的学历是?";
        String[] array_userinf_EduLeval_course = getResources().getStringArray(R.array.array_userinf_EduLeval);
        hobbyList2 = new ArrayList<>();
        for (int i = 0; i < array_userinf_EduLeval_course.length; i++) {
            hobbyList2.add(new RVSelectItemBean(0, array_userinf_EduLeval_course[i], "", false));
        }
        guideHobbyTitle3 = "你的岗位是?";
        String[] array_userinf_Job_course = getResources().getStringArray(R.array.guide_arry_job);
        hobbyList3 = new ArrayList<>();
        for (int i = 0; i < array_userinf_Job_course.length; i++) {
            hobbyList3.add(new RVSelectItemBean(0, array_userinf_Job_course[i], "", false));
        }
        fragment1 = new GuideFragment(guideHobbyTitle1, 3, hobbyList1);
        fragment2 = new GuideFragment(guideHobbyTitle2, 3, hobbyList2);
        fragment3 = new GuideFragment(guideHobbyTitle3, 3, hobbyList3);
    }

    /**
     * 初始化调查问卷的viewpager
     */
    private void initViewPager() {
        // Cleared first so that rebuilding the pager never stacks extra copies of the three
        // fragments.
        fragments.clear();

        if (questionVersion == 1) {
            initGuideInputInfo1();
        } else {
            initGuideInputInfo2();
        }


        // Each listener stores the chosen item's title under its page's key, overwriting an
        // earlier pick, and the first two then move to the next page.
        fragment1.setOnHobbySelectListener(new GuideFragment.OnHobbySelectListener() {
            @Override
            public void onHobbySelect(RVSelectItemBean rvSelectItemBean, int fragIndex, int rvPosition) {
                hobbyParameMapValue.put(hobbyParameMapKey[0], rvSelectItemBean.getTitle());
                mVpgMainGuide.setCurrentItem(1);
            }


        });

        fragment2.setOnHobbySelectListener(new GuideFragment.OnHobbySelectListener() {
            @Override
            public void onHobbySelect(RVSelectItemBean rvSelectItemBean, int fragIndex, int rvPosition) {
                hobbyParameMapValue.put(hobbyParameMapKey[1], rvSelectItemBean.getTitle());
                mVpgMainGuide.setCurrentItem(2);

            }
        });
        fragment3.setOnHobbySelectListener(new GuideFragment.OnHobbySelectListener() {
            @Override
            public void onHobbySelect(RVSelectItemBean rvSelectItemBean, int fragIndex, int rvPosition) {
                hobbyParameMapValue.put(hobbyParameMapKey[2], rvSelectItemBean.getTitle());
                // In version 1, picking on the last page only records the answer; submission waits
                // for the finish button.
                if (questionVersion == 2) {
                    submitQuestion();
                }
            }


        });
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        mViewPagerAdapter = new PublicFragmentAdapter(getSupportFragmentManager(), fragments);
        mVpgMainGuide.setAdapter(mViewPagerAdapter);

        // Sets the labels for the first page here, since the page listener only updates them when
        // the selection changes.
        tvGuideTopIndex.setText(1 + "/" + fragments.size());
        tvGuideControl.setText("暂不填写");

        tvGuideIndex.setText(1 + "/" + fragments.size());
        tvGuideIndex.setVisibility(View.VISIBLE);
        btnMainGuideStart.setVisibility(View.GONE);

    }

    /**
     * 提交问卷
     */
    private void submitQuestion() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("uid", super.getUid());
        for (Map.Entry<String, String> entry : hobbyParameMapValue.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        mPresenter.submitQuestionnaire(map);
    }

    public void closeNowPage() {
        // Clears the first-register flag for the current uid before finishing, so it is cleared
        // whether the user skipped or submitted.
        LoginManager.getInstance().setFirstRegister(getActivity(), getUid(), false);
        finishActivity();
    }

    /**
     * 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key: on the first page it closes the guide, otherwise it moves back
        // one page. It returns true so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (nowSelectPage == 0) {
                closeNowPage();
            } else {
                mVpgMainGuide.setCurrentItem(nowSelectPage - 1);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void returnQuestionnaire() {
        closeNowPage();
    }

    @Override
    public ActSplashPresenter createPresenter() {
        return new ActSplashPresenter();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_guide;
    }
}
