/*
 * Gives the list adapter library the layout and view ids for its load-more footer. There is no
 * end-view id and isLoadEndGone returns true, so the footer has no end view of its own.
 */
package app.widget.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.norvavel.jcpx.R;

public class LoadMoreFooterView extends LoadMoreView {

   public int getLayoutId() {
      return R.layout.layout_adapter_loading;
   }

    public int getLoadingViewId(){
        return R.id.load_more_loading_view;
    }

    public int getLoadFailViewId(){
        return R.id.load_more_load_fail_view;
    }

   public int getLoadEndViewId() {
        return 0;
   }

    public boolean isLoadEndGone(){
        return true;
    }
}
