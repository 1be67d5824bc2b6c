/*
 * Runs the search screen: a text box, hot-search tags and saved search history on a suggestion
 * panel, and a tabbed result panel of five SearchListFragment pages under a MagicIndicator. The
 * search key, the search button, a hot tag or a history entry all reach startSearchAll. It hides
 * the keyboard, moves the term to the front of historyList, shows the result panel, and either
 * builds the fragments once or passes the new term to the current page. History is kept newest
 * first in historyList and saved as one joined string through ContextHolder, both after clearing
 * and in onDestroy; getSaveData reads it back on start. Back first returns from results to
 * suggestions, then leaves the screen.
 */
package com.norvavel.jcpx.ui.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.home.HomeHistoryHotTagAdapter;
import com.norvavel.jcpx.adapter.home.HomeHistoryListAdapter;
import com.norvavel.jcpx.base.BaseJCActivity;
import com.norvavel.jcpx.ui.home.fragment.SearchListFragment;
import com.norvavel.jcpx.widget.FlowLayoutManager;
import com.libs.baselibs.dialog.AlertDialogFrag;
import com.libs.baselibs.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.profile.IndicatorBinder;
import ui.dialog.DialogFragmentCallback;
import app.util2.KeyboardUtils;
import app.util2.DebugLogger;
import app.util2.ContextHolder;

public class SearchActivity extends BaseJCActivity implements View.OnClickListener {
    private static final String TAG = SearchActivity.class.getSimpleName();
    private long mExitTime;

    private ClearEditText mEtInput;

    private ImageButton mIvSearchFinish;
    private LinearLayout mLlSearchSuggess;
    private LinearLayout mLlSearchResult;

    private TextView mBtnSearch;
    private RecyclerView mRySearchHot;

    private LinearLayout mLlTopview;


    private ViewPager mViewpagerData;
    private MagicIndicator mMagicIndicator;
    /**
     * Search history with the newest entry at index 0, trimmed to 9 after each recorded search.
     * The history adapter is built with this list reference, and after setup the list is changed
     * in place rather than replaced.
     */
    private ArrayList<String> historyList;
    private HomeHistoryListAdapter mSouSuoAdapter;
    public HomeHistoryHotTagAdapter pingPaiAdapter;

    private ImageView mIbDeleteAll;
    private RecyclerView mRySearchHistory;
    private LinearLayout mLlHistoryTop;
    private LinearLayout mLlHaveHistory;
    private LinearLayout mLlHotHistory;

    private LinearLayout ly_search_act_bg;

    @Override
    public void initView(Bundle savedInstanceState) {
        ly_search_act_bg = findViewById(R.id.ly_search_act_bg);
        mLlTopview = findViewById(R.id.ll_topview);
        mEtInput = findViewById(R.id.edt_search_input);
        mBtnSearch = findViewById(R.id.btn_search_start);
        mRySearchHot = findViewById(R.id.ry_search_hot);

        mLlHistoryTop = findViewById(R.id.ll_history_top);
        mIbDeleteAll = findViewById(R.id.ib_delete_all);
        mRySearchHistory = findViewById(R.id.ry_search_history);

        mLlSearchResult = findViewById(R.id.ll_search_result);
        mMagicIndicator = findViewById(R.id.magic_indicator);
        mViewpagerData = findViewById(R.id.viewpager_data);

        mLlSearchSuggess = findViewById(R.id.ll_search_suggess);
        mIvSearchFinish = findViewById(R.id.iv_search_back);

        mLlHaveHistory = findViewById(R.id.ll_have_history);
        mLlHotHistory = findViewById(R.id.ll_hot_history);
    }

