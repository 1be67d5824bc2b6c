package app.profile;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * @des 列表页数据请求完成后, 统一传入数据处理类
 * DefaultListPageSize 默认的分页数  用于判断是加载更多end还是complete
 */

public class ListDataHelper {

    /**
     * 列表页请求完毕之后，处理状态及数据
     *
     * @param requestSuccessState 是否请求成功
     * @param adapterListData     数据
     * @param adapter             正常适配器
     * @param mySwipeLayoutView   下拉刷新控件
     * @param mNextRequestPage    标记下次请求的page
     * @param DefaultListPageSize 默认的分页数
     * @param listener
     * @param emptyView           第一个为默认空页面 第二个是空数据 ，只传一个就都用这个
     */

    @SuppressWarnings("unchecked")
    public static void handleListResult(boolean requestSuccessState,
                                        List adapterListData, BaseQuickAdapter adapter, SwipeRefreshLayout
                                                mySwipeLayoutView, int mNextRequestPage, int DefaultListPageSize, ListCallback listener, View... emptyView) {

        // The refresh spinner stops on every outcome, including the null-adapter exit.
        if (mySwipeLayoutView != null) mySwipeLayoutView.setRefreshing(false);

        if (adapter == null) {

            // Reports error code 0. Load-more state is left as it was.
            if (listener != null)
                listener.onError(0, new NullPointerException("适配器异常null"));

            return;
        }

        // Re-enabled on each result so an earlier end or failure does not block further paging.
        adapter.setEnableLoadMore(true);

        boolean isFirstPageRefresh = false;

        // Page 1 counts as a refresh: its data replaces the list instead of being appended.
        if (mNextRequestPage == 1) {

            isFirstPageRefresh = true;
        }

        if (requestSuccessState) {

            applyPageData(adapter, mNextRequestPage, DefaultListPageSize, isFirstPageRefresh, adapterListData, listener, emptyView);

        } else {
            if (isFirstPageRefresh) {
                // A failed first page clears the list and shows the first empty view.
                adapter.setNewData(null);
                if (emptyView != null && emptyView.length > 0) {
                    adapter.setEmptyView(emptyView[0]);
                }
            } else {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * 设置分页后的数据
     *
     * @param adapter
     * @param mNextRequestPage
     * @param mDefaultPageCount  默认设置的pagecount 非所返回的实际size
     * @param isFirstPageRefresh 是否第一页
     * @param listData           列表数据
     * @param listener
     * @param emptyView
     */
    @SuppressWarnings("unchecked")
    public static void applyPageData(BaseQuickAdapter adapter, int mNextRequestPage
            , int mDefaultPageCount, boolean isFirstPageRefresh, List listData, ListCallback listener, View... emptyView) {

        // listener may be null. The next page number is reported before data is applied,
        // even for an empty page.
        if (listener != null) listener.onPageChanged(mNextRequestPage + 1);
        int size = listData == null ? 0 : listData.size();

        if (isFirstPageRefresh) {
            adapter.setNewData(listData);
            if (size < 1 && emptyView != null && emptyView.length > 0) {
                // With two views, the second marks an empty result. With one, it serves both
                // cases.
                adapter.setEmptyView(emptyView.length > 1 ? emptyView[1] : emptyView[0]);
            }
        } else if (size > 0) {
            adapter.addData(listData);
        }

        // Compared with the requested page size, not a total. With a page size of 10, getting 10
        // leaves load-more open and getting 7 ends it.
        if (size >= mDefaultPageCount) {
            adapter.loadMoreComplete();
        } else {
            boolean noData = true;
            if (!isFirstPageRefresh) {
                noData = false;
            }
            // true on the first page, false on later pages.
            adapter.loadMoreEnd(noData);
        }
    }


    public interface ListCallback {

        /**
         * 页面改变
         *
         * @param page 变化后的index
         */
        void onPageChanged(int... page);

        void onError(int curUrlIndex, Exception e);

    }
}
