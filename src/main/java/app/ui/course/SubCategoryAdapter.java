/*
 * Shows the second-level category nodes of one top-level category, with the same row layout and
 * binding scheme as the top-level adapter. Each row is inflated once and its name TextView is
 * cached in a SubCategoryViewHolder tag. On every getView the row is rebound with the node's text,
 * a selected or normal colour, and a fixed width. The caller's list is read live, so it must not
 * be null, and edits to it need notifyDataSetChanged before they appear.
 */
package app.ui.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.CourseCategoryBean;

import java.util.List;

public class SubCategoryAdapter extends BaseAdapter {


    /**
     * Holder stored as the row's tag, which spares a findViewById lookup on each rebind.
     */
    public static class   SubCategoryViewHolder {
        public TextView nameView;

    }

    private List<CourseCategoryBean.DataBean.NodesBeanX.NodesBean> nodes;

    private Context context;
    /**
     * Row width in pixels. Input of zero or less falls back to 200; for example, passing 0 gives
     * every row a width of 200.
     */
    private int itemWidth;

    public SubCategoryAdapter(Context context, List<CourseCategoryBean.DataBean.NodesBeanX.NodesBean> nodes, int itemWidth) {
        this.context = context;
        this.nodes = nodes;
        this.itemWidth = itemWidth;
        if(itemWidth <= 0) {
            this.itemWidth = 200;  // 默认的宽度
        }
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SubCategoryViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_category, parent, false);
            holder = new SubCategoryViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_sprinner_category_name);

            convertView.setTag(holder);
        } else {
            holder = (SubCategoryViewHolder) convertView.getTag();
        }

        // 选中项显示蓝色，其余显示普通文字颜色
        holder.nameView.setText(nodes.get(position).getText());
        // The colour is reset on each bind so that a reused row never keeps the previous node's
        // selected colour.
        holder.nameView.setTextColor(nodes.get(position).getState().isSelected() ?
                context.getResources().getColor(R.color.color_blue_1) :
                context.getResources().getColor(R.color.color_txt3));

        // 手动设置宽度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.nameView.getLayoutParams();
        layoutParams.width = itemWidth;
        holder.nameView.setLayoutParams(layoutParams);
        return convertView;
    }
}