    @Override
    public void initData() {
        // Must run first because it creates pingPaiAdapter and mSouSuoAdapter, whose listeners are
        // set below and would otherwise be null.
        initViewSearch();

        // Tab titles, in the same order that startSearchAll adds fragments to resultFragments, so
        // index i in both lists is the same tab; this list must exist before the first search
        // builds the tabs.
        mTitleList = new ArrayList<>();
        mTitleList.add("全部");
        mTitleList.add("课程");
        mTitleList.add("视频");
        mTitleList.add("直播");
        mTitleList.add("文章");

        // Tapping a hot tag, or a history entry below, runs a full search and records the term in
        // history; the adapter hands back the tag text as the bean.
        pingPaiAdapter.setOnAdapterItemClickListener(new HomeHistoryHotTagAdapter.TagClickListener() {
            @Override
            public void onItemClick(Object bean, int Position, View v) {
                String s = (String) bean;
                startSearchAll(s, true);
            }
        });

        mSouSuoAdapter.setOnAdapterItemClickListener(new HomeHistoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object bean, int Position, View v) {
                startSearchAll((String) bean, true);
            }
        });
    }

    @Override
    public void initListener() {
        mIbDeleteAll.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mIvSearchFinish.setOnClickListener(this);
        mViewpagerData.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs sends the text now in the box to the newly selected page's
                // fragment, because startSearchAll takes its else branch once fragments exist. It
                // passes false so the term is not moved in history again.
                startSearchAll(mEtInput.getText().toString().trim(), false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initDefultData() {

    }

    public void checkKeyBoard() {
        boolean b = KeyboardUtils.isSoftInputShown(this);//键盘是否打开
        // toggleSoftInput flips the keyboard state, so it is only called when the keyboard is
        // shown; calling it while hidden would open it.
        if (b) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Trims the box text and refuses an empty query with a message; the trimmed text is what gets
     * searched and stored.
     */
    public void toCheckSearch(EditText edt) {
        String s = edt.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            showDefaultMsg("搜索内容不能为空");
        } else {
            startSearchAll(s, true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_back:
                // Until a search has been made, the on-screen back arrow closes the screen
                // outright; afterwards it acts like the hardware back key through goBack.
                if (!isHaveSearch) {
                    finish();
                } else {
                    goBack();
                }
                break;
            case R.id.ib_delete_all:
                // In this clear-history dialog, deleteAllItem runs from onFragmentCancel, while
                // onFragmentConfirm only dismisses the dialog.
                new AlertDialogFrag.Builder().setContentMsg("确定清空全部历史记录吗")
                        .setLeftBtnTxt("取消")
                        .setRightBtnTxt("确定")
                        .setBottomTxtColor(Color.parseColor("#FF3B30"))
                        .setListener(new DialogFragmentCallback() {
                            @Override
                            public void onFragmentConfirm(DialogFragment dialogFragment, Object obj) {
                                dialogFragment.dismiss();
                            }

                            @Override
                            public void onFragmentCancel(DialogFragment dialogFragment, Object obj) {
                                deleteAllItem();
                                dialogFragment.dismiss();
                            }
                        })
                        .build()
                        .showInActivity(this);
                break;
            case R.id.btn_search_start:
                toCheckSearch(mEtInput);
                break;
            default:
                break;
        }
    }


    /**
     * Set true by the first startSearchAll and never reset here, so after any search the back
     * arrow always goes through goBack.
     */
    private boolean isHaveSearch = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is always consumed: from the result panel it returns to suggestions,
        // otherwise goBack finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        if (mLlSearchResult != null && mLlSearchResult.getVisibility() == View.VISIBLE) {
            showSearchSuggessLayout();
        } else {
            finish();
        }
    }

    public void deleteAllItem() {
        // Does nothing on an already empty list. Otherwise it clears the list, refreshes the
        // adapter and hides the history block. It then writes the now empty string to storage at
        // once instead of waiting for onDestroy.
        if (historyList != null && historyList.size() > 0) {
            historyList.clear();
            mSouSuoAdapter.notifyDataSetChanged();
            historyShowOrGone();
            saveData();
        }
    }

    private void historyShowOrGone() {
        if (historyList != null && historyList.size() > 0) {
            mLlHaveHistory.setVisibility(View.VISIBLE);
        } else {
            mLlHaveHistory.setVisibility(View.GONE);
        }
    }

    private void initViewSearch() {
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a physical Enter key; event can be
                // null for IME actions, hence the null check. Returning true stops further
                // handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    toCheckSearch(mEtInput);
                    return true;
                }
                return false;
            }
        });

        // Arrays.asList returns a fixed-size list that is not a java.util.ArrayList, so the
        // contents are copied into a real ArrayList, which lets the cast below succeed.
        List<String> tempList = Arrays.asList(getResources().getStringArray(R.array.search_hot_array));
        List<String> newPingpai = new ArrayList<>(tempList);
        pingPaiAdapter = new HomeHistoryHotTagAdapter((ArrayList<String>) newPingpai, this);
        mRySearchHot.setLayoutManager(new FlowLayoutManager(this, true));
        mRySearchHot.setAdapter(pingPaiAdapter);

        // 搜索历史记录
        historyList = new ArrayList<>();
        // Fills historyList from storage before the adapter is built, so the first render already
        // shows saved entries.
        getSaveData();

        mRySearchHistory.setLayoutManager(new FlowLayoutManager(this, true));
        mSouSuoAdapter = new HomeHistoryListAdapter(historyList, this, true);
        mRySearchHistory.setAdapter(mSouSuoAdapter);
        historyShowOrGone();
    }

    /**
     * The suggestion and result panels are toggled as a pair so one is visible, except in
     * showNoSearchResultLayout, which hides both.
     */
    public void showSearchSuggessLayout() {
        mLlSearchSuggess.setVisibility(View.VISIBLE);
        mLlSearchResult.setVisibility(View.GONE);
    }

    public void showSearchResultLayout() {
        mLlSearchSuggess.setVisibility(View.GONE);
        mLlSearchResult.setVisibility(View.VISIBLE);
    }

    public void showNoSearchResultLayout() {
        mLlSearchSuggess.setVisibility(View.GONE);
        mLlSearchResult.setVisibility(View.GONE);
    }

    private List<String> mTitleList;
    /**
     * Empty until the first search; its size decides whether the result tabs still need to be
     * built.
     */
    private ArrayList<Fragment> resultFragments = new ArrayList<>();


    public void startSearchAll(String sousuoContent, boolean isSaveHistory) {
        checkKeyBoard();
        isHaveSearch = true;
        if (isSaveHistory) {
            //保存搜索词，去重后放在最前，最多保留9条
            if (historyList.contains(sousuoContent)) {
                historyList.remove(sousuoContent);
            }
            // Reversing, appending and reversing back puts the term at index 0 and keeps the other
            // entries in order, e.g. [b, a] becomes [a, b], then [a, b, c], then [c, b, a].
            Collections.reverse(historyList);
            historyList.add(sousuoContent);
            Collections.reverse(historyList);
            // Only the oldest entry, at the end, is dropped; a term already present was removed
            // above, so each search grows the list by at most one.
            if (historyList.size() > 9) {
                historyList.remove(historyList.size() - 1);
            }
            historyShowOrGone();
            mSouSuoAdapter.notifyDataSetChanged();
        }

        // The box is set to the searched term so that onPageSelected reads the same text back on
        // tab switches.
        mEtInput.setText(sousuoContent + "");
        showSearchResultLayout();

        // First search only: builds the five pages, giving each the term and its integer search
        // type in its arguments.
        if (resultFragments.size() < 1) {

            SearchListFragment wenzhangFragment = new SearchListFragment();
            SearchListFragment kechengFragment = new SearchListFragment();
            SearchListFragment directFragment = new SearchListFragment();
            SearchListFragment videoFragment = new SearchListFragment();
            SearchListFragment quanbuFragment = new SearchListFragment();

            Bundle quanbuArgs = new Bundle();
            quanbuArgs.putString(SearchListFragment.searchContentKey, sousuoContent);
            quanbuArgs.putInt(SearchListFragment.searchTypeKey, 0);
            quanbuFragment.setArguments(quanbuArgs);

            Bundle kechengArgs = new Bundle();
            kechengArgs.putString(SearchListFragment.searchContentKey, sousuoContent);
            kechengArgs.putInt(SearchListFragment.searchTypeKey, 1);
            kechengFragment.setArguments(kechengArgs);

            Bundle videoArgs = new Bundle();
            videoArgs.putString(SearchListFragment.searchContentKey, sousuoContent);
            videoArgs.putInt(SearchListFragment.searchTypeKey, 9);
            videoFragment.setArguments(videoArgs);

            Bundle directArgs = new Bundle();
            directArgs.putString(SearchListFragment.searchContentKey, sousuoContent);
            directArgs.putInt(SearchListFragment.searchTypeKey, 2);
            directFragment.setArguments(directArgs);

            Bundle wenzhangArgs = new Bundle();
            wenzhangArgs.putString(SearchListFragment.searchContentKey, sousuoContent);
            wenzhangArgs.putInt(SearchListFragment.searchTypeKey, 5);
            wenzhangFragment.setArguments(wenzhangArgs);

            // Added in the order 全部, 课程, 视频, 直播, 文章 to match mTitleList; the type codes 0, 1, 9, 2
            // and 5 above follow that same order.
            resultFragments.add(quanbuFragment);
            resultFragments.add(kechengFragment);
            resultFragments.add(videoFragment);
            resultFragments.add(directFragment);
            resultFragments.add(wenzhangFragment);

            IndicatorBinder.bindStringTabsPadded(mContext, mMagicIndicator, getSupportFragmentManager(), mViewpagerData, mTitleList, resultFragments);
            // A limit equal to the page count keeps all five pages alive instead of letting
            // ViewPager destroy distant ones.
            mViewpagerData.setOffscreenPageLimit(resultFragments.size());

        } else {
            // Later searches only update the visible page, found by ViewPager index into
            // resultFragments; other pages get the term when selected, through onPageSelected.
            SearchListFragment listFragment = (SearchListFragment) resultFragments.get(mViewpagerData.getCurrentItem());
            listFragment.updateSearchKeyword(sousuoContent, isSaveHistory);
        }

    }


    /**
     * Separator between entries in the stored string. It is quoted before splitting because
     * String.split takes a regular expression, in which a bare dot matches any character.
     */
    private String historySplit = ",.";

    private void getSaveData() {
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        if (historyList.size() != 0) {
            historyList.clear();
        }

        // A null or empty stored value means no history and leaves the list empty.
        String spData = ContextHolder.getInstance(getContext()).getString(KEY_History_SP);
        DebugLogger.info(TAG, spData);
        if (TextUtils.isEmpty(spData)) {
            DebugLogger.info(TAG, "无历史记录");
            return;
        }


        String[] datas = spData.split(Pattern.quote(historySplit));

        for (int i = 0; i < datas.length; i++) {
            // Empty pieces, such as those from adjacent separators, are skipped.
            if (!TextUtils.isEmpty(datas[i])) {
                historyList.add(datas[i]);
            }
        }

        // The string is stored oldest first (see saveData), so reversing restores newest first;
        // e.g. "a,.b,.c" splits to [a, b, c] and becomes [c, b, a].
        Collections.reverse(historyList);

    }


    public static String KEY_History_SP = "KEY_History_List";

    /**
     * 存储历史记录
     */
    private void saveData() {

        String spData = "";

        if (historyList != null && historyList.size() > 0) {
            // Walks from the last index to the first, so the oldest entry is written first; [c, b,
            // a] becomes "a,.b,.c". An empty or null list stores an empty string.
            for (int i = historyList.size() - 1; i >= 0; i--) {
                // Removes any separator inside an entry, in the list itself too, so reading the
                // string back cannot split that entry apart.
                if (historyList.get(i).contains(historySplit)) {
                    historyList.set(i, historyList.get(i).replace(historySplit, ""));
                }
                // The first piece written (the highest index) starts the string; every later piece
                // gets a separator in front.
                if (i == historyList.size() - 1) {
                    spData = historyList.get(i);
                } else {
                    spData = spData + historySplit + historyList.get(i);
                }
            }
        }
        ContextHolder.getInstance(getContext()).putString(KEY_History_SP, spData);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Persists history when the screen is destroyed, covering searches made since the last
        // saveData.
        saveData();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_search;
    }
}
