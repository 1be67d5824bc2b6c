/*
 * Binds a list of strings into a RecyclerView, where each entry's last character is a status flag
 * and the rest is the shown title. Entries flagged "0" get red colours when isRecond is true;
 * otherwise they get dark text, with a highlighted drawable on currentPosition and a plain one
 * elsewhere. Any other flag gets blue colours. Item taps are forwarded with their position to an
 * optional OnItemClickListener.
 */
package com.norvavel.course_xiti.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.course_xiti.R;

import java.util.List;

public class AnswerLoadingAdapter extends RecyclerView.Adapter<AnswerLoadingAdapter.ViewHolder>{
    private FragmentActivity activity;
    private List<String> data;
    /**
     * Starts at 0, so the first entry is highlighted until setCurrentPosition is called; it is
     * only read for "0" entries when isRecond is false.
     */
    private int currentPosition;
    private OnItemClickListener itemClickListener;
    private boolean isRecond=true;
    public AnswerLoadingAdapter(List<String> data, FragmentActivity activity,boolean isReCond){
        super();
        this.data=data;
        this.activity=activity;
        this.isRecond=isReCond;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView titleView;
        public ViewHolder(View itemView) {
            super(itemView);
            titleView=(TextView) itemView.findViewById(R.id.tv_title);
            itemLayout=(LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
    @Override
    public void onBindViewHolder(final AnswerLoadingAdapter.ViewHolder holder, final int position) {
        // Every entry needs at least one character, because an empty string makes substring(0, -1)
        // throw; for "Q30" the title is "Q3" and the flag is "0".
        holder.titleView.setText(data.get(position).substring(0,data.get(position).length()-1));
        if("0".equals(data.get(position).substring(data.get(position).length()-1,data.get(position).length()))){
            if(isRecond){
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.colorff3f3f));
                holder.titleView.setBackgroundColor(activity.getResources().getColor(R.color.colorFCE4E4));
            }else{
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.black_text_333));
                // Both branches set a background because rows are recycled and would otherwise
                // keep the previous row's drawable.
                if(currentPosition==position){
                    holder.titleView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.yuanjiao_radius_3_oval_3c98f5));
                }
                else{
                    holder.titleView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.yuanjiao_radius_3_dddeee));
                }
            }
        }else{
            holder.titleView.setBackgroundColor(activity.getResources().getColor(R.color.colorDEEEFF));
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.color3c98f5));
        }

        // The listener receives the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(view,position);
                }
            }
        });
    }

    @Override
    public AnswerLoadingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_answerlist,parent,false);
        return new ViewHolder(rowView);
    }
    /**
     * item监听接口
     */
    public interface OnItemClickListener{
        public void onItemClick(View view,int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    @Override
    public int getItemCount(){
        // A null list shows no rows.
        return data==null?0:data.size();
    }


    /**
     * Does not notify the adapter, so the new highlight appears only after the rows are rebound,
     * for example through updateData.
     */
    public void setCurrentPosition(int currentposition){
        this.currentPosition=currentposition;
    }

    public void updateData(List<String> mListData){
        this.data= mListData;
        notifyDataSetChanged();
    }
}
