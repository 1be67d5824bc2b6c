/*
 * Feeds an ExpandableListView with exam groups held in a MyExameGroupListBean. Each entry of
 * getExameData() is a group, and that entry's getData() list holds its child exams. Every count,
 * lookup and bind walks this structure afresh, so data swapped in with setExameGroups shows once
 * the caller notifies the adapter. Group rows show the group title plus a fixed suffix. Child rows
 * show the exam name over a background chosen from the group title. Neither row type caches its
 * views, so findViewById runs on each bind.
 */
package app.ui.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.my.MyCertificateExameBean;
import com.norvavel.libs_bean.my.MyExameGroupListBean;

/**
 * 考场组Adapter
 */
public class ExameGroupAdapter extends BaseExpandableListAdapter {

    private Context context;
    private final LayoutInflater inflater;
    private MyExameGroupListBean exameGroups;

    public ExameGroupAdapter(Context context, MyExameGroupListBean bean) {
        this.context = context;
        this.exameGroups = bean;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, not values tied to the data, so the list must not assume an id
        // follows an item across changes.
        return false;
    }

    /**
     * Only replaces the reference. The caller must call notifyDataSetChanged for the list to
     * redraw with the new data.
     */
    public void setExameGroups(MyExameGroupListBean bean) {
        this.exameGroups = bean;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return exameGroups.getExameData().get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // The positions come from the list and are assumed to be in range for both the group list
        // and that group's child list.
        MyCertificateExameBean.DataBean childBean = exameGroups.getExameData().get(groupPosition).getData().get(childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_certificate_list_child, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_item_child_exame_name);
        TextView type = (TextView) convertView.findViewById(R.id.tv_item_child_exame_type);
        ImageView ivBg = (ImageView) convertView.findViewById(R.id.iv_item_child_bg);

        // Concatenating with an empty string makes a null name display as the text "null" instead
        // of throwing.
        title.setText(""+childBean.getName());
        String exameTitleName = exameGroups.getExameData().get(groupPosition).getExameTitleName();
        // The group title is tested against four fixed substrings in order, and the first match
        // picks the drawable. A title matching none of them gets ic_exame_group_d, and a null
        // title throws a NullPointerException here.
        if(exameTitleName.contains("三菱")) {
            ivBg.setBackground(context.getResources().getDrawable(R.drawable.ic_exame_group_s));
        } else if(exameTitleName.contains("西门子")) {
            ivBg.setBackground(context.getResources().getDrawable(R.drawable.ic_exame_group_x));
        } else if(exameTitleName.contains("ABB")) {
            ivBg.setBackground(context.getResources().getDrawable(R.drawable.ic_exame_group_abb));
        } else if(exameTitleName.contains("欧姆龙")) {
            ivBg.setBackground(context.getResources().getDrawable(R.drawable.ic_exame_group_oml));
        } else {
            ivBg.setBackground(context.getResources().getDrawable(R.drawable.ic_exame_group_d));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child click callbacks fire for all rows.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_certificate_list_parent, parent, false);
        }
        TextView tvParent = (TextView) convertView.findViewById(R.id.tv_item_certificate_parent);
        // A null title shows as "null" followed by the fixed suffix, because of the string
        // concatenation.
        tvParent.setText(exameGroups.getExameData().get(groupPosition).getExameTitleName() + "考场");

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Sets how many child rows a group expands to. It must match the list that getChild and
        // getChildView index.
        return exameGroups.getExameData().get(groupPosition).getData().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return exameGroups.getExameData().get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return exameGroups.getExameData().size();
    }
}
