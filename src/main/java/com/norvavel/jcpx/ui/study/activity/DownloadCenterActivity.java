/*
 * Hosts a DownloadFinishFragment page and a DownloadingFragment page in a tabbed ViewPager and
 * lets the caller choose the starting page through an int extra. initView finds the views, hides
 * the toolbar's right-hand button below Android 6.0 and builds the pager at once. The right-hand
 * button checks whether the app is exempt from battery optimizations and, if it is not, shows a
 * dialog whose cancel callback leads to the device's auto-start settings. onNewIntent reads the
 * same extra to switch pages when a new intent reaches the running activity.
 */
package com.norvavel.jcpx.ui.study.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseJCActivity;
import com.norvavel.jcpx.ui.study.fragment.DownloadFinishFragment;
import com.norvavel.jcpx.ui.study.fragment.DownloadingFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.login.user.UserPrefs;
import app.profile.IndicatorBinder;
import ui.dialog.DialogFragmentCallback;
import app.util2.AutoStartUtils;

public class DownloadCenterActivity extends BaseJCActivity {

    /**
     * Intent extra holding the pager index to show: 0 selects DownloadFinishFragment and 1 selects
     * DownloadingFragment, and 0 is used when the extra is absent.
     */
    public static final String KEY_Select_Frag = "KEY_Select_Frag";

    private MagicIndicator magicIndicatorStudy;
    private ViewPager viewpagerDataStudy;
    private ImageView ivToobarBack;
    private TextView tvBarRight;

    @Override
    public void initDefultData() {

    }

    @Override
    public void initListener() {
        ivToobarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        tvBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs on every click, so the dialog is offered again for as long as the
                // exemption has not been granted.
                if (!AutoStartUtils.isIgnoringBatteryOptimizations(getActivity())) {
                    // Stores false under OPEN_WhiteListSetting each time the exemption is found
                    // missing.
                    UserPrefs.getInstance(mContext).saveBoolean("OPEN_WhiteListSetting", false);
                    showErrorMsg(getResources().getString(R.string.download_content_15), AutoStartUtils.getAutoStartTip(), "取消", "确定", new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment dialogFragment, Object o) {
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment dialogFragment, Object o) {
                            dialogFragment.dismiss();
                            // Only this cancel callback opens the auto-start settings; the confirm
                            // callback above just closes the dialog.
                            AutoStartUtils.openAutoStartSettings(getActivity());
                        }
                    });
                } else {
                    showDefaultMsg("已开启了后台下载");
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        magicIndicatorStudy = findViewById(R.id.magic_indicator_down);
        viewpagerDataStudy = findViewById(R.id.viewpager_down_center);
        ivToobarBack = findViewById(R.id.iv_download_toobarBack);
        tvBarRight = findViewById(R.id.tv_bar_right);

        // Battery optimization exemptions exist only from API 23 (M), so on older versions the
        // button is set to GONE and takes no space in the layout.
        tvBarRight.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.VISIBLE : View.GONE);

        // The pager is built here, right after its views are looked up, because it needs both
        // viewpagerDataStudy and magicIndicatorStudy to be assigned.
        initViewPager();
    }

    public void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();

        DownloadFinishFragment finishedFrag = new DownloadFinishFragment();
        DownloadingFragment downLoadFrag = new DownloadingFragment();
        // List order is tab order and must match titleList below: index 0 is
        // DownloadFinishFragment and index 1 is DownloadingFragment.
        fragments.add(finishedFrag);
        fragments.add(downLoadFrag);

        List<String> titleList = new ArrayList<>();
        titleList.add("已下载");
        titleList.add("下载中");
        IndicatorBinder.bindLargeStringTabsHighlighted(mContext, magicIndicatorStudy, getSupportFragmentManager(),
                viewpagerDataStudy, titleList, fragments);
        // With two pages, a limit of 2 keeps both fragments alive whichever tab is shown.
        viewpagerDataStudy.setOffscreenPageLimit(fragments.size());

        // An index outside 0..1 is clamped by ViewPager to the nearest valid page, for example 5
        // becomes 1.
        int selectFrag = getIntent().getIntExtra(KEY_Select_Frag, 0);
        viewpagerDataStudy.setCurrentItem(selectFrag);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int selectFrag = intent.getIntExtra(KEY_Select_Frag, 0);
        // The null check covers an intent arriving before initView has assigned the pager; because
        // the default is 0, an intent without the extra switches back to the first page.
        if (viewpagerDataStudy != null)
            viewpagerDataStudy.setCurrentItem(selectFrag);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_down_center;
    }
}
